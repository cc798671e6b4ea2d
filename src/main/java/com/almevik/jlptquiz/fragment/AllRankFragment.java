/*
 * Shows a quiz's ranking list, with pull-to-refresh and more pages loaded as the user scrolls.
 * onStart reads the quiz id from the arguments and reloads from page 0. Pull-to-refresh, the
 * scroll listener's load-more callback and update(1) all end in getData, which sends the quiz id,
 * type, page and, when logged in, the access token to QuizService.getRanking. Its callback works
 * on the UI thread: page 0 replaces the adapter's rows and later pages are appended, after which
 * mPageCurrent moves to the page after the answered one. Tapping a row opens a ResultAlert for
 * that ranking.
 */
package com.almevik.jlptquiz.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.util.LoadMoreScrollListener;
import com.almevik.jlptquiz.adapter.ResultAdapter;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.base.BaseFragment;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.dialog.ResultAlert;
import com.almevik.jlptquiz.model.Ranking;
import com.almevik.jlptquiz.service.JlptCallBack;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.service.response.RankingResponse;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.util.RankOberser;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class AllRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreScrollListener.OnLoadMoreListener, ResultAdapter.OnClickListener, RankOberser {
    /**
     * Sent as the type parameter of every ranking request.
     */
    private static final int TYPE = 1;
    @BindView(R.id.result_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.result_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    ResultAdapter mResultAdapter;
    /**
     * Called before a result dialog opens and then handed to that dialog; while it is null the
     * call is skipped.
     */
    private ShowResultDialogInterface mShowResultInterface;
    /**
     * The page the next request asks for. It goes back to 0 on refresh and update(1), and after
     * each successful response it is the page after the one answered.
     */
    private int mPageCurrent = 0;
    private LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * Holds page 0's rankings from the last successful answer; update() shows these rows instead
     * of fetching when the list is not empty.
     */
    private ArrayList<Ranking> mRankingList = new ArrayList<>();
    /**
     * Read from the arguments in onStart, so requests made before then carry no id.
     */
    private String mQuizId;

    @Override
    public int getContentView() {
        return R.layout.fragment_all_rank;
    }

    @Override
    protected void initView(View view) {
        initRecyclerView();
        initSwipeRefresh();
    }

    /**
     * Does nothing until initView has created the adapter; otherwise it shows the spinner, empties
     * the rows and restarts paging from page 0.
     */
    public void onUpdate() {
        if (mResultAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mResultAdapter.clearData();
            mPageCurrent = 0;
            getData(0);
        }
    }

    @Override
    protected void getFragmentArguments(Bundle bundle) {

    }

    public static AllRankFragment newInstance(Bundle bundle) {
        AllRankFragment fragment = new AllRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The id has to be set before onUpdate, because the request that onUpdate starts sends it.
        mQuizId = getArguments().getString(Const.TEXT_QUIZ_ID);
        DebugUtils.debug("lifecycle_allrank", "onStart");
        onUpdate();

    }

    private void initRecyclerView() {
        mResultAdapter = new ResultAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mResultAdapter);
        mResultAdapter.setOnClickListener(this);
        // The scroll listener calls back onLoadMore here and gets the adapter as its load-more
        // observer; onSuccess ends that loading with onStopLoading for pages after 0.
        mLoadMoreScrollListener = new LoadMoreScrollListener();
        mRecyclerView.addOnScrollListener(mLoadMoreScrollListener);
        mLoadMoreScrollListener.setOnLoadMoreListener(this);
        mLoadMoreScrollListener.setLoadMoreObserver(mResultAdapter);
    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getData needs mBaseActivity for the login state and to post its callbacks to the UI
        // thread, so it is set as soon as the fragment is attached.
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so this only resets paging, empties the
        // rows and fetches page 0.
        mPageCurrent = 0;
        mResultAdapter.clearData();
        getData(mPageCurrent);
    }

    @Override
    public boolean onLoadMore() {
        // mPageCurrent already points past the last answered page, so this asks for the next one;
        // for example, after pages 0 and 1 have been answered it requests page 2.
        getData(mPageCurrent);
        return true;
    }

    @Override
    public void onClickItemView(Ranking ranking) {
        // The listener is told first and is then passed on to the alert itself.
        if (mShowResultInterface != null) {
            mShowResultInterface.onShowResultDialog();
        }
        ResultAlert resultAlert = new ResultAlert(getActivity(), ranking, mQuizId);
        resultAlert.mShowResultDialogInterface = mShowResultInterface;
        resultAlert.show();
    }

    public void setmShowResultInterface(ShowResultDialogInterface mShowResultInterface) {
        this.mShowResultInterface = mShowResultInterface;
    }

    private void getData(final int page) {
        // A TreeMap keeps the request parameters ordered by key for QuizService.
        SortedMap<String, String> params = new TreeMap<>();
        // A request is sent only while the fragment is added to its activity, which the calls
        // below use.
        if (isAdded()) {
            // The access token is added only for a logged-in account; otherwise the request goes
            // without it.
            if (PrefUtils.isLogin(mBaseActivity)) {
                params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(mBaseActivity).getToken());
            }
            params.put(Const.TEXT_QUIZ_ID, String.valueOf(mQuizId));
            params.put(Const.TEXT_TYPE, String.valueOf(TYPE));
            DebugUtils.debug("debug_type", String.valueOf(TYPE));
            params.put(Const.TEXT_PAGE, String.valueOf(page));
            QuizService.getRanking(getActivity(), params, new JlptCallBack(getActivity()) {
                @Override
                public void onFailure(Request request) {
                    // View changes from the callback are posted to the UI thread through the
                    // activity.
                    mBaseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onSuccess(final String data) {
                    DebugUtils.debug("debug_current", String.valueOf(mPageCurrent));
                    // The shared result is checked as a BaseResponse before the full
                    // RankingResponse is parsed.
                    final BaseResponse baseResponse = new Gson().fromJson(data, BaseResponse.class);
                    // An error result stops the spinner and shows its code; the list and page stay.
                    if (baseResponse.hasError()) {
                        mBaseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                DialogUtils.showMessageDialog(mBaseActivity, "Error code: " + baseResponse.getResult());
                            }
                        });
                        return;
                    }

                    mBaseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RankingResponse response = new Gson().fromJson(data, RankingResponse.class);
                            // Page 0's list is the one the adapter holds and pages onto, so update()
                            // clears it with the adapter and fetches page 0 again.
                            if (page == 0) {
                                mRankingList = response.getRankings();
                            }
                            mResultAdapter.setQuizScore(response.getQuizScore());
                            // Page 0 replaces the list, so a page 0 asked for twice is listed once.
                            if (page == 0) {
                                mResultAdapter.setRankings(response.getRankings());
                            } else {
                                mResultAdapter.addMoreRankings(response.getRankings());
                            }
                            // When the answer arrives, mPageCurrent still holds the page that was
                            // asked for, so it is non-zero only for load-more pages. For example,
                            // with pages 0 and 1 answered it is 2 while page 2 loads, so that
                            // answer also stops the adapter's loading state and then sets it to 3.
                            if (mPageCurrent == 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mResultAdapter.onStopLoading();
                            }
                            // It is set from the answered page rather than incremented, so a
                            // repeated answer for the same page leaves the same next page.
                            mPageCurrent = page + 1;
                        }
                    });


                }
            });
        }
    }

    /**
     * Reacts only when pos is 1. An empty cached list causes a fetch from page 0; the cached list
     * is the adapter's, which clearData has just emptied, so paging starts again from page 0.
     */
    @Override
    public void update(int pos) {
        if (pos == 1) {
            if (mResultAdapter != null) {
                mResultAdapter.clearData();
            }
            mPageCurrent = 0;
            DebugUtils.debug("lifecycle_size", "" + mRankingList.size());
            if (mRankingList.size() == 0) {
                getData(mPageCurrent);
            } else {
                // The cached rows are appended to the adapter that was just cleared, and no
                // request is made.
                mResultAdapter.addMoreRankings(mRankingList);
            }

        }
    }

    /**
     * Only logs; mBaseActivity is set in the onAttach(Context) overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugUtils.debug("lifecycle_allrank", "onAttach");
    }

    /**
     * This and the lifecycle overrides below only call super and log the step under one tag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugUtils.debug("lifecycle_allrank", "onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugUtils.debug("lifecycle_allrank", "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugUtils.debug("lifecycle_allrank", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugUtils.debug("lifecycle_allrank", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugUtils.debug("lifecycle_allrank", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugUtils.debug("lifecycle_allrank", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugUtils.debug("lifecycle_allrank", "onDestroyview");
    }
}
