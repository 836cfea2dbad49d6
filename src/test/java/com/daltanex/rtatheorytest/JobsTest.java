/*
 * Walks each user task through the real activities under Robolectric. home() opens the launcher
 * entry, and next() builds whichever activity the previous one started, so every test follows the
 * intents that taps send. Screens are checked through text(), which joins visible texts, and
 * against rows that row() reads straight from the app's SQLite file, so expected values follow the
 * shipped data. Preferences are read and written through the preference helper. Several tests
 * stamp the ad time first so that menu rows open their screen at once; the last test covers the
 * path without that stamp.
 */
package com.daltanex.rtatheorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.rtatheoryactivity.AnhTranActivityTestResult;
import com.daltanex.rtatheorytest.rtatheoryactivity.AnhTranRtaActivityDoSearch;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaActivityDoTest;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaCategoryActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaFinesActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaLevelActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaMockTestCategory;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaMyQuestionActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaQuestionActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaRecentlyWrong;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaSearchQuestionActivity;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** One test per job of PROJECT.md, each run from where a user starts, on the real database asset. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * English question table, which the home screen selects at launch as the first test checks;
     * the other tables queried here add a suffix to this name, and the saved page key adds the
     * category.
     */
    private static final String EN = "en_question_bank";
    /**
     * Answer rows and their check marks, indexed by answer number minus one; an answer key outside
     * 1 to 3 would overrun these arrays.
     */
    private static final int[] ROW = {R.id.answer_container1, R.id.answer_container2, R.id.answer_container3};
    private static final int[] CHECK = {R.id.image_check1, R.id.image_check2, R.id.image_check3};
    private Application app;

    @Before
    public void resetSingletons() {
        // Taken fresh for each test, and AppState.clearSingletons runs before any getInstance call
        // made through prefs() or the database helper.
        app = RuntimeEnvironment.getApplication();
        AppState.clearSingletons();
    }

    @Test
    public void homeMenuShowsTitleLanguageAndSevenRows() {
        Activity home = home();
        assertEquals("RTA Theory", title(home));
        assertEquals("English", text(home.findViewById(R.id.text_language)));
        assertEquals(EN, prefs().getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE));
        int[] rows = {R.id.ll_all_question, R.id.ll_mock_test, R.id.ll_my_question, R.id.ll_search_quesiton,
                R.id.ll_fail_question, R.id.ll_fines, R.id.ll_rate_us};
        String[] labels = {"All Questions", "Mock Test", "My Questions", "Search Question", "Recently Wrong",
                "Fines", "Upgrade to Pro"};
        for (int i = 0; i < rows.length; i++) {
            View row = home.findViewById(rows[i]);
            // Each of the seven rows must be on screen and have a click listener; the label
            // doubles as the failure message.
            assertTrue(labels[i], row.isShown() && row.hasOnClickListeners());
            assertEquals(labels[i], text(row));
        }
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.frame_layout)).getChildCount());
    }

    @Test
    public void languageChoiceIsStoredAndLevelsReadItsTable() {
        // Stamps the last ad time as now so that, as the interstitial test shows, the menu row
        // opens its screen at once rather than after the loading dialog.
        prefs().setAdsTime(System.currentTimeMillis());
        Activity home = home();
        home.findViewById(R.id.laguage_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The English tick is visible before the choice, matching the table selected at launch.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.en_image).getVisibility());
        dialog.findViewById(R.id.ar_container).performClick();
        dialog.findViewById(R.id.button_accept).performClick();
        // Accepting closes the dialog, stores the Arabic table and relabels the home row; the
        // level screen then takes its titles and counts from that table, 3 questions with progress
        // 0/3.
        assertFalse(dialog.isShowing());
        assertEquals("ar_question_bank", prefs().getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE));
        assertEquals("Arabic", text(home.findViewById(R.id.text_language)));

        home.findViewById(R.id.ll_all_question).performClick();
        Activity level = next(home).get();
        assertEquals("اختبار", title(level));
        assertEquals("الأسئلة السهلة", text(level.findViewById(R.id.tittle)));
        assertEquals("3سؤالا ", text(level.findViewById(R.id.text_number)));
        assertEquals("3سؤالا ", text(level.findViewById(R.id.master_text_number)));
        assertEquals("0/3", text(level.findViewById(R.id.hard_text_progress)));
    }

    @Test
    public void practiceLevelAnswersMovesFavouritesAndRemembersPage() {
        prefs().setAdsTime(System.currentTimeMillis());
        Activity home = home();
        home.findViewById(R.id.ll_all_question).performClick();
        Activity level = next(home).get();
        assertTrue(level instanceof RtaLevelActivity);
        assertEquals("10 Quetions", text(level.findViewById(R.id.text_number)));
        assertEquals("10 Quetions", text(level.findViewById(R.id.basic_text_number)));
        assertEquals("0/10", text(level.findViewById(R.id.text_progress)));

        // The practice intent is kept so that the same screen can be reopened later to check the
        // remembered page.
        level.findViewById(R.id.easy_container).performClick();
        Intent practice = shadowOf(level).getNextStartedActivity();
        ActivityController<? extends Activity> controller = start(practice);
        Activity questions = controller.get();
        assertTrue(questions instanceof RtaQuestionActivity);
        assertEquals("Easy Test", title(questions));
        assertEquals("Question: 1/10", text(questions.findViewById(R.id.text_question_bottom_number)));
        // Takes the first easy row in the database's own order, which the pager is expected to
        // show first; answer_key holds the 1-based number of the right row.
        String[] first = row("select question_id, question, answer_key from en_question_bank"
                + " where question_category = 'easy'");
        View page = page(questions);
        assertEquals(first[1], text(page.findViewById(R.id.text_question)));
        // Tapping the row at the key's index, for example key 2 taps ROW[1], shows its check and
        // stores the key as the question's answered value.
        int key = Integer.parseInt(first[2]);
        page.findViewById(ROW[key - 1]).performClick();
        assertEquals(View.VISIBLE, page.findViewById(CHECK[key - 1]).getVisibility());
        assertEquals(first[2], row("select answered from en_question_bank where question_id = ?", first[0])[0]);

        questions.findViewById(R.id.image_next_question).performClick();
        // After paging, the label is expected without the colon that the first page shows.
        assertEquals("Question 2/10", text(questions.findViewById(R.id.text_question_bottom_number)));
        // The star in the navigation bar marks the page now shown, the second easy question, as
        // favourite; offset 1 finds that row in the same order.
        questions.findViewById(R.id.navigation).findViewById(R.id.right_image).performClick();
        String second = row("select question_id from en_question_bank where question_category = 'easy' limit 1 offset 1")[0];
        assertEquals("yes", row("select favorite from en_question_bank where question_id = ?", second)[0]);

        // Destroying the screen saves the current page index, 1, under the table name plus the
        // category, and reopening with the same intent returns to that page.
        controller.pause().stop().destroy();
        assertEquals(1, prefs().getInt(EN + "_easy"));
        Activity again = start(practice).get();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void mockTestStoresAnswersAndShowsResult() {
        prefs().setAdsTime(System.currentTimeMillis());
        Activity home = home();
        home.findViewById(R.id.ll_mock_test).performClick();
        Activity tests = next(home).get();
        assertTrue(tests instanceof RtaMockTestCategory);
        RecyclerView tiles = tests.findViewById(R.id.recycle_view);
        // The first of the two tiles is test 1, whose 35 questions are counted below; its arc's
        // bottom text is kept to compare with the review title.
        assertEquals(2, tiles.getAdapter().getItemCount());
        View tile = tiles.getChildAt(0);
        assertEquals("Do Test", text(tile.findViewById(R.id.text_step)));
        String tileTitle = ((ArcProgress) tile.findViewById(R.id.arc_progress)).getBottomText();
        tile.findViewById(R.id.rltLayout).performClick();

        Activity test = next(tests).get();
        assertTrue(test instanceof RtaActivityDoTest);
        assertEquals("35", row("select count(*) from en_question_bank_test_question where test_id = 1")[0]);
        assertEquals("Question: 1/35", text(test.findViewById(R.id.text_question_bottom_number)));
        // One right answer on the first question and one wrong answer on the second; answerShown
        // looks each question up by its text.
        String[] right = answerShown(page(test), true);
        test.findViewById(R.id.image_next_question).performClick();
        String[] wrong = answerShown(page(test), false);
        // The stored current answer is the number of the row tapped.
        assertEquals(right[1], row("select current_answer from en_question_bank_test_question where question_id = ?",
                right[0])[0]);

        ((TextView) test.findViewById(R.id.text_finish)).performClick();
        // Finishing asks for confirmation; the positive button ends the test screen and opens the
        // result.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(test.isFinishing());
        Activity result = next(test).get();
        assertTrue(result instanceof AnhTranActivityTestResult);
        // 35 questions with 1 right give 34 wrong, the tapped wrong answer plus the 33 left
        // unanswered, and the cross image goes with this score.
        assertEquals("1", text(result.findViewById(R.id.text_right_content)));
        assertEquals("34", text(result.findViewById(R.id.text_wrong_content)));
        assertEquals(R.drawable.ic_cross,
                shadowOf(((ImageView) result.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // Only the tapped wrong question gets WRONG_COUNT '1'; no other row in the bank has that
        // value, so unanswered questions are not counted there.
        assertEquals("1", row("select WRONG_COUNT from en_question_bank where question_id = ?", wrong[0])[0]);
        assertEquals("1", row("select count(*) from en_question_bank where WRONG_COUNT = '1'")[0]);
        // The category row is marked finished with one correct answer, read here as one joined
        // string.
        assertEquals("1|1", row("select is_finished || '|' || number_correct from en_question_bank_test_category"
                + " where _id = 1")[0]);
        result.findViewById(R.id.button_review_answer).performClick();
        Activity review = next(result).get();
        assertTrue(review instanceof RtaActivityDoTest);
        // Reviewing reopens the test screen under the title of the tile it was started from.
        assertEquals("Test 1", tileTitle);
        assertEquals(tileTitle, title(review));
    }

    @Test
    public void myQuestionsPagesTheFavourites() {
        // The table is stored first, before the two favourite updates run and before any screen
        // has opened.
        prefs().putString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, EN);
        RtaDatabaseAccess.getInstance(app).updateFavorite("5", "yes");
        RtaDatabaseAccess.getInstance(app).updateFavorite("33", "yes");
        Activity home = home();
        home.findViewById(R.id.ll_my_question).performClick();
        Activity mine = next(home).get();
        assertTrue(mine instanceof RtaMyQuestionActivity);
        assertEquals("My Questions", title(mine));
        // Two favourites give two pages, question 5 first and question 33 second.
        assertEquals("Question: 1/2", text(mine.findViewById(R.id.text_question_bottom_number)));
        assertEquals(row("select question from en_question_bank where question_id = '5'")[0],
                text(page(mine).findViewById(R.id.text_question)));
        mine.findViewById(R.id.image_next_question).performClick();
        assertEquals("Question 2/2", text(mine.findViewById(R.id.text_question_bottom_number)));
        assertEquals(row("select question from en_question_bank where question_id = '33'")[0],
                text(page(mine).findViewById(R.id.text_question)));
    }

    @Test
    public void recentlyWrongPagesTheWrongQuestions() {
        prefs().putString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, EN);
        // Question 27 gets wrong count '1', the value the Recently wrong list is expected to page,
        // so one page results.
        RtaDatabaseAccess.getInstance(app).updateWrongQuestion("27", "1");
        Activity home = home();
        home.findViewById(R.id.ll_fail_question).performClick();
        Activity wrong = next(home).get();
        assertTrue(wrong instanceof RtaRecentlyWrong);
        assertEquals("Question: 1/1", text(wrong.findViewById(R.id.text_question_bottom_number)));
        View page = page(wrong);
        assertEquals(row("select question from en_question_bank where question_id = '27'")[0],
                text(page.findViewById(R.id.text_question)));
        // Each page on this screen shows its answer block.
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_answer).getVisibility());
    }

    @Test
    public void searchListsMatchesAndShowsThePickedQuestionWithItsAnswer() {
        Activity home = home();
        home.findViewById(R.id.ll_search_quesiton).performClick();
        Activity search = next(home).get();
        assertTrue(search instanceof AnhTranRtaActivityDoSearch);
        // The question area stays hidden until a search result comes back.
        assertEquals(View.GONE, search.findViewById(R.id.scroll).getVisibility());
        search.findViewById(R.id.search_container).performClick();
        // The search box starts the list screen for a result with request code 101, and the result
        // is handed back under that request below.
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);

        Activity list = start(request.intent).get();
        assertTrue(list instanceof RtaSearchQuestionActivity);
        ((EditText) list.findViewById(R.id.search_view)).setText("traffic light");
        // Idles so that the text change reaches the list before its count is read; the count must
        // equal a LIKE search on the question text.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = list.findViewById(R.id.recycle_view);
        assertEquals(row("select count(*) from en_question_bank where question like '%traffic light%'")[0],
                "" + results.getAdapter().getItemCount());
        // The second match in the database's order is picked, and the list's second child must
        // show the same question.
        String[] picked = row("select question, answer_key from en_question_bank where question like ? limit 1 offset 1",
                "%traffic light%");
        View item = results.getChildAt(1);
        assertEquals(picked[0], text(item));
        item.performClick();
        // Picking a question finishes the list with a result, and receiveResult passes its code
        // and intent back to the search screen.
        assertTrue(list.isFinishing());

        shadowOf(search).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(View.VISIBLE, search.findViewById(R.id.scroll).getVisibility());
        assertEquals(picked[0], text(search.findViewById(R.id.text_question)));
        View answers = search.findViewById(R.id.text_answer);
        // Only the check of the answer key is visible: with key 2, check 2 is shown and checks 1
        // and 3 are hidden.
        for (int i = 1; i <= 3; i++) {
            assertEquals(i == Integer.parseInt(picked[1]), answers.findViewById(CHECK[i - 1]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void finesListsTheTableOfTheLanguage() {
        prefs().setAdsTime(System.currentTimeMillis());
        Activity home = home();
        home.findViewById(R.id.ll_fines).performClick();
        Activity fines = next(home).get();
        assertTrue(fines instanceof RtaFinesActivity);
        assertEquals("Fines", title(fines));
        RecyclerView list = fines.findViewById(R.id.recycle);
        // The English fines table gives five items, and the first item shows the first row's
        // description, fine, black points and confiscation period.
        assertEquals(5, list.getAdapter().getItemCount());
        String[] first = row("select description, fine, black_points, confiscation_period from en_question_bank_fines");
        View item = list.getChildAt(0);
        assertEquals(first[0], text(item.findViewById(R.id.fine)));
        assertEquals("Fine", text(item.findViewById(R.id.fine_number_tittle)));
        assertEquals(first[1], text(item.findViewById(R.id.fine_number_content)));
        assertEquals(first[2], text(item.findViewById(R.id.black_point_content)));
        assertEquals(first[3], text(item.findViewById(R.id.period_content)));
    }

    @Test
    public void upgradeRowStartsThePurchaseAndAdsStayOn() {
        final List<String> buyRequests = new ArrayList<>();
        // A dynamic proxy implements the billing interface: it records the product argument of
        // each getBuyIntent call and answers each method with a Bundle holding code 3, the int 3,
        // false, or null, by return type.
        final IInterface store = (IInterface) Proxy.newProxyInstance(IInAppBillingService.class.getClassLoader(),
                new Class<?>[] {IInAppBillingService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getBuyIntent")) buyRequests.add((String) args[2]);
                    Class<?> type = method.getReturnType();
                    if (type == Bundle.class) {
                        Bundle answer = new Bundle();
                        answer.putInt("RESPONSE_CODE", 3); // billing unavailable: nothing is bought
                        return answer;
                    }
                    return type == int.class ? Integer.valueOf(3) : type == boolean.class ? Boolean.FALSE : null;
                });
        // Binding to that component yields this binder, whose queryLocalInterface returns the
        // proxy directly, so the app calls it in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"),
                new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return store;
                    }
                });
        Activity home = home();
        // Opening home makes no purchase request; only the row tap does, once, with the premium
        // product id, and the premium flag reads 1 after the failed response.
        assertTrue(buyRequests.isEmpty());
        home.findViewById(R.id.ll_rate_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.daltanex.rtatheorytest.premium"), buyRequests);
        assertEquals(1, prefs().isPreminum());
    }

    @Test
    public void backOnHomeBeforeAnyVoteAsksForRatingAndNeverIsStored() {
        Activity home = home();
        // Back before any vote shows the rating prompt and keeps home open; the neutral button
        // then stores 8 in IS_VOTED and finishes home.
        home.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertTrue(text(rating.getWindow().getDecorView()).contains("Rate this application"));
        assertFalse(home.isFinishing());
        tap(rating.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(8, prefs().getInt("IS_VOTED"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void interstitialShowsBeforeLevelsThenNotAgainWithinTheInterval() {
        Activity home = home();
        home.findViewById(R.id.ll_all_question).performClick();
        // No ad time is stamped here, so the first tap shows the loading dialog, records the ad
        // time and starts nothing yet.
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading ads...", text(loading.findViewById(android.R.id.message)));
        assertTrue(prefs().getTime() > 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After two seconds of looper time the dialog is gone and the level screen has been
        // started from the application context, which is why the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        Intent afterAd = shadowOf(app).getNextStartedActivity();
        assertEquals(RtaLevelActivity.class.getName(), afterAd.getComponent().getClassName());
        assertTrue((afterAd.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second tap within the interval starts its screen straight from home, and no new dialog
        // appears: the latest dialog is still the loading one.
        home.findViewById(R.id.ll_mock_test).performClick();
        assertEquals(RtaMockTestCategory.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    // --- helpers ---

    private AnhTranRtaPreferenceUtil prefs() {
        return AnhTranRtaPreferenceUtil.getInstance(app);
    }

    private Activity home() {
        // Starts from the launcher intent instead of naming a class, so the check below also
        // proves which activity the app launches with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = start(launch).get();
        assertTrue(home instanceof RtaCategoryActivity);
        return home;
    }

    private ActivityController<? extends Activity> start(Intent intent) {
        // Fails the test when the previous step started no activity.
        assertNotNull("no activity was started", intent);
        try {
            // The intent must name its component; that class is loaded and built with the intent,
            // so the activity receives the intent's extras.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Runs work that the activity posted during setup before the caller inspects it.
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test instead of escaping as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private ActivityController<? extends Activity> next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The view of the page the pager shows. */
    private View page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Idles first, so that work posted to the main looper runs before the current page's
        // fragment view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
    }

    /** Taps the right or a wrong row of the shown test question; returns its id and the row tapped. */
    private String[] answerShown(View page, boolean right) {
        // Test questions are matched to the bank by their text, and the first matching row
        // supplies the id and key.
        String[] q = row("select question_id, answer_key from en_question_bank where question = ?",
                text(page.findViewById(R.id.text_question)));
        int key = Integer.parseInt(q[1]);
        // The wrong choice is 3 when the key is 2 and 2 otherwise: key 1 taps 2, key 2 taps 3 and
        // key 3 taps 2, so never the key itself.
        int tap = right ? key : key == 2 ? 3 : 2;
        page.findViewById(ROW[tap - 1]).performClick();
        assertEquals(View.VISIBLE, page.findViewById(CHECK[tap - 1]).getVisibility());
        return new String[] {q[0], "" + tap};
    }

    /** Dialog buttons hand their click to the main looper. */
    private static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity activity) {
        // The screen title is the text view inside the navigation bar.
        return text(activity.findViewById(R.id.navigation).findViewById(R.id.text));
    }

    /** All texts shown under a view, joined. */
    private static String text(View view) {
        // A TextView returns its own text without a visibility check; in a group only children
        // that are not VISIBLE are skipped, and other views add nothing, so a row with an icon and
        // a visible label yields just the label.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) all.append(text(child));
            }
        }
        return all.toString();
    }

    /** The first row of a query on the app's database file. */
    private String[] row(String sql, String... args) {
        // Opens the app's database file read-only for each query and closes it in finally, so each
        // read sees what the app has written so far.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mydatabase.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            // A query with no rows fails the test and names the query; args fill the ?
            // placeholders in order, and each column of the first row is read as a string.
            assertTrue("no row: " + sql, c.moveToFirst());
            String[] values = new String[c.getColumnCount()];
            for (int i = 0; i < values.length; i++) values[i] = c.getString(i);
            return values;
        } finally {
            db.close();
        }
    }
}
