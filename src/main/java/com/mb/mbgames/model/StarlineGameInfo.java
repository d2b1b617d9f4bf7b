/*
 * Carries one starline game as strings; Serializable lets the whole object travel in an Intent or
 * Bundle extra.
 */
package com.mb.mbgames.model;

import java.io.Serializable;

/**
 * One starline game; fields are named as the keys of the starline games API records.
 */
public class StarlineGameInfo implements Serializable {
    private String id;
    private String name;
    private String time;
    private String msg;
    private String result;
    /**
     * A text flag: the starline row shows "1" as betting open in green and anything else, null
     * included, in red.
     */
    private String is_betting_on;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIs_betting_on() {
        return is_betting_on;
    }

    public void setIs_betting_on(String is_betting_on) {
        this.is_betting_on = is_betting_on;
    }
}
