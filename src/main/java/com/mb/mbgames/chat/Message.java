/*
 * Stores one chat message: sender and recipient ids, a text body or an image link with its storage
 * path, a numeric timestamp with a date string, and the sent, delivered and seen flags. Objects
 * are either built whole through the twelve-argument constructor or filled field by field after
 * the empty one.
 */
package com.mb.mbgames.chat;

/**
 * One chat message as stored under Chat/<phone>/<chatid>; the database fills it through the
 * no-argument constructor and the setters.
 */
public class Message {
    private String chatid;
    /**
     * A number, unlike date, which is free text; the class does not keep the two in step, so
     * whoever creates a message sets both.
     */
    private long timestamp;
    private String date;
    private String body;
    private boolean delivered;
    /**
     * The only public field, so code can read or set it directly as well as through isIsimage and
     * setIsimage.
     */
    public boolean isimage;
    private String link;
    private String senderid;
    private String recipientid;
    private boolean sent;
    private boolean seen;
    private String storagepath;

    /**
     * Leaves every field at its default, meaning null strings, a timestamp of 0 and false flags,
     * until the setters fill it.
     */
    public Message() {
    }

    /**
     * Takes all twelve fields in declaration order; neighbouring arguments of one type, such as
     * senderid and recipientid or sent and seen, can be swapped without a compile error.
     */
    public Message(String chatid, long timestamp, String date, String body, boolean delivered, boolean isimage,
                   String link, String senderid, String recipientid, boolean sent, boolean seen, String storagepath) {
        this.chatid = chatid;
        this.timestamp = timestamp;
        this.date = date;
        this.body = body;
        this.delivered = delivered;
        this.isimage = isimage;
        this.link = link;
        this.senderid = senderid;
        this.recipientid = recipientid;
        this.sent = sent;
        this.seen = seen;
        this.storagepath = storagepath;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    /**
     * The name isIsimage follows the is-prefix rule for boolean getters applied to the field name
     * isimage.
     */
    public boolean isIsimage() {
        return isimage;
    }

    public void setIsimage(boolean isimage) {
        this.isimage = isimage;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getRecipientid() {
        return recipientid;
    }

    public void setRecipientid(String recipientid) {
        this.recipientid = recipientid;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getStoragepath() {
        return storagepath;
    }

    public void setStoragepath(String storagepath) {
        this.storagepath = storagepath;
    }
}
