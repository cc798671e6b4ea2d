/*
 * Binds the terms WebView into TermLoginActivity and returns an unbinder that clears it. bind
 * looks up R.id.term_web_term, casts it to WebView and stores it in mWebTerm. The unbinder holds
 * the target until its single unbind call.
 */
package com.almevik.jlptquiz.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

/**
 * A view binder for one or more classes in a class-hierarchy
 */
@SuppressWarnings("all")
public class TermLoginActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.TermLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from the overridable createUnbinder, so a subclass binder can supply its
    // own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.term_web_term, "field 'mWebTerm'");
    target.mWebTerm = (WebView) finder.castView(view, R.id.term_web_term, "field 'mWebTerm'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.TermLoginActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the first call drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWebTerm = null;
    }
  }
}
