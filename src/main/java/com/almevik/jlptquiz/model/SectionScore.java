package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * The score of one section, from quiz_result.sections or built on the device for an offline
 * result. totalScore is the section maximum, testScore what was scored.
 */
public class SectionScore {

    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;
    @SerializedName("media")
    private String media;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("total_score")
    private int totalScore;
    @SerializedName("test_score")
    private int testScore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTestScore() {
        return testScore;
    }

    public void setTestScore(int testScore) {
        this.testScore = testScore;
    }
}
