/*
 * Holds one chat user: id, phone, name, image, chat id, token, a last timestamp and the online,
 * typing and admin flags. Records read back are checked with validate before use, and fields can
 * be set one by one after the empty constructor or all at once through the full one.
 */
package com.mb.mbgames.chat;

/**
 * A chat user as stored under the users node, keyed by phone number; ChatActivity writes the
 * timeStamp, online and token keys of it directly.
 */
public class User {
    private String id;
    private long timeStamp;
    private String image;
    private String phone;
    private String chatid;
    private boolean online;
    private boolean typing;
    /**
     * Public and without a getter or setter, so code reads and writes it directly.
     */
    public String name;
    private boolean admin;
    private String token;

    /**
     * Leaves all strings null and every flag false, so validate returns false until id is set.
     */
    public User() {
    }

    /**
     * Takes the ten fields in declaration order; admin and token come after name.
     */
    public User(String id, long timeStamp, String image, String phone, String chatid, boolean online,
                boolean typing, String name, boolean admin, String token) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.image = image;
        this.phone = phone;
        this.chatid = chatid;
        this.online = online;
        this.typing = typing;
        this.name = name;
        this.admin = admin;
        this.token = token;
    }

    /**
     * A stored record is usable when it was read and carries an id.
     */
    public static boolean validate(User user) {
        // Both a null reference, such as a read that found nothing, and a record whose id was
        // never set return false.
        return user != null && user.id != null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
