/*
 * Robolectric tests of tapping the easy level: the question screen opens either at once or after a
 * loading dialog and an interstitial. Each test stores a last-ad time through the preference
 * helper, taps the easy row, then checks the latest dialog, the next started activity and the
 * stored time. An ad shows only when more than Constants.TIME_ADS has passed since the stored
 * time, and a premium value of 2 skips it whatever the time.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltanex.rtatheorytest.rtatheoryactivity.RtaLevelActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaQuestionActivity;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial gate in front of a level: every Constants.TIME_ADS at most, never for premium 2. */
@RunWith(RobolectricTestRunner.class)
public class AdsGateTest {
    private AnhTranRtaPreferenceUtil prefs;

    @Before
    public void setUp() {
        // AppState.reset drops the cached database and ad singletons and selects the English table
        // before the helper is fetched.
        prefs = AnhTranRtaPreferenceUtil.getInstance(AppState.reset());
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * The started intent must target the question screen and carry "easy" in its data extra.
     */
    private static void assertOpensEasyLevel(Intent intent) {
        assertNotNull("no screen opened", intent);
        assertEquals(RtaQuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("easy", intent.getStringExtra("data"));
    }

    private static RtaLevelActivity tapEasy() {
        RtaLevelActivity level = Robolectric.buildActivity(RtaLevelActivity.class).setup().get();
        level.findViewById(R.id.easy_container).performClick();
        return level;
    }

    @Test
    public void dueAdShowsLoadingDialogThenTheScreen() {
        // Five seconds past the interval, so the ad is due: with 120000 ms the last ad was 125000
        // ms ago.
        long last = System.currentTimeMillis() - Constants.TIME_ADS - 5_000;
        prefs.setAdsTime(last);
        tapEasy();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        assertEquals("Loading ads...", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
        // Nothing starts while the dialog waits; the screen opens only after the ad closes.
        assertNull(app().peekNextStartedActivity());
        // Showing the ad stores the current time, which lies past last plus the interval.
        assertTrue(prefs.getTime() > last + Constants.TIME_ADS);

        // Two seconds covers the one-second loading delay; the screen then starts with
        // FLAG_ACTIVITY_NEW_TASK, the flag the shared ad listener adds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        Intent opened = app().getNextStartedActivity();
        assertOpensEasyLevel(opened);
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withinAdIntervalTheScreenOpensAtOnce() {
        // Five seconds short of the interval, so no dialog appears and the stored time is not
        // rewritten.
        long last = System.currentTimeMillis() - Constants.TIME_ADS + 5_000;
        prefs.setAdsTime(last);
        tapEasy();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensEasyLevel(app().getNextStartedActivity());
        assertEquals(last, prefs.getTime());
    }

    @Test
    public void premiumNeverSeesTheAd() {
        // Premium 2 bypasses the gate even with a stored time of 0, which would otherwise make the
        // ad due, and the time stays 0.
        prefs.setPreminum(2);
        prefs.setAdsTime(0);
        tapEasy();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensEasyLevel(app().getNextStartedActivity());
        assertEquals(0, prefs.getTime());
    }
}
