/*
 * Wraps one private SharedPreferences file named by prefs_name and gives typed getters and setters
 * over fixed or caller-given keys. Each setter opens a fresh editor and calls apply, so the next
 * read sees the value at once while the disk write happens in the background. Missing keys read
 * back as an empty string, 0 or 0L, so callers cannot tell an unset value from a stored zero.
 */
package com.daltanex.rtatheorytest.theoryprefence;

import android.content.Context;
import android.content.SharedPreferences;

public class AnhTranRtaPreferenceUtil {
    private static AnhTranRtaPreferenceUtil instance;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * prefs_name is read only in the constructor, so changing it later affects only objects built
     * afterwards.
     */
    public static String prefs_name = "com.anhtranrtatheory.theorytest";
    public static final String EN_TABLE = "en_question_bank";
    public static final String TG_TABLE = "tg_question_bank";
    public static final String URDU_TABLE = "urdu_question_bank";
    public static final String AR_TABLE = "ar_question_bank";

    /**
     * CURRENT_TABLE is a key name rather than a table name, unlike the four constants above.
     */
    public static String CURRENT_TABLE = "current_table";




    public AnhTranRtaPreferenceUtil(Context context) {
        this.sharedPreferences = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
    }
    public static AnhTranRtaPreferenceUtil getInstance(Context context) {
        // Returns instance when it is set and otherwise a new object; either way every read and
        // write goes to the same preferences file.
        return instance == null ? new AnhTranRtaPreferenceUtil(context) : instance;
    }

    public void putString(String key, String value) {
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
    public void setPreminum(int i) {
        editor = sharedPreferences.edit();
        editor.putInt("preminum", i);
        editor.apply();
    }
    public void setInt(String KEY, int value) {
        editor = sharedPreferences.edit();
        editor.putInt(KEY, value);
        editor.apply();
    }
    public int getInt(String KEY) {
        return sharedPreferences.getInt(KEY, 0);
    }
    public void setString(String KEY, String value) {
        editor = sharedPreferences.edit();
        editor.putString(KEY, value);
        editor.apply();
    }
    public int isPreminum() {
        return sharedPreferences.getInt("preminum", 0);
    }
    public void setAdsTime(long time) {
        editor = sharedPreferences.edit();
        editor.putLong("ads_time", time);
        editor.apply();
    }
    public long getTime() {
        return sharedPreferences.getLong("ads_time", 0);
    }
    public void setAllQuestionPosition(int position){
        editor = sharedPreferences.edit();
        editor.putInt("current_position", position);
        editor.apply();
    }
    public int getCurrentPosition(){
        return sharedPreferences.getInt("current_position", 0);
    }

}
