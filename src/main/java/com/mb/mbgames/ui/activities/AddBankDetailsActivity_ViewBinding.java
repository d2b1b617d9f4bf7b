/*
 * Connects the bank-details screen's views to the fields and click methods of
 * AddBankDetailsActivity, and undoes that link. The constructors look up each view by id under a
 * root view. They assign the four input fields and the add button onto the activity and send two
 * buttons' clicks to the activity. unbind may run only once; it nulls those fields and detaches
 * the listeners.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class AddBankDetailsActivity_ViewBinding implements Unbinder {
  private AddBankDetailsActivity target;

  private View btnAddBankView;

  private View btnCancelView;

  @UiThread
  public AddBankDetailsActivity_ViewBinding(AddBankDetailsActivity target) {
    // With only the activity given, the window's decor view is the lookup root, so setContentView
    // must already have run or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankDetailsActivity_ViewBinding(AddBankDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.etAccountNo = Utils.findRequiredViewAsType(source, R.id.et_account_no, "field 'etAccountNo'", EditText.class);
    target.etIfscCode = Utils.findRequiredViewAsType(source, R.id.et_ifsc_code, "field 'etIfscCode'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etAccountHolderName = Utils.findRequiredViewAsType(source, R.id.et_account_holder_name, "field 'etAccountHolderName'", EditText.class);
    // This one view is both the btnAddBank field and a click source; the copy in btnAddBankView
    // lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_add_bank, "field 'btnAddBank' and method 'onAddBankClick'");
    target.btnAddBank = Utils.castView(view, R.id.btn_add_bank, "field 'btnAddBank'", Button.class);
    btnAddBankView = view;
    // The debouncing listener drops further clicks until its posted re-enable runs on the main
    // loop, so a quick double tap calls onAddBankClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBankClick();
      }
    });
    // The cancel view is found only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankDetailsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccountNo = null;
    target.etIfscCode = null;
    target.etBankName = null;
    target.etAccountHolderName = null;
    target.btnAddBank = null;

    btnAddBankView.setOnClickListener(null);
    btnAddBankView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
