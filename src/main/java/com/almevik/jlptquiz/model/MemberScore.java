package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member's score in one section, from datas.member_score and datas.last_member_score.
 */
public class MemberScore {

    @SerializedName("section_title")
    private String sectionTitle;
    @SerializedName("section_score")
    private int sectionScore;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public int getSectionScore() {
        return sectionScore;
    }
}
