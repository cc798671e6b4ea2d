/*
 * Models one section of a test, parsed by Gson or copied from a stored RealmTestSection together
 * with its groups and, through them, their questions. It carries both the score reported for the
 * section and getTotalGroupScore, which sums its groups' maxima instead.
 */
package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.realm.RealmTestGroup;
import com.almevik.jlptquiz.realm.RealmTestSection;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a test, shown as one tab. media with media_type is the section's audio or image.
 */
public class TestSection {

    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;
    /**
     * Minutes.
     */
    @SerializedName("time")
    private int duration;
    @SerializedName("media")
    private String media;
    @SerializedName("media_type")
    private String mediaType;
    /**
     * The section maximum as sent; it is not checked against the groups' scores, so it may differ
     * from getTotalGroupScore.
     */
    @SerializedName("score")
    private int totalScore;
    @SerializedName("test_score")
    private int testScore;
    @SerializedName("groups")
    private List<TestGroup> groups;

    /**
     * Used by Gson; groups stays null when the key is missing, which getTotalGroupScore allows
     * for.
     */
    public TestSection() {
    }

    public TestSection(RealmTestSection section) {
        code = section.getCode();
        title = section.getTitle();
        duration = section.getDuration();
        media = section.getMedia();
        mediaType = section.getMediaType();
        totalScore = section.getTotalScore();
        testScore = section.getTestScore();
        // After a copy, groups is never null, only empty when none were stored.
        groups = new ArrayList<>();
        if (section.getGroups() != null) {
            for (RealmTestGroup group : section.getGroups()) {
                groups.add(new TestGroup(group));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getMedia() {
        return media;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getTestScore() {
        return testScore;
    }

    public List<TestGroup> getGroups() {
        return groups;
    }

    /**
     * Sum of the groups' maximum scores.
     */
    public int getTotalGroupScore() {
        // For example, groups with maxima 10, 20 and 30 give 60, while no groups or a null list
        // give 0.
        int total = 0;
        if (groups != null) {
            for (TestGroup group : groups) {
                total += group.getTotalScore();
            }
        }
        return total;
    }
}
