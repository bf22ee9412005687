/*
 * Holds the table and column names for saved records, which the Record entity uses as keys when it
 * writes ContentValues and when it reads a row back from a Cursor.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract;

import android.provider.BaseColumns;

public class contractRecord {
    /**
     * Private so the holder of constants cannot be instantiated.
     */
    private contractRecord() {

    }

    /* Inner class that defines the table contents */
    public static class RecordEntries implements BaseColumns {
        public static final String TABLE_NAME = "Records";

        /**
         * Record reads its id from this column rather than from the inherited _ID, and reads it
         * with getInt.
         */
        public static final String COLUMN_NAME_RECORD_ID = "COLUMN_NAME_RECORD_ID";
        public static final String COLUMN_NAME_DATE = "COLUMN_NAME_DATE";
        /**
         * Begin time and date are stored as strings, in whatever text format the caller put in the
         * Record.
         */
        public static final String COLUMN_NAME_BEGINNING_TIME= "COLUMN_NAME_BEGINNING_TIME";
        public static final String COLUMN_NAME_ACTIVITY = "COLUMN_NAME_ACTIVITY";
        public static final String COLUMN_NAME_ACTION = "COLUMN_NAME_ACTION";
        public static final String COLUMN_NAME_User_ID = "COLUMN_NAME_User_ID";
        public static final String COLUMN_NAME_DURATION = "COLUMN_NAME_DURATION";
        public static final String COLUMN_NAME_DEVICE_LOCATION = "COLUMN_NAME_DEVICE_LOCATION";
        public static final String COLUMN_NAME_DEVICE_TYPE = "COLUMN_NAME_DEVICE_TYPE";

    }
}
