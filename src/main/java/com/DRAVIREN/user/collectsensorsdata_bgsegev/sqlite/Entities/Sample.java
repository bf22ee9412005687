package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces.entityInterface;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract.contractSensorSample;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is the Sample Entity
 *
 * This entity represents an emphaziled Entity
 * for future writens in the database.
 *
 */
public class Sample implements entityInterface, Serializable {
    private static final String TAG = Sample.class.getSimpleName();



    ArrayList<Float> values;
    long m_recordBelonging;
    int m_numberSample;
    String m_sensorName;
    String m_timestamp;

    /**
     * The copy gets a new list holding the same Float objects, so adding to or removing from one
     * sample's list leaves the other's list alone.
     */
    public Sample(Sample sample){
        this.values = new ArrayList<>();
        for (Float val: sample.values){
            this.values.add(val);
        }
        m_recordBelonging = sample.m_recordBelonging;
        m_numberSample = sample.m_numberSample;
        m_sensorName = sample.m_sensorName;
        m_timestamp = sample.m_timestamp;
    }
    /**
     * picks the sensor sample info
     * @return the number of sample
     */
    public int getM_numberSample() {
        return m_numberSample;
    }

    /**picks the sensor name
     * @return the name of the sensor
     */
    public String getM_sensorName() {
        return m_sensorName;
    }

    /**
     * This is the constructor for the Sample Entity
     *
     * @param values - Sensor Values of the Sample
     * @param timestamp - The point in time which
     *                  the sample has been taken
     * @param recordBelonging - The id of the record which the sample belongs to
     * @param numberSample - the serial number of the certain sample
     * @param sensorName - the sensor name which the sample was taken from
     */
    public Sample(float[] values, String timestamp, long recordBelonging, int numberSample, String sensorName){
        m_timestamp = timestamp;
        m_recordBelonging = recordBelonging;
        m_sensorName = sensorName;
        m_numberSample = numberSample;
        this.values = new ArrayList<>();
        // The primitive array is boxed into a new list, so later changes to the caller's array do
        // not reach this sample.
        for (float val: values){
        this.values.add(val);
        }
    }


    public String toString(){
        String strValues = "";

        // The counter in toString starts at 0, while the stored columns start at COLUMN_NAME_1.
        Integer counter = 0;
        for (Float val: values){
            strValues += ", vals: " + counter.toString() + " = " + val.toString();
            counter++;
        }
        return "SensorSample{" +
                "record: "+ m_recordBelonging + " "+
                "mTimeStamp= " + m_timestamp + ", " +
                "mSensorName= '" + m_sensorName + '\'' +
                " numberSample = " + m_numberSample +
                "  " + strValues +
                "}";
    }

    /**get the entitiys'data record that belong togethet
     *
     * @return the record number*/
    public long getM_recordBelonging() {
        return m_recordBelonging;
    }

    /**
     * sets for the entity it's data record that belong together
     * @param m_recordBelonging the belong idenetity
     */
    public void setM_recordBelonging(int m_recordBelonging) {
        // The setter takes an int, though the field is a long.
        this.m_recordBelonging = m_recordBelonging;
    }

    /**
     * getter that retuns the string that contains the entities time
     * @return the time in time date format
     */
    public String getM_timestamp() {
        return m_timestamp;
    }

    /**
     * picks the values set
     * @return the sensor values of the sample
     */
    public ArrayList<Float> getValues() {
        // Returns the list itself, so changes through it change this sample and what it writes.
        return values;
    }

    /**
     * sets the values of the entity
     * @param values sent by use
     */
    public void setValues(ArrayList<Float> values) {
        this.values = values;
    }

    /**
     * builds the content values of the entity
     * @return an contnet value of the entity ready for push at the table
     */
    @Override
    public ContentValues ContentValues() {
        ContentValues ret_values = new ContentValues();

        ret_values.put(contractSensorSample.SampleEntries.COLUMN_NAME_TIME_STAMP,m_timestamp);
        // The value count is stored so that reading back knows how many numbered columns to read.
        ret_values.put(contractSensorSample.SampleEntries.COLUMN_NAME_NUMBER_OF_SENSOR_VALUES , values.size());
        ret_values.put(contractSensorSample.SampleEntries.COLUMN_NAME_RECORD_NUMBER , m_recordBelonging);
        ret_values.put(contractSensorSample.SampleEntries.COLUMN_NAME_SENSOR_NAME , m_sensorName);
        ret_values.put(contractSensorSample.SampleEntries.COLUMN_NAME_SAMPLE_NUMBER , m_numberSample);

        // Values go to COLUMN_NAME_1, COLUMN_NAME_2 and on in list order; a three-value sample
        // fills columns 1 to 3.
        int counter = 1;
        for (Float val: values){
            ret_values.put("COLUMN_NAME_" + counter , val);
            counter++;
        }

        return ret_values;
    }

    /**
     * readign the given cursor as a Sample
     * and returns it
     * @param cursor - the cursor positioned on the sample's row
     * @return - the sample read from the cursor, or null if it has no values
     */
    public static Sample getEntityFromCursor(Cursor cursor){
        String timeStamp = cursor.getString(
                cursor.getColumnIndexOrThrow(contractSensorSample.SampleEntries.COLUMN_NAME_TIME_STAMP)
        );

        String sensorName = cursor.getString(
                cursor.getColumnIndexOrThrow(contractSensorSample.SampleEntries.COLUMN_NAME_SENSOR_NAME )
        );

        int numOfSensorValues = cursor.getInt(
                cursor.getColumnIndexOrThrow(contractSensorSample.SampleEntries.COLUMN_NAME_NUMBER_OF_SENSOR_VALUES)
        );

        // The record number is read as an int, though it is held and written as a long.
        int recordBelonging = cursor.getInt(
                cursor.getColumnIndexOrThrow(contractSensorSample.SampleEntries.COLUMN_NAME_RECORD_NUMBER)
        );

        int numberSample = cursor.getInt(
                cursor.getColumnIndexOrThrow(contractSensorSample.SampleEntries.COLUMN_NAME_SAMPLE_NUMBER)
        );

        float values[] = null;
        if (numOfSensorValues > 0){
            values = new float[numOfSensorValues];
        }
        // A row with a value count of zero or less gives null, not an empty sample, so callers
        // must check for null.
        if (values == null)
            return null;
        for (int i =0; i < numOfSensorValues; i++){
            // Index i reads column i+1; with a count of 3 this reads COLUMN_NAME_1 to
            // COLUMN_NAME_3.
            values[i] = cursor.getFloat(cursor.getColumnIndexOrThrow("COLUMN_NAME_" + (i+1)));
        }

        return new Sample(values, timeStamp,recordBelonging,numberSample,sensorName);
    }
}
