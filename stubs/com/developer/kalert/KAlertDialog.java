// Stand-in for the KAlertDialog library: a plain AlertDialog with a title, a message and one confirm button.
package com.developer.kalert;

import android.app.AlertDialog;
import android.content.Context;

public class KAlertDialog extends AlertDialog {
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;

    private String confirmText = "OK";
    private KAlertClickListener confirmClickListener;

    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    public KAlertDialog(Context context, int alertType) {
        super(context);
        setIcon(alertType == ERROR_TYPE ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** The confirm button calls the listener, if one is set; either way the dialog closes. */
    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            }
        });
        super.show();
    }
}
