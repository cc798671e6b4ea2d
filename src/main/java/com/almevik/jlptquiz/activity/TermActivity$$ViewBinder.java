/*
 * Extends the NavigationDrawerActivity binder so that TermActivity gets the drawer's bindings plus
 * its own WebView. bind lets the parent bind first, then looks up R.id.term_web_term and stores it
 * in mWebTerm. On unbind, the parent's fields are cleared before mWebTerm is nulled.
 */
package com.almevik.jlptquiz.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;

/**
 * A view binder for one or more classes in a class-hierarchy
 */
@SuppressWarnings("all")
public class TermActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.TermActivity> extends com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on the parent's bind creating its unbinder through createUnbinder, which is
    // overridden below to return this class's InnerUnbinder.
    com.almevik.jlptquiz.activity.TermActivity$$ViewBinder.InnerUnbinder unbinder = (com.almevik.jlptquiz.activity.TermActivity$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.term_web_term, "field 'mWebTerm'");
    target.mWebTerm = (WebView) finder.castView(view, R.id.term_web_term, "field 'mWebTerm'");
    return unbinder;
  }

  @Override
  protected com.almevik.jlptquiz.activity.TermActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new com.almevik.jlptquiz.activity.TermActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.TermActivity> extends com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are cleared first, then this class's own field.
      super.unbind(target);
      target.mWebTerm = null;
    }
  }
}
