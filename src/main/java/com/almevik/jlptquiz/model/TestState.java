/*
 * Enumerates the five states a test can take: ready, progress, end, submit and pause.
 */
package com.almevik.jlptquiz.model;

public enum TestState {
    READY, PROGRESS, END, SUBMIT, PAUSE;
}
