/*
 * Names the sensor sample table and its columns, which Sample uses for writing and reading rows.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract;

import android.provider.BaseColumns;

public class contractSensorSample {
    private contractSensorSample() {
    }
    /* Inner class that defines the table contents */
    public static class SampleEntries implements BaseColumns {
        /**
         * Sample builds these names as "COLUMN_NAME_" plus a counter starting at 1, so the value
         * at index 0 goes to COLUMN_NAME_1.
         */
        public static final String COLUMN_NAME_1 = "COLUMN_NAME_1";
        public static final String COLUMN_NAME_2 = "COLUMN_NAME_2";
        public static final String COLUMN_NAME_3 = "COLUMN_NAME_3";
        public static final String TABLE_NAME = "SensorSamples";
        public static final String COLUMN_NAME_RECORD_NUMBER = "COLUMN_NAME_RECORD_NUMBER";
        /**
         * On reading, this count sets how many numbered columns are read back; a count of zero
         * makes the read return null.
         */
        public static final String COLUMN_NAME_NUMBER_OF_SENSOR_VALUES = "NumOfSensorValues";
        public static final String COLUMN_NAME_SAMPLE_NUMBER = "COLUMN_NAME_SAMPLE_NUMBER";
        public static final String COLUMN_NAME_SENSOR_NAME = "SensorName";
        public static final String COLUMN_NAME_TIME_STAMP = "TimeStamp";


    }
}
