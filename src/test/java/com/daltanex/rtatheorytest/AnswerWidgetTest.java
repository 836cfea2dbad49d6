/*
 * Checks two answer widgets, one used during a timed test and one for practice, by tapping their
 * three rows and reading back colours, icons, listener calls and the pick stored for question 5.
 * marks reduces the rows to a three-letter string, heard records listener calls in order, and the
 * two query helpers read the stored pick from the test table or from the question bank. The test
 * widget only highlights a pick until review mode grades it, while the practice widget grades each
 * tap at once.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltanex.rtatheorytest.theorywiget.AnhTranRtaAnswerClickInteface;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTestTextQuestion;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTextQuestion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Select, clear and grade rules of the test widget and the practice widget. */
@RunWith(RobolectricTestRunner.class)
public class AnswerWidgetTest {
    /**
     * Row, text and icon ids share an index, so row n uses index n-1 in each array.
     */
    private static final int[] ROWS = {R.id.answer_container1, R.id.answer_container2, R.id.answer_container3};
    private static final int[] CONTENT = {R.id.text_content1, R.id.text_content2, R.id.text_content3};
    private static final int[] ICON = {R.id.image_check1, R.id.image_check2, R.id.image_check3};

    private Context ctx;
    /**
     * Cleared before every tap, so each assertion sees only that tap's calls.
     */
    private final List<String> heard = new ArrayList<>();
    private final AnhTranRtaAnswerClickInteface listener = new AnhTranRtaAnswerClickInteface() {
        // Both callbacks append, so the order in heard shows whether the position comes before or
        // after the grade.
        @Override public void rtaAnswerClick(boolean isRight) { heard.add(isRight ? "right" : "wrong"); }
        @Override public void rtaClickToPosition(int position) { heard.add("pos" + position); }
    };

    @Before
    public void setUp() {
        ctx = AppState.reset();
    }

