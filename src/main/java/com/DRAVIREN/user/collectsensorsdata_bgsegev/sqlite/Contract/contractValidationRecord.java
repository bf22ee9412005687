/*
 * Names the validation table, which holds only a record id for each row.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract;

import android.provider.BaseColumns;

public class contractValidationRecord {
    private contractValidationRecord() {

    }

    /* Inner class that defines the table contents */
    public static class ValidationRecordEntries implements BaseColumns {
        public static final String TABLE_NAME = "ValidationRecords";
        /**
         * Holds the same text as the record id column of the Records table.
         */
        public static final String COLUMN_NAME_RECORD_ID = "COLUMN_NAME_RECORD_ID";
    }

}
