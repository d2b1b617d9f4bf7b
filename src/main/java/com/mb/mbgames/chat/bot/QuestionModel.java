package com.mb.mbgames.chat.bot;

/**
 * One canned bot answer: an image link or a text body, in one language.
 */
public class QuestionModel {
    private boolean isImage;
    private String link;
    private String body;
    private String language;

    public QuestionModel(boolean isImage, String link, String body, String language) {
        this.isImage = isImage;
        this.link = link;
        this.body = body;
        this.language = language;
    }

    public String getLink() {
        return link;
    }

    public String getBody() {
        return body;
    }
}
