/*
 * Opens health.db at version 1 and, when the file is first created, builds the gpsattendance and
 * leavetable tables from the two interfaces' statements. Callers reach it through
 * getDatabaseHelper, which creates a helper from RootContext's context when none exists.
 */
package com.health.prdemknd.www.hamirpur.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.health.prdemknd.www.hamirpur.RootContext;

public class HealthDatabaseHelper extends SQLiteOpenHelper implements ContractGpsAttendance, LeaveSchema {

    private static HealthDatabaseHelper databaseHelper;

    public HealthDatabaseHelper(Context context) {
        super(context, "health.db", null, 1);
        // The newest helper built becomes the shared one, so a helper built directly, as the tests
        // do, is what getDatabaseHelper returns afterwards.
        databaseHelper = this;
    }

    public static synchronized HealthDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            new HealthDatabaseHelper(RootContext.getContext());
        }
        return databaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GPS_ATTENDANCE);
        db.execSQL(CREATE_LEAVE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
