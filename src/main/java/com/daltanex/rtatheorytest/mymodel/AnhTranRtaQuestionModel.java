/*
 * Holds one question's text, three answer choices and its progress flags, all as strings, with
 * getters and setters for the fields the screens read or write. questionCategory, answerKey and
 * wrongCount have setters only, so they are filled in but read back, if at all, only through
 * getIntCorrectPosition.
 */
package com.daltanex.rtatheorytest.mymodel;

/**
 * One question row. Screens hand it to each other as Gson JSON, so it stays a plain class of
 * fields.
 */
public class AnhTranRtaQuestionModel {
    private String questionID;
    private String question;
    private String answer1;
    private String answer2;
    private String answer3;
    /**
     * Text flag; the database tests set it with "yes" and "no".
     */
    private String favorite;
    private String questionCategory;
    private String image;
    private String answerKey;
    /**
     * Practice pick kept as text; in the widget tests the same column reads "0" when no row is
     * picked and the row number, 1 to 3, otherwise.
     */
    private String answered;
    private String isLearned;
    /**
     * No getter reads this field back, so once set it is only carried along with the object.
     */
    private String wrongCount;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setQuestionCategory(String questionCategory) {
        this.questionCategory = questionCategory;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }

    /**
     * The correct answer's row, 1 to 3, as held in answerKey.
     */
    public int getIntCorrectPosition() {
        // Integer.parseInt throws NumberFormatException when answerKey is null, empty or not a
        // number, so the key must be set before this is called; a key of "3" gives 3.
        return Integer.parseInt(answerKey);
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    public String getIsLearned() {
        return isLearned;
    }

    public void setIsLearned(String isLearned) {
        this.isLearned = isLearned;
    }

    public void setWrongCount(String wrongCount) {
        this.wrongCount = wrongCount;
    }
}
