package com.mb.mbgames.chat.bot;

/**
 * One canned bot answer: an image link or a text body, in one language.
 */
public class QuestionModel {
    private String link;
    private String body;

    public QuestionModel(boolean isImage, String link, String body, String language) {
        this.link = link;
        this.body = body;
    }

    public String getLink() {
        return link;
    }

    public String getBody() {
        return body;
    }
}
