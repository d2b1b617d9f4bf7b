/*
 * Carries one game of the main list between screens and adapters as plain strings. It implements
 * Serializable so a whole object can be placed in an Intent or Bundle extra; every field is a
 * String, which is itself Serializable, so nothing extra is needed for that to work.
 */
package com.mb.mbgames.model;

import java.io.Serializable;

/**
 * One game of the main list; fields are named as the keys of the games API records.
 */
public class MatkaGameInfo implements Serializable {
    private String id;
    private String name;
    private String open_time;
    private String close_time;
    private String result_open_time;
    private String result_close_time;
    private String result;
    private String msg;
    /**
     * Default bidding date and game are stored exactly as given; nothing in this class checks
     * their format.
     */
    private String default_bidding_date;
    private String default_bidding_game;
    /**
     * The games row treats "1" as open and shows any other value, null included, in red.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Times stay as text in the form received; the games row drops open_time and close_time into
     * string resources without parsing them.
     */
    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getResult_open_time() {
        return result_open_time;
    }

    public void setResult_open_time(String result_open_time) {
        this.result_open_time = result_open_time;
    }

    public String getResult_close_time() {
        return result_close_time;
    }

    public void setResult_close_time(String result_close_time) {
        this.result_close_time = result_close_time;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDefault_bidding_date() {
        return default_bidding_date;
    }

    public void setDefault_bidding_date(String default_bidding_date) {
        this.default_bidding_date = default_bidding_date;
    }

    public String getDefault_bidding_game() {
        return default_bidding_game;
    }

    public void setDefault_bidding_game(String default_bidding_game) {
        this.default_bidding_game = default_bidding_game;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
