/*
 * Links one question to one mock test through testID and questionID and keeps the picked answer,
 * with plain getters and setters.
 */
package com.daltanex.rtatheorytest.mymodel;

/**
 * One question of a mock test.
 */
public class AnhTranRtaTestQuestModel {
    private int testID;
    private String questionID;
    /**
     * Picked row, 1 to 3, or 0 when nothing is picked, the same values the tests put in
     * current_answer.
     */
    private int answer;
    private int numberWrong;
    /**
     * Plain int with a getter and setter, no logic attached.
     */
    private int history;

    public int getTestID() {
        return testID;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getNumberWrong() {
        return numberWrong;
    }

    public void setNumberWrong(int numberWrong) {
        this.numberWrong = numberWrong;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }
}
