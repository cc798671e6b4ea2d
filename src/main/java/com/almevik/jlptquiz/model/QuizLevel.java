package com.almevik.jlptquiz.model;

/**
 * JLPT levels. getLevel() is the level number as text ("1".."5"), sent as the "level" request
 * value and passed between screens as the "quiz_level" extra.
 */
public enum QuizLevel {
    N1("1"), N2("2"), N3("3"), N4("4"), N5("5");

    private final String level;

    QuizLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
