/*
 * Fills MainActivity's view fields from the inflated layout and clears them again on unbind. bind
 * first lets the parent binder bind its own views and reuses the unbinder it returns. It then
 * looks up each required view by id and casts it to the field's type. The matching InnerUnbinder
 * clears the parent's fields before this class's six fields, so unbinding undoes both levels.
 */
package com.almevik.jlptquiz.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.MainActivity> extends NavigationDrawerActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The parent binds its own fields first, and its unbinder is reused so one unbind call
        // clears both levels.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);


        View view;
        // Each lookup carries the target field's name, so a view that is missing or of the wrong
        // type is reported against that field and not silently left null.
        view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field \'mDrawerLayout\'");
        target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field \'mDrawerLayout\'");
        view = (View) finder.findRequiredView(source, R.id.nav_view, "field \'mNavigationView\'");
        target.mNavigationView = (NavigationView) finder.castView(view, R.id.nav_view, "field \'mNavigationView\'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field \'mRecyclerView\'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field \'mRecyclerView\'");
        view = (View) finder.findRequiredView(source, R.id.card_view, "field \'mCardView\'");
        target.mCardView = (CardView) finder.castView(view, R.id.card_view, "field \'mCardView\'");
        view = (View) finder.findRequiredView(source, R.id.ic_mascot, "field \'mMascot\'");
        target.mMascot = (ImageView) finder.castView(view, R.id.ic_mascot, "field \'mMascot\'");
        view = (View) finder.findRequiredView(source, R.id.main_layout, "field \'mMainLayout\'");
        // mMainLayout is declared as a plain View, so the found view is stored without a cast.
        target.mMainLayout = view;
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.MainActivity> extends NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent's fields are cleared first, then every field bound above, so the activity
            // keeps no view references after unbinding.
            super.unbind(target);
            target.mDrawerLayout = null;
            target.mNavigationView = null;
            target.mRecyclerView = null;
            target.mCardView = null;
            target.mMascot = null;
            target.mMainLayout = null;
        }
    }
}
