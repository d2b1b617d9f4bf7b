/*
 * Holds one deposit row's user name, amount and days as strings, filled through setters and shown
 * as plain text by the deposits adapter.
 */
package com.mb.mbgames.model;

/**
 * One row of the last deposits list.
 */
public class TopFiveDeposits {
    private String userName;
    private String depositAmount;
    private String openDays;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }
}
