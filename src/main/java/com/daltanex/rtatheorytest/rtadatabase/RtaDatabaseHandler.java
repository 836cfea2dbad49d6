/*
 * Opens mydatabase.db through SQLiteAssetHelper, which copies the prepackaged database from the
 * app's assets on first open.
 */
package com.daltanex.rtatheorytest.rtadatabase;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class RtaDatabaseHandler extends SQLiteAssetHelper {


    private static final String DATABASE_NAME = "mydatabase.db";
    private static final int DATABASE_VERSION = 1;

    public RtaDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
