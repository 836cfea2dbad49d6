/*
 * Carries one fine rule's description, amount, black points and confiscation period as text, so
 * the values are shown as stored and never parsed as numbers.
 */
package com.daltanex.rtatheorytest.mymodel;

/**
 * One row of the fines table, all text.
 */
public class Fines {
    /**
     * fineID is only written; this class has no getter for it.
     */
    private String fineID;
    private String description;
    private String fine;
    private String blackPoint;
    /**
     * Held as a String, so the period text is passed on as written.
     */
    private String confiscationPeriod;

    public void setFineID(String fineID) {
        this.fineID = fineID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getBlackPoint() {
        return blackPoint;
    }

    public void setBlackPoint(String blackPoint) {
        this.blackPoint = blackPoint;
    }

    public String getConfiscationPeriod() {
        return confiscationPeriod;
    }

    public void setConfiscationPeriod(String confiscationPeriod) {
        this.confiscationPeriod = confiscationPeriod;
    }
}
