/*
 * Reads the gpsattendance rows whose present flag is still 0 into ModelAttendance objects, for
 * upload.
 */
package com.health.prdemknd.www.hamirpur.database;

import android.database.Cursor;

import com.health.prdemknd.www.hamirpur.attendance.model.ModelAttendance;

import java.util.ArrayList;
import java.util.List;

public class ModelGenerator implements ContractGpsAttendance {

    /**
     * @return gps attendance not yet on server [present -> 0]
     */
    public List<ModelAttendance> getPendingAttendanceList() {
        List<ModelAttendance> modelAttendances = new ArrayList<>();
        // Sorted by _aId, so dates come out in insertion order; with no pending rows the list is
        // empty, not null.
        Cursor cursor = HealthDatabaseHelper.getDatabaseHelper().getReadableDatabase().query(
                "gpsattendance", new String[]{"_aId", "date"}, "present = ?", new String[]{"0"},
                null, null, "_aId");
        while (cursor.moveToNext()) {
            modelAttendances.add(new ModelAttendance(cursor.getInt(cursor.getColumnIndex("_aId")),
                    cursor.getString(cursor.getColumnIndex("date"))));
        }
        // The cursor is not handed out, so it is closed here once every row has been copied.
        cursor.close();
        return modelAttendances;
    }
}
