/*
 * Builds a new banner ad view each time showAds runs and makes it the container's only child,
 * sized to the full screen width in pixels and as tall as its content.
 */
package com.daltanex.rtatheorytest.myads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.daltanex.rtatheorytest.rtatheoryuntil.ScreenUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad as wide as the screen, put into the given container.
 */
public class AnhTranRtaAdaptiveBannerAds {
    private Activity activity;
    private FrameLayout adsContainer;

    public AnhTranRtaAdaptiveBannerAds(Activity activity, FrameLayout adsContainer) {
        this.activity = activity;
        this.adsContainer = adsContainer;
    }

    public void showAds() {
        AdView adView = new AdView(activity);
        // Clearing first means repeated calls replace the old banner instead of stacking a second
        // one beside it.
        adsContainer.removeAllViews();
        adsContainer.addView(adView, new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(activity),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Loading starts after the view is attached, with a request that sets no extra options.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
