/*
 * Holds one leaderboard row as Gson reads it; every field is only set from JSON and exposed
 * read-only.
 */
package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ranked member from datas.ranking.
 */
public class Ranking {

    @SerializedName("member_id")
    private int memberId;
    /**
     * The server sends the full name alongside its first and last parts; none of them is derived
     * from the others here.
     */
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("score")
    private int score;

    public int getMemberId() {
        return memberId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScore() {
        return score;
    }
}
