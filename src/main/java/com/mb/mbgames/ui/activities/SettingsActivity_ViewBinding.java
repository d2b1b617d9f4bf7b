/*
 * Connects SettingsActivity to its layout. For each of the six required image views, it finds the
 * view by id, casts it, stores it in the activity's field and attaches a click listener that calls
 * the matching handler. It keeps its own reference to every view so that unbind can later remove
 * those listeners and clear the activity's fields. After unbind the binding can't be used again.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

/**
 * Holds the activity until unbind. A null target marks the binding as already cleared.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * These private copies of the views exist so that unbind can detach the click listeners after
   * the activity's fields have been nulled.
   */
  private View btnLoginWithPasswordView;

  private View btnLoginWithMPinView;

  private View btnMainNotificationView;

  private View btnGameNotificationView;

  private View btnStarlineNotificationView;

  private View btnJackpotNotificationView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this constructor runs.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the view tree, and this text names the field and
    // method in that error. castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_login_with_password, "field 'btnLoginWithPassword' and method 'onLoginWithPasswordClick'");
    target.btnLoginWithPassword = Utils.castView(view, R.id.btn_login_with_password, "field 'btnLoginWithPassword'", ImageView.class);
    btnLoginWithPasswordView = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread's next
    // pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWithPasswordClick();
      }
    });
    // Every block repeats the same steps: find, cast and assign to the activity, remember the view
    // locally, then attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_login_with_mpin, "field 'btnLoginWithMPin' and method 'onLoginWithMPinClick'");
    target.btnLoginWithMPin = Utils.castView(view, R.id.btn_login_with_mpin, "field 'btnLoginWithMPin'", ImageView.class);
    btnLoginWithMPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWithMPinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_main_notification, "field 'btnMainNotification' and method 'onMainNotificationClick'");
    target.btnMainNotification = Utils.castView(view, R.id.btn_main_notification, "field 'btnMainNotification'", ImageView.class);
    btnMainNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_game_notification, "field 'btnGameNotification' and method 'onGameNotification'");
    target.btnGameNotification = Utils.castView(view, R.id.btn_game_notification, "field 'btnGameNotification'", ImageView.class);
    btnGameNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_starline_notification, "field 'btnStarlineNotification' and method 'onStarlineNotificationClick'");
    target.btnStarlineNotification = Utils.castView(view, R.id.btn_starline_notification, "field 'btnStarlineNotification'", ImageView.class);
    btnStarlineNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarlineNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jackpot_notification, "field 'btnJackpotNotification' and method 'onJackpotNotificationClick'");
    target.btnJackpotNotification = Utils.castView(view, R.id.btn_jackpot_notification, "field 'btnJackpotNotification'", ImageView.class);
    btnJackpotNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJackpotNotificationClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails the check above.
    this.target = null;

    // Nulling the activity's fields drops its references to the layout views.
    target.btnLoginWithPassword = null;
    target.btnLoginWithMPin = null;
    target.btnMainNotification = null;
    target.btnGameNotification = null;
    target.btnStarlineNotification = null;
    target.btnJackpotNotification = null;

    // Each listener is removed before its view reference is dropped, so taps can no longer reach
    // the activity through the anonymous listeners, which capture the target.
    btnLoginWithPasswordView.setOnClickListener(null);
    btnLoginWithPasswordView = null;
    btnLoginWithMPinView.setOnClickListener(null);
    btnLoginWithMPinView = null;
    btnMainNotificationView.setOnClickListener(null);
    btnMainNotificationView = null;
    btnGameNotificationView.setOnClickListener(null);
    btnGameNotificationView = null;
    btnStarlineNotificationView.setOnClickListener(null);
    btnStarlineNotificationView = null;
    btnJackpotNotificationView.setOnClickListener(null);
    btnJackpotNotificationView = null;
  }
}
