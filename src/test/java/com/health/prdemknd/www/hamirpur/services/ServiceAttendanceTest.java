/*
 * Checks that the attendance sync brings the server's days, from the last stored day up to today,
 * into gpsattendance. The server's listing sets each day's status, and every row ends with present
 * 1.
 */
package com.health.prdemknd.www.hamirpur.services;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.health.prdemknd.www.hamirpur.StubServerCase;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class ServiceAttendanceTest extends StubServerCase {

    @Test
    public void theSyncUpdatesTheLastDayAndInsertsEachDayUpToToday() throws Exception {
        String[] days = {LocalDate.now().minusDays(2).toString(), LocalDate.now().minusDays(1).toString(),
                LocalDate.now().toString()};
        app.getSharedPreferences("emp_dat", 0).edit().putString("teacher_id", "T102").commit();
        // The stub server lists the first and last day for T102, so those should end with status 1
        // and the middle day with status 0.
        StubServer.attendance.put("T102", new HashSet<>(Arrays.asList(days[0], days[2])));
        // Building the helper here also makes it the one getDatabaseHelper returns, so the service
        // writes to this same database.
        SQLiteDatabase database = new HealthDatabaseHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("date", days[0]);
        row.put("present", 1);
        database.insert("gpsattendance", null, row);

        Robolectric.buildIntentService(ServiceAttendance.class).create().handleIntent();

        // The request runs through Volley, so the test waits, idling the main looper, until the
        // two new days have been inserted.
        await(() -> DatabaseUtils.queryNumEntries(database, "gpsattendance") == 3);
        Cursor cursor = database.query("gpsattendance", new String[]{"date", "status", "present"},
                null, null, null, null, "_aId");
        // Rows come back in _aId order: the stored day first, then the inserted days oldest first;
        // each line reads date, status, present.
        for (String expected : new String[]{days[0] + " 1 1", days[1] + " 0 1", days[2] + " 1 1"}) {
            cursor.moveToNext();
            assertEquals(expected, cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2));
        }
        cursor.close();
    }
}
