/*
 * Holds one gpsattendance row: its _aId, used to mark the row uploaded, and its date, which is
 * sent to the server.
 */
package com.health.prdemknd.www.hamirpur.attendance.model;

/**
 * one gps attendance row
 */
public class ModelAttendance {

    private int _aId;
    private String date;

    public ModelAttendance(int _aId, String date) {
        this._aId = _aId;
        this.date = date;
    }

    public int get_aId() {
        return _aId;
    }

    public String getDate() {
        return date;
    }
}
