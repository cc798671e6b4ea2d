/*
 * Connects a NavigationDrawerActivity to its layout through ButterKnife. bind looks up the drawer
 * layout and navigation view and stores them in the activity's fields. It then finds thirteen
 * header and menu views and gives each a click listener that calls the matching activity method.
 * Every one of those views is also recorded in the InnerUnbinder that bind returns. Calling unbind
 * on it once nulls the two fields and removes all thirteen listeners; a second call throws.
 */
package com.almevik.jlptquiz.base;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class NavigationDrawerActivity$$ViewBinder<T extends NavigationDrawerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view found below can be
    // recorded in it and have its listener removed later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView looks the id up in source. The description string names the field or method
    // that needed the view, for ButterKnife's error message when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    // castView casts the found view to the field's declared type, here DrawerLayout, using the
    // same id and description for its error report.
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.nav_view, "field 'mNavigationView'");
    view = finder.findRequiredView(source, R.id.profile_image, "method 'onProfileImage'");
    unbinder.profileImageView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, so a quick double tap runs the drawer action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The anonymous listener captures target, so the view holds a reference to the activity
        // until unbind replaces the listener with null.
        target.onProfileImage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_home, "method 'goHome'");
    unbinder.btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goHome();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_history, "method 'goTestHistory'");
    unbinder.btnTestHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goTestHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_point_history, "method 'goPointHistory'");
    unbinder.btnPointHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goPointHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_payment, "method 'goPayment'");
    unbinder.btnPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goPayment();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings, "method 'goSettings'");
    unbinder.btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rate, "method 'goRating'");
    unbinder.btnRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goRating();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_help, "method 'goHelp'");
    unbinder.btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_faq, "method 'goFaq'");
    unbinder.btnFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goFaq();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_term, "method 'goTerm'");
    unbinder.btnTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goTerm();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_contact, "method 'goContact'");
    unbinder.btnContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goContact();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'goLogout'");
    unbinder.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goLogout();
      }
    });
    return unbinder;
  }

  /**
   * The factory is protected so that a binder for a subclass can return its own InnerUnbinder
   * subclass, whose unbind(T) override can clear further bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and every view that received a click listener, so the listeners can
   * be detached without searching the layout again.
   */
  public static class InnerUnbinder<T extends NavigationDrawerActivity> implements Unbinder {
    private T target;

    /**
     * These view references live only here, not in the activity; unbind needs them to reach each
     * listener it must clear.
     */
    View profileImageView;

    View btnLoginView;

    View btnHomeView;

    View btnTestHistoryView;

    View btnPointHistoryView;

    View btnPaymentView;

    View btnSettingsView;

    View btnRateView;

    View btnHelpView;

    View btnFaqView;

    View btnTermView;

    View btnContactView;

    View btnLogoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first successful unbind, so this check turns any repeated call
      // into an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target drops this object's own reference to the activity once its fields and
      // listeners are released.
      target = null;
    }

    protected void unbind(T target) {
      // The activity's bound fields are nulled first, then each listener that captured the
      // activity is replaced with null.
      target.mDrawerLayout = null;
      target.mNavigationView = null;

      profileImageView.setOnClickListener(null);

      btnLoginView.setOnClickListener(null);

      btnHomeView.setOnClickListener(null);

      btnTestHistoryView.setOnClickListener(null);

      btnPointHistoryView.setOnClickListener(null);

      btnPaymentView.setOnClickListener(null);

      btnSettingsView.setOnClickListener(null);

      btnRateView.setOnClickListener(null);

      btnHelpView.setOnClickListener(null);

      btnFaqView.setOnClickListener(null);

      btnTermView.setOnClickListener(null);

      btnContactView.setOnClickListener(null);

      btnLogoutView.setOnClickListener(null);
    }
  }
}
