/*
 * Shows a paged ranking list for one quiz in a RecyclerView, fetched from QuizService one page at
 * a time. Pull-to-refresh, onStart (through onUpdate) and update with this fragment's type all
 * restart from page 0, while the scroll listener's load-more callback requests mPageCurrent.
 * getData builds the request; its success callback applies the page on the UI thread and then
 * advances mPageCurrent. The first page's rankings are also kept in mRankingList, which update can
 * use to refill the adapter without a request. Tapping a row opens a ResultAlert and notifies the
 * registered ShowResultDialogInterface.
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

public class FacebookRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreScrollListener.OnLoadMoreListener, ResultAdapter.OnClickListener, RankOberser {
    private static final int TIME_OUT = 2000;
    /**
     * Sent as the ranking type parameter and compared with the position given to update, which
     * reacts only when the two match.
     */
    private static final int TYPE = 3;
    ResultAdapter mResultAdapter;
    private boolean isLoad;
    @BindView(R.id.result_recyclerview)
    RecyclerView mRecyclerView;
    private String mQuizId;
    /**
     * Page to request next. It is reset to 0 by onRefresh and update(), and set to the page after
     * the one answered only after a successful response has been applied.
     */
    private int mPageCurrent = 0;
    private LoadMoreScrollListener mLoadMoreScrollListener;
    @BindView(R.id.result_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set from the rankings of each successful page-0 response; when it is not empty, update
     * appends it to the adapter instead of making a request.
     */
    private ArrayList<Ranking> mRankingList = new ArrayList<>();
    private ShowResultDialogInterface mShowResultInterface;

    @Override
    public int getContentView() {
        return R.layout.fragment_facebook_rank;
    }

    @Override
    protected void initView(View view) {
        initRecyclerView();
        initSwipeRefresh();
    }

    /**
     * Called from onStart, so every start shows the spinner and refetches the first page; before
     * initView has created the adapter it does nothing.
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
    protected void getFragmentArguments(Bundle args) {

    }

    /**
     * Use this factory with a bundle that holds Const.TEXT_QUIZ_ID: onStart reads the quiz id from
     * the arguments and would throw if none were set.
     */
    public static FacebookRankFragment newInstance(Bundle bundle) {
        FacebookRankFragment facebookRankFragment = new FacebookRankFragment();
        facebookRankFragment.setArguments(bundle);
        return facebookRankFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        mQuizId = getArguments().getString(Const.TEXT_QUIZ_ID);
        DebugUtils.debug("lifecycle_face", "OnStart");
        onUpdate();
    }

    private void initRecyclerView() {
        mResultAdapter = new ResultAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mResultAdapter);
        mResultAdapter.setOnClickListener(this);
        // The adapter is also the load-more observer; getData calls its onStopLoading once a later
        // page has been applied.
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
        // Throws ClassCastException unless the host activity is a BaseActivity; getData needs it
        // for the login lookup and for posting to the UI thread.
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onRefresh() {
        // Unlike onUpdate this does not switch the spinner on, since the swipe gesture already
        // shows it.
        mPageCurrent = 0;
        mResultAdapter.clearData();
        getData(mPageCurrent);
    }

    @Override
    public boolean onLoadMore() {
        getData(mPageCurrent);
        return true;
    }

    @Override
    public void onClickItemView(Ranking ranking) {
        // The listener is told before the dialog is shown, and the same listener is handed to the
        // alert itself.
        if (mShowResultInterface != null) {
            mShowResultInterface.onShowResultDialog();
        }
        ResultAlert alert = new ResultAlert(getActivity(), ranking, mQuizId);
        alert.mShowResultDialogInterface = mShowResultInterface;
        alert.show();
    }

    public void setmShowResultInterface(ShowResultDialogInterface showDialog) {
        this.mShowResultInterface = showDialog;
    }

    private void getData(final int page) {
        SortedMap<String, String> params = new TreeMap<>();
        // The access token is sent only for a logged-in account; quiz id, type and page are sent
        // on every request.
        if (PrefUtils.isLogin(mBaseActivity)) {
            params.put(Const.TEXT_ACCESS_TOKEN, PrefUtils.getLoginAccount(mBaseActivity).getToken());
        }
        params.put(Const.TEXT_QUIZ_ID, String.valueOf(mQuizId));
        params.put(Const.TEXT_TYPE, String.valueOf(TYPE));
        DebugUtils.debug("quynt_type", String.valueOf(TYPE));
        params.put(Const.TEXT_PAGE, String.valueOf(page));
        QuizService.getRanking(getActivity(), params, new JlptCallBack(getActivity()) {
            @Override
            public void onFailure(Request request) {
                // Views are touched only on the UI thread. A failure just stops the spinner and
                // leaves the list and mPageCurrent unchanged, so the next load asks for the same
                // page again.
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(final String body) {
                // The body is parsed as BaseResponse only to test for an error; it is parsed again
                // as RankingResponse once it is known to hold no error.
                BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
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
                        // Keeps page 0's list, which the adapter then holds and pages onto, so
                        // update() clears it with the adapter and fetches page 0 again.
                        if (page == 0) {
                            mRankingList = rankingResponse.getRankings();//generate rankingslist
                        }
                        // The quiz score is replaced by every page that arrives, not only by page
                        // 0.
                        mResultAdapter.setQuizScore(rankingResponse.getQuizScore());
                        // Page 0 replaces the list, so a page 0 asked for twice is listed once.
                        if (page == 0) {
                            mResultAdapter.setRankings(rankingResponse.getRankings());
                        } else {
                            mResultAdapter.addMoreRankings(rankingResponse.getRankings());
                        }
                        DebugUtils.debug("quynt_current_page", mPageCurrent + "");
                        // mPageCurrent is read before it advances, so it is normally the requested
                        // page: a load-more of page 2 finds 2 and also ends the adapter's loading
                        // state, while a page 0 load only stops the spinner.
                        if (mPageCurrent == 0) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mResultAdapter.onStopLoading();
                        }
                        // Advancing only after the page is applied means the next load-more asks
                        // for the following page; for example, applying page 2 sets it to 3.
                        mPageCurrent = page + 1;
                    }

                });
            }
        });

    }

    @Override
    public void update(int position) {
        if (position == TYPE) {
            if (mResultAdapter != null) {
                mResultAdapter.clearData();
            }
            mPageCurrent = 0;
            // Fetches only when nothing is cached; the cached list is the adapter's, which
            // clearData has just emptied, so paging starts again from page 0.
            if (mRankingList.size() == 0) {
                getData(mPageCurrent);
            } else {
                // Appends the cached page-0 rankings without a request; mPageCurrent stays 0, so
                // the next load-more asks for page 0, whose result replaces the adapter's list
                // rather than adding to it.
                mResultAdapter.addMoreRankings(mRankingList);

            }
        }

    }

    /**
     * Counterpart of onAttach(Context) for older platform versions; it only logs, while the
     * Context overload sets mBaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugUtils.debug("lifecycle_face", "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugUtils.debug("lifecycle_face", "onCreate");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugUtils.debug("lifecycle_face", "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugUtils.debug("lifecycle_face", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugUtils.debug("lifecycle_face", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugUtils.debug("lifecycle_face", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugUtils.debug("lifecycle_face", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugUtils.debug("lifecycle_face", "onDestroyeview");
    }
}
