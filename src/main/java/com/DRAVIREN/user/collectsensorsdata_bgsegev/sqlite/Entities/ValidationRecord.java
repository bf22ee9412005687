package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces.entityInterface;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract.contractValidationRecord;

/**
 * This is the ValidationRecord Entity
 *
 * This entity represents an emphaziled Entity
 * for future writens in the database.
 *
 * it is good for validationg data of sensor samples and records
 */
public class ValidationRecord implements entityInterface {

    /**
     * isFinish is kept only in memory: it is not written by ContentValues and not set by
     * getEntityFromCursor, so a read back object is always unfinished.
     */
    private boolean isFinish;

    private long recordId;

    public ValidationRecord(long val_rec_id) {
        recordId = val_rec_id;
    }

    /**
     * this will represent if the slected recorsds hav ben finished
     * or unfinifhsed
     * @param finish - finish tag
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * This function returns the id of the recprded that belongs to the validation record
     */
    public long getRecordId() {
        return recordId;
    }

    /**
     * this statment will represent whether the record has been finished or not
     * @return - the record going states
     */
    public boolean isFinish() {
        return isFinish;
    }

    public static ValidationRecord getEntityFromCursor(Cursor cursor) {
        // The record id is read as an int, so an id beyond the int range comes back as a different
        // number.
        Integer rec_id = cursor.getInt(
                cursor.getColumnIndexOrThrow(contractValidationRecord.ValidationRecordEntries.COLUMN_NAME_RECORD_ID)
        );
        return new ValidationRecord(rec_id);
    }

    @Override
    public ContentValues ContentValues() {
        ContentValues ret_val = new ContentValues();
        // Only the record id is written; the finish flag is left out of the row.
        ret_val.put(contractValidationRecord.ValidationRecordEntries.COLUMN_NAME_RECORD_ID , this.recordId);
        return ret_val;
    }
}
