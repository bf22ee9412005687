package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces.entityInterface;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract.contractRecord;

import java.io.Serializable;

/**
 * This is the Record Entity
 *
 * This entity represents an emphaziled Entity
 * for future writens in the database.
 *
 */
public class Record implements entityInterface, Serializable {
    private static final String TAG = Record.class.getSimpleName();
    /**
     * The private no-argument constructor leaves only the full constructor for building a Record
     * from outside this class.
     */
    private Record(){}
    private String begginigTime; // is trhe first time the user sets the  time
    private String date;
    private String activityTtpe;
    private String action;
    private  long UserId;
    private long m_recordID;
    private String duration;
    private String deviceLocation;
    private String deviceType;

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getDuration() { return duration; }

    public void setDuration(String duration) { this.duration = duration; }

    /**
     * This is the constructor for the record entity
     *
     *
     * @param begginigTime - the time the record begun in simple date format
     * @param date - the day the date has been set
     * @param activityTtpe - the activity type of the record
     * @param action - the action took place in the record
     * @param userId - the user the record belong to
     * @param recordID - the id of the record
     */
    public Record(String begginigTime, String date, String activityTtpe, String action, long userId, long recordID,
                  String duration, String location, String deviceType) {

        this.begginigTime = begginigTime;
        this.date = date;
        this.activityTtpe = activityTtpe;
        this.action = action;
        this.UserId = userId;
        this.m_recordID = recordID;
        this.duration = duration;
        this.deviceLocation = location;
        this.deviceType = deviceType;
    }

    /** sets the m_recordID
     * @param m_recordID - the recordID For Updating
     * */
    public void setM_recordID(long m_recordID) {
        this.m_recordID = m_recordID;
    }

    /** This function prints the record entity information
     * */
    public String toString() {
        return "begginigTime: " + begginigTime + "\n"+
                "date: " + date + "\n" +
                " record id: " + m_recordID +"\n"+
                "user id: " + UserId +"\n"+
                "duration: " + duration
                ;
    }

    /**
     * gets the activity type for eahc record
     * @return the activity type in string format
     */
    public String getActivityTtpe() {
        return activityTtpe;
    }
    /**
     * sets the activity type for eahc record
     * @param activityTtpe as a string
     */
    public void setActivityTtpe(String activityTtpe) {
        this.activityTtpe = activityTtpe;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        this.UserId = userId;
    }

    public long getM_recordID() {
        return m_recordID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBegginigTime() {
        return begginigTime;
    }

    public void setBegginigTime(String begginigTime) {
        this.begginigTime = begginigTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    @Override
    public ContentValues ContentValues(){
        ContentValues ret_val = new ContentValues();
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_DATE , date);
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_BEGINNING_TIME, this.begginigTime  );
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_ACTIVITY , activityTtpe );
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_ACTION , action);
        // UserId is a long and is stored as one, but getEntityFromCursor reads it back as an int.
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_User_ID , UserId);
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_DURATION, this.duration);
        // The record id goes to its own column, not to _ID, so the stored row keeps whatever id
        // this object holds.
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_RECORD_ID, m_recordID);
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_DEVICE_LOCATION,deviceLocation);
        // The device type is logged before it is stored, on every write.
        Log.v(TAG, "lookkk:  "+deviceType);
        ret_val.put(contractRecord.RecordEntries.COLUMN_NAME_DEVICE_TYPE,deviceType);

        return ret_val;
    }


    /**
     * reading the given cursor as Record
     * and returning it
     * @param cursor - the cursor positioned on the record's row
     * @return - the record read from the cursor
     */
    public static Record getEntityFromCursor(Cursor cursor){
        // The cursor must be positioned on a row holding every column below; each missing column
        // throws IllegalArgumentException.
        String begginigTime = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_BEGINNING_TIME)
        );

        String date = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_DATE)
        );

        String activity = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_ACTIVITY)
        );

        String action = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_ACTION)
        );

        // Read as an int, so a user id above Integer.MAX_VALUE comes back as a different number.
        int Userid = cursor.getInt(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_User_ID)
        );

        String duration = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_DURATION)
        );

        // Also read as an int, so a record id beyond the int range does not come back the same.
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_RECORD_ID)
        );

        String location = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_DEVICE_LOCATION)
        );

        String deviceType = cursor.getString(
                cursor.getColumnIndexOrThrow(contractRecord.RecordEntries.COLUMN_NAME_DEVICE_TYPE)
        );

        // The argument order must match the constructor: times, activity, action, user id, record
        // id, then duration, location and device type.
        return new Record(begginigTime , date ,activity , action ,Userid ,id, duration,location,deviceType);
    }

}
