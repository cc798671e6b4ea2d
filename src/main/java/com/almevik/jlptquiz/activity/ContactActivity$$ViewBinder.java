/*
 * Wires ContactActivity's views and click handlers after the parent NavigationDrawerActivity
 * binding has run, and undoes that wiring on unbind. bind looks up three required views and stores
 * them in the activity's fields. It also attaches debounced click listeners to two buttons that
 * call openSpinner and send. The button views are kept on the unbinder so unbind can detach their
 * listeners after the parent's own unbind and the field nulling.
 */
package com.almevik.jlptquiz.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;

public class ContactActivity$$ViewBinder<T extends com.almevik.jlptquiz.activity.ContactActivity> extends com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast only works if the parent's bind builds this class's InnerUnbinder through the
    // createUnbinder override below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.contact_spinner_purpose, "field 'mSpinnderPurpose'");
    target.mSpinnderPurpose = finder.castView(view, R.id.contact_spinner_purpose, "field 'mSpinnderPurpose'");
    view = finder.findRequiredView(source, R.id.contact_edit_idea, "field 'mEditIdea'");
    target.mEditIdea = finder.castView(view, R.id.contact_edit_idea, "field 'mEditIdea'");
    view = finder.findRequiredView(source, R.id.contact_text_username, "field 'mTextUsername'");
    target.mTextUsername = finder.castView(view, R.id.contact_text_username, "field 'mTextUsername'");
    view = finder.findRequiredView(source, R.id.btn_reason, "method 'openSpinner'");
    unbinder.btnReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_btn_send, "method 'send'");
    unbinder.btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.almevik.jlptquiz.activity.ContactActivity> extends com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    View btnReasonView;

    View btnSendView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.mSpinnderPurpose = null;
      target.mEditIdea = null;
      target.mTextUsername = null;

      // Clearing the listeners drops the anonymous listeners' hold on the target activity.
      btnReasonView.setOnClickListener(null);
      btnSendView.setOnClickListener(null);
    }
  }
}
