// Stand-in for the wangsun UPI payment SDK's PaymentDetail: what a payment would be for (the stand-in takes none, so nothing is kept).
package com.wangsun.upi.payment.model;

public class PaymentDetail {
    public PaymentDetail(String vpa, String name, String payeeMerchantCode, String txnRefId, String description, String amount) {
    }
}
