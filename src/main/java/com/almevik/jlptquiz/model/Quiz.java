package com.almevik.jlptquiz.model;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.realm.RealmQuiz;
import com.almevik.jlptquiz.realm.RealmTestSection;

import java.util.ArrayList;
import java.util.List;

/**
 * One quiz of a level, from the quiz list or with its whole section tree from a start or detail
 * reply. Keys as in RealmQuiz.
 */
public class Quiz {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    /**
     * Minutes.
     */
    @SerializedName("time")
    private int duration;
    @SerializedName("level")
    private int level;
    @SerializedName("total_question")
    private int totalQuestion;
    @SerializedName("total_score")
    private int totalScore;
    @SerializedName(value = "type", alternate = "quiz_type")
    private String type;
    @SerializedName("pass_score")
    private int passScore;
    @SerializedName("other_pass_score")
    private int otherPassScore;
    // 0 means free, any other value means paid
    @SerializedName("require_paid")
    private int isFree;
    @SerializedName("price")
    private int price;
    @SerializedName("best_score")
    private int mUserScore;
    /**
     * 1 once the member has taken the quiz.
     */
    @SerializedName("test_status")
    private int mTestStatus;
    /**
     * Set once the member has bought the quiz; empty or missing means not bought.
     */
    @SerializedName("bought_time")
    private String purchaseDate;
    /**
     * 1 when the member has passed the quiz.
     */
    @SerializedName("is_pass")
    private int isPass;
    /**
     * 1 when the quiz has a listening part.
     */
    @SerializedName("has_audio")
    private int hasAudio;
    @SerializedName("sections")
    private List<TestSection> sections;

    public Quiz() {
    }

    /**
     * Copies the stored quiz and its section tree. The pass flag is not stored, so it reads as not
     * passed.
     */
    public Quiz(RealmQuiz quiz) {
        id = quiz.getId();
        title = quiz.getTitle();
        duration = quiz.getDuration();
        level = quiz.getLevel();
        totalQuestion = quiz.getTotalQuestion();
        totalScore = quiz.getTotalScore();
        type = quiz.getType();
        passScore = quiz.getPassScore();
        otherPassScore = quiz.getOtherPassScore();
        isFree = quiz.isFree() ? 0 : 1;
        price = quiz.getPrice();
        mUserScore = quiz.getmUserScore();
        mTestStatus = quiz.getTestStatus();
        purchaseDate = quiz.getPurchaseDate();
        sections = new ArrayList<>();
        if (quiz.getSections() != null) {
            for (RealmTestSection section : quiz.getSections()) {
                sections.add(new TestSection(section));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public int getLevel() {
        return level;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getType() {
        return type;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getOtherPassScore() {
        return otherPassScore;
    }

    public boolean isFree() {
        return isFree == 0;
    }

    public int getPrice() {
        return price;
    }

    public int getUserScore() {
        return mUserScore;
    }

    public void setmUserScore(int score) {
        mUserScore = score;
    }

    public int getTestStatus() {
        return mTestStatus;
    }

    public void setmTestStatus(int status) {
        mTestStatus = status;
    }

    public boolean isTested() {
        return mTestStatus == 1;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public boolean isPurchased() {
        return purchaseDate != null && purchaseDate.length() > 0;
    }

    /**
     * Marks the quiz bought now, as unix seconds, unless a purchase time is already known.
     */
    public void setQuizPurchased() {
        if (!isPurchased()) {
            purchaseDate = String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    public boolean isPass() {
        return isPass == 1;
    }

    public void setIsPass(int pass) {
        isPass = pass;
    }

    /**
     * True when the has_audio flag is 1 or a section carries audio media.
     */
    public boolean isHasAudio() {
        if (hasAudio == 1) {
            return true;
        }
        if (sections != null) {
            for (TestSection section : sections) {
                if (MediaType.AUDIO.getType().equals(section.getMediaType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<TestSection> getSections() {
        return sections;
    }
}