    /** One letter per row: G green with check, R red with cross, - plain grey. */
    private String marks(View w) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            int color = ((TextView) w.findViewById(CONTENT[i])).getCurrentTextColor();
            ImageView icon = w.findViewById(ICON[i]);
            if (icon.getVisibility() != View.VISIBLE) {
                // A hidden icon with text that isn't grey yields '?', so a leftover colour fails
                // the match.
                s.append(color == ContextCompat.getColor(ctx, R.color.grey_600) ? '-' : '?');
                continue;
            }
            // getCreatedFromResId tells which drawable was set, so the check and the cross can be
            // told apart.
            int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
            if (color == ContextCompat.getColor(ctx, R.color.green_500) && res == R.drawable.ic_check) s.append('G');
            else if (color == ContextCompat.getColor(ctx, R.color.red_500) && res == R.drawable.ic_close) s.append('R');
            else s.append('?');
        }
        return s.toString();
    }

    private void tap(View w, int row) {
        heard.clear();
        w.findViewById(ROWS[row - 1]).performClick();
    }

    /** What a host keeps as the answer: the last position the widget reported. */
    private String lastPosition() {
        // Null when no position was reported since the last tap.
        String last = null;
        for (String h : heard) if (h.startsWith("pos")) last = h;
        return last;
    }

    private static String testAnswer() {
        return AppState.str("SELECT current_answer FROM en_question_bank_test_question WHERE test_id=1 AND question_id='5'");
    }

    private static String practiceAnswer() {
        return AppState.str("SELECT answered FROM en_question_bank WHERE question_id='5'");
    }

    @Test
    public void testWidgetTapSelectsGreenTapAgainClearsAndStoresIt() {
        // Seeds a row with answer 0 for test 1, question 5, for the widget to update.
        AppState.sql("INSERT INTO en_question_bank_test_question (test_id, question_id, current_answer) VALUES (1,'5',0)");
        RtaTheoryTestTextQuestion w = new RtaTheoryTestTextQuestion(ctx);
        w.setQuestionID("5");
        w.setTestID(1);
        // As the calls in this class use it, the arguments after the three texts are the picked
        // row (0 for none), the correct row and the review flag.
        w.setData(listener, "a", "b", "c", 0, 1, false);
        assertEquals("---", marks(w));

        tap(w, 2); // not the correct row: during a test a pick is never graded
        assertEquals("-G-", marks(w));
        assertEquals("2", testAnswer());
        assertEquals(List.of("pos2"), heard);
        tap(w, 2);
        assertEquals("---", marks(w));
        assertEquals("0", testAnswer());

        // Tapping another row moves the selection: only one row is green at a time, and the new
        // row number is stored.
        tap(w, 3);
        assertEquals("--G", marks(w));
        tap(w, 1);
        assertEquals("G--", marks(w));
        assertEquals("1", testAnswer());
        tap(w, 1);
        assertEquals("---", marks(w));
        assertEquals("0", testAnswer());

        // A pick passed in through setData behaves like a tapped one: tapping it again clears both
        // the mark and the stored value.
        w.setData(listener, "a", "b", "c", 3, 1, false); // a restored pick counts as selected
        assertEquals("--G", marks(w));
        tap(w, 3);
        assertEquals("---", marks(w));
        assertEquals("0", testAnswer());
    }

    @Test
    public void testWidgetReviewShowsPickRedCorrectGreenAndIgnoresTaps() {
        AppState.sql("INSERT INTO en_question_bank_test_question (test_id, question_id, current_answer) VALUES (1,'5',1)");
        RtaTheoryTestTextQuestion w = new RtaTheoryTestTextQuestion(ctx);
        w.setQuestionID("5");
        // Review mode: pick 1 in red, correct row 3 in green.
        w.setData(listener, "a", "b", "c", 1, 3, true);
        assertEquals("R-G", marks(w));
        // In review a tap changes no mark, reaches no listener and writes nothing.
        tap(w, 2);
        assertEquals("R-G", marks(w));
        assertEquals(List.of(), heard);
        assertEquals("1", testAnswer());

        // A right pick in review shows only green on that row.
        w.setData(listener, "a", "b", "c", 2, 2, true);
        assertEquals("-G-", marks(w));
        // With no pick, review still marks the correct row.
        w.setData(listener, "a", "b", "c", 0, 3, true);
        assertEquals("--G", marks(w));
    }

    @Test
    public void practiceWidgetGradesEachTapStoresItAndClearsOnSecondTap() {
        RtaTheoryTextQuestion w = new RtaTheoryTextQuestion(ctx);
        w.setQuestionID("5");
        // A pick of -1 shows no row; the correct row here is 2.
        w.setData(listener, "a", "b", "c", -1, 2);
        assertEquals("---", marks(w));

        tap(w, 3);
        assertEquals("--R", marks(w));
        // The position is reported before the grade, and a wrong pick is stored as its row number.
        assertEquals(List.of("pos3", "wrong"), heard);
        assertEquals("3", practiceAnswer());
        tap(w, 3);
        assertEquals("---", marks(w));
        // A second tap on the same row reports position 0 and stores 0, meaning no pick.
        assertEquals("pos0", lastPosition());
        assertEquals("0", practiceAnswer());

        tap(w, 1);
        // A wrong row shows red; moving to the correct row clears it and shows green.
        assertEquals("R--", marks(w));
        tap(w, 2);
        assertEquals("-G-", marks(w));
        assertEquals(List.of("pos2", "right"), heard);
        assertEquals("2", practiceAnswer());
        tap(w, 2);
        assertEquals("---", marks(w));
        assertEquals("0", practiceAnswer());
    }

    @Test
    public void practiceWidgetShowsOnlyTheSavedPickGradedAndTapOnItClears() {
        RtaTheoryTextQuestion w = new RtaTheoryTextQuestion(ctx);
        w.setQuestionID("5");
        // A saved wrong pick shows only its red mark; the correct row 3 stays plain.
        w.setData(listener, "a", "b", "c", 1, 3);
        assertEquals("R--", marks(w));
        tap(w, 1);
        assertEquals("---", marks(w));
        assertEquals("0", practiceAnswer());

        // A saved right pick shows green on that row.
        w.setData(listener, "a", "b", "c", 3, 3);
        assertEquals("--G", marks(w));
    }
}
