/*
 * Binds the splash screen's GIF view into SplashActivity and returns an unbinder that clears it
 * again. bind looks up R.id.splash_gif in the source, casts it to GifImageView and stores it in
 * gifView. The returned InnerUnbinder keeps the target until its single unbind call.
 */
package com.almevik.jlptquiz.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * A view binder for one or more classes in a class-hierarchy
 */
@SuppressWarnings("all")
public class SplashActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from the overridable createUnbinder, so a subclass binder can supply its
    // own unbinder type while reusing this lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.splash_gif, "field 'gifView'");
    target.gifView = (GifImageView) finder.castView(view, R.id.splash_gif, "field 'gifView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.SplashActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses override this to clear their own fields after calling super.
     */
    protected void unbind(T target) {
      target.gifView = null;
    }
  }
}
