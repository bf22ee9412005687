/*
 * Keeps record ids in the single ValidationRecords table of CollectionValidationRecords.db,
 * through one shared instance from getInstance. The constructor opens the database on its own
 * thread and waits, so SQL_DataBase is ready for the first call. Rows are added from a
 * ValidationRecord's ContentValues, read all at once as a cursor or one at a time by _id, and
 * deleted by record id. close is the only override that adds a lock.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.ValidationRecord;

public class helperValidationRecords extends SQLiteOpenHelper {

    private static helperValidationRecords sInstance;
    /**
     * Written only by the opener thread in the constructor.
     */
    private SQLiteDatabase SQL_DataBase;
    private static final String Tag = helperValidationRecords.class.getSimpleName();
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATA_BASE_NAME = "CollectionValidationRecords.db";


    private static final String SQL_CREATE_VALIDATION_RECORDS_TABLE = "CREATE TABLE ValidationRecords (" +
            "_id INTEGER PRIMARY KEY," +
            "COLUMN_NAME_RECORD_ID REAL);";
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS ValidationRecords";


    /**
     * Holds the class lock while building, so only one instance is made.
     */
    public static synchronized helperValidationRecords getInstance(Context context) {
        if (sInstance == null) {
            Log.v(Tag, "sInstance is null build it!!");
            sInstance = new helperValidationRecords(context.getApplicationContext());
        }
        return sInstance;
    }


    // open the database... make this on seperated Thread!! this constructer do it
    private helperValidationRecords(Context context) {
        super(context, DATA_BASE_NAME, null, DATABASE_VERSION);
        Log.v(Tag, "enter the costructor of the helperSensorSample!!! :) ");

        // SQL_DataBase is set by this thread, which the constructor waits for; if the open fails
        // it stays null, so calls get null or -1, and deleteFromDB would throw.
        Thread opener = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(Tag, "try to create the database :) ");

                SQL_DataBase = getWritableDatabase();
                Log.v(Tag, "success to open DataBase!!! :) ");
            }
        });
        opener.start();
        try {
            opener.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    /**
     * Closes the database that getWritableDatabase opened; SQL_DataBase still points at it
     * afterwards, so the other methods must not run after this.
     */
    @Override
    synchronized public void close() {
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(Tag, "onCreate!!");
        // Runs only the first time, when getWritableDatabase finds no file.
        db.execSQL(SQL_CREATE_VALIDATION_RECORDS_TABLE);
    }

    /**
     * Returns every row with the cursor on the first one; the caller closes it. Null only when the
     * database could not be opened.
     */
    synchronized public Cursor getAllDataFromDB() {
        if (SQL_DataBase != null) {
            String selectQuery = "SELECT * FROM ValidationRecords";

            Cursor cursor = SQL_DataBase.rawQuery(selectQuery, null);
            if (cursor != null) {
                // On an empty table moveToFirst returns false but the cursor is still returned,
                // with getCount() of 0.
                cursor.moveToFirst();
                return cursor;
            }
        }
        return null;
    }

    /**
     * The column is REAL and the argument is text, so SQLite applies REAL affinity to it, and "7"
     * matches a stored 7.0; the result counts every row with that id.
     */
    public int deleteFromDB (Long recordID){
        // Define 'where' part of query.
        String selection = "COLUMN_NAME_RECORD_ID=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { recordID.toString() };
        // Issue SQL statement.
        int rowAffected = SQL_DataBase.delete("ValidationRecords", selection, selectionArgs);
        return rowAffected;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(Tag, "onUpgrade!!");
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    public long insertValidationRecordsToDB(ValidationRecord validationRecord) {
        Long id = Long.valueOf(-1);
        if (SQL_DataBase == null) {
            Log.v(Tag, "SQL_DataBase is null!");
            return id;
        }
        // Gives the new _id, or -1 when SQLite could not write the row.
        id = SQL_DataBase.insert("ValidationRecords", null, validationRecord.ContentValues());
        return id;
    }

    /**
     * Looks up by the row's own _id, not by COLUMN_NAME_RECORD_ID; a missing row gives null.
     */
    public ValidationRecord getValidationRecordFromDBByID(long id) {
        if (SQL_DataBase != null) {
            String selectQuery = "SELECT * FROM ValidationRecords WHERE "
                    + "_id = " + id;

            Cursor cursor = SQL_DataBase.rawQuery(selectQuery, null);
            ValidationRecord Ss = null;
            if (cursor.moveToFirst()) {
                Ss = ValidationRecord.getEntityFromCursor(cursor);
            }

            cursor.close();
            if(Ss != null)
            {
                Log.v(Tag, Ss.toString());
            }
            else
            {
                Log.v(Tag,"Ss String is null habibi..");
            }

            return Ss;
        }
        return null;
    }
}
