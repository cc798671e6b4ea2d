/*
 * Shows the signed-in user's point history as a paged list with sticky headers, fetched from the
 * server one page at a time. onStart, pull-to-refresh and the reload button all clear the rows and
 * restart at page 1, while scrolling near the end asks for the next page. getPointHistory checks
 * connectivity, builds the request from the login token and mCurrentPage, waits 500 ms, then calls
 * the service. Its callbacks switch to the UI thread to append rows, advance the page and hide the
 * loading, error and reload views. mCurrentPage is the state they share: it names the page to
 * fetch next and moves forward only on a successful response.
 */
package com.almevik.jlptquiz.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.PointHistoryAdapter;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.model.PointHistory;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.PointHistoryResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.LoadMoreScrollListener;
import com.almevik.jlptquiz.util.PrefUtils;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PointHistoryActivity extends NavigationDrawerActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreScrollListener.OnLoadMoreListener {

    /**
     * Tag used for debug output of the page number and raw response.
     */
    private static final String TAG = PointHistoryActivity.class.getSimpleName();

    private View mBtnMenu;
    @BindView(R.id.point_history_recycler)
    RecyclerView mRecyclerView;
    PointHistoryAdapter mPointHistoryAdapter;
    @BindView(R.id.point_history_swipelayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    LoadMoreScrollListener mLoadMoreScrollListener;
    @BindView(R.id.error_netwok_layout)
    LinearLayout mErrorNetworkView;
    @BindView(R.id.view_loading_data)
    LinearLayout mLoadingData;
    @BindView(R.id.layout_load_data_again)
    LinearLayout mLoadDataAgain;
    /**
     * One-based number of the page the next request asks for; it is reset to 1 before each fresh
     * load.
     */
    private int mCurrentPage;

    @Override
    protected int getContentView() {
        return R.layout.activity_point_history_nav;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        mLoadMoreScrollListener = new LoadMoreScrollListener();
        mPointHistoryAdapter = new PointHistoryAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPointHistoryAdapter);
        // One scroll listener serves both ends: it asks the adapter whether more can load and
        // calls onLoadMore on this activity.
        mRecyclerView.addOnScrollListener(mLoadMoreScrollListener);
        // The decoration draws sticky section headers from the same adapter that supplies the
        // rows.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mPointHistoryAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mLoadMoreScrollListener.setLoadMoreObserver(mPointHistoryAdapter);
        mLoadMoreScrollListener.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            case android.R.id.home:
                // The home (up) button acts like back.
                onBackPressed();
                result = true;break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public String getTitleActivity() {
        return getString(R.string.title_point_history);
    }

    @Override
    public Type getType() {
        return Type.POINT_HISTORY;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start restarts paging at page 1 and fetches again, in place of the rows shown.
        mPointHistoryAdapter.clearData();
        mCurrentPage = 1;
        getPointHistory(false);
    }

    /**
     * With isLoadMore false the caller has already cleared the rows and set page 1; with true the
     * next page is appended to what is shown.
     */
    public void getPointHistory(final boolean isLoadMore) {
        // The reload panel is hidden at each attempt and shown again only if the attempt ends with
        // nothing to show.
        mLoadDataAgain.setVisibility(View.GONE);
        final boolean isHasConnected = CommonUtils.hasConnected(this);
        if(!isHasConnected){
            DebugUtils.debug("network", "not network");
            mErrorNetworkView.setVisibility(View.VISIBLE);
            mLoadingData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            // No request will run, so every progress indicator is ended here.
            mLoadMoreScrollListener.stopLoading();
        }else {
            DebugUtils.debug("network", "have network");
            mErrorNetworkView.setVisibility(View.GONE);
            final SortedMap<String, String> params = new TreeMap<>();
            // A signed-in account is required, as its token is read without a null check.
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
            // The page is read now, not when the delayed request runs, so the request uses the
            // value current at the call.
            params.put(Const.TEXT_PAGE, String.valueOf(mCurrentPage));
            // The Handler posts to the calling thread's looper; the request starts after a 500 ms
            // delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserService.getPointHistory(PointHistoryActivity.this, params, new JlptCallBack(PointHistoryActivity.this) {
                        @Override
                        public void onFailure(Request request) {
                            // Callback code may run off the UI thread, so every view change is
                            // posted to it.
                            PointHistoryActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mLoadingData.setVisibility(View.GONE);
                                    mLoadMoreScrollListener.stopLoading();
                                    // Rows already on screen stay after a failure; the reload
                                    // panel appears only when the list is empty.
                                    if (mPointHistoryAdapter.getItemCount() == 0) {
                                        mLoadDataAgain.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final String body) {
                            // A body Gson cannot map gives no usable response and falls to the
                            // error dialog branch below.
                            final PointHistoryResponse pointHistoryResponse = new Gson().fromJson(body, PointHistoryResponse.class);
                            DebugUtils.debug(TAG, String.valueOf(mCurrentPage));
                            DebugUtils.debug(TAG, body);
                            if (pointHistoryResponse != null && !pointHistoryResponse.hasError()) {
                                PointHistoryActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<PointHistory> pointHistoryList = pointHistoryResponse.getPointHistories();
                                        // A null list is treated the same as an empty one.
                                        if (pointHistoryList == null || pointHistoryList.size() == 0) {
                                            // An empty page while loading more ends the list; an empty first page offers a reload
                                            if(isLoadMore){
                                                mLoadDataAgain.setVisibility(View.GONE);
                                                mLoadingData.setVisibility(View.GONE);
                                                mPointHistoryAdapter.addMoreItem(pointHistoryList);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                // A load-more that returns no rows still moves the
                                                // page on by one.
                                                mCurrentPage++;
                                                if (mCurrentPage > 1) {
                                                    mLoadMoreScrollListener.stopLoading();
                                                }
                                            }else {
                                                mLoadDataAgain.setVisibility(View.VISIBLE);
                                                mLoadingData.setVisibility(View.GONE);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        }else {
                                            mLoadDataAgain.setVisibility(View.GONE);
                                            mLoadingData.setVisibility(View.GONE);
                                            mPointHistoryAdapter.addMoreItem(pointHistoryList);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            // Example: the first load asks for page 1, its rows
                                            // are appended, mCurrentPage becomes 2, and the next
                                            // onLoadMore requests page 2.
                                            mCurrentPage++;
                                            // Since paging starts at 1, the page is at least 2
                                            // after the increment, so stopLoading runs after every
                                            // loaded page.
                                            if (mCurrentPage > 1) {
                                                mLoadMoreScrollListener.stopLoading();
                                            }
                                        }

                                    }
                                });
                            } else {
                                PointHistoryActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loading ends here too, so a pull or load-more can try again.
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mLoadingData.setVisibility(View.GONE);
                                        mLoadMoreScrollListener.stopLoading();
                                        // A response with an error, or one that failed to parse,
                                        // keeps the shown rows and only reports a generic system
                                        // error.
                                        DialogUtils.showMessageDialog(
                                                PointHistoryActivity.this,
                                                getString(R.string.error_system_message)
                                        );
                                    }
                                });
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Called by a pull on the swipe layout; clearing the rows first keeps the new page 1 from
     * being appended after old rows.
     */
    @Override
    public void onRefresh() {
        mPointHistoryAdapter.clearData();
        mCurrentPage = 1;
        getPointHistory(false);
    }

    /**
     * Asks for the page already advanced by the last success, appending to the list; the result is
     * always true.
     */
    @Override
    public boolean onLoadMore() {
        mLoadDataAgain.setVisibility(View.GONE);
        getPointHistory(true);
        return true;
    }

    /**
     * Tied to the reload button by the binder; the loading panel is shown, then the same full
     * restart as a pull-to-refresh runs.
     */
    @OnClick(R.id.btn_reload)
    public void onReload() {
        mLoadDataAgain.setVisibility(View.GONE);
        mLoadingData.setVisibility(View.VISIBLE);
        onRefresh();
    }
}
