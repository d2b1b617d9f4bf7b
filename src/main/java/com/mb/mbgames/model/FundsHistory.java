/*
 * Holds one fund transaction as strings, namely transaction type, type, amount, status, remark,
 * date and time, set one by one through setters and read by the funds history rows.
 */
package com.mb.mbgames.model;

/**
 * One fund transaction of the report API.
 */
public class FundsHistory {
    private String id;
    private String trans_type;
    private String amount;
    private String type;
    private String status;
    private String remark;
    private String date;
    private String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    /**
     * The amount is text, so the row shows it exactly as received, with no parsing or rounding.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Date and time are kept apart; the funds history row joins them with a space.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
