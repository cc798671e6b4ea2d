package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in member, from datas.member (login) or datas (profile update). PrefUtils keeps it
 * as Gson JSON, so the same keys are used in the stored account.
 */
public class User {

    @SerializedName("access_token")
    private String token;
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("first_name")
    private String firstname;
    @SerializedName("last_name")
    private String lastname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("point")
    private int point;

    public String getToken() {
        return token;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
