/*
 * Drives the rating dialog from the home and question screens and checks what each button leaves
 * behind: the IS_VOTED preference, a toast and any started intent. promptOnHome opens the dialog
 * and keeps the home activity in a field for the checks, and submit sets the stars and presses the
 * positive button. The last test raises the back count on the question screen until the prompt
 * appears, then checks that after Never the prompt does not come back.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.daltanex.rtatheorytest.rtatheoryactivity.RtaCategoryActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaQuestionActivity;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rating prompt's Cancel and Submit branches, and the back count that brings it on a question screen until Never. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private AnhTranRtaPreferenceUtil prefs;

    @Before
    public void setUp() {
        // Preferences are built on the context that AppState.reset returns before each test.
        prefs = AnhTranRtaPreferenceUtil.getInstance(AppState.reset());
    }

    private static RatingBar stars(View v) {
        // Depth-first search for the first RatingBar in a view tree; returns null when there is
        // none.
        if (v instanceof RatingBar) return (RatingBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RatingBar found = stars(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private RtaCategoryActivity home;

    /** Back on the home screen before any vote brings the prompt. */
    private AlertDialog promptOnHome() {
        home = Robolectric.buildActivity(RtaCategoryActivity.class).setup().get();
        home.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(home.isFinishing());
        return prompt;
    }

    private void submit(AlertDialog prompt, int rating) {
        stars(prompt.getWindow().getDecorView()).setRating(rating);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through the main looper, so the looper is
        // idled before the outcome is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelLeavesWithoutVoting() {
        promptOnHome().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // Cancel finishes home and leaves IS_VOTED at 0.
        assertEquals(0, prefs.getInt("IS_VOTED"));
    }

    @Test
    public void fewerThanFiveStarsOnlyThanks() {
        submit(promptOnHome(), 3);
        // Below five stars only the toast appears: no intent is started, home stays open and
        // IS_VOTED stays 0.
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertEquals(0, prefs.getInt("IS_VOTED"));
    }

    @Test
    public void fiveStarsOpensTheStoreListingAndStoresTheVote() {
        submit(promptOnHome(), 5);
        // Five stars start a VIEW intent for the app's store listing, store 8 in IS_VOTED and show
        // no toast.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertNotNull(market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.daltanex.rtatheorytest", market.getDataString());
        assertEquals(8, prefs.getInt("IS_VOTED"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static Activity backOnQuestionScreen() {
        // The extras give the screen a category and a title; back is pressed and the looper idled,
        // so any dialog or finish has already happened.
        Activity q = Robolectric.buildActivity(RtaQuestionActivity.class,
                new Intent().putExtra("data", "easy").putExtra("category", "Easy Test")).setup().get();
        q.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return q;
    }

    @Test
    public void questionScreenBacksCountUntilAboveFiveThenPrompt() {
        // From 0, one back finishes the screen and raises the count to 1 with no prompt; from 5 it
        // rises to 6 and the screen still finishes.
        assertTrue(backOnQuestionScreen().isFinishing());
        assertEquals(1, prefs.getInt("IS_VOTED"));
        assertNull(ShadowDialog.getLatestDialog());

        prefs.setInt("IS_VOTED", 5);
        assertTrue(backOnQuestionScreen().isFinishing());
        assertEquals(6, prefs.getInt("IS_VOTED"));
        assertNull(ShadowDialog.getLatestDialog());

        // At 6, above five, back shows the prompt with stars instead of finishing and resets the
        // count to 0.
        Activity q = backOnQuestionScreen();
        assertFalse(q.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(stars(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals(0, prefs.getInt("IS_VOTED"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Never stores 8; ShadowDialog.reset clears the latest dialog so that the null check below
        // sees only new ones, and three more backs all finish with no prompt.
        assertEquals(8, prefs.getInt("IS_VOTED"));
        ShadowDialog.reset();
        for (int i = 0; i < 3; i++) assertTrue(backOnQuestionScreen().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
