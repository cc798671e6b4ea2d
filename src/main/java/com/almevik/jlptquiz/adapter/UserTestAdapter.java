/*
 * Lists a user's past tests under sticky date headers, with a loading row at the end while more
 * results are fetched. getHeaderId walks back through neighbouring items whose creation timestamps
 * fall on the same calendar day. As a result, each run of same-day tests shares the header id of
 * its first item, and onBindHeaderViewHolder shows that item's date. The isLoadingMore flag,
 * flipped by the load-more callbacks, adds one row to getItemCount, and getItemViewType treats any
 * position without a test as the loading row. Clicks on test rows go to an optional listener.
 */
package com.almevik.jlptquiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.holder.LoadingViewHolder;
import com.almevik.jlptquiz.holder.TestHistoryItemHolder;
import com.almevik.jlptquiz.model.UserTest;
import com.almevik.jlptquiz.util.DateUtils;
import com.almevik.jlptquiz.util.LoadMoreScrollListener;
import com.almevik.jlptquiz.view.JlptTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LoadMoreScrollListener.LoadMoreObserver, StickyRecyclerHeadersAdapter {

    private Context mContext;
    private List<UserTest> mUserTests;

    /**
     * Set by onStartLoading and cleared by onStopLoading, and each change triggers a full refresh.
     */
    private boolean isLoadingMore;

    public static final String DATE_FORMAT = "dd-MMM-yyyy";

    private static final int ITEM_TYPE_LOADING = 0x00;
    private static final int ITEM_TYPE_TEST = 0x01;

    /**
     * The only type returned for positions that hold a test.
     */
    private int mViewType = ITEM_TYPE_TEST;



    public UserTestAdapter(Context context) {
        mContext = context;
        mUserTests = new ArrayList<>();
    }

    public void setUserTests(List<UserTest> userTests) {
        mUserTests = userTests;
        notifyDataSetChanged();
    }

    public void addMoreUserTests(List<UserTest> userTests) {
        mUserTests.addAll(userTests);
        notifyDataSetChanged();
    }

    public void clearData() {
        mUserTests.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for out-of-range positions, which getItemViewType uses to detect the loading
     * row.
     */
    private UserTest getItem(int position) {
        if (position >= 0 && position < mUserTests.size())
            return mUserTests.get(position);

        return null;
    }

    /**
     * Reads the string as Unix seconds, so "1500000000" becomes 1500000000000 ms. Throws
     * NumberFormatException if the text is not a whole number.
     */
    public Date getDateFromString(String date){
        return new Date(Long.parseLong(date)*1000L);

    }

    /**
     * Compares year and day-of-year in the default time zone used by Calendar.getInstance, so two
     * times at different hours on the same date count as the same day.
     */
    public boolean isSameDay(Date date1, Date date2) {

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);

        boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        return sameDay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ITEM_TYPE_LOADING:
                viewHolder = LoadingViewHolder.getInstance(mContext, parent);
                break;
            case ITEM_TYPE_TEST:
                viewHolder = TestHistoryItemHolder.getInstance(mContext, parent);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so these branches follow the same rule as
        // getItemViewType.
        int type = getItemViewType(position);
        if(type==ITEM_TYPE_LOADING){
            LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
            if(viewHolder != null)
                viewHolder.showLoading();

        }else if(type==ITEM_TYPE_TEST){
            TestHistoryItemHolder viewHolder = (TestHistoryItemHolder) holder;
            if (viewHolder != null) {
                UserTest test = getItem(position);
                viewHolder.bind(mContext, test);
            }
            // The listener reads mUserTests at the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnItemClickListenner != null)
                        mOnItemClickListenner.onItemClick(mUserTests.get(position));
                }
            });

        }
    }



    @Override
    public long getHeaderId(int position) {
        long headId;

        // Positions past the list, such as the loading row, get -1.
        if (position < mUserTests.size()) {
            if (position == 0) {
                headId = 0;
            } else {
                Date currentDate = getDateFromString(mUserTests.get(position).getDateCreated());
                Date previousDate = getDateFromString(mUserTests.get(position - 1).getDateCreated());
                if (isSameDay(currentDate, previousDate)) {
                    // Recursing backwards yields the index of the first item in the same-day run.
                    // For example, dates A, A, B at positions 0, 1, 2 give ids 0, 0, 2. A long
                    // same-day run recurses once per item.
                    headId = getHeaderId(position-1);
                } else {
                    headId = position;
                }
            }
        } else {
            headId = -1;
        }

        return headId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header_point_history, parent, false);
        return new TestHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserTest test = mUserTests.get(position);
        TestHeaderHolder testHeaderHolder = (TestHeaderHolder) holder;
        // Reads the creation timestamp as seconds and formats it with DATE_FORMAT after the
        // literal prefix in the format string.
        testHeaderHolder.mHeader.setText(String.format("Ngày %s", DateUtils.dateFromLong(Long.parseLong(test.getDateCreated()), DATE_FORMAT)));
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // Null is treated as an empty list, because setUserTests can store null.
        if (mUserTests == null) {
            count = 0;
        } else {
            count = mUserTests.size();
            if (isLoadingMore) {
                count ++;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // When not loading, every position is a test row. While loading, only a position with no
        // test (index mUserTests.size()) becomes the loading row.
        return isLoadingMore ?
                (getItem(position) == null ? ITEM_TYPE_LOADING : mViewType) : mViewType;
    }

    @Override
    public void onStartLoading() {
        isLoadingMore = true;
        notifyDataSetChanged();
    }

    @Override
    public void onStopLoading() {
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    public class TestHeaderHolder extends RecyclerView.ViewHolder {

        private JlptTextView mHeader;

        public TestHeaderHolder(View itemView) {
            super(itemView);

            mHeader = (JlptTextView) itemView.findViewById(R.id.txt_test_date_group);
        }
    }

    private OnItemClickListenner mOnItemClickListenner;

    public interface OnItemClickListenner{
        void onItemClick(UserTest userTest);
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.mOnItemClickListenner = onItemClickListenner;
    }
}
