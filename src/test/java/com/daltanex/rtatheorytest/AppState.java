package com.daltanex.rtatheorytest;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.daltanex.rtatheorytest.myads.InterstialAdsInstance;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Fresh state per test: clears the app's static singletons, picks English, runs plain SQL on the app's DB. */
final class AppState {
    private AppState() {}

    static Context reset() {
        clearSingletons();
        Context ctx = RuntimeEnvironment.getApplication();
        AnhTranRtaPreferenceUtil.getInstance(ctx).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "en_question_bank");
        return ctx;
    }

    /** Static singletons outlive a test's application: drop them. */
    static void clearSingletons() {
        ReflectionHelpers.setStaticField(RtaDatabaseAccess.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstialAdsInstance.class, "instance", null);
    }

    /** The app's own (asset-copied) database; app methods close it, so fetch it anew each time. */
    static SQLiteDatabase db() {
        RtaDatabaseAccess access = RtaDatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        access.open();
        return access.getSqLiteDatabase();
    }

    static void sql(String... statements) {
        SQLiteDatabase db = db();
        for (String s : statements) db.execSQL(s);
    }

    static String str(String query) {
        return DatabaseUtils.stringForQuery(db(), query, null);
    }
}
