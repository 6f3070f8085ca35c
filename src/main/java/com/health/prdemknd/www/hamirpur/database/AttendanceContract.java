/*
 * Declares an empty interface in the database package, with no members.
 */
package com.health.prdemknd.www.hamirpur.database;

public interface AttendanceContract {
}
