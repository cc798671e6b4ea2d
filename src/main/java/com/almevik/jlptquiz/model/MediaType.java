package com.almevik.jlptquiz.model;

/**
 * Kinds of section media. getType() is the "media_type" value the server sends.
 */
public enum MediaType {
    AUDIO("audio"), IMAGE("image");

    private final String type;

    MediaType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
