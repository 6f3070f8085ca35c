/*
 * Runs the GPS attendance and leave upload services against the stub server and checks what each
 * posts and what it marks in the database. The setup stores an employee id and a branch id in
 * emp_dat and builds the helper that the services then share.
 */
package com.health.prdemknd.www.hamirpur.services;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.health.prdemknd.www.hamirpur.StubServerCase;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class UploadServicesTest extends StubServerCase {
    private SQLiteDatabase database;

    @Before
    public void signedUp() {
        app.getSharedPreferences("emp_dat", 0).edit().putString("teacher_id", "T104")
                .putString("branch_id", "09460300303").commit();
        database = new HealthDatabaseHelper(app).getWritableDatabase();
    }

    @Test
    public void theGpsUploadSendsEachPendingDayOnce() throws Exception {
        // Only the first day starts with present 1, so only the other two dates should reach the
        // server.
        for (Object[] row : new Object[][]{{"2026-12-01", 1}, {"2026-12-02", 0}, {"2026-12-03", 0}}) {
            database.execSQL("INSERT INTO gpsattendance (date, present) VALUES (?, ?)", row);
        }
        Robolectric.buildIntentService(ServiceGPSAttendance.class).create().handleIntent();

        // Waits until no row has present 0, which happens only after the success answer is
        // handled.
        await(() -> DatabaseUtils.queryNumEntries(database, "gpsattendance", "present = 0") == 0);
        assertEquals(new HashSet<>(Arrays.asList("2026-12-02", "2026-12-03")), StubServer.attendance.get("T104"));
        // A second run with nothing pending must send no request; the half-second sleep gives any
        // stray request time to reach the server before the count is compared.
        int requests = StubServer.requests;
        Robolectric.buildIntentService(ServiceGPSAttendance.class).create().handleIntent();
        Thread.sleep(500);
        assertEquals(requests, StubServer.requests);
    }

    @Test
    public void theLeaveUploadSendsEachUnsentLeave() throws Exception {
        for (Object[] row : new Object[][]{{"casual", "2026-12-14", 0}, {"medical", "2026-12-20", 0}, {"casual", "2026-11-02", 1}}) {
            // Each row uses its start date as its end date; the third row is already sent, so only
            // the first two should be posted.
            database.execSQL("INSERT INTO leavetable (name, leavetype, designation, startdate, enddate, applydate, "
                    + "reason, send) VALUES ('T104', ?, 'Instructor', ?, ?, '2026-12-12', 'family', ?)",
                    new Object[]{row[0], row[1], row[1], row[2]});
        }
        Robolectric.buildIntentService(ServiceLeave.class).create().handleIntent();

        await(() -> DatabaseUtils.queryNumEntries(database, "leavetable", "send = 0") == 0);
        Set<String> leaves = new HashSet<>();
        for (Map<String, String> leave : StubServer.leaves) {
            leaves.add(leave.get("eid") + " " + leave.get("leave_type") + " " + leave.get("start_date") + " "
                    + leave.get("branch_id") + " " + leave.get("reason"));
        }
        // Each posted form must carry the branch_id from the preferences and the row's reason,
        // along with eid, type and start date.
        assertEquals(new HashSet<>(Arrays.asList("T104 casual 2026-12-14 09460300303 family",
                "T104 medical 2026-12-20 09460300303 family")), leaves);
    }
}
