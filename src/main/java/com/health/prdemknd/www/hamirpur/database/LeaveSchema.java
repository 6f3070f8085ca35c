/*
 * Holds the leavetable definition; send starts at 0, and LeaveHttpRequest sets it to 1 once the
 * server accepts the leave.
 */
package com.health.prdemknd.www.hamirpur.database;

public interface LeaveSchema {

    String CREATE_LEAVE = "CREATE TABLE leavetable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
            + "leavetype TEXT, designation TEXT, startdate TEXT, enddate TEXT, applytime TEXT, "
            + "applydate TEXT, reason TEXT, status TEXT, send INTEGER DEFAULT 0)";
}
