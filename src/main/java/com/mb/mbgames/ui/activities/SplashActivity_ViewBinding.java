/*
 * Binds the splash screen's version and update-message text views to the activity's fields,
 * searching the window's decor view by default; each lookup throws if the view is missing or not a
 * TextView. unbind clears both fields and throws if called a second time.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tvUpdateMessage, "field 'tvUpdateMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.tvUpdateMessage = null;
  }
}
