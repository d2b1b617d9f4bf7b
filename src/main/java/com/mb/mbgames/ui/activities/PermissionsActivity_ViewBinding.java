/*
 * Wires PermissionsActivity to its layout. The constructor stores two panels and two buttons in
 * the activity, and routes each button's clicks through a debouncing listener to the matching
 * request handler. unbind clears the fields and detaches both listeners exactly once.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class PermissionsActivity_ViewBinding implements Unbinder {
  private PermissionsActivity target;

  /**
   * Held separately from the activity's button field so unbind can still reach the view after that
   * field is set to null.
   */
  private View btnStoragePermissionView;

  private View btnRecordPermissionView;

  public PermissionsActivity_ViewBinding(PermissionsActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionsActivity_ViewBinding(PermissionsActivity target, View source) {
    this.target = target;

    View view;
    target.rlStoragePermission = Utils.findRequiredViewAsType(source, R.id.rl_storage_permission, "field 'rlStoragePermission'", RelativeLayout.class);
    target.rlRecordPermission = Utils.findRequiredViewAsType(source, R.id.rl_record_permission, "field 'rlRecordPermission'", RelativeLayout.class);
    // One lookup serves both the button field and its click handler; the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.btn_storage_permission, "field 'btnStoragePermission' and method 'onStoragePermissionClick'");
    target.btnStoragePermission = Utils.castView(view, R.id.btn_storage_permission, "field 'btnStoragePermission'", Button.class);
    btnStoragePermissionView = view;
    // Rapid repeat taps are ignored until the first click is handled, so one tap starts at most
    // one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoragePermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_permission, "field 'btnRecordPermission' and method 'onRecordPermissionClick'");
    target.btnRecordPermission = Utils.castView(view, R.id.btn_record_permission, "field 'btnRecordPermission'", Button.class);
    btnRecordPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordPermissionClick();
      }
    });
  }

  @Override
  public void unbind() {
    PermissionsActivity target = this.target;
    // Guards against a second unbind, which would otherwise run into the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStoragePermission = null;
    target.rlRecordPermission = null;
    target.btnStoragePermission = null;
    target.btnRecordPermission = null;

    // Detaching the listeners drops their reference to the activity, so the released views stop
    // holding it.
    btnStoragePermissionView.setOnClickListener(null);
    btnStoragePermissionView = null;
    btnRecordPermissionView.setOnClickListener(null);
    btnRecordPermissionView = null;
  }
}
