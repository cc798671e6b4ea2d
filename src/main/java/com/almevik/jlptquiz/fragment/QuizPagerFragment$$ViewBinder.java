/*
 * Butter Knife view binder for QuizPagerFragment: bind looks up twelve views by id in the item
 * layout and stores each one in the matching fragment field. The returned unbinder nulls the same
 * twelve fields. Every view is required, so a layout missing any of these ids fails at bind time
 * instead of leaving a field null.
 */
package com.almevik.jlptquiz.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.view.JlptTextView;

public class QuizPagerFragment$$ViewBinder<T extends QuizPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder keeps the target so that unbind can reach the same instance later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.icon_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.icon_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mResult'");
    target.mResult = finder.castView(view, R.id.tv_result, "field 'mResult'");
    view = finder.findRequiredView(source, R.id.btn_item_purchase, "field 'mBtnPurchase'");
    // Fields declared as plain View take the found view directly; only those with a narrower type,
    // such as mName or icon2, go through castView.
    target.mBtnPurchase = view;
    view = finder.findRequiredView(source, R.id.btn_do_test, "field 'mBtnDoTest'");
    target.mBtnDoTest = view;
    view = finder.findRequiredView(source, R.id.btn_ranking, "field 'mBtnRank'");
    target.mBtnRank = view;
    view = finder.findRequiredView(source, R.id.icon_1, "field 'icon1'");
    target.icon1 = view;
    view = finder.findRequiredView(source, R.id.icon_2, "field 'icon2'");
    target.icon2 = finder.castView(view, R.id.icon_2, "field 'icon2'");
    view = finder.findRequiredView(source, R.id.icon_3, "field 'icon3'");
    target.icon3 = view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.ic_sound, "field 'mIconSound'");
    target.mIconSound = finder.castView(view, R.id.ic_sound, "field 'mIconSound'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.card_view, "field 'mCardView'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuizPagerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling the target after the first call makes a repeated unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Override point for subclasses that bind more fields; unbind() calls it once with the target
     * it still holds.
     */
    protected void unbind(T target) {
      target.mName = null;
      target.mStatus = null;
      target.mResult = null;
      target.mBtnPurchase = null;
      target.mBtnDoTest = null;
      target.mBtnRank = null;
      target.icon1 = null;
      target.icon2 = null;
      target.icon3 = null;
      target.text = null;
      target.mIconSound = null;
      target.mCardView = null;
    }
  }
}
