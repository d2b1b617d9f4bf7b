/*
 * Holds one withdrawal row's user name, amount and days as strings, filled through setters and
 * shown as plain text by the withdrawals adapter.
 */
package com.mb.mbgames.model;

/**
 * One row of the last withdrawals list.
 */
public class TopFiveWithdrawals {
    private String userName;
    private String withdrawalAmount;
    private String openDays;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }
}
