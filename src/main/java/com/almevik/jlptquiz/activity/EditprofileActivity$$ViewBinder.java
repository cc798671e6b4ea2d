/*
 * Connects EditprofileActivity to its layout for Butter Knife: bind finds each required view in
 * source, casts it into the matching activity field, and attaches debounced click listeners that
 * call chooseImage, takeImage, getImage and cancelChooseImage. The four views that carry listeners
 * are recorded in the returned InnerUnbinder, so bind must run before unbind. unbind then detaches
 * those listeners and nulls the eight fields. The unbinder works once, and its target reference is
 * the state that marks it as still live.
 */
package com.almevik.jlptquiz.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class EditprofileActivity$$ViewBinder<T extends EditprofileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView needs the id to be present in source; the description names the field and
    // method that depend on it, so a failed lookup reports which binding broke.
    view = finder.findRequiredView(source, R.id.profile_image_avatar, "field 'mImageAvatar' and method 'chooseImage'");
    target.mImageAvatar = finder.castView(view, R.id.profile_image_avatar, "field 'mImageAvatar'");
    unbinder.avatarView = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_edit_firstname, "field 'mEditFirstname'");
    target.mEditFirstname = finder.castView(view, R.id.profile_edit_firstname, "field 'mEditFirstname'");
    view = finder.findRequiredView(source, R.id.profile_edit_lastname, "field 'mEditLastname'");
    target.mEditLastname = finder.castView(view, R.id.profile_edit_lastname, "field 'mEditLastname'");
    view = finder.findRequiredView(source, R.id.profile_edit_current_password, "field 'mEditCurrentPassword'");
    target.mEditCurrentPassword = finder.castView(view, R.id.profile_edit_current_password, "field 'mEditCurrentPassword'");
    view = finder.findRequiredView(source, R.id.profile_edit_new_password, "field 'mEditNewPassword'");
    target.mEditNewPassword = finder.castView(view, R.id.profile_edit_new_password, "field 'mEditNewPassword'");
    view = finder.findRequiredView(source, R.id.profile_confirm_password, "field 'mEditConfirmPassword'");
    target.mEditConfirmPassword = finder.castView(view, R.id.profile_confirm_password, "field 'mEditConfirmPassword'");
    view = finder.findRequiredView(source, R.id.profile_choose_image, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.profile_choose_image, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.dialog_choose_image, "field 'mChooseImage'");
    target.mChooseImage = finder.castView(view, R.id.dialog_choose_image, "field 'mChooseImage'");
    // These three buttons bind no field, only a click handler, so their views are kept just in the
    // unbinder, where unbind can clear them.
    view = finder.findRequiredView(source, R.id.btn_take_image, "method 'takeImage'");
    unbinder.takeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeImage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_image, "method 'getImage'");
    unbinder.getImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getImage();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_btn_cancel, "method 'cancelChooseImage'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelChooseImage();
      }
    });
    return unbinder;
  }

  /**
   * Because it is protected, a binder for a subclass can override it to return its own unbinder
   * type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EditprofileActivity> implements Unbinder {
    private T target;

    View avatarView;

    View takeImageView;

    View getImageView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target means the bindings are already cleared, so a second call throws
     * IllegalStateException instead of touching a released activity.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches all four click listeners and nulls every bound field, so the activity holds no view
     * references after this.
     */
    protected void unbind(T target) {
      avatarView.setOnClickListener(null);
      target.mImageAvatar = null;
      target.mEditFirstname = null;
      target.mEditLastname = null;
      target.mEditCurrentPassword = null;
      target.mEditNewPassword = null;
      target.mEditConfirmPassword = null;
      target.mLinearLayout = null;
      target.mChooseImage = null;
      takeImageView.setOnClickListener(null);
      getImageView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
