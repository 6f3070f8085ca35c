/*
 * Reads every leavetable row whose send column is "0" and submits each one to the server as its
 * own request. The shared param field is rebuilt from the current cursor row just before each
 * request is built, so makeHashMap must run before every LeaveHttpRequest is constructed.
 */
package com.health.prdemknd.www.hamirpur.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.health.prdemknd.www.hamirpur.HttpRequests.LeaveHttpRequest;
import com.health.prdemknd.www.hamirpur.database.HealthDatabaseHelper;
import com.health.prdemknd.www.hamirpur.database.LeaveSchema;
import com.health.prdemknd.www.hamirpur.tools.NetworkCall;

import java.util.HashMap;

public class ServiceLeave extends IntentService implements LeaveSchema {


    private String url = "http://portal.example/district/index.php/api/empLeave";
    private LeaveHttpRequest httpRequest;
    private NetworkCall networkCall;
    private LeaveHttpRequest leaveHttpRequest;
    private HashMap<String, String> param;

    /**
     * The "leaveservice" name labels the worker thread; Android needs this no-argument constructor
     * to create the service.
     */
    public ServiceLeave() {
        super("leaveservice");
    }

    public ServiceLeave(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] columns = {"name", "leavetype", "designation", "startdate", "enddate"
                , "applytime", "applydate", "reason", "status", "send"};
        // The send value is compared as the string "0", which is how the query's selection
        // arguments are passed.
        String[] loockFor = {"0"};

        Cursor cursor = HealthDatabaseHelper.getDatabaseHelper().getReadableDatabase().query(
                "leavetable",
                columns,
                "send = ?",
                loockFor,
                null,
                null,
                null);
        // Each row creates a new LeaveHttpRequest with a freshly built map and null as its second
        // argument. With no matching rows, the loop body never runs.
        while (cursor.moveToNext()) {
            makeHashMap(cursor);
            leaveHttpRequest = new LeaveHttpRequest(param, null);
            leaveHttpRequest.submitLeave();
        }
        cursor.close();

    }


    /**
     * Replaces param with a new map, so an earlier request keeps the map it was given. The name
     * column is sent as eid and applydate as request_date. branch_id comes from emp_dat and is
     * empty when it was never saved.
     */
    void makeHashMap(Cursor cursor) {
        param = new HashMap<>();
        param.put("eid", cursor.getString(cursor.getColumnIndex("name")));
        param.put("leave_type", cursor.getString(cursor.getColumnIndex("leavetype")));
        param.put("start_date", cursor.getString(cursor.getColumnIndex("startdate")));
        param.put("end_date", cursor.getString(cursor.getColumnIndex("enddate")));
        SharedPreferences spu = getSharedPreferences("emp_dat", MODE_PRIVATE);
        param.put("branch_id", spu.getString("branch_id", ""));
        param.put("reason", cursor.getString(cursor.getColumnIndex("reason")));
        param.put("designation", cursor.getString(cursor.getColumnIndex("designation")));
        param.put("request_date", cursor.getString(cursor.getColumnIndex("applydate")));

    }


}
