/*
 * Checks whether the newest row of the local gpsattendance table is out of date, and if so asks
 * the server for the attendance status of that row's date. The reply is a JSON array of one-key
 * objects, each pairing a date with a status. Each pair updates the matching local row, or is
 * inserted as a new row. The database handle set in onHandleIntent is shared with the later Volley
 * callback and the helper methods, so that handle must be opened before any response is handled.
 */
package com.health.prdemknd.www.hamirpur.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.health.prdemknd.www.hamirpur.RootContext;
import com.health.prdemknd.www.hamirpur.VolleySingleton;
import com.health.prdemknd.www.hamirpur.database.ContractGpsAttendance;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;
import com.health.prdemknd.www.hamirpur.supporter.DateSupport;
import com.health.prdemknd.www.hamirpur.supporter.IsConnected;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAttendance extends IntentService implements ContractGpsAttendance{

    /**
     * Holds at most one row, the newest by _aId. It is read only inside onHandleIntent and closed
     * there.
     */
    private Cursor lData;
    private Cursor pData;
    /**
     * Set in onHandleIntent and used later by updateStatus, saveAttendance and checkValue from the
     * network callback.
     */
    private SQLiteDatabase mDatabase;
    private String last_date;
    private String url = "http://attendance.example/basic_education/index.php/api/attendance_detail";
    private StringRequest stringRequest;
    private StringRequest request_today;

    /**
     * Android creates services through a public no-argument constructor; "attendance" names the
     * IntentService worker thread.
     */
    public ServiceAttendance() {
        super("attendance");
    }

    public ServiceAttendance(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mDatabase = HealthDatabaseHelper.getDatabaseHelper().getWritableDatabase();
        lData = getLast_date(mDatabase);

        /**
         * try to get last date,
         * then check its present status
         */
        if (lData.getCount() > 0 && lData.moveToFirst()) {
            /**
             * check last date != current date or attendance status = [absent -> 0]
             */
            if (!lData.getString(lData.getColumnIndex("date")).equalsIgnoreCase(DateSupport.
                    getReverseDate(new Date(System.currentTimeMillis())))
                    || lData.getInt(lData.getColumnIndex("present"))==0) {
                /**
                 * need to sync Attendance
                 */
                if (IsConnected.getInstance(RootContext.getContext()).isNetwork()) {
                    // A sync is needed when the newest row is not today's date or has present = 0.
                    // Either way, the request sends that row's stored date, not today's. For
                    // example, a latest row with today's date but present 0 still fetches that
                    // date.
                    httpTodayAttendance(lData.getString(lData.getColumnIndex("date")));
                }
            }
        }

        // Closing the cursor here is fine for the request, because httpTodayAttendance has already
        // copied the date into its final parameter.
        lData.close();

    }

    /**
     * The descending _aId order with limit "1" returns only the most recently inserted row, or an
     * empty cursor when the table is empty.
     */
    Cursor getLast_date(SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.
                query("gpsattendance",
                        new String[]{"_aId", "date", "present"},
                        null,
                        null,
                        null,
                        null,
                        "_aId DESC",
                        "1");

    }

    private void httpTodayAttendance(final String last_date) {
        request_today = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only a trimmed body enclosed in square brackets is parsed. Any other body, and
                // any network error (whose listener is empty), leaves the table unchanged.
                if (response.trim().startsWith("[") && response.trim().endsWith("]")) {
                    updateAttendanceStatus(response.trim());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPreferences sp = RootContext.getContext().getSharedPreferences("emp_dat", MODE_PRIVATE);

                Map<String, String> param = new HashMap<>();
                // Falls back to an empty string when SignUp has not stored teacher_id yet.
                param.put("eid", sp.getString("teacher_id", ""));
                param.put("date", last_date);
                return param;
            }
        };
        request_today.setShouldCache(false);
        request_today.setTag("r_today");
        // A 20-second timeout with zero retries: one failed attempt ends the sync until the next
        // start.
        request_today.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the response on the main thread after onHandleIntent has returned, so
        // updateAttendanceStatus uses mDatabase from there.
        VolleySingleton.getSingleton().getRequestQueue().add(request_today);
    }

    /**
     * @param response - update attendance status >>
     */

    void updateAttendanceStatus(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);

            // Each element is an object whose first key is taken as a date and whose value is the
            // status. For example, {"D":"yes"} gives date "D" with status "yes", which is stored
            // as 1.
            for (int i = 0 ; i < jsonArray.length() ; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                /**
                 * get date,
                 * check in gpsattendance table;
                 * if have it > update status >
                 * else push it in table
                 */
                JSONArray names = jsonObject.names();

                // An existing row for the date only has its status changed. A date not yet stored
                // becomes a new row.
                if (checkValue(names.getString(0))){
                    updateStatus(names.getString(0),jsonObject.getString(names.getString(0)));

                }else {
                    saveAttendance(names.getString(0),jsonObject.getString(names.getString(0)));

                }



            }

        } catch (JSONException e) {
            // A malformed element stops the loop here. Rows written for earlier elements stay
            // written.
            e.printStackTrace();
        }
    }

    /**
     * New rows get present = 1. The status is 1 only for "yes" in any case; every other string
     * stores 0.
     */
    void saveAttendance(String date,String status){
        // New attendance value
        ContentValues cv = new ContentValues();
        cv.put("date" ,date );
        cv.put("status", status.equalsIgnoreCase("yes") ? 1 : 0);
        cv.put("present", 1);
        mDatabase.insert("gpsattendance", null, cv);
    }

    /**
     * Changes the status of every row with this date and leaves present as it is.
     */
    void updateStatus(String d, String status){
        ContentValues cv = new ContentValues();
        cv.put("status", status.equalsIgnoreCase("yes") ?1 : 0);
        mDatabase.update("gpsattendance", cv, "date = ? ", new String[]{d});

    }

    /**
     * Returns true when at least one row has this exact date string. The cursor is closed before
     * returning.
     */
    boolean checkValue(String val){
        Cursor cursor = mDatabase.query("gpsattendance",new String[]{"_aId"},
                "date = ? ",new String[]{val},null,
                null,null);
        boolean flag = cursor.getCount() > 0 ;
        cursor.close();
        return flag;
    }

}
