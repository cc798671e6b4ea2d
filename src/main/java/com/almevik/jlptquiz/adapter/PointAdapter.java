/*
 * Lists Point entries, each with a price button whose look and behaviour depend on one shared
 * enabled flag. setPoints swaps the backing list and setEnable flips the flag. Both changes take
 * effect by rebinding every row. When enabled, tapping the price passes that row's Point to the
 * registered OnClickListener.
 */
package com.almevik.jlptquiz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.holder.PointHolder;
import com.almevik.jlptquiz.model.Point;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Point> mPoints = new ArrayList<>();
    private boolean isEnable = true;

    public void setPoints(ArrayList<Point> pointArrayList) {
        // The list passed in is stored as is and not copied, so later changes the caller makes to
        // it show up at the next bind.
        this.mPoints = pointArrayList;
        notifyDataSetChanged();
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, parent, false);
        return new PointHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Point point = mPoints.get(position);
        PointHolder pointViewHodler = (PointHolder) holder;
        pointViewHodler.bindView(point);
        // The enabled branch calls mOnClickListener without a null check, so setOnClickListener
        // must be called before a price can be tapped.
        if (isEnable) {
            pointViewHodler.mTextPrice.setBackgroundResource(R.drawable.bg_blue_do_test);
            pointViewHodler.mTextPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickListener.onBuyClick(point);
                }
            });
        } else {
            pointViewHodler.mTextPrice.setBackgroundResource(R.drawable.bg_blue_disable);
            // An empty listener is set rather than none, so that a recycled holder loses any buy
            // listener it got while the adapter was enabled.
            pointViewHodler.mTextPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mPoints.size();
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onBuyClick(Point point);
    }
}
