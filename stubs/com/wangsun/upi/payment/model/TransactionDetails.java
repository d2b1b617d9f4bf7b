// Stand-in for the wangsun UPI payment SDK's TransactionDetails: a UPI app's answer (never made by the stand-in, which only errs).
package com.wangsun.upi.payment.model;

public class TransactionDetails {
    private String transactionId;
    private String responseCode;
    private String approvalRefNo;
    private String status;
    private String transactionRefId;
    private String appName;

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getAppName() {
        return appName;
    }
}
