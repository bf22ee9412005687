package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Profile;

/**
 * Singleton helper over CollectionProfiles.db holding one Profiles table; the constructor waits
 * for its opener thread, so every query method finds m_SQLDatabase set unless the open failed.
 */
public class helperProfiles extends SQLiteOpenHelper {

    private static helperProfiles sInstance;
    private SQLiteDatabase m_SQLDatabase;
    private static final String Tag = helperRecords.class.getSimpleName();
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATA_BASE_NAME = "CollectionProfiles.db";


    private static final String SQL_CREATE_PROFILES_TABLE = "CREATE TABLE Profiles (_id INTEGER PRIMARY KEY," +
            "COLUMN_NAME_USER_NAME TEXT," +
            "COLUMN_NAME_GENDER TEXT," +
            "COLUMN_NAME_AGE INTEGER," +
            "COLUMN_NAME_DISEASE_NAME TEXT);";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " +
            "Profiles";

    /**
     * Synchronized so two callers cannot both see null and build two helpers; the application
     * context is kept so no Activity is held by the static field.
     */
    public static synchronized helperProfiles getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new helperProfiles(context.getApplicationContext());
        }
        return sInstance;
    }

    private helperProfiles(Context context) {
        super(context, DATA_BASE_NAME, null, DATABASE_VERSION);
        // getWritableDatabase runs on a thread of its own, and the constructor waits for it, so
        // methods called right after getsInstance see m_SQLDatabase set.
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
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(Tag, "onCreate!!");
        db.execSQL(SQL_CREATE_PROFILES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(Tag, "onUpgrade!!");
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Returns -1 when the database could not be opened; otherwise the row id from insert, which is
     * also -1 if the insert fails.
     */
    public long insertPrilieToDB(Profile profile)
    {
        Long id = Long.valueOf(-1);
        if (m_SQLDatabase == null) {
            Log.v(Tag, "SQL_DataBase is null! line: 86");
            return id;
        }

        id = m_SQLDatabase.insert("Profiles", null, profile.ContentValues());
        Log.v(Tag, "insert a sample to the table!! id: " + id.toString());
        return id;
    }

    /**
     * Looks up by the _id primary key, so at most one row matches; returns null when the database
     * is not open or no row has that id.
     */
    public Profile getProfileFromDBByID(long id)
    {
        if (m_SQLDatabase != null) {
            String selectQuery = "SELECT * FROM Profiles WHERE "
                    + "_id = " + id;

            Cursor cursor = m_SQLDatabase.rawQuery(selectQuery, null);
            Profile Pp = null;
            if (cursor.moveToFirst()) {
                Pp = Profile.getEntityFromCursor(cursor);
            }

            cursor.close();
            if(Pp != null)
            {
                Log.v(Tag, Pp.toString());
            }
            else
            {
                Log.v(Tag,"Pp String is null habibi..");
            }
            return Pp;
        }
        return null;
    }

    /**
     * Unlike the insert and query methods there is no null check here, so calling this when the
     * database could not be opened throws.
     */
    public int deleteFromDB (Long ID){
        // Define 'where' part of query.
        String selection = "_id=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { ID.toString() };
        // Issue SQL statement.
        int rowAffected = m_SQLDatabase.delete("Profiles", selection, selectionArgs);
        return rowAffected;
    }
}
