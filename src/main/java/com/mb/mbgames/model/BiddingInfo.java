/*
 * Serializable holder for one bid: a panna or digit, its points, and optionally a game type and
 * patti, all kept as strings. The three constructors set progressively more fields, and anything
 * not passed stays null until its setter is called.
 */
package com.mb.mbgames.model;

import java.io.Serializable;

public class BiddingInfo implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String biddingPanna;
    String biddingPoints;
    String biddingGameType;
    String biddingGamePatti;

    /**
     * Leaves biddingGamePatti null.
     */
    public BiddingInfo(String biddingPanna, String biddingPoints, String biddingGameType) {
        this.biddingPanna = biddingPanna;
        this.biddingPoints = biddingPoints;
        this.biddingGameType = biddingGameType;
    }

    /**
     * Leaves biddingGameType and biddingGamePatti null.
     */
    public BiddingInfo(String biddingPanna, String biddingPoints) {
        this.biddingPanna = biddingPanna;
        this.biddingPoints = biddingPoints;
    }

    public BiddingInfo(String biddingPanna, String biddingPoints, String biddingGameType, String biddingGamePatti) {
        this.biddingPanna = biddingPanna;
        this.biddingPoints = biddingPoints;
        this.biddingGameType = biddingGameType;
        this.biddingGamePatti = biddingGamePatti;
    }

    public String getBiddingPanna() {
        return biddingPanna;
    }

    public void setBiddingPanna(String biddingPanna) {
        this.biddingPanna = biddingPanna;
    }

    public String getBiddingGamePatti(){
        return biddingGamePatti;
    }

    public void setBiddingGamePatti(String biddingGamePatti){
        this.biddingGamePatti = biddingGamePatti;
    }

    /**
     * Reads the same biddingPanna field as getBiddingPanna; there is no separate digit field, so
     * setBiddingDigit and setBiddingPanna overwrite each other.
     */
    public String getBiddingDigit() {
        return biddingPanna;
    }

    public void setBiddingDigit(String biddingPanna) {
        this.biddingPanna = biddingPanna;
    }

    public String getBiddingPoints() {
        return biddingPoints;
    }

    public void setBiddingPoints(String biddingPoints) {
        this.biddingPoints = biddingPoints;
    }

    public String getBiddingGameType() {
        return biddingGameType;
    }

    public void setBiddingGameType(String biddingGameType) {
        this.biddingGameType = biddingGameType;
    }
}
