/*
 * Opens the My questions and Recently wrong screens over a database where question 2 carries only
 * the other kind of mark. Each test checks that the screen shows a message dialog, stays open
 * while the dialog is up, and finishes once OK is tapped.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daltanex.rtatheorytest.rtatheoryactivity.RtaMyQuestionActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaRecentlyWrong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My questions and Recently wrong with nothing to page: a dialog says so and OK leaves. */
@RunWith(RobolectricTestRunner.class)
public class EmptyListsTest {
    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * setup runs create, start and resume, so the dialog must already be up when it returns, and
     * the activity must not be finishing before the button is tapped.
     */
    private static void assertEmptyDialogLeaves(Class<? extends Activity> screen, String message) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click reaches its listener through the main looper, so the looper
        // is idled before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFavouritesSaysTheListIsEmpty() {
        AppState.sql("UPDATE en_question_bank SET WRONG_COUNT='1' WHERE question_id='2'");
        assertEmptyDialogLeaves(RtaMyQuestionActivity.class, "Favorite list is now empty");
    }

    @Test
    public void noWrongAnswersSaysTheListIsEmpty() {
        // A WRONG_COUNT of '2' on a favourite row is expected to leave the Recently wrong list
        // empty.
        AppState.sql("UPDATE en_question_bank SET favorite='yes', WRONG_COUNT='2' WHERE question_id='2'");
        assertEmptyDialogLeaves(RtaRecentlyWrong.class, "Recently wrong list is now empty");
    }
}
