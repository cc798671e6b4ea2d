/*
 * Displays a list of Faq entries in a RecyclerView, one item_fab row per entry, each showing its
 * index counted from 1, the question and the answer. The list starts empty. setFaqList replaces
 * the whole list and redraws every row. Each holder binds its three text views with ButterKnife
 * when it is created.
 */
package com.almevik.jlptquiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.Faq;
import com.almevik.jlptquiz.view.JlptTextView;

import java.util.ArrayList;
import java.util.List;

public class FabAdapter extends RecyclerView.Adapter<FabAdapter.FabHolder> {

    private List<Faq> mListFaq;
    private Context mContext;


    public FabAdapter(Context context) {
        mContext = context;
        mListFaq = new ArrayList<>();
    }

    public void setFaqList(List<Faq> faqs) {
        // The caller's list object itself is kept, so getItemCount and binding read from that same
        // list.
        mListFaq = faqs;
        notifyDataSetChanged();
    }


    @Override
    public FabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fab, parent, false);
        return new FabHolder(view);
    }

    @Override
    public void onBindViewHolder(FabHolder holder, final int position) {

        Faq faq = mListFaq.get(position);
        holder.mAnswer.setText(faq.answer);

        // Converts the position to a 1-based label: position 0 shows "1" and position 4 shows "5".
        holder.mIndex.setText((position + 1) + "");

        holder.mTitle.setText(faq.question);
    }

    @Override
    public int getItemCount() {
        return mListFaq.size();
    }


    public class FabHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_index)
        JlptTextView mIndex;

        @BindView(R.id.tv_title)
        JlptTextView mTitle;

        @BindView(R.id.tv_answer)
        JlptTextView mAnswer;

        public FabHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
