/*
 * Holds one purchasable point package as Gson reads it; its fields are only set from JSON and read
 * through getters.
 */
package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * A point package from datas.packages. The id is also the in-app product id.
 */
public class Point {

    @SerializedName("id")
    private String id;
    @SerializedName("point")
    private int point;
    /**
     * Both prices stay as the server's text and are not parsed into numbers.
     */
    @SerializedName("price_vnd")
    private String mPriceVND;
    @SerializedName("price_usd")
    private String mPriceUSD;
    @SerializedName("description")
    private String description;

    public String getId() {
        return id;
    }

    public int getPoint() {
        return point;
    }

    public String getmPriceVND() {
        return mPriceVND;
    }

    public String getmPriceUSD() {
        return mPriceUSD;
    }

    public String getDescription() {
        return description;
    }
}
