// Stand-in for the wangsun UPI payment SDK (billing): finds no UPI app and answers every payment with an error.
package com.wangsun.upi.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wangsun.upi.payment.model.PaymentDetail;
import com.wangsun.upi.payment.model.TransactionDetails;

import java.util.ArrayList;

public class UpiPayment {
    private ArrayList<String> upiApps = new ArrayList<>();
    private OnUpiPaymentListener listener;

    public interface OnUpiPaymentListener {
        void onSubmitted(TransactionDetails transactionDetails);

        void onError(String error);

        void onSuccess(TransactionDetails transactionDetails);
    }

    public UpiPayment(Activity activity) {
    }

    /** No UPI app is reachable through this stand-in. */
    public static ArrayList<String> getExistingUpiApps(Context context) {
        return new ArrayList<>();
    }

    /** The stand-in takes no payment, so what it would be for is not kept. */
    public UpiPayment setPaymentDetail(PaymentDetail paymentDetail) {
        return this;
    }

    public UpiPayment setUpiApps(ArrayList<String> upiApps) {
        this.upiApps = upiApps;
        return this;
    }

    public UpiPayment setCallBackListener(OnUpiPaymentListener listener) {
        this.listener = listener;
        return this;
    }

    /** Takes no payment: onError is posted to the main thread, as when the user backs out of a UPI app. */
    public void pay() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                    upiApps.isEmpty() ? "No UPI app found" : "Transaction cancelled"));
        }
    }
}
