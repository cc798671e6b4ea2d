package com.almevik.jlptquiz.model;

/**
 * Element type of datas.quizzes in BoughtQuizResponse. No field of it is read anywhere.
 */
public class BoughtQuiz {
}
