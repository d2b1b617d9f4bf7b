// Stand-in for the EasyUpiPayment SDK's PaymentStatusListener (nothing in the app starts that SDK's payment).
package com.shreyaspatil.easyupipayment.listener;

import com.shreyaspatil.easyupipayment.model.TransactionDetails;

public interface PaymentStatusListener {
    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
