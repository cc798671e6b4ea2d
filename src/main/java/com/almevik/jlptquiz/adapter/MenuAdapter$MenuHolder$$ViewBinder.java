/*
 * Binds the five view fields of a MenuAdapter.MenuHolder to views looked up by id in the given
 * source, and returns an unbinder that clears those same fields later. Each lookup goes through
 * findRequiredView, and castView converts the result to the field's declared type. The unbinder
 * keeps the holder until unbind is called once.
 */
package com.almevik.jlptquiz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.JlptTextView;

public class MenuAdapter$MenuHolder$$ViewBinder<T extends MenuAdapter.MenuHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and keeps a reference to the holder so that unbind
    // can null each bound field.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.ic_1, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.ic_1, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    // mLine is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MenuAdapter.MenuHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call throws here instead of
      // clearing fields on a holder that was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      target.mDesc = null;
      target.mIcon = null;
      target.mMainLayout = null;
      target.mLine = null;
    }
  }
}
