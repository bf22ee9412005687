/*
 * Runs one orientation recording. The user picks an OrentationTypes value in the spinner and taps
 * Start, which checks the choice and fills the shared RecordEntity. It then waits three seconds on
 * a background thread and, if a network is connected, starts and binds SensorsService and a
 * half-second elapsed-time display. The onRecording flag ties these parts together: validation
 * refuses a second Start while it is set, Stop and Back save through the service only while it is
 * set, and the timer cancels itself on its first tick after it clears.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.R;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.LocationTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.OrentationTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.services.SensorsService;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecordOrientationActivity extends AppCompatActivity {
    private static final String TAG = RecordActionActivity.class.getSimpleName();
    private SensorsService mSensorReadingService;
    /**
     * Process-wide record holder; initRecordData writes into it before each recording, so its
     * fields describe the latest Start.
     */
    private RecordEntity m_recordEntity = RecordEntity.getInstance();
    private Utilities utilities = Utilities.getInstance();
    /**
     * Set by the Start background thread once the service is launched, and cleared by Stop, Back
     * and onDestroy; validation and the timer read it on the UI thread.
     */
    public boolean onRecording = false;
    /**
     * Built in initView and reused by startService, bindService and stopService, so all three
     * address the same SensorsService.
     */
    Intent intent = null;
    /**
     * ConnectionToNetWork sets this to true, and the Start thread sets it to false when no network
     * is found; the Start thread's UI callback reads it to decide whether to warn.
     */
    boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_orentation);
        initView();
    }

    @Override
    public void onBackPressed() {
        // While recording, Back asks for confirmation: "no" keeps the screen and the recording,
        // and "yes" saves and stops.
        if (onRecording == true) {
            new AlertDialog.Builder(this)
                    .setTitle("Stop Reacording?")
                    .setMessage("Are you sure you want to exit?")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Nothing is saved before the service connection has delivered
                            // mSensorReadingService; the recording then goes on.
                            if (mSensorReadingService == null) return;
                            RecordOrientationActivity.this.stopService(intent);
                            // A service that is still bound stays alive after stopService, so
                            // saveData can run here; unbinding afterwards lets it be destroyed.
                            mSensorReadingService.saveData();

                            stopService(intent);
                            unbindService(mconnectionService);
                            // Clearing the flag lets the timer cancel itself on its next tick.
                            onRecording = false;

                            utilities.showToast(getApplicationContext(), "ההקלטה הסתיימה");
                            finish();

                        }
                    }).create().show();

        } else
            finish();
    }


    /**
     * Leaving the screen while recording unbinds the service and lets the timer cancel itself.
     */
    @Override
    protected void onDestroy() {
        // The Start path sets this flag just before bindService, so the flag marks when there is a
        // connection to release.
        if (onRecording) {
            onRecording = false;
            unbindService(mconnectionService);
        }
        super.onDestroy();
    }


    /**
     * Wires the spinner and the Start and Stop buttons; all recording work begins in these click
     * listeners.
     */
    private void initView() {
        intent = new Intent(this, SensorsService.class);
        Spinner orientationSpinner = (Spinner) findViewById(R.id.s_OrentationSpinner);
        // The spinner lists every OrentationTypes constant in declaration order, and validation
        // rejects OrentationTypes.Default.
        orientationSpinner.setAdapter(new ArrayAdapter<OrentationTypes>(this, android.R.layout.simple_list_item_1, OrentationTypes.values()));

        // Selection changes need no handling, because Start reads the chosen item from the spinner
        // when it is tapped.
        orientationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 9 indexes into the adapter built from OrentationTypes.values().
        orientationSpinner.setSelection(9);


        ImageView start = (ImageView) findViewById(R.id.Btn_start);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // initRecordData runs before the delay, so the beginning time stored in
                // RecordEntity is taken at the tap, three seconds before the service starts.
                if (validation()) {
                    initRecordData();

                    final ProgressDialog progress = ProgressDialog.show(RecordOrientationActivity.this, "", "מחכה 3 שניות לפני תחילת ההקלטה");
                    // The wait runs off the UI thread so the dialog can show. The dialog is
                    // dismissed on the UI thread in every outcome, including interruption.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ConnectionToNetWork()) {
                                    // The flag is set before the service starts, but Stop also
                                    // waits for mSensorReadingService from onServiceConnected
                                    // before it acts.
                                    onRecording = true;

                                    // prev is the zero point of the elapsed display; setting it
                                    // before startTimer makes the first tick show 00:00:00.
                                    Utilities.prev = Calendar.getInstance().getTimeInMillis();

                                    startTimer();


                                    // startService before bindService keeps the service running on
                                    // its own, so unbinding alone does not end it; Stop and Back
                                    // call stopService as well.
                                    startService(intent);

                                    bindService(intent, mconnectionService, BIND_AUTO_CREATE);
                                } else connected = false;

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Dismisses the dialog and shows a warning toast when the network
                            // check found no connection.
                            RecordOrientationActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.dismiss();
                                            if (connected == false) utilities.showToast(getApplicationContext(), "אין קליטת אינטרנט");
                                        }
                                    });

                        }
                    }).start();

                }

            }
        });


        final ImageView stop = (ImageView) findViewById(R.id.Btn_stop);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stop does nothing unless a recording is in progress, so a second tap cannot save
                // twice, and the service connection has delivered the service.
                if (RecordOrientationActivity.this.onRecording == true && mSensorReadingService != null) {

                    // Clearing the flag first stops the timer and lets validation accept the next
                    // Start.
                    onRecording = false;

                    // Data is saved while the service is still bound and running, before it is
                    // unbound and stopped.
                    mSensorReadingService.saveData();

                    unbindService(mconnectionService);
                    stopService(intent);

                    final ProgressDialog progress = ProgressDialog.show(RecordOrientationActivity.this, "", "שומר נתוני הקלטה");
                    // saveData has already returned before this thread starts; the pause keeps the
                    // saving dialog visible, then logs the thread count.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                Log.v(TAG, "number of active thread after unbind: " + Thread.activeCount());
                                Log.v(TAG, "unbindService() was done!!");

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            RecordOrientationActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.v(TAG, "in runOnUiThread()");
                                            progress.dismiss();

                                            // Reads the record id through the service reference
                                            // captured when the service connected.
                                            TextView actNum = (TextView) findViewById(R.id.textViewRecrodingID);
                                            actNum.setText(String.valueOf(mSensorReadingService.getRecID()));
                                            utilities.showToast(getApplicationContext(), "ההקלטה הסתיימה");

                                        }
                                    });

                        }
                    }).start();

                }


            }
        });

    }


    /**
     * Fills the shared RecordEntity for the coming recording: activity type, the selected
     * orientation's enum name as action, the date as dd-MM-yyyy, the start time as HH:mm:ss and
     * the default device location. Example: a tap at 14:05:09 stores beginning time "14:05:09".
     */
    private void initRecordData() {
        m_recordEntity.setActivityType("Orientation");
        Spinner orientationSpinner = (Spinner) findViewById(R.id.s_OrentationSpinner);
        // The adapter holds only OrentationTypes constants, so the cast matches the spinner's
        // items.
        OrentationTypes activity = (OrentationTypes) orientationSpinner.getSelectedItem();

        String orentationStr = activity.name();
        m_recordEntity.setAction(orentationStr);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String currentTimeStr = simpleDateFormat.format(Calendar.getInstance().getTime());


        m_recordEntity.setDate(currentTimeStr);

        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        currentTimeStr = simpleDateFormat.format(Calendar.getInstance().getTime());
        m_recordEntity.setBeginningTime(currentTimeStr);
        m_recordEntity.setLocationDevice(LocationTypes.Default.name());

    }


    /**
     * Delivers the service instance asynchronously after bindService. Until onServiceConnected
     * runs, mSensorReadingService stays null and both Stop and Back skip saving.
     */
    private ServiceConnection mconnectionService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mSensorReadingService = ((SensorsService.LocalBinder) service).getInstant();
            Log.v(TAG, "onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected()");
            // Cleared when the connection is lost, so later Stop taps skip the save.
            mSensorReadingService = null;
        }
    };


    /**
     * Returns true only when an active network reports CONNECTED, and sets the connected field as
     * a side effect; Start calls it after the 3-second delay.
     */
    private boolean ConnectionToNetWork() {
        ConnectivityManager connection = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connection != null) {
            Log.v(TAG, "connection is not null");
            // getActiveNetworkInfo returns null when no network is active, and that case counts as
            // not connected.
            NetworkInfo netinfo = connection.getActiveNetworkInfo();
            if (netinfo != null) {
                if (netinfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.v(TAG, "is Connected");
                    connected = true;
                    return true;
                }
            }
        } else
            Log.v(TAG, "connection not null");
        Log.v(TAG, "not Connected");
        return false;
    }

    /**
     * Returns false with a toast in two cases: a recording is already running, or the spinner
     * shows OrentationTypes.Default; otherwise returns true.
     */
    public Boolean validation() {
        Boolean goTONextActivity = true;
        if (onRecording == true) {
            goTONextActivity = false;

            utilities.showToast(getApplicationContext(), "הינך באמצע הקלטה!");
        } else {
            Spinner orientationSpinner = (Spinner) findViewById(R.id.s_OrentationSpinner);
            OrentationTypes obj = (OrentationTypes) orientationSpinner.getSelectedItem();

            // Calling equals on the constant gives false instead of failing when no item is
            // selected.
            if (OrentationTypes.Default.equals(obj)) {
                goTONextActivity = false;
                utilities.showToast(getApplicationContext(), "הכנס סוג אוריינטציה !");
            }

        }

        return goTONextActivity;
    }


    /**
     * Each tick computes elapsed time from Utilities.prev off the UI thread and posts the
     * formatted text to the UI thread.
     */
    public void startTimer() {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // currentTime and prev are static fields on Utilities, so they are shared by every
                // caller that uses them.
                Utilities.currentTime = Calendar.getInstance().getTimeInMillis();
                long timeDiff = Utilities.currentTime - Utilities.prev;
                // The elapsed milliseconds as hours, minutes and seconds. Example: 65,000 ms
                // elapsed gives "00:01:05"; the hours count on past a day.
                final String currentTimeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        timeDiff / 3600000, timeDiff / 60000 % 60, timeDiff / 1000 % 60);
                RecordOrientationActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked on the UI thread, where Stop and Back clear
                                // it, so the timer stops on the first tick after they run; purge
                                // drops the cancelled task.
                                if (onRecording) {
                                    TextView textView = (TextView) findViewById(R.id.textViewRecrdingSec);
                                    textView.setText(currentTimeStr);
                                } else {
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        });

            }
        };

        // First run is immediate, then every 500 ms.
        timer.schedule(timerTask, 0, 500);

    }
}
