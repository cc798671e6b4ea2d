/*
 * Wires PaymentActivity's layout views into its fields and routes clicks on five views to its
 * handler methods, on top of the bindings the NavigationDrawerActivity binder makes. bind looks up
 * each view by id and casts it into the target field. For each clickable view it also installs a
 * listener and keeps that view in the InnerUnbinder. unbind later reverses this by nulling every
 * field and clearing every stored listener, so it relies on bind having filled those view
 * references first.
 */
package com.almevik.jlptquiz.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder;
import com.almevik.jlptquiz.view.JlptTextView;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> extends NavigationDrawerActivity$$ViewBinder<T> {
  /**
   * Fills eight fields and attaches five click listeners; the unbinder it returns is what later
   * undoes exactly these bindings.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only if the parent's bind hands back an InnerUnbinder of this class, which is
    // what createUnbinder below produces; any other type would fail here with a
    // ClassCastException.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in that error, so a renamed or removed layout id fails at bind time rather than as a
    // later null field.
    view = finder.findRequiredView(source, R.id.contact_text_username, "field 'mTextUsername'");
    target.mTextUsername = finder.castView(view, R.id.contact_text_username, "field 'mTextUsername'");
    view = finder.findRequiredView(source, R.id.payment_point, "field 'mTextPoint'");
    target.mTextPoint = finder.castView(view, R.id.payment_point, "field 'mTextPoint'");
    view = finder.findRequiredView(source, R.id.payment_recycler_points, "field 'mRecyclerPoints'");
    target.mRecyclerPoints = finder.castView(view, R.id.payment_recycler_points, "field 'mRecyclerPoints'");
    view = finder.findRequiredView(source, R.id.ic_1, "field 'mIcon1' and method 'onMethod1Checked'");
    target.mIcon1 = finder.castView(view, R.id.ic_1, "field 'mIcon1'");
    // The view is kept on the unbinder because unbind has to reach it again to remove this
    // listener.
    unbinder.icon1View = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first is
    // handled, so one double tap runs onMethod1Checked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMethod1Checked();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_2, "field 'mIcon2' and method 'onMethod2Checked'");
    target.mIcon2 = finder.castView(view, R.id.ic_2, "field 'mIcon2'");
    unbinder.icon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMethod2Checked();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.payment_gift_code, "field 'mEditGiftCode'");
    target.mEditGiftCode = finder.castView(view, R.id.payment_gift_code, "field 'mEditGiftCode'");
    view = finder.findRequiredView(source, R.id.payment_btn_using_gift_code, "field 'mBtnUsegiftCode' and method 'useGiftCode'");
    target.mBtnUsegiftCode = finder.castView(view, R.id.payment_btn_using_gift_code, "field 'mBtnUsegiftCode'");
    unbinder.useGiftCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useGiftCode();
      }
    });
    // The radio buttons get only a click handler and no field, so the stored view is the only
    // reference unbind has for clearing the listener.
    view = finder.findRequiredView(source, R.id.radio_button_method_1, "method 'useMethod1'");
    unbinder.method1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useMethod1();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_button_method_2, "method 'useMethod2'");
    unbinder.method2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useMethod2();
      }
    });

    return unbinder;
  }

  /**
   * Supplies this class's InnerUnbinder so it can hold the extra view references that bind stores.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the five clickable views so their listeners can be detached on unbind.
   */
  protected static class InnerUnbinder<T extends PaymentActivity> extends NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    View icon1View;
    View icon2View;
    View useGiftCodeView;
    View method1View;
    View method2View;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent's bindings are released first, then this class's own fields and listeners.
      super.unbind(target);

      target.mTextUsername = null;
      target.mTextPoint = null;
      target.mRecyclerPoints = null;
      // Clearing the listener drops the anonymous class that holds the activity, so the view no
      // longer keeps the activity reachable.
      icon1View.setOnClickListener(null);
      target.mIcon1 = null;
      icon2View.setOnClickListener(null);
      target.mIcon2 = null;
      target.mRadioGroup = null;
      target.mEditGiftCode = null;
      useGiftCodeView.setOnClickListener(null);
      target.mBtnUsegiftCode = null;
      method1View.setOnClickListener(null);
      method2View.setOnClickListener(null);
    }
  }
}
