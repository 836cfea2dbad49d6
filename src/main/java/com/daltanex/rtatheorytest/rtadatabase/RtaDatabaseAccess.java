/*
 * Reads and writes the quiz data in the bundled SQLite database: questions, saved practice tests,
 * the questions in each test, and a fines list. All table names come from the static currentTable,
 * which is read from preferences. The question table uses that name as is, and the others add the
 * suffixes _test_category, _test_question and _fines. Read methods map cursor columns by position
 * into model objects. Each write method gets a handle, updates or inserts by key, and closes the
 * database. A test is built in steps: insertATest creates its row, getRandomTestQuest picks
 * question IDs, and addNewTestQuest links each one to the test.
 */
package com.daltanex.rtatheorytest.rtadatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestCategory;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestQuestModel;
import com.daltanex.rtatheorytest.mymodel.Fines;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;

import java.util.ArrayList;

public class RtaDatabaseAccess {
    /**
     * Lazily created shared instance; it keeps the Context from the first getInstance call.
     */
    private static RtaDatabaseAccess instance;
    /**
     * Supplies every database handle, so every method opens the same asset-backed file.
     */
    private SQLiteOpenHelper sqLiteOpenHelper;
    /**
     * Holds the most recently opened handle, and almost every method overwrites it; close() and
     * getSqLiteDatabase() act only on whichever handle was opened last.
     */
    private SQLiteDatabase sqLiteDatabase;
    private Context context;
    /**
     * Static, so every instance uses the same table; it is re-read from preferences on each
     * getInstance call, so a changed CURRENT_TABLE preference takes effect on the next lookup.
     */
    private static String currentTable;

    /**
     * Builds the helper and loads the table name; calling this directly bypasses the shared
     * instance but still resets the static table name.
     */
    public RtaDatabaseAccess(Context context) {
        sqLiteOpenHelper = new RtaDatabaseHandler(context);
        this.context = context;
        currentTable = AnhTranRtaPreferenceUtil.getInstance(context).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
    }

