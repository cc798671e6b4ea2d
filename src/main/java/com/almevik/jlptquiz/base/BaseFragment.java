package com.almevik.jlptquiz.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. Subclasses supply the layout, read their arguments and set up the
 * bound views; all of it happens in onCreateView, so the views are ready as soon as a pager
 * creates the fragment.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting screen. Subclasses assign it in onAttach.
     */
    protected BaseActivity mBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        // getArguments() is null for fragments created without arguments.
        getFragmentArguments(getArguments());
        initView(view);
        return view;
    }

    protected abstract int getContentView();

    protected abstract void getFragmentArguments(Bundle bundle);

    protected abstract void initView(View view);
}
