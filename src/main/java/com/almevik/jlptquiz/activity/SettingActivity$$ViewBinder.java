/*
 * Extends the navigation-drawer binder to also wire SettingActivity's own views. bind first runs
 * the parent's bind, then binds the profile row as both field and click target, the two switches
 * and the share button. The cast of the parent's result relies on the parent building its unbinder
 * through createUnbinder, which this class overrides. On unbind, the parent's clearing runs first,
 * followed by these additions.
 */
package com.almevik.jlptquiz.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends NavigationDrawerActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    // One view serves as both a field and a click target, so it is stored on the activity and on
    // the unbinder.
    view = finder.findRequiredView(source, R.id.setting_btn_edit_profile, "field 'profileView' and method 'goToEditProfile'");
    target.profileView = view;
    unbinder.editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goToEditProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_off_sound, "field 'mSwitchSound'");
    target.mSwitchSound = finder.castView(view, R.id.switch_off_sound, "field 'mSwitchSound'");
    view = finder.findRequiredView(source, R.id.switch_notify, "field 'mSwitchNotify'");
    target.mSwitchNotify = finder.castView(view, R.id.switch_notify, "field 'mSwitchNotify'");
    view = finder.findRequiredView(source, R.id.setting_btn_send_facebook, "method 'send'");
    // The share button has no field on the activity, so only the unbinder keeps it for clearing
    // the listener.
    unbinder.sendFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.send();
      }
    });
    return unbinder;
  }

  /**
   * Returns this file's unbinder so it can hold the two extra button views.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SettingActivity> extends NavigationDrawerActivity$$ViewBinder.InnerUnbinder<T> {
    View editProfileView;
    View sendFacebookView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * super runs first so the drawer's bindings are cleared and its one-shot check applies before
     * this class's own views are released.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      editProfileView.setOnClickListener(null);
      target.profileView = null;
      target.mSwitchSound = null;
      target.mSwitchNotify = null;
      sendFacebookView.setOnClickListener(null);
    }
  }
}
