/*
 * Carries one mock test's saved state between the database and the test screens as plain int
 * fields, each with a getter and setter.
 */
package com.daltanex.rtatheorytest.mymodel;

/**
 * One mock test. timeRemain holds the seconds already spent on it.
 */
public class AnhTranRtaTestCategory {
    private int testID;
    private int timeRemain;
    /**
     * Zero-based page index the test screen returns to; two taps on next from the first page store
     * 2.
     */
    private int currentQuestion;
    /**
     * 0 while the test runs, 1 once time is up.
     */
    private int isFinish;
    /**
     * Right-answer count written by the result screen; in DoTestTest 25 of 35 passes.
     */
    private int numberCorrect;

    public int getTestID() {
        return testID;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public int getTimeRemain() {
        return timeRemain;
    }

    public void setTimeRemain(int timeRemain) {
        this.timeRemain = timeRemain;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getNumberCorrect() {
        return numberCorrect;
    }

    public void setNumberCorrect(int numberCorrect) {
        this.numberCorrect = numberCorrect;
    }
}
