/*
 * Holds the gpsattendance table definition; status and present both start at 0 for new rows.
 */
package com.health.prdemknd.www.hamirpur.database;

public interface ContractGpsAttendance {

    String CREATE_GPS_ATTENDANCE = "CREATE TABLE gpsattendance (_aId INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "date TEXT, status INTEGER DEFAULT 0, present INTEGER DEFAULT 0)";
}
