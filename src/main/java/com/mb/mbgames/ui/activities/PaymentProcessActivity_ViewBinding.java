/*
 * Binds PaymentProcessActivity's progress bar and WebView fields to their layout views, and clears
 * those fields again in unbind.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class PaymentProcessActivity_ViewBinding implements Unbinder {
  private PaymentProcessActivity target;

  public PaymentProcessActivity_ViewBinding(PaymentProcessActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentProcessActivity_ViewBinding(PaymentProcessActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // Throws if either id is missing or has the wrong type, naming the field in the message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.pgPaymentGatewayWebview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PaymentProcessActivity target = this.target;
    // A second unbind on the same binding is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebView = null;
  }
}
