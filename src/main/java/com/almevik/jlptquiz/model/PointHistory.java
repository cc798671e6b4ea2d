package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * One point transaction from datas.payments. Rows with the same day text share a header.
 */
public class PointHistory {

    @SerializedName("day")
    private String day;
    @SerializedName("date")
    private String date;
    @SerializedName("title")
    private String title;
    /**
     * Balance after the transaction; point is the transaction amount.
     */
    @SerializedName("current_point")
    private int currentPoint;
    @SerializedName("point")
    private int point;

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public int getPoint() {
        return point;
    }
}
