package com.daltanex.rtatheorytest;

public class Constants {
    /**
     * Milliseconds that must pass between two interstitial ads.
     */
    public static final long TIME_ADS = 2 * 60 * 1000;
}
