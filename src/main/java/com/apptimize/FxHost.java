package com.apptimize;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database helper whose first open is warmed up in the background.
class FxHost extends SQLiteOpenHelper {
    static final String logTag = FxHost.class.getSimpleName();
    volatile boolean openingDatabase = false;

    FxHost(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
