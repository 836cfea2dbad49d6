/*
 * Runs RtaDatabaseAccess against the database shipped in the app's assets, with English chosen as
 * the current table by AppState.reset. Each test changes rows through the class's own update
 * methods or through plain SQL, then checks counts, ordered id lists and column values. Switching
 * the table preference to another language changes what later calls return.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestCategory;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RtaDatabaseAccess on the real asset database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {
    private Context ctx;
    private RtaDatabaseAccess db;

    @Before
    public void setUp() {
        ctx = AppState.reset();
        // Reset cleared the singleton, so this instance belongs to this test's application.
        db = RtaDatabaseAccess.getInstance(ctx);
    }

    /**
     * Order is kept, so the assertions also check the order the query returns rows in.
     */
    private static List<String> ids(ArrayList<AnhTranRtaQuestionModel> list) {
        List<String> ids = new ArrayList<>();
        for (AnhTranRtaQuestionModel m : list) ids.add(m.getQuestionID());
        return ids;
    }

    @Test
    public void levelCountsFollowTheLanguageAndLearnedCountRises() {
        for (String level : new String[]{"easy", "basic", "hard", "master"}) {
            // Each level holds 10 English questions, and none are learned in the fresh database.
            assertEquals(level, 10, db.getNumberQuestionInCategory(level));
            assertEquals(level, 0, db.getNumberLearnedQuestionInCategory(level));
        }
        assertTrue(db.getAllQuestionInCategory("no such level").isEmpty());
        // Marking question 2 twice still counts once, so learned is a flag, not a counter;
        // questions 1 and 2 are both easy.
        db.updateLearnedQuestion("1");
        db.updateLearnedQuestion("2");
        db.updateLearnedQuestion("2");
        assertEquals(2, db.getNumberLearnedQuestionInCategory("easy"));
        assertEquals(0, db.getNumberLearnedQuestionInCategory("basic"));

        // Switching to ar_question_bank gives 3 easy questions and none learned, since the marks
        // went to the English table.
        AnhTranRtaPreferenceUtil.getInstance(ctx).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "ar_question_bank");
        assertEquals(3, RtaDatabaseAccess.getInstance(ctx).getNumberQuestionInCategory("easy"));
        assertEquals(0, RtaDatabaseAccess.getInstance(ctx).getNumberLearnedQuestionInCategory("easy"));
    }

    @Test
    public void favouritesAreExactlyTheRowsSetToYes() {
        assertTrue(db.getAllQuestionInFavorite().isEmpty());
        db.updateFavorite("5", "yes");
        db.updateFavorite("7", "yes");
        db.updateFavorite("31", "yes");
        // Setting 7 back to no removes it; the list keeps question order, 5 before 31.
        db.updateFavorite("7", "no");
        ArrayList<AnhTranRtaQuestionModel> favs = db.getAllQuestionInFavorite();
        assertEquals(List.of("5", "31"), ids(favs));
        assertEquals("What shape is a STOP sign?", favs.get(0).getQuestion());
        // Question 5's key parses to row 1.
        assertEquals(1, favs.get(0).getIntCorrectPosition());
    }

    @Test
    public void recentlyWrongTakesOnlyWrongCountExactlyOne() {
        assertTrue(db.getAllQuestionInRecentlyWrong().isEmpty());
        db.updateWrongQuestion("3", "1");
        db.updateWrongQuestion("4", "2");
        // A count of "11" is left out, so the match is on exactly "1", not on a prefix; question
        // 8, set back to "0", is gone too.
        db.updateWrongQuestion("6", "11");
        db.updateWrongQuestion("8", "1");
        db.updateWrongQuestion("8", "0");
        assertEquals(List.of("3"), ids(db.getAllQuestionInRecentlyWrong()));
    }

    @Test
    public void searchMatchesSubstringsAndStopsAtFifty() {
        // A mixed-case phrase finds questions 1, 3 and 10, in that order.
        assertEquals(List.of("1", "3", "10"), ids(db.getSearchQuestion("TRAFFIC light")));
        assertTrue(db.getSearchQuestion("no question holds this").isEmpty());

        // 55 extra matching rows exceed the limit, so exactly 50 come back, each containing the
        // word.
        for (int i = 0; i < 55; i++) {
            AppState.sql("INSERT INTO en_question_bank (question_id, question, answer1, answer2, answer3, question_category, answer_key)"
                    + " VALUES ('x" + i + "', 'Extra question about zebra crossings " + i + "', 'a', 'b', 'c', 'easy', 1)");
        }
        ArrayList<AnhTranRtaQuestionModel> hits = db.getSearchQuestion("zebra");
        assertEquals(50, hits.size());
        for (AnhTranRtaQuestionModel m : hits) assertTrue(m.getQuestion().contains("zebra"));
    }

    @Test
    public void randomTestDrawsAtMost35DistinctQuestions() {
        // 35 draws with no repeats, each id found once in the bank.
        ArrayList<AnhTranRtaQuestionModel> drawn = db.getRandomTestQuest();
        Set<String> distinct = new HashSet<>(ids(drawn));
        assertEquals(35, drawn.size());
        assertEquals(35, distinct.size());
        for (String id : distinct) assertEquals("1", AppState.str("SELECT count(*) FROM en_question_bank WHERE question_id='" + id + "'"));

        AnhTranRtaPreferenceUtil.getInstance(ctx).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "tg_question_bank");
        // tg_question_bank yields only 12 distinct ids, so a draw can't reach 35 there.
        assertEquals(12, new HashSet<>(ids(RtaDatabaseAccess.getInstance(ctx).getRandomTestQuest())).size());
    }

    @Test
    public void resettingATestZeroesOnlyThatTest() {
        // A second test row shows that the reset leaves other tests alone.
        db.insertATest(2);
        // The update has no WHERE, so both tests start from non-zero state.
        AppState.sql("UPDATE en_question_bank_test_category SET time_remaining=600, current_question=7, is_finished=1, number_correct=30",
                "INSERT INTO en_question_bank_test_question (test_id, question_id, current_answer) VALUES (1,'1',2),(1,'2',3),(2,'1',2)");

        // Both calls are needed: one zeroes the category columns, the other the test's stored
        // answers.
        db.updateNewTestCategory(1);
        db.resetCurrentAnswerTest(1);

        AnhTranRtaTestCategory one = db.getTestCategoryWithTestID(1);
        assertEquals(0, one.getTimeRemain());
        assertEquals(0, one.getCurrentQuestion());
        assertEquals(0, one.getIsFinish());
        assertEquals(0, one.getNumberCorrect());
        assertEquals("0", AppState.str("SELECT sum(current_answer) FROM en_question_bank_test_question WHERE test_id=1"));

        AnhTranRtaTestCategory two = db.getTestCategoryWithTestID(2);
        assertEquals(600, two.getTimeRemain());
        assertEquals(7, two.getCurrentQuestion());
        assertEquals(1, two.getIsFinish());
        assertEquals("2", AppState.str("SELECT current_answer FROM en_question_bank_test_question WHERE test_id=2"));
    }
}
