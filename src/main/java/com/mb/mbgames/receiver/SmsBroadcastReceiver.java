/*
 * Receives SMS Retriever broadcasts and reports the outcome to a listener: a success forwards the
 * consent intent, and a timeout signals failure. Any other status code is ignored.
 */
package com.mb.mbgames.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must be assigned before a broadcast arrives; onReceive calls it without a null check, so an
     * unset listener throws NullPointerException.
     */
    public SmsBroadcastReceiverListener smsBroadcastReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.requireNonNull throws NullPointerException when the action, the extras bundle or
        // the status is missing, instead of skipping the broadcast.
        if (Objects.requireNonNull(intent.getAction()).equals(SmsRetriever.SMS_RETRIEVED_ACTION)) {
            Bundle extras = intent.getExtras();
            Status status = (Status) Objects.requireNonNull(extras).get(SmsRetriever.EXTRA_STATUS);

            Objects.requireNonNull(status);
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Hand the user-consent intent over to the listener
                    Intent messageIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    smsBroadcastReceiverListener.onSuccess(messageIntent);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    smsBroadcastReceiverListener.onFailure();
                    break;
            }
        }
    }

    public interface SmsBroadcastReceiverListener {
        void onSuccess(Intent intent);

        void onFailure();
    }
}
