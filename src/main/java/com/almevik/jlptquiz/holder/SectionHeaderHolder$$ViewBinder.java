/*
 * Binds the single image view of a SectionHeaderHolder from the given source and returns an
 * unbinder that sets it back to null. The unbinder works once: unbind throws IllegalStateException
 * on a second call, since target is cleared after the field.
 */
package com.almevik.jlptquiz.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class SectionHeaderHolder$$ViewBinder<T extends com.almevik.jlptquiz.holder.SectionHeaderHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view is not an
    // ImageView, naming the field in the error.
    view = (View) finder.findRequiredView(source, R.id.img_section_media, "field 'mSectionImage'");
    target.mSectionImage = (ImageView) finder.castView(view, R.id.img_section_media, "field 'mSectionImage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.holder.SectionHeaderHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSectionImage = null;
    }
  }
}
