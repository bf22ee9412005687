/*
 * Stores sensor readings as rows of the SensorSamples table in CollectionSensors.db through one
 * shared instance handed out by getInstance. The constructor opens the database before it returns,
 * so every method reads the SQL_DataBase field that the open sets. Inserts take a Sample's
 * ContentValues and return the new row id. Lookups by _id return one Sample, and lookups by record
 * number return a cursor for the caller to close or only log the rows. Deletes remove either one
 * sample by _id or all samples of a record, and return the number of rows removed.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Sample;

import java.util.ArrayList;

public class helperSensorSample extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static helperSensorSample sInstance;
    /**
     * Set once by the opener thread in the constructor and only read after that; stays null if
     * getWritableDatabase fails.
     */
    private SQLiteDatabase SQL_DataBase;
    private static final String Tag = helperSensorSample.class.getSimpleName();
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATA_BASE_NAME = "CollectionSensors.db";


    /**
     * COLUMN_NAME_RECORD_NUMBER is TEXT while lookups pass a long, so SQLite gives the literal the
     * column's text affinity, and a record number of 42 is compared as '42'.
     */
    private static final String SQL_CREATE_SAMPLES_TABLE = "CREATE TABLE SensorSamples (" +
            "_id INTEGER PRIMARY KEY," +
            "TimeStamp INTEGER," +
            "COLUMN_NAME_BEGINNING_TIME TEXT," +
            "COLUMN_NAME_1 REAL," +
            "COLUMN_NAME_2 REAL," +
            "COLUMN_NAME_3 REAL," +
            "SensorName TEXT," +
            "COLUMN_NAME_RECORD_NUMBER TEXT," +
            "COLUMN_NAME_SAMPLE_NUMBER INTEGER," +
            "NumOfSensorValues INTEGER);";
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS SensorSamples";


    /**
     * Runs under the class lock, so two threads cannot build two instances; it keeps the
     * application context, not the caller's.
     */
    public static synchronized helperSensorSample getInstance(Context context) {
        if (sInstance == null) {
            Log.v(Tag, "sInstance is null build it!!");
            sInstance = new helperSensorSample(context.getApplicationContext());
        }
        return sInstance;
    }


    // open the database... make this on seperated Thread!! this constructer do it
    private helperSensorSample(Context context) {
        super(context, DATA_BASE_NAME, null, DATABASE_VERSION);
        Log.v(Tag, "enter the costructor of the helperSensorSample!!! :) ");

        // The open happens on a thread of its own that the constructor waits for, so inserts
        // right after getInstance find SQL_DataBase set; the success log checks nothing.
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
    public void onCreate(SQLiteDatabase db) {
        Log.v(Tag, "onCreate!!");
        // getWritableDatabase calls this only when the database file does not exist yet.
        db.execSQL(SQL_CREATE_SAMPLES_TABLE);
    }

    /**
     * Any rise of DATABASE_VERSION drops SensorSamples and builds it empty again, so every stored
     * sample is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(Tag, "onUpgrade!!");
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Returns an open cursor already on its first row, or before nothing if empty; the caller must
     * close it. Null means the database could not be opened.
     */
    synchronized public Cursor getSetSamplesFromDBByRecordID(long id) {
        if (SQL_DataBase != null) {
            String selectQuery = "SELECT * FROM SensorSamples WHERE "
                    + "COLUMN_NAME_RECORD_NUMBER = " + id;

            Cursor cursor = SQL_DataBase.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            return cursor;
        }
        return null;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    /**
     * This and getSetSamplesFromDBByRecordID both lock the instance, so they never run at once;
     * the other methods take no lock.
     */
    synchronized public long insertSensorSampleToDB(Sample sensorSample) {
        Long id = -1L;
        if (SQL_DataBase == null) {
            Log.v(Tag, "SQL_DataBase is null!");
            return id;
        }
        // SQLiteDatabase.insert gives the new _id, or -1 when the row could not be written.
        id = SQL_DataBase.insert("SensorSamples", null, sensorSample.ContentValues());
        return id;
    }

    public Cursor getAllSampleOfOneRecord(long recordNamber) {
        if (SQL_DataBase != null) {
            String selectQuery = "SELECT * FROM SensorSamples WHERE "
                    + "COLUMN_NAME_RECORD_NUMBER = " + recordNamber;

            Cursor cursor = SQL_DataBase.rawQuery(selectQuery, null);
            // A new cursor sits before its first row, so this single step lands on row 0, just as
            // moveToFirst would; with no matches it moves past the end and getCount() is 0.
            cursor.moveToNext();
            return cursor;
        }
        else
        {
            Log.v(Tag, " in getSensorSampleFromDBByRecordNumber() line 137, SQL_DataBase = null...");
            return null;
        }

    }

    /**
     * Deletes the one sample whose _id equals id.
     */
    public int deleteParticularSample (Long id){
        // Define 'where' part of query.
        String selection = "_id=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { id.toString() };
        // Issue SQL statement.
        int rowAffected = SQL_DataBase.delete("SensorSamples", selection, selectionArgs);
        return rowAffected;

    }
    /**
     * With 120 samples stored under record 7, the argument "7" matches all of them, and 120 comes
     * back.
     */
    public int deleteFromDBByRecordId(Long recordID) {
        // Define 'where' part of query.
        String selection = "COLUMN_NAME_RECORD_NUMBER=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {recordID.toString()};
        // Issue SQL statement.
        int rowAffected = SQL_DataBase.delete("SensorSamples", selection, selectionArgs);
        return rowAffected;
    }

    public Sample getSensorSampleFromDBByID(long id) {
        if (SQL_DataBase != null) {
            String selectQuery = "SELECT * FROM SensorSamples WHERE "
                    + "_id = " + id;

            Cursor cursor = SQL_DataBase.rawQuery(selectQuery, null);
            Sample Ss = null;
            // moveToFirst returns false when no row has that _id, so the method returns null.
            if (cursor.moveToFirst()) {
                Ss = Sample.getEntityFromCursor(cursor);
            }
            cursor.close();
            return Ss;
        }
        return null;
    }

    /**
     * Writes each sample of one record to the log; the list it fills is not returned.
     */
    public void getSensorSampleFromDBByRecordNumber(long recordNamber) {
        if (SQL_DataBase == null) {
            Log.v(Tag, " in getSensorSampleFromDBByRecordNumber() line 137, SQL_DataBase = null...");
            return;
        }

        Log.v(Tag, " line 163: try to do Query: SELECT * FROM  + TABLE_NAME + WHERE  + COLUMN_NAME_RECORD_NUMBER ");
        String selectQuery = "SELECT * FROM SensorSamples WHERE "
                + "COLUMN_NAME_RECORD_NUMBER = " + recordNamber;

        Cursor cursor = SQL_DataBase.rawQuery(selectQuery, null);
        ArrayList<Sample> samples = new ArrayList<Sample>();
        if (cursor.moveToFirst()) {
            Log.v(Tag, " line 170: enter to the for loop and print all the samples...");
            // moveToFirst already placed the cursor on row 0, so with 3 rows the loop reads rows
            // 0, 1 and 2, stepping after each read; the last step goes past the end and is never
            // read.
            for (int i = 0; i < cursor.getCount(); i++) {
                Sample Ss = new Sample(Sample.getEntityFromCursor(cursor));
                Log.v(Tag, Ss.toString());
                samples.add(Ss);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return;
    }
}
