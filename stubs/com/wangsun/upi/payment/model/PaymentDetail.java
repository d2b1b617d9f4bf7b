// Stand-in for the wangsun UPI payment SDK's PaymentDetail: what a payment would be for.
package com.wangsun.upi.payment.model;

public class PaymentDetail {
    private final String vpa;
    private final String name;
    private final String payeeMerchantCode;
    private final String txnRefId;
    private final String description;
    private final String amount;

    public PaymentDetail(String vpa, String name, String payeeMerchantCode, String txnRefId, String description, String amount) {
        this.vpa = vpa;
        this.name = name;
        this.payeeMerchantCode = payeeMerchantCode;
        this.txnRefId = txnRefId;
        this.description = description;
        this.amount = amount;
    }
}
