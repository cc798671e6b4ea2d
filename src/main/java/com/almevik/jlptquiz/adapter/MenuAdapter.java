/*
 * Shows a fixed menu of five rows, one for each level from N1 to N5. Every row reads its icon,
 * title, colour and description from four parallel arrays, using the adapter position as the
 * index. The icon is sized from the public height field. A click on a row passes its position and
 * its icon and title views to the registered listener.
 */
package com.almevik.jlptquiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.JlptTextView;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    private Context mContext;
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * The owner sets these sizes in pixels. onBindViewHolder reads height to size the icon, so it
     * must be set before rows are bound, or the icon gets zero size.
     */
    public int width;
    public int height;
    /**
     * ICON, COLOR, TITLE and DESC are parallel arrays of length 5, where index 0 is N1 and index 4
     * is N5. They must stay the same length as the count returned by getItemCount.
     */
    private int[] ICON = new int[]{
            R.drawable.ic_n1,
            R.drawable.ic_n2,
            R.drawable.ic_n3,
            R.drawable.ic_n4,
            R.drawable.ic_n5,
    };

    private int[] COLOR = new int[]{
            R.color.n1_color,
            R.color.n2_color,
            R.color.n3_color,
            R.color.n4_color,
            R.color.n5_color,
    };

    private int[] TITLE = new int[]{
            R.string.jlpt_n1,
            R.string.jlpt_n2,
            R.string.jlpt_n3,
            R.string.jlpt_n4,
            R.string.jlpt_n5,
    };

    private int[] DESC = new int[]{
            R.string.n1_text,
            R.string.n2_text,
            R.string.n3_text,
            R.string.n4_text,
            R.string.n5_text,
    };


    /**
     * Receives the clicked position together with the row's icon and title views, so the receiver
     * can work with those views directly.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int position, View icon, View title);
    }

    public MenuAdapter(Context context) {
        this.mContext = context;
    }

    public void setmOnMenuClickListener(OnMenuClickListener onClick) {
        this.mOnMenuClickListener = onClick;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_menu, parent, false);
        MenuHolder menuHolder = new MenuHolder(view);
        return menuHolder;
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, final int position) {
        // Position 4 is the last row, so it gets no divider. The else branch has to reset the
        // divider to visible because holders are recycled, and a holder last used for row 4 would
        // otherwise keep it hidden.
        if(position == 4) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams icon = (RelativeLayout.LayoutParams) holder.mIcon.getLayoutParams();
        // The icon is a square 10% of height high. For example, height 1920 gives (int) 192.0 =
        // 192 px for both the height and the width.
        icon.height = (int)(height * 0.1);
        icon.width = icon.height;
        holder.mIcon.setLayoutParams(icon);

        holder.mDesc.setText(mContext.getString(DESC[position]));
        holder.mIcon.setImageResource(ICON[position]);
        holder.mTitle.setText(mContext.getString(TITLE[position]));
        // With positions 0 to 4, position % 5 equals position, so the title colour matches the
        // row's own level.
        holder.mTitle.setTextColor(mContext.getResources().getColor(COLOR[position % 5]));

        // A new listener replaces the one set on this recycled holder, so the position captured
        // here is always the position of the current row.
        holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onMenuClick(position, holder.mIcon, holder.mTitle);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Fixed at five rows, matching the length of each of the four resource arrays.
        return 5;
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        JlptTextView mTitle;

        @BindView(R.id.desc)
        JlptTextView mDesc;

        @BindView(R.id.ic_1)
        ImageView mIcon;

        @BindView(R.id.main_layout)
        RelativeLayout mMainLayout;

        @BindView(R.id.line)
        View mLine;

        public MenuHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through MenuAdapter$MenuHolder$$ViewBinder. After that,
            // mTitle, mDesc, mIcon, mMainLayout and mLine are non-null until the bindings are
            // cleared.
            ButterKnife.bind(this, itemView);
        }
    }
}
