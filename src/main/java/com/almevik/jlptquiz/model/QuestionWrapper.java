package com.almevik.jlptquiz.model;

/**
 * One numbered question row of a test page with its answer state. Not read from JSON.
 */
public class QuestionWrapper {

    /**
     * Selection of a question not yet answered. Choice ids are positive, so no choice matches it.
     */
    private static final int UNANSWERED = -1;

    private String orderNumber;
    private TestSection section;
    private TestGroup group;
    private Question question;
    private int selected = UNANSWERED;
    /**
     * Id of the right choice while answers are checked; 0 when not known.
     */
    private int rightAnswer;
    private TestState testState = TestState.READY;

    public QuestionWrapper(String orderNumber, TestSection section, TestGroup group, Question question) {
        this.orderNumber = orderNumber;
        this.section = section;
        this.group = group;
        this.question = question;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public TestGroup getGroup() {
        return group;
    }

    public Question getQuestion() {
        return question;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean isAnswered() {
        return selected != UNANSWERED;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public TestState getTestState() {
        return testState;
    }

    public void setTestState(TestState testState) {
        this.testState = testState;
    }
}
