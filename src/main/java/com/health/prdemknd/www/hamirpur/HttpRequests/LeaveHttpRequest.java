/*
 * Posts one leave application as a form and, on a success answer, sets send to 1 on the matching
 * leavetable row. The same map is both the posted form and the source of the update's WHERE
 * values. It must therefore carry eid, leave_type, start_date, end_date and request_date exactly
 * as they are stored in the row.
 */
package com.health.prdemknd.www.hamirpur.HttpRequests;

import android.content.ContentValues;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.health.prdemknd.www.hamirpur.VolleySingleton;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * submit one leave, then mark it sent
 */
public class LeaveHttpRequest {

    private String url = "http://portal.example/district/index.php/api/empLeave";
    private HashMap<String, String> param;
    private StringRequest request;

    public LeaveHttpRequest(HashMap<String, String> param, Object caller) {
        this.param = param;
    }

    public void submitLeave() {
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equalsIgnoreCase("success")) {
                    markSent();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }
        };
        request.setShouldCache(false);
        // A 20-second timeout with no retries; a leave that gets no success answer keeps send at
        // 0.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getSingleton().getRequestQueue().add(request);
    }

    void markSent() {
        ContentValues cv = new ContentValues();
        cv.put("send", 1);
        // Matches on five columns rather than _id. For example, eid T104 with leave_type casual
        // and the row's own start, end and apply dates marks that row, and any other row equal in
        // all five is marked too.
        HealthDatabaseHelper.getDatabaseHelper().getWritableDatabase().update("leavetable", cv,
                "name = ? AND leavetype = ? AND startdate = ? AND enddate = ? AND applydate = ?",
                new String[]{param.get("eid"), param.get("leave_type"), param.get("start_date"),
                        param.get("end_date"), param.get("request_date")});
    }
}
