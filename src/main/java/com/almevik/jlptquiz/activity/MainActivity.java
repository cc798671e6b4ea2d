/*
 * Home screen of the quiz app: it inflates activity_main, sizes the mascot and card to the screen,
 * and lists menu rows through MenuAdapter. Tapping a row opens ListQuizActivity for one JLPT
 * level, with the row's icon and title as shared elements. On start, it compares the stored
 * version name with the running one and, if they differ, offers to open the store listing. Back
 * closes an open drawer before it finishes the activity.
 */
package com.almevik.jlptquiz.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.adapter.MenuAdapter;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.model.QuizLevel;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.DialogUtils;
import com.almevik.jlptquiz.util.PrefUtils;
import com.almevik.jlptquiz.view.JlptTextView;

public class MainActivity extends NavigationDrawerActivity implements MenuAdapter.OnMenuClickListener {
    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    protected NavigationView mNavigationView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Not view-bound; it is created in initView and reads its screen size from setAutoLayout.
     */
    private MenuAdapter mAdapter;
    @BindView(R.id.card_view)
    CardView mCardView;

    @BindView(R.id.ic_mascot)
    ImageView mMascot;

    @BindView(R.id.main_layout)
    View mMainLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        JlptTextView title = (JlptTextView) findViewById(R.id.tv_title_small);
        title.setTextSize(30);
        mAdapter = new MenuAdapter(this);
        // This must follow the adapter's creation, because setAutoLayout writes the screen width
        // and height into mAdapter.
        setAutoLayout();
        mAdapter.setmOnMenuClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        String versionName = PrefUtils.getVersionName(this);

        // A null stored name skips the prompt, and because the save sits inside this branch,
        // nothing is stored on that path. Example: stored "1.0" with running "1.1" shows the
        // dialog and stores "1.1", so the next launch stays quiet.
        if (versionName != null && !versionName.equals(CommonUtils.getCurrentVersionName(this))) {
            DialogUtils.showMessageDialog(this, getString(R.string.mess_update_version), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The market: scheme targets an installed store app. If no activity handles
                    // it, the catch falls back to the web listing for the same package.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            // The new name is saved right after the dialog is requested, not in its click handler,
            // so the prompt appears once per version change even if it is dismissed.
            PrefUtils.saveVersionName(this, CommonUtils.getCurrentVersionName(this));
        }
    }

    @Override
    public String getTitleActivity() {
        return getString(R.string.jlpt);
    }

    @Override
    public Type getType() {
        return Type.HOME;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open start-side drawer and only finishes the activity when the
        // drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onMenuClick(int position, View icon, View title) {
        getBaseApplication().onClickButton();
        Intent intent = new Intent(this, ListQuizActivity.class);
        // Row positions 0 to 4 map to N1 to N5, and any other position falls back to N1. Example:
        // position 2 sends the N3 level.
        switch (position) {
            case 0:
                intent.putExtra(ListQuizActivity.QUIZ_LEVEL, QuizLevel.N1.getLevel());
                break;

            case 1:
                intent.putExtra(ListQuizActivity.QUIZ_LEVEL, QuizLevel.N2.getLevel());
                break;

            case 2:
                intent.putExtra(ListQuizActivity.QUIZ_LEVEL, QuizLevel.N3.getLevel());
                break;

            case 3:
                intent.putExtra(ListQuizActivity.QUIZ_LEVEL, QuizLevel.N4.getLevel());
                break;

            case 4:
                intent.putExtra(ListQuizActivity.QUIZ_LEVEL, QuizLevel.N5.getLevel());
                break;
            default:
                intent.putExtra(ListQuizActivity.QUIZ_LEVEL, QuizLevel.N1.getLevel());
                break;
        }

        // The pairs tie the tapped row's icon and title to the named transitions, so they can
        // animate into the next screen.
        Pair<View, String> iconPair = Pair.create(icon, getString(R.string.transition_icon));
        Pair<View, String> titlePair = Pair.create(title, getString(R.string.transition_title));

        ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(this, iconPair, titlePair);
        startActivity(intent, option.toBundle());
    }

    /**
     * The mascot gets 15% of the screen height. The card gets 84% of the width and a negative top
     * margin of 14.5% of the mascot height, which pulls it up over the mascot. Example: height
     * 2000 gives a 300 mascot and a -43 margin, and width 1080 gives a 907 card. Both casts
     * require LinearLayout parents.
     */
    private void setAutoLayout() {
        int height = CommonUtils.getHeightScreen(this);
        int width = CommonUtils.getWidthScreen(this);
        mAdapter.width = width;
        mAdapter.height = height;

        LinearLayout.LayoutParams mascotParams = (LinearLayout.LayoutParams) mMascot.getLayoutParams();
        mascotParams.height = (int) (height * 0.15);
        mMascot.setLayoutParams(mascotParams);

        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
        cardParams.width = (int) (width * 0.84);
        cardParams.setMargins(0, -(int) (mascotParams.height * 0.145), 0, 0);
        mCardView.setLayoutParams(cardParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
