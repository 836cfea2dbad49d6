package com.daltanex.rtatheorytest.myads;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The one interstitial ad shared by every screen. The intent given to setIntent is started once
 * the shown ad is closed, and the next ad is loaded.
 */
public class InterstialAdsInstance {
    private static InterstialAdsInstance instance;
    private InterstitialAd mInterstitialAd;
    private Intent intent;

    private InterstialAdsInstance(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (intent != null) {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public static InterstialAdsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new InterstialAdsInstance(context.getApplicationContext());
        }
        return instance;
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
