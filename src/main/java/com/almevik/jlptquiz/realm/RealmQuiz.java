/*
 * Persists a quiz in Realm: its metadata, scores, pricing, the user's best score, the purchase
 * time and an owned list of test sections. The copy constructor reads each value from a model Quiz
 * and converts every section through RealmTestSection. That class in turn converts groups and
 * their questions, so one call builds the whole nested tree. Gson can also fill the same fields
 * straight from JSON using the serialized names.
 */
package com.almevik.jlptquiz.realm;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.model.Quiz;
import com.almevik.jlptquiz.model.TestSection;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RealmQuiz extends RealmObject {

    @SerializedName("id")
    @PrimaryKey
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("time")
    private int duration;
    @SerializedName("level")
    private int level;
    @SerializedName("total_question")
    private int totalQuestion;
    @SerializedName("total_score")
    private int totalScore;
    /**
     * Gson accepts either "type" or "quiz_type" as the JSON key for this field.
     */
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
    /**
     * Filled from the JSON key best_score; the copy constructor sets it from the model's user
     * score through setmUserScore.
     */
    @SerializedName("best_score")
    private int mUserScore;
    /**
     * Holds an int status copied as is; this class gives its values no meaning.
     */
    @SerializedName("test_status")
    private int isTest;
    @SerializedName("bought_time")
    private String purchaseDate;
    @SerializedName("sections")
    private RealmList<RealmTestSection> sections;

    /**
     * Realm needs this no-argument constructor to instantiate the objects it reads.
     */
    public RealmQuiz(){
        // default realm contructor.
    }
    public RealmQuiz(Quiz quiz) {
        setId(quiz.getId());
        setTitle(quiz.getTitle());
        setDuration(quiz.getDuration());
        setLevel(quiz.getLevel());
        // setFree inverts the flag into the stored field: a free quiz stores 0 and a paid one
        // stores 1.
        setFree(quiz.isFree());
        setTotalQuestion(quiz.getTotalQuestion());
        setTotalScore(quiz.getTotalScore());
        setType(quiz.getType());
        setPassScore(quiz.getPassScore());
        setOtherPassScore(quiz.getOtherPassScore());
        setPrice(quiz.getPrice());
        setmUserScore(quiz.getUserScore());
        setTestStatus(quiz.getTestStatus());
        setPurchaseDate(quiz.getPurchaseDate());
        // loading test section for this quiz.
        RealmList<RealmTestSection> testSections = new RealmList<>();
        // A null section list from the model still yields an empty RealmList, so quizzes built
        // here always have a sections list.
        if (quiz.getSections() != null) {
            for (TestSection section : quiz.getSections()) {
                testSections.add(new RealmTestSection(section));
            }
        }
        setSections(testSections);
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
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
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * Returns true only when the stored value is 0, so a JSON require_paid of 1 or of 5 both read
     * as not free.
     */
    public boolean isFree() {
        return isFree == 0;
    }
    public void setFree(boolean isFree) {
        this.isFree = isFree ? 0 : 1;
    }
    public int getTotalQuestion() {
        return totalQuestion;
    }
    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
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
    public void setType(String type) {
        this.type = type;
    }
    public int getPassScore() {
        return passScore;
    }
    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }
    public int getOtherPassScore() {
        return otherPassScore;
    }
    public void setOtherPassScore(int otherPassScore) {
        this.otherPassScore = otherPassScore;
    }
    public int getPrice() {
        return price;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    /**
     * Returns the stored RealmList under the List type, while setSections requires a RealmList.
     */
    public List<RealmTestSection> getSections() {
        return sections;
    }
    public void setSections(RealmList<RealmTestSection> sections) {
        this.sections = sections;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public int getTestStatus(){
        return isTest;
    }

    public void setTestStatus(int status){
        isTest = status;
    }

    public void setmUserScore(int score) {
        mUserScore = score;
    }
    public int getmUserScore(){
        return mUserScore;
    }
}
