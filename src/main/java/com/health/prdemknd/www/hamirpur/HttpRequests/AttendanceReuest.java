/*
 * Posts the dates of pending GPS attendance rows for the signed-up employee. When the server
 * answers success, it sets present to 1 on those same rows. uploadAttendance queues one Volley
 * POST, getParams fills its form from the emp_dat preferences and the list, and the success
 * listener calls markPresent over that list. Any other answer, or a failed request, leaves the
 * rows at present 0, so getPendingAttendanceList returns them again.
 */
package com.health.prdemknd.www.hamirpur.HttpRequests;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.health.prdemknd.www.hamirpur.RootContext;
import com.health.prdemknd.www.hamirpur.VolleySingleton;
import com.health.prdemknd.www.hamirpur.attendance.model.ModelAttendance;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * upload pending gps attendance, then mark it present
 */
public class AttendanceReuest {

    private String url = "http://attendance.example/basic_education/index.php/api/upload_attendance";
    /**
     * Walked both when the form is built and when rows are marked, so it must hold the same rows
     * from uploadAttendance until the answer arrives.
     */
    private List<ModelAttendance> modelAttendances;
    private StringRequest request;

    public AttendanceReuest(List<ModelAttendance> modelAttendances) {
        this.modelAttendances = modelAttendances;
    }

    public void uploadAttendance() {
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is trimmed and compared ignoring case, so "Success" followed by a
                // newline still counts.
                if (response.trim().equalsIgnoreCase("success")) {
                    markPresent();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it writes the request body, so teacher_id is read at send
                // time, and a blank eid goes out if none is stored.
                SharedPreferences sp = RootContext.getContext().getSharedPreferences("emp_dat", Context.MODE_PRIVATE);
                JSONArray dates = new JSONArray();
                for (ModelAttendance modelAttendance : modelAttendances) {
                    dates.put(modelAttendance.getDate());
                }
                Map<String, String> param = new HashMap<>();
                param.put("eid", sp.getString("teacher_id", ""));
                // Two rows send dates as a JSON array of their two date strings in list order; an
                // empty list sends [].
                param.put("dates", dates.toString());
                return param;
            }
        };
        request.setShouldCache(false);
        // A 20-second timeout with no retries, so an upload that times out is sent again only on a
        // later uploadAttendance call.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getSingleton().getRequestQueue().add(request);
    }

    void markPresent() {
        SQLiteDatabase database = HealthDatabaseHelper.getDatabaseHelper().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("present", 1);
        for (ModelAttendance modelAttendance : modelAttendances) {
            database.update("gpsattendance", cv, "_aId = ?", new String[]{String.valueOf(modelAttendance.get_aId())});
        }
    }
}
