/*
 * Persists one timed test section in Realm: its code, title, duration, media reference, scores and
 * an owned list of question groups. The copy constructor converts a model TestSection and each of
 * its groups via RealmTestGroup. This class forms the middle level between RealmQuiz and
 * RealmTestGroup. It declares no primary key, so Realm will not reject two sections with the same
 * code.
 */
package com.almevik.jlptquiz.realm;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.model.TestGroup;
import com.almevik.jlptquiz.model.TestSection;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class RealmTestSection extends RealmObject {

    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;
    /**
     * Duration is read from the JSON key "time", the same key RealmQuiz uses for its duration.
     */
    @SerializedName("time")
    private int duration;
    @SerializedName("media")
    private String media;
    @SerializedName("media_type")
    private String mediaType;
    /**
     * As in RealmTestGroup, "score" fills totalScore and "test_score" fills testScore.
     */
    @SerializedName("score")
    private int totalScore;
    @SerializedName("test_score")
    private int testScore;
    @SerializedName("groups")
    private RealmList<RealmTestGroup> groups;

    // constructor of the realm test section.
    public RealmTestSection() {

    }

    public RealmTestSection(TestSection section) {
        setCode(section.getCode());
        setTitle(section.getTitle());
        setDuration(section.getDuration());
        setMedia(section.getMedia());
        setMediaType(section.getMediaType());
        setTotalScore(section.getTotalScore());
        setTestScore(section.getTestScore());
        // init group for this section.
        RealmList<RealmTestGroup> groups = new RealmList<>();
        // Sections without groups get an empty RealmList rather than null.
        if (section.getGroups() != null) {
            for (TestGroup group : section.getGroups()) {
                groups.add(new RealmTestGroup(group));
            }
        }
        setGroups(groups);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMediaType() {
        return mediaType;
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

    /**
     * Returns the stored RealmList under the List type, not a copy.
     */
    public List<RealmTestGroup> getGroups() {
        return groups;
    }

    public void setGroups(RealmList<RealmTestGroup> groups) {
        this.groups = groups;
    }
}
