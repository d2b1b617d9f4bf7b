/*
 * Wires the two buttons of GeneratePinActivity's layout to its click methods and removes those
 * listeners on unbind; the view fields are kept only so unbind can reach them.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class GeneratePinActivity_ViewBinding implements Unbinder {
  private GeneratePinActivity target;

  private View btnChangeMpinView;

  private View btnForgotMpinView;

  /**
   * Uses the activity's decor view as the root, so ids are searched across the whole window.
   */
  public GeneratePinActivity_ViewBinding(GeneratePinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneratePinActivity_ViewBinding(final GeneratePinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. DebouncingOnClickListener drops a click that
    // arrives right after another debounced click.
    view = Utils.findRequiredView(source, R.id.btn_change_mpin, "method 'btnChangeMpin'");
    btnChangeMpinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChangeMpin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_mpin, "method 'btnForgotMpin'");
    btnForgotMpinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnForgotMpin();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnChangeMpinView.setOnClickListener(null);
    btnChangeMpinView = null;
    btnForgotMpinView.setOnClickListener(null);
    btnForgotMpinView = null;
  }
}
