/*
 * Starts the attendance, GPS attendance and leave services each time this receiver gets a
 * broadcast, but only after sign-up has been recorded and a network is available. Each service
 * then does its own syncing on its own worker thread.
 */
package com.health.prdemknd.www.hamirpur.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.health.prdemknd.www.hamirpur.services.ServiceAttendance;
import com.health.prdemknd.www.hamirpur.services.ServiceGPSAttendance;
import com.health.prdemknd.www.hamirpur.services.ServiceLeave;
import com.health.prdemknd.www.hamirpur.supporter.IsConnected;

public class NetStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences userInfo = context.getSharedPreferences("emp_dat", Context.MODE_PRIVATE);
        // contains() only checks that the key exists, not its value. SignUp writes this key as
        // true once the employee record has been parsed, so a device that has never signed up
        // starts nothing.
        if (userInfo.contains("is_signup")&&IsConnected.getInstance(context).isNetwork()) {
            Intent serviceIntentgpsAttendance = new Intent(context, ServiceGPSAttendance.class);
            Intent serviceIntentleave = new Intent(context, ServiceLeave.class);
            Intent serviceIntentAttendance = new Intent(context, ServiceAttendance.class);
            context.startService(serviceIntentAttendance);
            context.startService(serviceIntentgpsAttendance);
            context.startService(serviceIntentleave);
        }
    }
}
