// Stand-in for the EasyUpiPayment SDK's TransactionDetails: a UPI app's answer (nothing in the app starts that SDK's payment).
package com.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private String transactionId;
    private String responseCode;
    private String approvalRefNo;
    private TransactionStatus transactionStatus;
    private String transactionRefId;
    private String amount;

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getAmount() {
        return amount;
    }
}
