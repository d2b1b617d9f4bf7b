/*
 * Serializable record of one chat message's fields, with public ids, timestamp, date text, body
 * and image, sent, delivered and seen flags. The full constructor sets them all at once; the empty
 * one leaves null strings, a zero timestamp and false flags, so the fields can be set one by one.
 */
package com.mb.mbgames.chat;

import java.io.Serializable;

public class LastMessage implements Serializable {
    public String chatid;
    public long timestamp;
    public String date;
    public String body;
    public boolean delivered;
    public boolean isimage;
    public String senderid;
    public String recipientid;
    public boolean sent;
    public boolean seen;

    public LastMessage(String chatid, long timestamp, String date, String body, boolean
            delivered, boolean isimage, String senderid, String recipientid, boolean sent,
                       boolean seen){
        this.chatid = chatid;
        this.timestamp = timestamp;
        this.date = date;
        this.body = body;
        this.delivered = delivered;
        this.isimage = isimage;
        this.senderid = senderid;
        this.recipientid = recipientid;
        this.sent = sent;
        this.seen = seen;
    }

    public LastMessage(){

    }
}
