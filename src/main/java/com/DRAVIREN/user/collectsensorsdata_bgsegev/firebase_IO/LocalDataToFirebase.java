package com.DRAVIREN.user.collectsensorsdata_bgsegev.firebase_IO;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Profile;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Record;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Sample;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperProfiles;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperRecords;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperSensorSample;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperValidationRecords;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

//service class that is responsible to transfer the data between local db to the Firebase.
//after the data was transferred to Firebase we delete it from local db.
public class LocalDataToFirebase extends Service {

    private static final String TAG = LocalDataToFirebase.class.getSimpleName();

    private FirebaseDatabase dataBase= FirebaseDatabase.getInstance();
    /**
     * Every upload is written under this one fixed root node.
     */
    private DatabaseReference databaseReference= dataBase.getReference("data trying2");

    helperRecords m_recordsDB = null;
    helperProfiles m_profilesDB = null;
    helperSensorSample m_sensorSampleDB = null;
    helperValidationRecords m_validationRecordDB = null;


    //when service start:
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.v(TAG, "onStartCommand");

        //init all the input\output DB handlers
        m_profilesDB = helperProfiles.getsInstance(getApplicationContext());
        m_recordsDB = helperRecords.getsInstance(getApplicationContext());
        m_sensorSampleDB =  helperSensorSample.getInstance(getApplicationContext());
        m_validationRecordDB = helperValidationRecords.getInstance(getApplicationContext());

        //start the data to DB transfer, off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFirebase();
            }
        }).start();


        //if the service is killed, it is restarted and the last intent is delivered again
        return Service.START_REDELIVER_INTENT;
    }

    //the function transfer the data from the local db to firebase
    private synchronized void writeDataToFirebase(){

        Log.v(TAG, "writeDataToFirebase() ");

        //check network
        if(ConnectionToNetWork()) {

            //get all the movments records from the validation db, validation DB holds all records that their shourt followed ready to
            //transfer to firebase check
            Cursor cursor_validationRecordDB = m_validationRecordDB.getAllDataFromDB();
            cursor_validationRecordDB.moveToFirst();
            while (!cursor_validationRecordDB.isAfterLast()){

                //get the current record id
                long recordID = cursor_validationRecordDB.getInt(cursor_validationRecordDB.getColumnIndexOrThrow("COLUMN_NAME_RECORD_ID"));
                Log.v(TAG, "current record id = "+ recordID);

                //get the movement record
                Record currentRecord = m_recordsDB.getSingleRecordFromDBByID(recordID);
                Log.v(TAG, currentRecord.toString());

                //get the profile
                Profile currentProfile = m_profilesDB.getProfileFromDBByID(currentRecord.getUserId());
                Log.v(TAG, currentProfile.toString());

                //get all the sensors samples of this record
                Cursor cursor_AllSampleOftheCurrentRecord =  m_sensorSampleDB.getAllSampleOfOneRecord(recordID);
                cursor_AllSampleOftheCurrentRecord.moveToFirst();

                //write records and samples to firebase:
                databaseReference.child(currentProfile.getM_DiseaseType())
                    .child(currentRecord.getActivityTtpe()).child(currentRecord.getAction())
                    .child("Record: " + currentRecord.getM_recordID() + " Date: " + currentRecord.getDate())
                    .child("Profile").setValue(currentProfile);

                //write the data
                databaseReference.child(currentProfile.getM_DiseaseType())
                    .child(currentRecord.getActivityTtpe()).child(currentRecord.getAction())
                    .child("Record: " + currentRecord.getM_recordID() + " Date: " + currentRecord.getDate())
                    .child("Record data").setValue(currentRecord);

                while (!cursor_AllSampleOftheCurrentRecord.isAfterLast()) {
                    Sample Ss = Sample.getEntityFromCursor(cursor_AllSampleOftheCurrentRecord);
                    // The local _id is used only to delete the row; the Firebase key is the sensor
                    // name and the sample number, so a repeated sample number overwrites the
                    // earlier one.
                    Long sID = cursor_AllSampleOftheCurrentRecord.getLong(cursor_AllSampleOftheCurrentRecord.getColumnIndexOrThrow("_id"));

                    //write the data
                    databaseReference.child(currentProfile.getM_DiseaseType())
                          .child(currentRecord.getActivityTtpe())
                          .child(currentRecord.getAction()).child("Record: " + currentRecord.getM_recordID()+" Date: "+currentRecord.getDate()).
                          child("Sensors data").child(Ss.getM_sensorName()).child(String.valueOf(Ss.getM_numberSample())).setValue(Ss);

                    //delete the sample from sensors data table
                    m_sensorSampleDB.deleteParticularSample(sID);

                    cursor_AllSampleOftheCurrentRecord.moveToNext();
                }//end of while samples
                cursor_AllSampleOftheCurrentRecord.close();

                //delete the record, once all of its data was written:
                m_recordsDB.deleteFromDB(recordID);

                //delete the record from validation table
                m_validationRecordDB.deleteFromDB(recordID);

                cursor_validationRecordDB.moveToNext();

            }//movements records loop end
            cursor_validationRecordDB.close();

            // The network is checked again before the second pass, which clears anything the loop
            // above left in the validation table.
            if(ConnectionToNetWork()){
                deleteData();
            }

        } //check network

    }

    /**
     * Removes the samples, the record and the validation row for every id still in the validation
     * table, with nothing uploaded in this method.
     */
    public void deleteData(){

        Log.v(TAG,"deleteData():");

        //get all the movments records from the validation db, validation DB holds all records that their shourt followed ready to
        //transfer to firebase check
        Cursor cursor_validationRecordDB = m_validationRecordDB.getAllDataFromDB();
        cursor_validationRecordDB.moveToFirst();
        while (!cursor_validationRecordDB.isAfterLast()){

            //get the current record id
            long recordID = cursor_validationRecordDB.getInt(cursor_validationRecordDB.getColumnIndexOrThrow("COLUMN_NAME_RECORD_ID"));

            //get the movement record
            Record currentRecord = m_recordsDB.getSingleRecordFromDBByID(recordID);
            // The record may already be gone after the upload loop, so null is only guarded for
            // logging here.
            if(null!=currentRecord) {
                Log.v(TAG, "deleteData(): " + currentRecord.toString());
            }

            //after the data record and its sample had been writen to firebase need to delete them from local db.
            //delete all the data from tah tables:
            //delete the record:
            int samplesDeletedNum = m_sensorSampleDB.deleteFromDBByRecordId(recordID);
            Log.v(TAG, "deleteData(): samples deleted:  "+ samplesDeletedNum);

            int recordDeletedNum = m_recordsDB.deleteFromDB(recordID);
            Log.v(TAG, "deleteData(): records deleted:  "+ recordDeletedNum);

            m_validationRecordDB.deleteFromDB(recordID);

            cursor_validationRecordDB.moveToNext();
        }
        cursor_validationRecordDB.close();
    }


    //check if there is network available
    private boolean ConnectionToNetWork(){
        ConnectivityManager connMgr = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(null!=connMgr){
            Log.v(TAG,"connection is not null");
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // Only a CONNECTED state counts; a network that is still connecting returns false.
            if (null!=info && info.getState() == NetworkInfo.State.CONNECTED) {
                Log.v(TAG,"is Connected");
                return true;}
        }else {
            Log.v(TAG,"connection not null");
        }
        Log.v(TAG,"not Connected");
        return false;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
