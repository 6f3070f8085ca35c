/*
 * Gathers the attendance records that ModelGenerator reports as pending and hands them, as one
 * list, to AttendanceReuest for upload. This runs on the IntentService worker thread each time the
 * service is started.
 */
package com.health.prdemknd.www.hamirpur.services;

import android.app.IntentService;
import android.content.Intent;

import com.health.prdemknd.www.hamirpur.HttpRequests.AttendanceReuest;
import com.health.prdemknd.www.hamirpur.attendance.model.ModelAttendance;
import com.health.prdemknd.www.hamirpur.database.ContractGpsAttendance;
import com.health.prdemknd.www.hamirpur.database.ModelGenerator;
import com.health.prdemknd.www.hamirpur.tools.NetworkCall;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Upload Gps attendance to server
 *
 */
public class ServiceGPSAttendance extends IntentService implements ContractGpsAttendance {


    private  String url = "http://attendance.example/basic_education/index.php/api/upload_attendance";
    private LinkedHashMap<String ,String> map ;
    private NetworkCall networkCall;
    private AttendanceReuest attendanceReuest;

    public ServiceGPSAttendance() {
        super("gpsa");
    }

    public ServiceGPSAttendance(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        ModelGenerator modelGenerator = new ModelGenerator();
        List<ModelAttendance> modelAttendances = modelGenerator.getPendingAttendanceList();

        // An empty list sends nothing, so starting the service with no pending records costs only
        // the local lookup.
        if (!modelAttendances.isEmpty()) {
            AttendanceReuest attendanceRequest = new AttendanceReuest(modelAttendances);
            attendanceRequest.uploadAttendance();
        }
    }






}
