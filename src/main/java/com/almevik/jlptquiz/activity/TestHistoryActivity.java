/*
 * Shows the logged-in user's past tests as a paged list with sticky headers, pull-to-refresh,
 * load-more on scroll and a reload button. initView wires the adapter, scroll listener and
 * decoration, then asks for page 1. onRefresh, onLoadMore and onReload all route into
 * getTestHistories. That method checks the connection and the login, then after half a second asks
 * UserService for the page held in mCurrentPage. Results go back to the UI thread, where they are
 * appended to the adapter, mCurrentPage advances, and the loading, network-error and load-again
 * views are toggled. Tapping an item opens ListResultActivity with that test's details.
 */
package com.almevik.jlptquiz.activity;

import android.content.Intent;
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
import com.almevik.jlptquiz.adapter.UserTestAdapter;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.model.UserTest;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.UserService;
import com.almevik.jlptquiz.service.response.UserTestResponse;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.LoadMoreScrollListener;
import com.almevik.jlptquiz.util.PrefUtils;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class TestHistoryActivity extends NavigationDrawerActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreScrollListener.OnLoadMoreListener, UserTestAdapter.OnItemClickListenner {

    private static final String TAG = TestHistoryActivity.class.getSimpleName();

    /**
     * These views are filled by the view binder; they are null before binding and after unbinding.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.list_quiz_test)
    RecyclerView mRecyclerView;

    @BindView(R.id.error_netwok_layout)
    LinearLayout mErrorNetworkView;

    @BindView(R.id.view_loading_data)
    LinearLayout mLoadingData;

    @BindView(R.id.layout_load_data_again)
    LinearLayout mLoadDataAgain;


    /**
     * The adapter serves three roles: the list's data source, the scroll listener's load-more
     * observer, and the source of the sticky headers.
     */
    private UserTestAdapter mTestHistoryAdapter;

    private LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and incremented only after
     * a successful response with a valid body.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_test_history_nav;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's home item behaves as Back; every other item is handled by the drawer base
        // class.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mTestHistoryAdapter = new UserTestAdapter(this);

        mRecyclerView.setAdapter(mTestHistoryAdapter);
        // The adapter is registered as the listener's load-more observer and this activity as its
        // load-more callback, so the scroll listener is what calls onLoadMore.
        mLoadMoreScrollListener = new LoadMoreScrollListener();
        mLoadMoreScrollListener.setLoadMoreObserver(mTestHistoryAdapter);
        mLoadMoreScrollListener.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(mLoadMoreScrollListener);
        // The decoration reads header data from the same adapter instance that holds the rows, so
        // headers always follow the current list.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mTestHistoryAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mTestHistoryAdapter.setOnItemClickListenner(this);
        // The first load is not a load-more, so an empty first page shows the load-again view
        // instead of an empty list.
        getTestHistories(mCurrentPage, false);
    }

    @Override
    public String getTitleActivity() {
        return getString(R.string.title_test_history);
    }

    @Override
    public Type getType() {
        return Type.TEST_HISTORY;
    }

    @Override
    public void onRefresh() {
        // The adapter is cleared and the page reset before the request, so the response replaces
        // the list rather than being appended to it.
        mLoadDataAgain.setVisibility(View.GONE);
        mTestHistoryAdapter.clearData();
        mCurrentPage = 1;
        getTestHistories(mCurrentPage, false);
    }


    @Override
    public boolean onLoadMore() {
        mLoadDataAgain.setVisibility(View.GONE);
        getTestHistories(mCurrentPage, true);
        return true;
    }

    /**
     * Requests one page and updates the list and status views from the result. It must run on a
     * thread with a Looper, since it creates a Handler; every caller here is a UI callback.
     */
    private void getTestHistories(int page, final boolean isLoadmore) {
        mLoadDataAgain.setVisibility(View.GONE);
        // Offline case: show the network error view and stop both the pull-to-refresh spinner and
        // the load-more state, so that a later attempt can start again.
        if (!CommonUtils.hasConnected(this)) {
            mErrorNetworkView.setVisibility(View.VISIBLE);
            mLoadingData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mLoadMoreScrollListener.stopLoading();
        } else {
            mErrorNetworkView.setVisibility(View.GONE);
            // Only a logged-in user's token is sent; without a login no request is made.
            if (PrefUtils.isLogin(this)) {
                // The TreeMap keeps the token and page parameters ordered by key.
                final SortedMap<String, String> params = new TreeMap<>();
                params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(this).getToken());
                params.put(Const.TEXT_PAGE, String.valueOf(page));
                // The service call starts 500 ms later on the Handler of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserService.getTestHistory(TestHistoryActivity.this, params, new JlptCallBack(TestHistoryActivity.this) {
                            @Override
                            public void onFailure(Request request) {
                                // View changes are posted with runOnUiThread, so they do not
                                // depend on the thread the callback arrives on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mLoadingData.setVisibility(View.GONE);
                                        mLoadMoreScrollListener.stopLoading();
                                        // The load-again view appears only when nothing is listed;
                                        // a failed load-more leaves the existing items on screen.
                                        if (mTestHistoryAdapter.getItemCount() == 0) {
                                            mLoadDataAgain.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String body) {
                                // A response that does not parse or reports an error ends the
                                // loading as a failure does.
                                final UserTestResponse quizResponse = new Gson().fromJson(body, UserTestResponse.class);
                                if (quizResponse != null && !quizResponse.hasError()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            List<UserTest> testList = quizResponse.getTests();
                                            // An empty or missing list is handled differently by
                                            // mode. On a first load or refresh it shows load-again
                                            // and leaves the page unchanged. On a load-more it
                                            // still adds the result and advances the page.
                                            if (testList == null || testList.size() == 0) {
                                                if (!isLoadmore) {
                                                    mLoadDataAgain.setVisibility(View.VISIBLE);
                                                    mLoadingData.setVisibility(View.GONE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                } else {
                                                    mLoadDataAgain.setVisibility(View.GONE);
                                                    mLoadingData.setVisibility(View.GONE);
                                                    mTestHistoryAdapter.addMoreUserTests(quizResponse.getTests());
                                                    // stopLoading is skipped while mCurrentPage is 1.
                                                    // For example, after a refresh page 1 succeeds
                                                    // without it and the page becomes 2; the next
                                                    // load-more of page 2 calls stopLoading and the page
                                                    // becomes 3.
                                                    if (mCurrentPage > 1) mLoadMoreScrollListener.stopLoading();
                                                    //next request loads the following page
                                                    mCurrentPage++;
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            } else {
                                                mLoadDataAgain.setVisibility(View.GONE);
                                                mLoadingData.setVisibility(View.GONE);
                                                mTestHistoryAdapter.addMoreUserTests(quizResponse.getTests());
                                                if (mCurrentPage > 1) mLoadMoreScrollListener.stopLoading();
                                                //next request loads the following page
                                                mCurrentPage++;
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                    });
                                } else {
                                    // Reuses the failure path, which ignores its Request argument,
                                    // so passing null is harmless there.
                                    onFailure(null);
                                }
                            }
                        });
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onItemClick(UserTest userTest) {
        getBaseApplication().onClickButton();
        // Opens the result screen with the test's quiz id, title, total score, duration and pass
        // flag, plus the test flag set to true.
        Intent intent = new Intent(this, ListResultActivity.class);
        intent.putExtra(Const.TEXT_QUIZ_ID, userTest.getQuizId());
        intent.putExtra(Const.TEXT_QUIZ_TITLE, userTest.getTitle());
        intent.putExtra(Const.TEXT_TOTAL_SCORE, userTest.getTotalScore());
        intent.putExtra(Const.TEXT_IS_TEST, true);
        intent.putExtra(Const.TEXT_TIME_TEST, userTest.getDuration());
        intent.putExtra(Const.TEXT_PASSS, userTest.isPass());

        startActivity(intent);
    }

    @OnClick(R.id.btn_reload)
    public void onReload() {
        getBaseApplication().onClickButton();
        mLoadDataAgain.setVisibility(View.GONE);
        mLoadingData.setVisibility(View.VISIBLE);
        onRefresh();
    }
}
