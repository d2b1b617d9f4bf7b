/*
 * Bean describing one winner entry: digit, game name, user id and name, winning amount and open
 * days, each held as a string. There is no constructor beyond the default, so every field is null
 * until its setter runs; the amount and days are text, not numbers, and need parsing before any
 * arithmetic.
 */
package com.mb.mbgames.model;

public class TopFiveWinners {
    private String digit;
    private String gameName;
    private String userId;
    private String userName;
    private String winningAmount;
    private String openDays;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWinningAmount() {
        return winningAmount;
    }

    public void setWinningAmount(String winningAmount) {
        this.winningAmount = winningAmount;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }
}
