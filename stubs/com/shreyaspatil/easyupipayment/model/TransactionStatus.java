// Stand-in for the EasyUpiPayment SDK's TransactionStatus.
package com.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS
}
