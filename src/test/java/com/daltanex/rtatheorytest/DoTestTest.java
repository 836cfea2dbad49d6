/*
 * Robolectric tests of the mock-test tiles, the timed test screen and the result screen, each run
 * on the asset database after AppState.reset. Screens get the test id in the test_category_id
 * extra and are driven by clicks, lifecycle steps and idling the main looper, then checked through
 * their views and through the en_question_bank_test_category and test-question tables. Time is
 * simulated by idling, so one idled second is one countdown tick. Test 1 exists in the fresh
 * database, and insertATest adds test 2 where the tests check that one test's changes leave the
 * other alone.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.rtatheoryactivity.AnhTranActivityTestResult;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaActivityDoTest;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaMockTestCategory;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The test tiles, the timed test screen (draw, saved page, answers, countdown, time-up, confirmations) and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class DoTestTest {
    /**
     * Takes a column expression and a test id, so several columns can be joined and read in one
     * query.
     */
    private static final String CATEGORY = "SELECT %s FROM en_question_bank_test_category WHERE _id=%d";

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * setup takes the screen through create, start and resume, so it is fully running when
     * returned.
     */
    private static ActivityController<RtaActivityDoTest> openTest(int id) {
        return Robolectric.buildActivity(RtaActivityDoTest.class, new Intent().putExtra("test_category_id", id)).setup();
    }

    private static String title(Activity a) {
        // The countdown is written into the navigation bar's text view.
        return ((TextView) a.findViewById(R.id.navigation).findViewById(R.id.text)).getText().toString();
    }

    private static String column(String col, int id) {
        return AppState.str(String.format(CATEGORY, col, id));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void questionSetIsDrawnOnceAndKept() {
        // Packs row count, distinct count and id list into one string, so any second draw would
        // show as a change.
        String set = "SELECT count(*)||'/'||count(DISTINCT question_id)||'/'||group_concat(question_id) FROM en_question_bank_test_question WHERE test_id=1";
        // Full teardown and reopening shows the set comes from the database, not from screen
        // memory.
        openTest(1).pause().stop().destroy();
        String first = AppState.str(set);
        assertTrue(first, first.startsWith("35/35/"));

        RtaActivityDoTest again = openTest(1).get();
        assertEquals(first, AppState.str(set));
        // The page counter is 1-based, out of 35.
        assertEquals("Question: 1/35", ((TextView) again.findViewById(R.id.text_question_bottom_number)).getText().toString());
    }

    @Test
    public void pauseStoresTheCurrentPageForItsOwnTestOnly() {
        RtaDatabaseAccess.getInstance(RuntimeEnvironment.getApplication()).insertATest(2);
        // Test 2's page 4 must survive test 1's pause.
        AppState.sql("UPDATE en_question_bank_test_category SET current_question=4 WHERE _id=2");
        ActivityController<RtaActivityDoTest> c = openTest(1);
        c.get().findViewById(R.id.image_next_question).performClick();
        c.get().findViewById(R.id.image_next_question).performClick();
        c.pause();
        // Two taps on next from page 0 store 2, a zero-based index.
        assertEquals("2", column("current_question", 1));
        assertEquals("4", column("current_question", 2));
    }

    @Test
    public void answerIsStoredForItsOwnTestOnly() {
        RtaDatabaseAccess.getInstance(RuntimeEnvironment.getApplication()).insertATest(2);
        AppState.sql("INSERT INTO en_question_bank_test_question (test_id, question_id, current_answer) VALUES (1,'1',0),(2,'1',3)");
        ViewPager pager = openTest(1).get().findViewById(R.id.viewpager);
        // Idling lets the pager build its first page before its views are used.
        idle(0);
        ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.answer_container2).performClick();
        String answer = "SELECT current_answer FROM en_question_bank_test_question WHERE test_id=%d";
        assertEquals("2", AppState.str(String.format(answer, 1)));
        assertEquals("3", AppState.str(String.format(answer, 2)));
    }

    /**
     * Opens the finish confirmation and presses its negative button; the screen must stay open.
     */
    private static void cancel(Activity screen) {
        screen.findViewById(R.id.text_finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cancelledFinishAndReTestChangeNothing() {
        ActivityController<RtaActivityDoTest> running = openTest(1);
        cancel(running.get());
        assertEquals("0", column("is_finished", 1));
        assertEquals("Finish", ((TextView) running.get().findViewById(R.id.text_finish)).getText().toString());
        running.pause().stop().destroy();

        // A finished test with its time and score saved: cancelling its confirmation must leave
        // all three values unchanged.
        AppState.sql("UPDATE en_question_bank_test_category SET time_remaining=700, is_finished=1, number_correct=30 WHERE _id=1");
        cancel(openTest(1).get());
        assertEquals("700|1|30", column("time_remaining||'|'||is_finished||'|'||number_correct", 1));
    }

    private static View tile(Activity tests, int position) {
        idle(0);
        // Idling first lets the recycler lay out its children; getChildAt counts laid-out views,
        // not adapter positions.
        return ((RecyclerView) tests.findViewById(R.id.recycle_view)).getChildAt(position);
    }

    private static ArcProgress tileArc(Activity tests, int position) {
        return tile(tests, position).findViewById(R.id.arc_progress);
    }

    @Test
    public void tilesStartFromNoTestsAndTheArcShowsTheScoreOutOf35() {
        // With no tests stored the list shows one tile; after a tap, the first tile's arc reads
        // Test 1.
        AppState.sql("DELETE FROM en_question_bank_test_category");
        ActivityController<RtaMockTestCategory> c = Robolectric.buildActivity(RtaMockTestCategory.class).setup();
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        tile(c.get(), 0).performClick();
        assertEquals("Test 1", tileArc(c.get(), 0).getBottomText());

        AppState.sql("UPDATE en_question_bank_test_category SET is_finished=1, number_correct=35 WHERE _id=1");
        // Pause and resume reload the tiles from the database.
        c.pause().resume();
        ArcProgress arc = tileArc(c.get(), 0);
        // 35 right out of 35 fills the arc.
        assertEquals(arc.getMax(), arc.getProgress());

        // Resetting the test zeroes its score, and the arc drops back to 0.
        RtaDatabaseAccess.getInstance(RuntimeEnvironment.getApplication()).updateNewTestCategory(1);
        c.pause().resume();
        assertEquals(0, tileArc(c.get(), 0).getProgress());
    }

    @Test
    public void countdownShowsMinutesAndSecondsLeftAndResumesFromStoredTime() {
        ActivityController<RtaActivityDoTest> c = openTest(1);
        // Opening counts one second at once: 0 stored gives 1800 − 1 = 1799 s left, shown as
        // 29:59.
        assertEquals("29:59", title(c.get()));
        idle(74);
        // After 74 more seconds 75 are spent, leaving 1725 s, shown as 28:45; the teardown stores
        // 75.
        assertEquals("28:45", title(c.get()));
        c.pause().stop().destroy();
        assertEquals("75", column("time_remaining", 1));

        // Reopening counts one more second on top of 75: 1800 − 76 = 1724 s, shown as 28:44.
        assertEquals("28:44", title(openTest(1).get()));
    }

    @Test
    public void timeUpMarksTheTestFinishedAndItsDialogOpensTheResult() {
        // 1790 stored leaves 1800 − 1791 = 9 seconds on opening.
        AppState.sql("UPDATE en_question_bank_test_category SET time_remaining=1790 WHERE _id=1");
        RtaActivityDoTest screen = openTest(1).get();
        assertEquals("00:09", title(screen));
        assertEquals("0", column("is_finished", 1));

        // Eleven seconds covers the 9 left, so the clock stops at 00:00 and the test is saved as
        // finished.
        idle(11);
        assertEquals("00:00", title(screen));
        assertEquals("1", column("is_finished", 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The time-up dialog can't be dismissed, so its button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnhTranActivityTestResult.class.getName(), next.getComponent().getClassName());
        // The result screen receives the test id in the data extra, and the test screen finishes.
        assertEquals(1, next.getIntExtra("data", -1));
        assertTrue(screen.isFinishing());
    }

    private static AnhTranActivityTestResult openResult() {
        return Robolectric.buildActivity(AnhTranActivityTestResult.class, new Intent().putExtra("data", 1)).setup().get();
    }

    /**
     * Also checks that the screen writes its right-answer count back to number_correct.
     */
    private static void assertResult(AnhTranActivityTestResult r, int right, int wrong, int image) {
        assertEquals("" + right, ((TextView) r.findViewById(R.id.text_right_content)).getText().toString());
        assertEquals("" + wrong, ((TextView) r.findViewById(R.id.text_wrong_content)).getText().toString());
        assertEquals(image, shadowOf(((ImageView) r.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals("" + right, column("number_correct", 1));
    }

    @Test
    public void passMarkIs25RightAnswers() {
        // questions 1-24 answered right, 25-35 wrong (answer_key % 3 + 1 is never the key)
        AppState.sql("INSERT INTO en_question_bank_test_question (test_id, question_id, current_answer)"
                + " SELECT 1, question_id, CASE WHEN CAST(question_id AS INTEGER) <= 24 THEN answer_key ELSE answer_key % 3 + 1 END"
                + " FROM en_question_bank WHERE CAST(question_id AS INTEGER) <= 35");
        // 24 right is one short of the mark: 24 right, 11 wrong and a cross.
        assertResult(openResult(), 24, 11, R.drawable.ic_cross);

        AppState.sql("UPDATE en_question_bank_test_question SET current_answer="
                + "(SELECT answer_key FROM en_question_bank WHERE question_id='25') WHERE test_id=1 AND question_id='25'");
        // Making question 25 right gives 25 right and a tick, since each opening counts the
        // answers again.
        assertResult(openResult(), 25, 10, R.drawable.ic_tick);
    }

    @Test
    public void resultFlagsAnsweredWrongQuestionsAndClearsRightOnes() {
        // keys: q1 = 1, q2 = 3, q3 = 2
        AppState.sql("UPDATE en_question_bank SET WRONG_COUNT='1' WHERE question_id='1'",
                "INSERT INTO en_question_bank_test_question (test_id, question_id, current_answer) VALUES (1,'1',1),(1,'2',2),(1,'3',0)");
        // Question 3 holds 0, no pick, yet counts as wrong: 1 right, 2 wrong.
        assertResult(openResult(), 1, 2, R.drawable.ic_cross);
        String wrong = "SELECT WRONG_COUNT FROM en_question_bank WHERE question_id='%s'";
        // The right answer clears question 1's earlier flag, wrong question 2 gets 1, and
        // unanswered question 3 reads 0 afterwards.
        assertEquals("0", AppState.str(String.format(wrong, "1")));
        assertEquals("1", AppState.str(String.format(wrong, "2")));
        assertEquals("0", AppState.str(String.format(wrong, "3")));
    }
}
