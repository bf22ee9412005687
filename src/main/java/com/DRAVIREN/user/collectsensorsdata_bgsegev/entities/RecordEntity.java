/*
 * Holds the metadata of the current recording in one lazily created instance that callers reach
 * through getInstance. RecordOrientationActivity writes activity type, action, date, beginning
 * time and device location into it before each recording. Fields keep their last values across
 * recordings until they are overwritten.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.entities;

public class RecordEntity {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static RecordEntity s_Instance;

    private long UserId;
    private int recordID;
    private String activityType;
    private String action;
    private String locationDevice;
    private String beginningTime;
    /**
     * The recording screen stores dates and times as formatted strings, dd-MM-yyyy and HH:mm:ss.
     */
    private String date;
    /**
     * The recording screen's initRecordData sets neither this field nor devicesTypes, recordID or
     * UserId.
     */
    private String duration;
    private String devicesTypes;


    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private RecordEntity() {
    }

    public static RecordEntity getInstance() {

        if (s_Instance == null) {
            s_Instance = new RecordEntity();
        }
        return s_Instance;
    }

    public String getDevicesTypes() {
        return devicesTypes;
    }

    public void setDevicesTypes(String devicesTypes) {
        this.devicesTypes = devicesTypes;
    }

    public String getBeginningTime() {
        return beginningTime;
    }

    public void setBeginningTime(String beginningTime) {
        this.beginningTime = beginningTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public int getRecordID() {
        return recordID;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLocationDevice() {
        return locationDevice;
    }

    public void setLocationDevice(String locationDevice) {
        this.locationDevice = locationDevice;
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


}
