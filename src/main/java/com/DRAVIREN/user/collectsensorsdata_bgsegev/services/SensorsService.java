/*
 * Runs as a foreground service that records motion sensors and sends the samples to Firebase
 * Realtime Database. onStartCommand picks a random record ID, shows the notification and registers
 * listeners. onSensorChanged routes each event into a rolling list for its type, holding at most
 * 400 samples, and every 400th event of a type hands a copy of that list to a
 * DatabaseWriterThread, which writes each sample under the record's path with a running key per
 * type. A bound client reaches the instance through LocalBinder and calls saveData to stop the
 * sensors and store the profile, the record and the duration. saveData needs onStartCommand to
 * have run first, since it reads the start time set there.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.ProfileEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.SampleEntry;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.SensorsTypes;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SensorsService extends Service implements SensorEventListener {
    private static final String TAG = SensorsService.class.getSimpleName();
    /**
     * Static, so every instance and writer thread shares it; onStartCommand sets its zone before
     * any sensor is registered, so every sample stamp uses that zone.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd 'T' HH:mm:ss:SSSz");
    /**
     * Static monitor around the copy step of the writer threads, so no two batches are copied at
     * the same time.
     */
    private static Object lock = new Object();
    private final int NOTIF_ID = 1;
    private boolean databaseWriterThreadStop = false;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Taken when the service object is built and formatted as day-month-year into Record_ID.
     */
    Date date = new Date();
    int ID;
    String Record_ID;
    String activityType;
    Date prev, curr;
    private String collectionNameByType = "samples";
    /**
     * Next database key for each sensor type, indexed by getValue(). It only grows, so the first
     * batch of a type gets keys 0–399, the next 400–799, and so on.
     */
    private long[] writingCounters = new long[SensorsTypes.values().length];
    /**
     * This is both the cap on each rolling list and the number of new events of a type that
     * triggers a flush.
     */
    private final int MAX_SIZE_SAMPLE = 400;
    /**
     * Events stored for each type since that type's last flush; each entry is reset to 0 when its
     * batch starts.
     */
    private int[] itemCounters = new int[SensorsTypes.values().length];
    private ArrayList<SampleEntry> accValues = new ArrayList<SampleEntry>();
    private ArrayList<SampleEntry> gyroValues = new ArrayList<SampleEntry>();
    private ArrayList<SampleEntry> magnoValues = new ArrayList<SampleEntry>();
    private ArrayList<SampleEntry> oriValues = new ArrayList<SampleEntry>();
    private ArrayList<SampleEntry> gravityValues = new ArrayList<SampleEntry>();
    private ArrayList<SampleEntry> heartRateValues = new ArrayList<SampleEntry>();
    private ArrayList<SampleEntry> linearACCValues = new ArrayList<SampleEntry>();
    private final float[] mheartRateReading = new float[1];
    /**
     * Latest accelerometer and magnetometer values, plus the rotation matrix and angles that
     * updateOrientationAngles derives from them.
     */
    private final float[] mAccelerometerReading = new float[3];
    private final float[] mMagnetometerReading = new float[3];
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientationAngles = new float[3];
    /**
     * Sensor callbacks take the write lock and writer threads take the read lock, so storing a
     * sample waits while a batch is being sent, yet several batches can be sent at once.
     */
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private Lock writeLock = readWriteLock.writeLock();
    private Lock readLock = readWriteLock.readLock();
    private CountDownTimer mCountDownTimerStart;
    private CountDownTimer mCountDownTimerStop;
    private boolean mIsListeningToHeartSensor = false;
    private boolean mIsFlipFlopStillAlive = true;
    private ProfileEntity mProfileEntity = ProfileEntity.getInstance();
    private RecordEntity mRecord = RecordEntity.getInstance();
    private SensorManager sensorManager;
    LocalBinder m_binder = new LocalBinder();


    FirebaseDatabase dataBase = FirebaseDatabase.getInstance();
    /**
     * Every database write in this class goes below this root node.
     */
    DatabaseReference databaseReference = dataBase.getReference("data_not_from_SQLite");


    public SensorsService() {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ID = new Random().nextInt(); // gives a random id for the record
        // Root key of this record in every database path written by this service.
        Record_ID = "RecordEntity:  " + ID + "    Date: " + dateFormat.format(date);
        prev = new Date();                          //Store record generation time
        mProfileEntity = ProfileEntity.getInstance();
        mRecord = RecordEntity.getInstance();

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("Sensor service")
                .setContentText("Recording sensors data")
                .setSmallIcon(android.R.drawable.star_on);
        Notification notification;
        // build() exists from API 16; older releases only have getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //update for 16 api
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        notification.defaults = Notification.DEFAULT_SOUND;
        // Running in the foreground with this notification makes the system much less likely to
        // kill the service while it records.
        startForeground(NOTIF_ID, notification);

        df.setTimeZone(TimeZone.getTimeZone("GMT+2:00"));
        // Read once per start and used in every database path of this record.
        activityType = mRecord.getActivityType();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        registerSensors();

        // START_STICKY asks the system to restart the service after killing it, which runs this
        // method again and so picks a new ID.
        return START_STICKY;
    }

    /**
     * Writes the profile and the record metadata beside the record's sensor data. Any exception is
     * only logged.
     */
    private synchronized void initDataBase() {
        try {
            Log.v(TAG, "in initDataBase(), " + mProfileEntity.getDiseaseType() + " id = " + Record_ID);
            databaseReference.child(mProfileEntity.getDiseaseType()).child(activityType).child(mRecord.getAction()).child(Record_ID).child("User profile").setValue(mProfileEntity);
            databaseReference.child(mProfileEntity.getDiseaseType()).child(activityType).child(mRecord.getAction()).child(Record_ID).child("Recording data").setValue(mRecord);


        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
    }

    /**
     * Every listener uses SENSOR_DELAY_GAME; the step sensors are registered only when the device
     * reports the step detector feature.
     */
    private void registerSensors() {
        PackageManager pm = getPackageManager();

        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                SensorManager.SENSOR_DELAY_GAME);

        // check if the phone have step sensor
        if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)){
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_STEP_DETECTOR),
                        SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_STEP_COUNTER),
                        SensorManager.SENSOR_DELAY_GAME);
        }

    }

    private void unregisterSensors() {
        // Removes this listener from every sensor in one call, so no new samples arrive.
        sensorManager.unregisterListener(this);
    }
    
    /**
     * Toggles mIsListeningToHeartSensor at once, then every 5000 ms on the calling thread's
     * looper, until mIsFlipFlopStillAlive turns false.
     */
    private void flipFlopHeartSensor(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mIsListeningToHeartSensor = !mIsListeningToHeartSensor;

                if (mIsFlipFlopStillAlive) // if the user still have not stop the recording
                    new Handler().postDelayed(this, 5000);
            }
        });

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        // Only these five types are stored; events of any other type, such as the step sensors,
        // match no case and are dropped.
        switch (sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                writeSensorToList(event.values, linearACCValues,
                        SensorsTypes.LINEAR_ACC);
                break;
            case  Sensor.TYPE_GRAVITY:
                writeSensorToList(event.values, gravityValues,
                        SensorsTypes.GRAVITY);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                writeSensorToList(event.values, accValues,
                        SensorsTypes.ACC);
                // Kept for orientation. Orientation is recomputed only on magnetometer events, so
                // ORI samples arrive at the magnetometer rate.
                System.arraycopy(event.values, 0, mAccelerometerReading, 0, mAccelerometerReading.length);

            break;
            case Sensor.TYPE_GYROSCOPE:
                writeSensorToList(event.values, gyroValues,
                        SensorsTypes.GYRO);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                writeSensorToList(event.values, magnoValues,
                        SensorsTypes.MAGNO);
                System.arraycopy(event.values, 0, mMagnetometerReading,
                        0, mMagnetometerReading.length);
                //update the orientation phone values
                updateOrientationAngles();
                // The angles (azimuth, pitch and roll, in radians) are stored as their own sample
                // type.
                writeSensorToList(mOrientationAngles, oriValues,
                        SensorsTypes.ORI);
                break;
        }

    }

    /**
     * Random ID from the latest start; it is 0 until onStartCommand has run.
     */
    public int getRecID() {
        return ID;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * write a new value to a specific list in a multi thread safe manner.
     * Every MAX_SIZE_SAMPLE new values the list is written to the database on a separate thread.
     *
     * @param values      the sensor values
     * @param valueList   the list of samples of this sensor
     * @param sensorsType the sensor type
     */
    private void writeSensorToList(float[] values,
                                  ArrayList<SampleEntry> valueList,
                                  SensorsTypes sensorsType) {
        // Taking the write lock waits for any writer thread holding the read lock, so no sample is
        // stored while a batch is being sent.
        writeLock.lock();

        try {
            if (valueList.size() == MAX_SIZE_SAMPLE) { //Collect just MAX_SIZE_SAMPLE records for each type of sensor.
                valueList.remove(0); //The new one "push" the first one out
            }
            // The stamp is "~", the epoch milliseconds, "  ~  " and the date formatted by df.
            valueList.add(new SampleEntry(values, "~" + new Date().getTime() + "  ~  " + df.format(new Date())));
            // Counted on every add, whether or not the list dropped its oldest entry.
            itemCounters[sensorsType.getValue()]++;
        } finally {
            writeLock.unlock();
        }

        // Checked after the lock is released. Example: the 400th ACC event flushes the first
        // batch, and from then on the list stays at 400 by dropping its oldest entry, so the 800th
        // event sends exactly events 401–800.
        if (itemCounters[sensorsType.getValue()] == MAX_SIZE_SAMPLE) {  //The buffer is full, write to database
            itemCounters[sensorsType.getValue()] = 0;
            // The worker gets a copy of the batch, so later adds cannot shift what it sends.
            DatabaseWriterThread databaseWriterThread = new DatabaseWriterThread(new ArrayList<SampleEntry>(valueList), sensorsType);
            databaseWriterThread.start();
        }
    }

    /**
     * Sends one batch of one sensor type; each flush starts a new thread.
     */
    private class DatabaseWriterThread extends Thread {
        ArrayList<SampleEntry> list;
        SensorsTypes sensorType;

        public DatabaseWriterThread(ArrayList<SampleEntry> valueList, SensorsTypes type) {
            super();
            list = valueList;
            sensorType = type;
        }

        @Override
        public void run() {
            Log.v(TAG, "Thread: " + Thread.currentThread().getId() + " start run ");
            super.run();
            if (databaseWriterThreadStop) {
                this.interrupt();
            }
            // While this is held, writeSensorToList blocks until the whole batch has been handed
            // to Firebase.
            readLock.lock();
            try {
                writeDataToDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                readLock.unlock();
            }

            Log.v(TAG, "Thread: " + Thread.currentThread().getId() + " finish transferring data to firebase");
        }

        private void writeDataToDatabase() throws IOException {
            ArrayList<SampleEntry> listCopy = new ArrayList<>();
            try {
                synchronized (lock) {
                    for (SampleEntry entity : list) {
                        // Every value of each sample is copied; a failure here is logged and
                        // whatever was copied so far is still sent.
                        float[] values = new float[entity.getValues().size()];
                        for (int i = 0; i < values.length; i++)
                            values[i] = entity.getValues().get(i);
                        listCopy.add(new SampleEntry(values, entity.getTimestamp()));
                    }
                }
            } catch (Exception e) {
                Log.d("write database", e.getMessage());
            }
            try {

                // Each sample goes under the record's "Sensors data" node, then the sensor type
                // name, then the running counter, so every sample gets its own child.
                for (SampleEntry entry : listCopy) {
                    databaseReference.child(mProfileEntity.getDiseaseType()).
                            child(activityType).child(mRecord.getAction()).
                            child(Record_ID).child("Sensors data").
                            child(sensorType.toString()).child(Long.toString(writingCounters[sensorType.getValue()])).
                            setValue(entry); //send the sample to the data base
                    //assigning every item in sampleEntry with different number as the key for it.
                    writingCounters[sensorType.getValue()] += 1;
                }
                // Logs how many samples this batch handed to Firebase.
                Log.d("write database", "len:" + listCopy.size());
            } catch (Exception e) {
                Log.d("write database", e.getMessage());
            }

        }
    }

    /**
     * Combines the latest accelerometer and magnetometer readings into a rotation matrix, then
     * into angles written into mOrientationAngles.
     */
    public void updateOrientationAngles() {
        // Update rotation matrix, which is needed to update orientation angles.
        SensorManager.getRotationMatrix(mRotationMatrix, null,
                mAccelerometerReading, mMagnetometerReading);
        SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);
    }



    /**
     * Stops sensor input first so no new batch starts, then sets the duration and ID before
     * initDataBase writes the record, so the stored record includes them.
     */
    public void saveData() {

        unregisterSensors();
        curr = new Date();
        // Elapsed milliseconds as hours:minutes:seconds:milliseconds, so a 90 s record shows
        // 00:01:30:000 and the hours count on past a day.
        Long elapsed = curr.getTime() - prev.getTime(); // Calculate how long the record took
        String diffAsStr = String.format(Locale.US, "%02d:%02d:%02d:%03d",
                elapsed / 3600000, elapsed / 60000 % 60, elapsed / 1000 % 60, elapsed % 1000);
        mRecord.setDuration(diffAsStr);
        mRecord.setRecordID(ID);
        initDataBase();

        // Writer threads read this flag when they start running.
        databaseWriterThreadStop = true;
    }

    @Override
    public void onDestroy() {
        stopForeground(true); //false if dont want to remove the notification
        super.onDestroy();
        Log.d("CounterService", "on destroy");
        Toast.makeText(this, "databaseWriterThreadStop record", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, created with the service.
        return m_binder;
    }

    /**
     * Binder for clients in the same process; getInstant hands back the running service, so they
     * can call saveData and getRecID directly.
     */
    public class LocalBinder extends Binder {
        public SensorsService getInstant() {
            Log.v(TAG, "getInstant() of LocalBinder in SensorsService :) init mbinder");
            return SensorsService.this;
        }
    }
}
