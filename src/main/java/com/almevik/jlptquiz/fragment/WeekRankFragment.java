/*
 * Shows a quiz's ranking list page by page, and reloads it from page 0 on each start, on a swipe,
 * and when update() gets position 2. Every load goes through getData, which sends the quiz id, the
 * type, the page and, for a logged-in user, the access token to QuizService.getRanking. On success
 * it replaces the adapter's rows for page 0 or appends them, then sets mPageCurrent to the next
 * page. The scroll listener asks for that next page through onLoadMore, and a tapped row opens a
 * ResultAlert for its ranking.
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

public class WeekRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreScrollListener.OnLoadMoreListener, ResultAdapter.OnClickListener, RankOberser {

    /**
     * Package-private so WeekRankFragment$$ViewBinder can set them; its InnerUnbinder sets both
     * back to null.
     */
    @BindView(R.id.result_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.result_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * Next page to request. Refresh and update() set it back to 0, and each successful response
     * sets it to the page after the one answered.
     */
    private int mPageCurrent = 0;
    /**
     * Read from the arguments in each onStart, and sent with every ranking request and to each
     * ResultAlert.
     */
    private String mQuizId;

    /**
     * Holds the rankings of the last page 0 answer; update() shows them again without a request
     * when the list is not empty.
     */
    private ArrayList<Ranking> mRankingList = new ArrayList<>();

    /**
     * Used both as the type sent with each request and as the only position update() reacts to.
     */
    private static final int TYPE = 2;

    ResultAdapter mResultAdapter;

    /**
     * May stay null; when set, it is told before a row's alert opens and is passed to that alert.
     */
    private ShowResultDialogInterface mShowResultInterface;

    @Override
    public int getContentView() {
        return R.layout.fragment_week_rank;
    }

    /**
     * mResultAdapter is only set in initView, so this does nothing before the view exists. It
     * reloads page 0 and pages on from there.
     */
    public void onUpdate() {
        if (this.mResultAdapter != null) {
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.mResultAdapter.clearData();
            this.mPageCurrent = 0;
            getData(0);
        }
    }


    @Override
    protected void initView(View view) {
        initRecyclerView();
        initSwipeRefresh();
    }

    @Override
    protected void getFragmentArguments(Bundle extras) {

    }

    public static WeekRankFragment newInstance(Bundle extras) {
        WeekRankFragment fragment = new WeekRankFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs the arguments that newInstance sets; without them getArguments returns null and
        // this line throws.
        mQuizId = getArguments().getString(Const.TEXT_QUIZ_ID);
        DebugUtils.debug("lifecycle_week", "onStart");
        // Each start, including a return to this fragment, reloads the list from page 0.
        onUpdate();
    }

    private void initRecyclerView() {
        mResultAdapter = new ResultAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mResultAdapter);
        mResultAdapter.setOnClickListener(this);
        // For paging, the listener calls onLoadMore on this fragment and has the adapter as its
        // observer; getData ends the loading through the adapter's onStopLoading when mPageCurrent
        // is not 0.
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
        // getData uses mBaseActivity for the login check and to post work to the UI thread; a host
        // that is not a BaseActivity makes this cast throw.
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so unlike onUpdate this does not turn
        // it on.
        mPageCurrent = 0;
        mResultAdapter.clearData();
        getData(mPageCurrent);
    }

    @Override
    public boolean onLoadMore() {
        // mPageCurrent moves only on a successful answer, so two calls before that answer both ask
        // for the same page.
        getData(mPageCurrent);
        return true;
    }

    @Override
    public void onClickItemView(Ranking ranking) {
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

    /**
     * The TreeMap keeps the parameters sorted by key, and the access token goes in only for a
     * logged-in user. The final page is captured so each answer is handled as the page it asked
     * for, whatever mPageCurrent is by then; both callbacks post their view work through
     * runOnUiThread.
     */
    private void getData(final int page) {
        SortedMap<String, String> params = new TreeMap<>();
        if (PrefUtils.isLogin(mBaseActivity)) {
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(mBaseActivity).getToken());
        }
        params.put(Const.TEXT_QUIZ_ID, String.valueOf(mQuizId));
        params.put(Const.TEXT_TYPE, String.valueOf(TYPE));
        DebugUtils.debug("dev_type", String.valueOf(TYPE));
        params.put(Const.TEXT_PAGE, String.valueOf(page));
        QuizService.getRanking(getActivity(), params, new JlptCallBack(getActivity()) {
            @Override
            public void onFailure(Request request) {
                // A failure only stops the spinner; rows and mPageCurrent are kept, so the next
                // load asks for the same page again.
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

            }


            @Override
            public void onSuccess(final String body) {
                // The body is parsed twice: as BaseResponse here for the error check, then as
                // RankingResponse for the rows.
                final BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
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
                        RankingResponse rankingResponse = new Gson().fromJson(body, RankingResponse.class);
                        // Page 0's list is the one the adapter holds and pages onto, so update()
                        // clears it with the adapter and fetches page 0 again.
                        if (page == 0) {
                            mRankingList = rankingResponse.getRankings();
                        }
                        mResultAdapter.setQuizScore(rankingResponse.getQuizScore());
                        // Page 0 replaces the list, so a page 0 asked for twice is listed once.
                        if (page == 0) {
                            mResultAdapter.setRankings(rankingResponse.getRankings());
                        } else {
                            mResultAdapter.addMoreRankings(rankingResponse.getRankings());
                        }
                        DebugUtils.debug("dev_current_page", "" + mPageCurrent);

                        // mPageCurrent has not moved yet, so it is 0 while the first page is
                        // awaited; both branches stop the spinner, and only the second one also
                        // ends the adapter's loading.
                        if (mPageCurrent == 0) {
                            mSwipeRefreshLayout.setRefreshing(false);

                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mResultAdapter.onStopLoading();
                        }
                        // For example, an answer to page 2 sets mPageCurrent to 3, which is the
                        // page the next onLoadMore asks for.
                        mPageCurrent = page + 1;
                    }
                });

            }
        });
    }

    @Override
    public void update(int position) {
        // Positions other than TYPE are ignored.
        if (position == TYPE) {
            DebugUtils.debug("dev_onUpdate", "11111111111");
            if (mResultAdapter != null){
                mResultAdapter.clearData();
            }

            mPageCurrent = 0;
            // With no cached response, page 0 is fetched; the cached list is the adapter's, which
            // clearData has just emptied, so paging starts again from page 0.
            if (mRankingList.size() == 0) {
                getData(mPageCurrent);
            } else {
                // A non-empty mRankingList was set by a success that also used the adapter, so the
                // adapter exists here.
                mResultAdapter.addMoreRankings(mRankingList);
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugUtils.debug("lifecycle_week", "onAttach");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugUtils.debug("lifecycle_week", "onCreate");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DebugUtils.debug("lifecycle_week", "onActivityCreated");

    }


    @Override
    public void onResume() {
        super.onResume();
        DebugUtils.debug("lifecycle_week", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugUtils.debug("lifecycle_week", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugUtils.debug("lifecycle_week", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugUtils.debug("lifecycle_week", "onDestroy");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugUtils.debug("lifecycle_week", "onDestroyview");

    }
}