    /**
     * Creates the instance only once, but refreshes currentTable every time, because the
     * preference may have changed since the instance was created.
     */
    public static RtaDatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new RtaDatabaseAccess(context);
        }
        currentTable = AnhTranRtaPreferenceUtil.getInstance(context).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        return instance;
    }
    /**
     * Optional; every query method fetches its own handle, so calling open() first is not
     * required.
     */
    public void open() {
        this.sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
    }
    /**
     * Closes only the handle stored in sqLiteDatabase; write methods already close theirs, and a
     * later call reopens through the helper.
     */
    public void close() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }
    public SQLiteDatabase getSqLiteDatabase() {
        return sqLiteDatabase;
    }

    /**
     * Returns every question row whose question_category matches the argument under LIKE, so the
     * match is ASCII case-insensitive, and % or _ in the argument act as wildcards; with no match
     * it returns an empty list.
     */
    public ArrayList<AnhTranRtaQuestionModel> getAllQuestionInCategory(String category) {
       ArrayList<AnhTranRtaQuestionModel> arrayList = new ArrayList<>();
       String selectQuery = "SELECT * from "+ currentTable + " WHERE question_category like ?";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{category});
        if (cursor != null) {
            // The count check avoids reading from an empty cursor; the do-while then visits each
            // row exactly once, starting from the first.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AnhTranRtaQuestionModel temp = new AnhTranRtaQuestionModel();
                    // Indices follow the physical column order of the question table: 0 id, 1
                    // question, 2–4 answers, 5 favorite, 6 category, 7 image, 8 answer key, 9
                    // answered, 10 learned, 11 wrong count; reordering table columns breaks this
                    // mapping.
                    temp.setQuestionID(cursor.getString(0));
                    temp.setQuestion(cursor.getString(1));
                    temp.setAnswer1(cursor.getString(2));
                    temp.setAnswer2(cursor.getString(3));
                    temp.setAnswer3(cursor.getString(4));
                    temp.setFavorite(cursor.getString(5));
                    temp.setQuestionCategory(cursor.getString(6));
                    temp.setImage(cursor.getString(7));
                    temp.setAnswerKey(cursor.getString(8));
                    temp.setAnswered(cursor.getString(9));
                    temp.setIsLearned(cursor.getString(10));
                    temp.setWrongCount(cursor.getString(11));
                    arrayList.add(temp);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }
    /**
     * Collects questions whose favorite column holds "yes", the value written through
     * updateFavorite.
     */
    public ArrayList<AnhTranRtaQuestionModel> getAllQuestionInFavorite(){
        ArrayList<AnhTranRtaQuestionModel> arrayList = new ArrayList<>();
        // SQLite reads the double-quoted "yes" as a string literal because no column has that
        // name.
        String selectQuery = "SELECT * from "+ currentTable + " WHERE favorite like \"yes\"";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                AnhTranRtaQuestionModel temp = new AnhTranRtaQuestionModel();
                temp.setQuestionID(cursor.getString(0));
                temp.setQuestion(cursor.getString(1));
                temp.setAnswer1(cursor.getString(2));
                temp.setAnswer2(cursor.getString(3));
                temp.setAnswer3(cursor.getString(4));
                temp.setFavorite(cursor.getString(5));
                temp.setQuestionCategory(cursor.getString(6));
                temp.setImage(cursor.getString(7));
                    temp.setAnswerKey(cursor.getString(8));
                temp.setAnswered(cursor.getString(9));
                temp.setIsLearned(cursor.getString(10));
                temp.setWrongCount(cursor.getString(11));
                arrayList.add(temp);
            } while (cursor.moveToNext());
        }
            cursor.close();
        }

        return arrayList;
    }
    /**
     * Selects questions whose WRONG_COUNT is exactly "1", as set through updateWrongQuestion; rows
     * holding any other value are left out.
     */
    public ArrayList<AnhTranRtaQuestionModel> getAllQuestionInRecentlyWrong(){
        ArrayList<AnhTranRtaQuestionModel> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * from "+ currentTable + " WHERE WRONG_COUNT like \"" + "1" + "\"";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AnhTranRtaQuestionModel temp = new AnhTranRtaQuestionModel();
                    temp.setQuestionID(cursor.getString(0));
                    temp.setQuestion(cursor.getString(1));
                    temp.setAnswer1(cursor.getString(2));
                    temp.setAnswer2(cursor.getString(3));
                    temp.setAnswer3(cursor.getString(4));
                    temp.setFavorite(cursor.getString(5));
                    temp.setQuestionCategory(cursor.getString(6));
                    temp.setImage(cursor.getString(7));
                    temp.setAnswerKey(cursor.getString(8));
                    temp.setAnswered(cursor.getString(9));
                    temp.setIsLearned(cursor.getString(10));
                    temp.setWrongCount(cursor.getString(11));
                    arrayList.add(temp);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }
    /**
     * Gets the count from the cursor's row count instead of using COUNT(*), so all matching rows
     * are fetched; it uses the same LIKE matching as getAllQuestionInCategory.
     */
    public int getNumberQuestionInCategory(String category) {
        String selectQuery = "SELECT * from "+ currentTable + " WHERE question_category like ?";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{category});
        if (cursor != null) {
            int numberQuestion = cursor.getCount();
            cursor.close();
            return numberQuestion;
        }
        return 0;
    }
    /**
     * Narrows the category match to rows marked "yes" by updateLearnedQuestion, giving the learned
     * count shown next to the total from getNumberQuestionInCategory.
     */
    public int getNumberLearnedQuestionInCategory(String category) {
        String selectQuery = "SELECT * from "+ currentTable + " WHERE question_category like ? " +"AND IS_LEARNED like \"yes\"";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{category});
        if (cursor != null) {
            int numberQuestion = cursor.getCount();
            cursor.close();
            return numberQuestion;
        }
        return 0;
    }
    /**
     * Stores the chosen answer index in the question row's answered column, overwriting any
     * earlier choice.
     */
    public void updateSelection(String questionID, int answerID) {
        ContentValues cv = new ContentValues();
        cv.put("answered",answerID);
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        // Updates only the row whose question_id equals the argument; an unknown ID changes
        // nothing and raises no error.
        sqLiteDatabase.update(currentTable, cv, "question_id=?", new String[]{questionID});
        sqLiteDatabase.close();
    }
    /**
     * Marks a question as learned; there is no method here that sets it back.
     */
    public void updateLearnedQuestion(String questionID) {
         sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
         ContentValues cv = new ContentValues();
         cv.put("IS_LEARNED", "yes");
         sqLiteDatabase.update(currentTable, cv, "question_id=?", new String[]{questionID});
         sqLiteDatabase.close();
     }
    /**
     * Reads all saved tests for the current table set, mapping the five category columns by
     * position.
     */
    public ArrayList<AnhTranRtaTestCategory> getTestCategory() {

        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        String query = "SELECT * FROM " + currentTable + "_test_category";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        ArrayList<AnhTranRtaTestCategory> testCategoryArrayList = new ArrayList<>();
        // With zero rows the list stays empty; otherwise the cursor is already on the first row
        // from moveToFirst above.
        if (cursor.getCount() > 0) {
            do {
                AnhTranRtaTestCategory temp = new AnhTranRtaTestCategory();
                // Column order is _id, time_remaining, current_question, is_finished,
                // number_correct, matching the keys written by insertATest.
                temp.setTestID(cursor.getInt(0));
                temp.setTimeRemain(cursor.getInt(1));
                temp.setCurrentQuestion(cursor.getInt(2));
                temp.setIsFinish(cursor.getInt(3));
                temp.setNumberCorrect(cursor.getInt(4));
                testCategoryArrayList.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return testCategoryArrayList;
    }
    /**
     * Creates a test row with the given _id and all progress counters at zero;
     * SQLiteDatabase.insert returns -1 instead of throwing if the _id already exists, and that
     * result is ignored.
     */
    public void insertATest(int ID) {
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", ID);
        cv.put("time_remaining", 0);
        cv.put("current_question", 0);
        cv.put("is_finished", 0);
        cv.put("number_correct", 0);
        sqLiteDatabase.insert(currentTable + "_test_category", null, cv);
        sqLiteDatabase.close();
    }
    /**
     * Sets the favorite column to the given status; getAllQuestionInFavorite lists only rows whose
     * status is "yes".
     */
    public void updateFavorite(String questionID, String status) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("favorite",status );
        sqLiteDatabase.update(currentTable,cv,"question_id=?",new String[]{questionID+""});
        sqLiteDatabase.close();
    }
    /**
     * Joins the question table with the test-question table, so each returned question carries
     * this test's saved answer instead of the value in its own answered column.
     */
    public ArrayList<AnhTranRtaQuestionModel> getAllQuestionInATest(int testID) {
        String testCategoryTable = currentTable + "_test_question";
      // The select list sets the indices read below: 0–8 come from the question table, 9–13 are
      // test_id, question_id, current_answer, number_wrong, history, and 14 is answer_key.
      String query =  "SELECT " +  currentTable + ".question_id," + currentTable +".question," + currentTable + ".answer1," + currentTable + ".answer2,"
              + currentTable + ".answer3," + currentTable + ".favorite," + currentTable + ".image,"+ currentTable +
              ".IS_LEARNED," + currentTable + ".WRONG_COUNT," + testCategoryTable + ".test_id," + testCategoryTable + ".question_id," + testCategoryTable
              + ".current_answer," + testCategoryTable + ".number_wrong," + testCategoryTable + ".history," + currentTable + ".answer_key" +
              "\nFROM " + currentTable + " INNER JOIN " + testCategoryTable + " on " + currentTable +
              ".question_id =  " + testCategoryTable + ".question_id WHERE " + testCategoryTable + ".test_id = " + testID;
        ArrayList<AnhTranRtaQuestionModel> arrayList = new ArrayList<>();
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);
        if(cursor!=null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AnhTranRtaQuestionModel temp = new AnhTranRtaQuestionModel();
                    temp.setQuestionID(cursor.getString(0));
                    temp.setQuestion(cursor.getString(1));
                    temp.setAnswer1(cursor.getString(2));
                    temp.setAnswer2(cursor.getString(3));
                    temp.setAnswer3(cursor.getString(4));
                    temp.setFavorite(cursor.getString(5));
                    // Image comes from index 6 here, not 7, because this select list leaves out
                    // the category column; the category is therefore never set on these models.
                    temp.setImage(cursor.getString(6));
                    temp.setIsLearned(cursor.getString(7));
                    temp.setWrongCount(cursor.getString(8));
                    // Index 11 is the test's current_answer, so the answered state reflects
                    // progress in this test only.
                    temp.setAnswered(cursor.getString(11));
                    temp.setAnswerKey(cursor.getString(14));
                    arrayList.add(temp);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }
    /**
     * Stores the given wrong marker as text; getAllQuestionInRecentlyWrong then matches only rows
     * whose value is "1".
     */
    public void updateWrongQuestion(String question_id, String wrong) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("WRONG_COUNT",wrong);
        sqLiteDatabase.update(currentTable,cv,"question_id=?",new String[]{question_id+""});
        sqLiteDatabase.close();
    }
    /**
     * Writes the number of correct answers into the test row matched by _id.
     */
    public void updateTotalSuccess(int number, int testID) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("number_correct",number);
        sqLiteDatabase.update(currentTable + "_test_category",cv,"_id=?",new String[]{testID+""});
        sqLiteDatabase.close();
    }

    /**
     * Sets current_answer to 0 for every question in the test; it clears per-question answers,
     * while updateNewTestCategory clears the test row's own counters.
     */
    public void resetCurrentAnswerTest(int testID) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("current_answer",0);
        sqLiteDatabase.update(currentTable + "_test_question",cv,"test_id=?",new String[]{testID+""});
        sqLiteDatabase.close();
    }

    /**
     * Resets the test row's score, position, timer and finished flag to zero, the same values
     * insertATest starts with.
     */
    public void updateNewTestCategory(int testID) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("number_correct",0);
        cv.put("current_question",0);
        cv.put("time_remaining",0);
        cv.put("is_finished",0);

        sqLiteDatabase.update(currentTable + "_test_category",cv,"_id=?",new String[]{testID+""});
        sqLiteDatabase.close();
    }

    /**
     * Stores the finished flag as the caller supplies it; 0 is the not-finished value used on
     * insert and reset.
     */
    public void updateEndTest(int isFinished, int testId) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_finished",isFinished);
        sqLiteDatabase.update(currentTable + "_test_category",cv,"_id=?",new String[]{testId+""});
        sqLiteDatabase.close();
    }

    /**
     * Saves the remaining time so the test can resume; the unit is whatever the caller passes.
     */
    public void updateTestCurrentTime(int currentTime, int testId) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time_remaining",currentTime);
        sqLiteDatabase.update(currentTable + "_test_category",cv,"_id=?",new String[]{testId+""});
        sqLiteDatabase.close();
    }

    /**
     * Returns the single test row for the given ID; the caller must pass an ID that has a row,
     * because the first row is read without a count check.
     */
    public AnhTranRtaTestCategory getTestCategoryWithTestID(int testID) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        // LIKE on the quoted number matches the _id whose text equals the digits, for example 3
        // matches only _id 3.
        String query = "SELECT * FROM " + currentTable + "_test_category where _id like\"" + testID + "\"";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
            AnhTranRtaTestCategory temp = new AnhTranRtaTestCategory();
            temp.setTestID(cursor.getInt(0));
            temp.setTimeRemain(cursor.getInt(1));
            temp.setCurrentQuestion(cursor.getInt(2));
            temp.setIsFinish(cursor.getInt(3));
            temp.setNumberCorrect(cursor.getInt(4));
            return temp;
    }

    /**
     * Lists the raw link rows for one test, without question text, in the test-question table's
     * column order.
     */
    public ArrayList<AnhTranRtaTestQuestModel> getAllTestQuesInTestCategory(int testID) {
            sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
            ArrayList<AnhTranRtaTestQuestModel> arrayList = new ArrayList<>();
            String selectQuery = "SELECT * from "+ currentTable + "_test_question" + " WHERE test_id like \"" + testID + "\"";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AnhTranRtaTestQuestModel temp = new AnhTranRtaTestQuestModel();
                    // Columns are test_id, question_id, current_answer, number_wrong, history,
                    // which is the reverse of the key order used in addNewTestQuest.
                    temp.setTestID(cursor.getInt(0));
                    temp.setQuestionID(cursor.getString(1));
                    temp.setAnswer(cursor.getInt(2));
                    temp.setNumberWrong(cursor.getInt(3));
                    temp.setHistory(cursor.getInt(4));
                    arrayList.add(temp);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Picks up to 35 distinct questions in random order and fills in only their IDs, ready to be
     * linked to a test through addNewTestQuest.
     */
    public ArrayList<AnhTranRtaQuestionModel> getRandomTestQuest() {
        ArrayList<AnhTranRtaQuestionModel> arrayList = new ArrayList<>();
        // The table must have at least one row, because the do-while below reads the first row
        // without checking the count.
        String selectQuery = "SELECT * FROM " + currentTable + "  ORDER BY random() LIMIT 35";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            do {
                AnhTranRtaQuestionModel temp = new AnhTranRtaQuestionModel();
                temp.setQuestionID(cursor.getString(0));
                arrayList.add(temp);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Links one question to one test with the model's answer, wrong count and history values.
     */
    public void addNewTestQuest(AnhTranRtaTestQuestModel ques) {
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("test_id", ques.getTestID());
        cv.put("question_id", ques.getQuestionID());
        cv.put("history", ques.getHistory());
        cv.put("number_wrong", ques.getNumberWrong());
        cv.put("current_answer", ques.getAnswer());
        sqLiteDatabase.insert(currentTable + "_test_question", null, cv);
        sqLiteDatabase.close();
    }

    /**
     * Records the answer chosen for one question within one test, leaving the question table's own
     * answered column unchanged.
     */
    public void updateTestCurrentPosition(int currentPosition, String questionID, int testID) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("current_answer",currentPosition);
        // Only this test's row for the question changes; other tests holding it keep their answers.
        sqLiteDatabase.update(currentTable + "_test_question",cv,"test_id=? AND question_id=?",new String[]{testID+"", questionID});
        sqLiteDatabase.close();
    }

    /**
     * Saves which question index the user is on, so the test reopens at the same position.
     */
    public void updateTestCurrentQuestion(int currentQuestion, int testID) {
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("current_question",currentQuestion);
        sqLiteDatabase.update(currentTable + "_test_category",cv,"_id=?",new String[]{testID+""});
        sqLiteDatabase.close();
    }

    /**
     * Matches the key anywhere inside the question text and returns at most 50 rows; an empty key
     * matches every question, up to that limit.
     */
    public ArrayList<AnhTranRtaQuestionModel> getSearchQuestion(String key) {
        ArrayList<AnhTranRtaQuestionModel> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * from "+ currentTable + " WHERE question like ? LIMIT 50";

        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        // Wrapping the key in % gives substring matching, and any % or _ typed in the key also
        // acts as a wildcard.
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{"%" + key + "%"});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AnhTranRtaQuestionModel temp = new AnhTranRtaQuestionModel();
                    temp.setQuestionID(cursor.getString(0));
                    temp.setQuestion(cursor.getString(1));
                    temp.setAnswer1(cursor.getString(2));
                    temp.setAnswer2(cursor.getString(3));
                    temp.setAnswer3(cursor.getString(4));
                    temp.setFavorite(cursor.getString(5));
                    temp.setQuestionCategory(cursor.getString(6));
                    temp.setImage(cursor.getString(7));
                    temp.setAnswerKey(cursor.getString(8));
                    temp.setAnswered(cursor.getString(9));
                    temp.setIsLearned(cursor.getString(10));
                    temp.setWrongCount(cursor.getString(11));
                    arrayList.add(temp);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns every row of the fines table for the current table set, or an empty list if it has
     * none.
     */
    public ArrayList<Fines> getAllFines(){
        ArrayList<Fines> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * from " + currentTable + "_fines";
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,null);
        if(cursor!=null){
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    Fines temp = new Fines();
                    // All five columns are read as strings, in the order id, description, fine,
                    // black points, confiscation period.
                    temp.setFineID(cursor.getString(0));
                    temp.setDescription(cursor.getString(1));
                    temp.setFine(cursor.getString(2));
                    temp.setBlackPoint(cursor.getString(3));
                    temp.setConfiscationPeriod(cursor.getString(4));
                    arrayList.add(temp);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }
}
