package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Record;

/**
 * Singleton helper over CollectionRecords.db holding the Records table; m_SQLDatabase is filled by
 * a thread of its own that the constructor waits for, and -1 and null mean it could not open.
 */
public class helperRecords extends SQLiteOpenHelper {

    private static helperRecords sInstance;
    private SQLiteDatabase m_SQLDatabase;
    private static final String Tag = helperRecords.class.getSimpleName();
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATA_BASE_NAME = "CollectionRecords.db";


    private static final String SQL_CREATE_RECORDS_TABLE =
            "CREATE TABLE Records (" +
                    "_id INTEGER PRIMARY KEY," +
                    "COLUMN_NAME_DATE TEXT," +
                    "COLUMN_NAME_BEGINNING_TIME TEXT," +
                    "COLUMN_NAME_DEVICE_LOCATION TEXT," +
                    "COLUMN_NAME_RECORD_ID INTEGER," +
                    "COLUMN_NAME_DURATION TEXT," +
                    "COLUMN_NAME_ACTIVITY TEXT," +
                    "COLUMN_NAME_User_ID REAL," +
                    "COLUMN_NAME_DEVICE_TYPE TEXT," +
                    "COLUMN_NAME_ACTION TEXT);";

    private static final String SQL_DELETE_ENTRIES =  "DROP TABLE IF EXISTS Records";

    public static synchronized helperRecords getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new helperRecords(context.getApplicationContext());
        }
        return sInstance;
    }

    private helperRecords(Context context) {
        super(context, DATA_BASE_NAME, null, DATABASE_VERSION);
        // Opens or creates the database on a thread of its own and waits for it; onCreate runs
        // inside getWritableDatabase the first time the file is missing.
        Thread opener = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(Tag, "try to create the database :) ");
                m_SQLDatabase = getWritableDatabase();
                if (m_SQLDatabase != null) {
                    Log.v(Tag, "success to open DataBase!!! :) ");
                }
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

        db.execSQL(SQL_CREATE_RECORDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    public long insertRecordToDB(Record record)
    {
        Long id = -1L;
        if (m_SQLDatabase == null) {
            Log.v(Tag, "in insertRecordToDB() SQL_DataBase is null!");
            return id;
        }
        id = m_SQLDatabase.insert("Records", null, record.ContentValues());
        return id;
    }

    /**
     * Matches on COLUMN_NAME_RECORD_ID rather than _id, so with several rows sharing a record id
     * only the first returned row is read.
     */
    public Record getSingleRecordFromDBByID(long id)
    {
        if(m_SQLDatabase != null) {
            String selectQuery = "SELECT * FROM Records WHERE "
                    + "COLUMN_NAME_RECORD_ID = " + id;

            Cursor cursor = m_SQLDatabase.rawQuery(selectQuery, null);
            Record Re = null;
            if (cursor.moveToFirst()) {
                Re = Record.getEntityFromCursor(cursor);
            }
            cursor.close();
            if(Re != null)
            {
                Log.v(Tag,"id= "+ id + "\n" + Re.toString());
            }
            else
            {
                Log.v(Tag,"Re String is null habibi..");
            }
            return Re;
        }
        return null;
    }

    /**
     * Reads and rewrites the row whose COLUMN_NAME_RECORD_ID equals id; a missing record leaves
     * nothing to rewrite.
     */
    public void updateOneColumn(long id)
    {
        Record record = getSingleRecordFromDBByID(id);
        if (record == null) return;

        m_SQLDatabase.update("Records",record.ContentValues(),
                "COLUMN_NAME_RECORD_ID= ?",new String[]{Long.valueOf(id).toString()});
    }

    /**
     * Removes every row whose COLUMN_NAME_RECORD_ID equals recordID, not just one, and returns how
     * many went.
     */
    public int deleteFromDB (Long recordID)
    {
        // Define 'where' part of query.
        String selection = "COLUMN_NAME_RECORD_ID=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { recordID.toString() };
        // Issue SQL statement.
        int rowAffected = m_SQLDatabase.delete("Records", selection, selectionArgs);
        return rowAffected;
    }

    /**
     * Returns the Records rows whose COLUMN_NAME_RECORD_ID equals recordNamber. The caller owns
     * the returned cursor and must close it.
     */
    public Cursor getAllSampleOfOneRecrd(long recordNamber)
    {
        if (m_SQLDatabase != null) {
            String selectQuery = "SELECT * FROM Records WHERE "
                    + "COLUMN_NAME_RECORD_ID = " + recordNamber;

            Cursor cursor = m_SQLDatabase.rawQuery(selectQuery, null);
            cursor.moveToNext();
            return cursor;
        }
        else
        {
            Log.v(Tag, " in getSensorSampleFromDBByRecordNumber() line 137, SQL_DataBase = null...");
            return null;
        }
    }
}
