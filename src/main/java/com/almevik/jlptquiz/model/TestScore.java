/*
 * Holds a Gson-mapped test result: a total score, a test score, per-section scores, a result image
 * string and a pass flag. The pass flag is stored as an int and read either as a boolean or as the
 * raw value.
 */
package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestScore {

    @SerializedName("total_score")
    private int totalScore;
    @SerializedName("test_score")
    private int testScore;
    /**
     * setPass writes 1 or 0, but isPass treats only 1 as passing, so a JSON value such as 2 reads
     * as not passed.
     */
    @SerializedName("pass")
    private int isPass;
    @SerializedName("sections")
    private List<SectionScore> sections;
    @SerializedName("result_img")
    private String resultImage;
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

    public boolean isPass() {
        return isPass == 1;
    }

    public void setPass(boolean isPass) {
        this.isPass = isPass ? 1 : 0;
    }

    public List<SectionScore> getSections() {
        return sections;
    }

    public void setSections(List<SectionScore> sections) {
        this.sections = sections;
    }
    public String getResultImage() {
        return resultImage;
    }

    /**
     * Returns the raw int, which can be something other than 0 or 1 when Gson filled it from JSON.
     */
    public int getPassStatus(){
        return isPass;
    }
    public void setResultImage(String resultImage) {
        this.resultImage = resultImage;
    }
}
