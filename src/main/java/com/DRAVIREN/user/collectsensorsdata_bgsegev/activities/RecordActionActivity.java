/*
 * Records one labelled activity session. The user picks an activity type and a device location and
 * presses start; sensor collection then runs in SensorsService until stop or a confirmed back
 * press. Start checks the form and fills the shared RecordEntity. A worker thread then waits three
 * seconds and checks the network. If connected, it sets onRecording, starts the elapsed-time
 * timer, and starts and binds the service. Stop and the back dialog call saveData on the bound
 * service before unbinding and stopping it. The onRecording flag is shared by the buttons, the
 * worker thread, the timer and onDestroy, and clearing it makes the timer cancel itself.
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
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.R;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.ActivityTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.LocationTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.services.SensorsService;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActionActivity extends AppCompatActivity {

    // Tag for logging
    private static final String TAG = RecordActionActivity.class.getSimpleName();

    // Service related objects
    private SensorsService mSensorReadingService;
    /**
     * Singleton filled by initRecordData with the action, date, beginning time and device location
     * before the service starts.
     */
    private RecordEntity m_recordEntity = RecordEntity.getInstance();

    private Utilities utilities = Utilities.getInstance();
    /**
     * The start worker thread sets this only after the network check passes. Stop, the back dialog
     * and onDestroy clear it. While it is true, validation refuses a new start.
     */
    public boolean onRecording = false;
    /**
     * Becomes true only inside ConnectionToNetWork and is set false by the start thread when a
     * check fails. The start thread's UI step reads it to decide on the no-internet toast.
     */
    boolean connected = false;
    /**
     * Built once in initViews for SensorsService. The same Intent is used to start, bind and stop
     * the service.
     */
    Intent intent=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_action);
        Log.v(TAG,"start initViews() in 'onCreate' method");
        initViews();
        Log.v(TAG,"finish initViews() in 'onCreate' method");
    }


    // Define the code block to be executed when the Service is connected.
    private ServiceConnection mconnectionService = new ServiceConnection(){
        // Casts the binder to the service's LocalBinder to reach the service object directly, so
        // this activity can call saveData and getRecID on it.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Null until the bind completes; Stop and Back do nothing until it is set.
            mSensorReadingService = ((SensorsService.LocalBinder) service).getInstant();
            Log.v(TAG,"onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG,"onServiceDisconnected()");
            // Clearing the reference makes the stop button and the back dialog skip saving until a
            // new bind connects.
            mSensorReadingService = null;
        }
    };


    @Override
    public void onBackPressed() {

            // While recording, back asks for confirmation. No keeps recording; yes saves, stops
            // the service and leaves. When not recording, back leaves at once.
            if(onRecording) {
                new AlertDialog.Builder(RecordActionActivity.this)
                        .setTitle("Stop Reacording?")
                        .setMessage("Are you sure you want to exit?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                            // Nothing is saved before the service connection has delivered the
                            // service; the recording then goes on.
                            if (mSensorReadingService == null) return;
                            // Data is saved while still bound, before the service is stopped and
                            // unbound.
                            mSensorReadingService.saveData();
                            stopService(intent);
                            unbindService(mconnectionService);
                            onRecording=false;
                            utilities.showToast(getApplicationContext(), "ההקלטה הסתיימה");
                            finish();
                            }
                        }).create().show();
            }
            else
            {
                finish();
            }

    }

    /**
     * Leaving the screen while recording unbinds the service and lets the timer cancel itself.
     */
    @Override
    protected void onDestroy() {
        // Only the binding is dropped here. The service's started state is not changed.
        if (onRecording) {
            onRecording = false;
            unbindService(mconnectionService);
        }
        super.onDestroy();
    }

    private void initViews(){

        // The intent is created before the listeners that use it are wired.
        intent = new Intent(RecordActionActivity.this,SensorsService.class);





        /*SPINNERS*/

        /*activitySpinner*/
        final Spinner activitySpinner = (Spinner) findViewById(R.id.s_activitySpinner);
        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        ArrayAdapter<ActivityTypes> actionAdapter =   new ArrayAdapter<ActivityTypes>(this,android.R.layout.simple_list_item_1,ActivityTypes.values());
        //set the spinners adapter to the previously created one.
        activitySpinner.setAdapter(actionAdapter);

        // Shows the free-action name field only while FreeAct is selected. Otherwise the field is
        // disabled and made INVISIBLE, keeping its text.
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                EditText edit = (EditText)findViewById(R.id.editTextNameOfFreeAction);
                ActivityTypes item = (ActivityTypes)activitySpinner.getSelectedItem();
                if(item == ActivityTypes.FreeAct)
                {
                    edit.setEnabled(true);
                    edit.setVisibility(View.VISIBLE);
                }
                else
                {
                    edit.setEnabled(false);
                    edit.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Preselects the entry at index 15 of ActivityTypes.values(). The listener runs for it and
        // sets the free-action field's initial state.
        activitySpinner.setSelection(15);

        /*placeSpinner*/
        Spinner placeSpinner = (Spinner) findViewById(R.id.s_placeOfActivity);
        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        ArrayAdapter<LocationTypes> placeAdapter =   new ArrayAdapter<LocationTypes>(this,android.R.layout.simple_list_item_1,LocationTypes.values());
        //set the spinners adapter to the previously created one.
        placeSpinner.setAdapter(placeAdapter);
        placeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Preselects the entry at index 4 of LocationTypes.values(). Its listener does nothing.
        placeSpinner.setSelection(4);

        /*start*/
       ImageView start = (ImageView) findViewById(R.id.Btn_start);
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View arg0) {
                // initRecordData runs on the main thread before the delay, so the stored beginning
                // time is the moment start is pressed, about three seconds before the service
                // starts.
                if(validation()) {
                    initRecordData();
                    //Create a new progress dialog control
                    final ProgressDialog progress = ProgressDialog.show(RecordActionActivity.this, "", "מחכה 3 שניות לפני תחילת ההקלטה");
                    // Create a thread that starts doing non-UI thread work
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-UI work goes here

                            try {
                                Log.v(TAG," run thread " + Process.getThreadPriority(Process.myTid()));
                                // The wait happens off the main thread, so the progress dialog
                                // keeps drawing during the three seconds.
                                Thread.sleep(3000);
                                if(ConnectionToNetWork()) {
                                    // The flag is set before the timer starts, so the first tick
                                    // shows elapsed time instead of cancelling the timer.
                                    onRecording=true;
                                    // Start point for the elapsed time that startTimer computes on
                                    // each tick.
                                    Utilities.prev = Calendar.getInstance().getTimeInMillis();
                                    startTimer();
                                    // Starting and binding together keep the service running as a
                                    // started service until stopService. The binding delivers the
                                    // object whose saveData is called later.
                                    startService(intent);
                                    bindService(intent, mconnectionService, Context.BIND_AUTO_CREATE);

                                }
                                else connected=false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // This method is used to do work on the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v(TAG,"run on UI thread ");

                                    progress.dismiss();
                                    if(connected==false) utilities.showToast(getApplicationContext(),"אין קליטת אינטרנט");
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        /*stop*/
        ImageView stop = (ImageView) findViewById(R.id.Btn_stop);
        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // The stop button is ignored unless a recording is active and the service
                // connection has delivered the service.
                if(onRecording && mSensorReadingService != null){
                    // Clearing the flag first makes the timer cancel on its next tick and lets
                    // validation accept a new start.
                    onRecording=false;
                    // Data is saved while still bound; then both the binding and the started state
                    // are dropped so the service can stop.
                    mSensorReadingService.saveData();
                    unbindService(mconnectionService);
                    stopService(intent);
                  final ProgressDialog progress = ProgressDialog.show(RecordActionActivity.this, "", "שומר נתוני הקלטה");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-UI work goes here
                            try {

                                // The pause only keeps the saving dialog on screen. This thread
                                // does nothing else but log.
                                Thread.sleep(3000);
                                Log.v(TAG,"number of active thread after unbind: " + Thread.activeCount());

                                Log.v(TAG,"unbindService() was done!!");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // This method is used to do work on the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v(TAG,"in runOnUiThread()");

                                    // After the dialog closes, shows the record ID reported by the
                                    // service object this activity still holds.
                                    progress.dismiss();
                                    ((TextView) findViewById(R.id.textViewRecrodingID)).setText(String.valueOf(mSensorReadingService.getRecID()));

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
     * Returns true only when an active network exists and its state is CONNECTED, and in that case
     * also sets connected to true. It never sets connected to false itself.
     */
    private boolean ConnectionToNetWork(){

        ConnectivityManager connection = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connection != null)
        {
            Log.v(TAG, "connection is not null");
            NetworkInfo info = connection.getActiveNetworkInfo();
            if (info != null)
            {
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                    {
                        Log.v(TAG, "is Connected");
                        connected = true;
                        return true;
                    }
            }
        }
        else
            Log.v(TAG, "connection not null");
            Log.v(TAG, "not Connected");
        return false;
    }
    /**
     * With FreeAct and the name Jump, the action becomes FreeAct/Jump; any other type gives just
     * its enum name. The date is stored as dd-MM-yyyy and the beginning time as HH:mm:ss, both
     * read from the clock when start is pressed.
     */
    private void initRecordData(){
        //initalize all recordEntity attributes
        Log.v(TAG,"start initRecordData()");

        m_recordEntity.setActivityType("Action");
        String activityStr="";
        String nameOfFreeAct="";
        ActivityTypes activity =(ActivityTypes)((Spinner)findViewById(R.id.s_activitySpinner)).getSelectedItem();
        activityStr = activity.name();
        if(activity.equals(ActivityTypes.FreeAct))
        {
            nameOfFreeAct = nameOfFreeAct+"/";
            nameOfFreeAct+=((EditText)findViewById(R.id.editTextNameOfFreeAction)).getText().toString();
        }
        m_recordEntity.setAction(activityStr+nameOfFreeAct);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String currentTimeStr = simpleDateFormat.format(Calendar.getInstance().getTime());
        m_recordEntity.setDate(currentTimeStr);

        SimpleDateFormat simpleDateForm = new SimpleDateFormat("HH:mm:ss");
        currentTimeStr = simpleDateForm.format(Calendar.getInstance().getTime());
        m_recordEntity.setBeginningTime(currentTimeStr);

        LocationTypes locationTypes =(LocationTypes)((Spinner)findViewById(R.id.s_placeOfActivity)).getSelectedItem();
        m_recordEntity.setLocationDevice(locationTypes.name());
    }

    /**
     * Refuses a new start while recording. It then checks the activity type, the location and, for
     * FreeAct, a non-empty name. It stops at the first failure, so at most one toast appears, and
     * returns true only when nothing failed.
     */
    public Boolean validation()
    {
        Boolean goTONextActivity = true;
        if(onRecording){
            goTONextActivity = false;
            utilities.showToast(getApplicationContext(),"הינך באמצע הקלטה!");
        }
        else
        {
            //action spiner activity
            if(ActivityTypes.Default == ((ActivityTypes)((Spinner)findViewById(R.id.s_activitySpinner)).getSelectedItem()))
            {
                goTONextActivity = false;
                utilities.showToast(getApplicationContext(),"הכנס סוג פעולה!");
            }
            else {
                if(LocationTypes.Default == ((LocationTypes)((Spinner)findViewById(R.id.s_placeOfActivity)).getSelectedItem()))
                {
                    goTONextActivity = false;
                    utilities.showToast(getApplicationContext(),"הכנס מיקום מכשיר!");

                }
                else {
                    if(ActivityTypes.FreeAct == ((ActivityTypes)((Spinner)findViewById(R.id.s_activitySpinner)).getSelectedItem()))
                    {
                        String name = ((EditText)findViewById(R.id.editTextNameOfFreeAction)).getText().toString();
                        if (name.matches(""))
                        {
                            goTONextActivity = false;
                            utilities.showToast(getApplicationContext(),"הכנס את שם הפעולה!");

                        }
                    }}}

        }

        return goTONextActivity;
    }


    /**
     * Each call creates its own Timer. On the timer thread it computes the time since
     * Utilities.prev and posts the text to the main thread. For example, 3725000 ms elapsed gives
     * 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05.
     */
    public void startTimer()
    {

        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                Utilities.currentTime = Calendar.getInstance().getTimeInMillis();

                // elapsed time as hours:minutes:seconds, the hours counting on past a day
                long elapsed = Utilities.currentTime - Utilities.prev;
                final String currentTimeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        elapsed / 3600000, elapsed / 60000 % 60, elapsed / 1000 % 60);

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The flag is read on the main thread, where the buttons and onDestroy
                        // change it.
                        if (onRecording == true) {
                            ((TextView)findViewById(R.id.textViewRecrdingSec)).setText(currentTimeStr);
                        }

                        else {
                            // Once recording has ended, the tick cancels and purges its own timer
                            // instead of updating, so the display keeps the last value shown.
                            timer.cancel();
                            timer.purge();
                        }
                    }
                });
            }
        };
        // First tick at once, then every 500 ms, twice per displayed second.
        timer.schedule(timerTask, 0, 500);
    }
}
