package com.almevik.jlptquiz.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almevik.jlptquiz.JapanApplication;
import com.almevik.jlptquiz.R;

/**
 * Base of the screens without the side drawer. Subclasses supply the layout, read their intent
 * data and set up their views; onCreate calls them in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Header views, looked up by setUpHeader. They stay null until a subclass calls it.
     */
    protected TextView mTitleText;
    protected ImageView mLeftButton;
    protected View mRightButton;
    protected TextView mRightText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up views by id.
        setContentView(getContentView());
        // Runs before binding, so subclasses must not use bound fields inside getArguments.
        getArguments();
        ButterKnife.bind(this);
        // Runs last, once the intent data is read and the views are bound.
        initView();
    }

    protected abstract int getContentView();

    protected abstract void getArguments();

    protected abstract void initView();

    /**
     * Public because adapters reach it through a BaseActivity reference. Throws
     * ClassCastException if the application object is not a JapanApplication.
     */
    public JapanApplication getBaseApplication() {
        return (JapanApplication) this.getApplication();
    }

    /**
     * Looks up the header views of the current layout. Subclasses that have a header call it and
     * then fill the views; a layout without a header leaves the fields null.
     */
    protected void setUpHeader() {
        mTitleText = (TextView) findViewById(R.id.header_title);
        mLeftButton = (ImageView) findViewById(R.id.header_left_button);
        mRightButton = findViewById(R.id.header_right_button);
        mRightText = (TextView) findViewById(R.id.header_right_text);
    }
}
