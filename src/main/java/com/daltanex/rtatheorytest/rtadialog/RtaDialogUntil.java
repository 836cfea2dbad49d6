/*
 * Covers the wait before an interstitial with a loading dialog that can't be cancelled, then shows
 * the ad one second later on the main thread.
 */
package com.daltanex.rtatheorytest.rtadialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

public class RtaDialogUntil {
    private static final long LOADING_TIME = 1000;

    /**
     * Shows a short loading dialog, then the ad, and goes away.
     */
    public static void showLoadingDialog(final Activity activity, final InterstitialAd interstitialAd) {
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Loading ads...")
                .setCancelable(false)
                .show();
        // Posting to the main looper runs dismiss and show on the UI thread; AdsGateTest idles two
        // seconds to pass the 1000 ms wait.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is left alone when the activity is finishing, but the ad is still
                // shown.
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
                interstitialAd.show();
            }
        }, LOADING_TIME);
    }
}
