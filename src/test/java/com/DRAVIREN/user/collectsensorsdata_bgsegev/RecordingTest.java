/*
 * Tests the two recording screens against SensorsService through the Firebase tree it writes. The
 * test plays the host: createService builds the service, registers its binder and adds fake
 * sensors. startRecording then presses Start, delivers onStartCommand once the screen has asked
 * for the service, and waits for the bind. Fake sensor events go to the service's listeners, and
 * the tests wait for the matching samples under data_not_from_SQLite/Stroke. They also check what
 * Stop or a confirmed Back saves beside the samples, the refusals before Start, and the release of
 * the bound service. The last test checks that ORI samples are computed from the latest
 * accelerometer and magnetic readings.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.RecordActionActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.RecordOrientationActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.ProfileEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.ActivityTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.LocationTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.OrentationTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.services.SensorsService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 3, 4 and 5: the recording screens, SensorsService and what it writes to Firebase. */
public class RecordingTest extends AppTestBase {

    /**
     * Fake sensors exist only for these types. The orientation values are derived, so no
     * orientation sensor is added.
     */
    private static final int[] SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION};

    /**
     * Set by createService and used by startRecording to deliver onStartCommand.
     */
    private ServiceController<SensorsService> controller;
    private SensorManager sensors;

    @Before
    public void setUpRecording() {
        // What the profile screen leaves for the recording screens.
        ProfileEntity.getInstance().setName("Dana");
        ProfileEntity.getInstance().setDiseaseType("Stroke");
        // Unbinding then does not call onServiceDisconnected on the screen's connection, so the
        // screens' unbind calls can be counted.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The host's part: creates the service that the screen starts and binds, with its sensors. */
    private SensorsService createService() {
        // Must run before Start is pressed, so that the screen's bindService call finds this
        // service's binder.
        controller = Robolectric.buildService(SensorsService.class, new Intent(app, SensorsService.class)).create();
        SensorsService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SensorsService.class), service.onBind(null));
        // The service's own SensorManager is used, so the sensors added here are the ones its
        // listeners register on, and send reaches them.
        sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        for (int type : SENSORS) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        return service;
    }

    private SensorsService startRecording(Activity screen) {
        SensorsService service = createService();
        screen.findViewById(R.id.Btn_start).performClick();
        // The start request is waited for because it may come after a check that runs off the main
        // thread.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(SensorsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // onStartCommand is delivered only after the screen's start request has been seen, as the
        // host would do.
        controller.startCommand(0, 1);
        waitFor(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        // Runs the connection callbacks queued on the main looper, so the screen has its service
        // before any events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Each event carries the current nanoTime as its timestamp and goes only to listeners of the
     * named sensor's default instance.
     */
    private void send(int type, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
    }

    /** The one record written under data_not_from_SQLite/Stroke/<type>/<action>. */
    private static String recordPath(String type, String action) {
        String path = "data_not_from_SQLite/Stroke/" + type + "/" + action;
        waitFor(() -> firebase(path) != null);
        Map<String, Object> records = firebase(path);
        // Exactly one record key must exist under the action. Its name is not predicted here, so
        // the first and only key is taken.
        assertEquals(1, records.size());
        return path + "/" + records.keySet().iterator().next();
    }

    private static void waitForSamples(String path, int count) {
        // Waits for an exact count, so a sample written twice or dropped makes the wait time out.
        waitFor(() -> firebase(path) != null && firebase(path).size() == count);
    }

    private static List<?> values(String samplesPath, int n) {
        // Samples are keyed by their number, starting at 0.
        return (List<?>) firebase(samplesPath + "/" + n).get("values");
    }

    private RecordActionActivity actionScreen(ActivityTypes activity, LocationTypes location) {
        // Spinner positions are set by enum ordinal, as on the profile screen.
        RecordActionActivity screen = Robolectric.buildActivity(RecordActionActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.s_activitySpinner)).setSelection(activity.ordinal());
        ((Spinner) screen.findViewById(R.id.s_placeOfActivity)).setSelection(location.ordinal());
        return screen;
    }

    /** The elapsed-time label shows seconds since the start, not a time of day. */
    private static void assertElapsedLabel(Activity screen) {
        TextView label = screen.findViewById(R.id.textViewRecrdingSec);
        waitFor(() -> label.getText().length() > 0);
        // The label must match 00:00:0 and one digit, meaning fewer than 10 seconds have passed
        // since the start.
        assertTrue(label.getText().toString(), label.getText().toString().matches("00:00:0\\d"));
    }

    /** Checks what Stop or a confirmed Back wrote beside the samples. */
    private static void assertSaved(String record, SensorsService service, String type, String action) {
        assertEquals("Dana", firebase(record + "/User profile").get("name"));
        Map<String, Object> data = firebase(record + "/Recording data");
        assertEquals(type, data.get("activityType"));
        assertEquals(action, data.get("action"));
        // The saved record id must equal the service's own, which ties the saved data to the
        // samples.
        assertEquals(service.getRecID(), data.get("recordID"));
        // Duration is hours, minutes, seconds and milliseconds, for example 00:00:03:250, under 10
        // seconds here.
        assertTrue((String) data.get("duration"), ((String) data.get("duration")).matches("00:00:0\\d:\\d{3}"));
    }

    @Test
    public void actionRecordingWritesSamplesAndStopSaves() {
        RecordActionActivity screen = actionScreen(ActivityTypes.Walking, LocationTypes.LeftPocket);
        SensorsService service = startRecording(screen);
        assertTrue(screen.onRecording);

        // Event i sends [i, i + 0.5, -1 - i], so sample 0 must hold [0, 0.5, -1] and sample 399
        // must hold [399, 399.5, -400].
        for (int i = 0; i < 400; i++) {
            send(Sensor.TYPE_ACCELEROMETER, i, i + 0.5f, -1 - i);
        }
        String record = recordPath("Action", "Walking");
        String acc = record + "/Sensors data/ACC";
        waitForSamples(acc, 400);
        assertEquals(List.of(0f, 0.5f, -1f), values(acc, 0));
        assertEquals(List.of(399f, 399.5f, -400f), values(acc, 399));

        assertElapsedLabel(screen);

        // Stop must end the recording, save the record data, stop the service, unbind it once and
        // finally show the record id in the ID label.
        screen.findViewById(R.id.Btn_stop).performClick();
        assertFalse(screen.onRecording);
        assertSaved(record, service, "Action", "Walking");
        assertEquals("LeftPocket", RecordEntity.getInstance().getLocationDevice());
        assertEquals(SensorsService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        TextView id = screen.findViewById(R.id.textViewRecrodingID);
        waitFor(() -> id.getText().toString().equals(String.valueOf(service.getRecID())));
    }

    @Test
    public void confirmedBackSavesTheRecording() {
        RecordActionActivity screen = actionScreen(ActivityTypes.FreeAct, LocationTypes.RightHand);
        ((EditText) screen.findViewById(R.id.editTextNameOfFreeAction)).setText("jumping");
        SensorsService service = startRecording(screen);

        // Back during a recording asks first. Only the positive button saves, unbinds and finishes
        // the screen.
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A free action is saved as FreeAct, a slash and the typed name. The slash makes it two
        // nested keys in the path.
        assertSaved(recordPath("Action", "FreeAct/jumping"), service, "Action", "FreeAct/jumping");
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stopAndBackWaitForTheServiceAndLeavingReleasesIt() {
        ActivityController<RecordActionActivity> action = Robolectric.buildActivity(RecordActionActivity.class).setup();
        ((Spinner) action.get().findViewById(R.id.s_activitySpinner)).setSelection(ActivityTypes.Running.ordinal());
        ((Spinner) action.get().findViewById(R.id.s_placeOfActivity)).setSelection(LocationTypes.LeftHand.ordinal());
        ActivityController<RecordOrientationActivity> orientation = Robolectric.buildActivity(RecordOrientationActivity.class).setup();
        ((Spinner) orientation.get().findViewById(R.id.s_OrentationSpinner)).setSelection(OrentationTypes.CallOnLeft.ordinal());
        // The host has not delivered the bound service yet.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SensorsService.class));

        // Both screens go through the same steps in turn. Each starts from zero bound connections,
        // because the previous one was released on destroy.
        for (ActivityController<? extends Activity> screen : List.of(action, orientation)) {
            screen.get().findViewById(R.id.Btn_start).performClick();
            // The screen has asked to bind once, though the service never arrives.
            waitFor(() -> shadowOf(app).getBoundServiceConnections().size() == 1);
            screen.get().findViewById(R.id.Btn_stop).performClick();
            screen.get().onBackPressed();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With no service, the confirmed Back must not finish the screen.
            assertFalse(screen.get().isFinishing());

            screen.destroy();
            // Destroying the screen must release its binding, even though the service never
            // arrived.
            assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        }
        assertFalse(action.get().onRecording);
        assertFalse(orientation.get().onRecording);
    }

    @Test
    public void actionStartRefusals() {
        // Each row is activity, location, a preset recording flag and the expected toast. The last
        // row is valid apart from a recording that is already running.
        Object[][] cases = {
                {ActivityTypes.Default, LocationTypes.LeftHand, false, "הכנס סוג פעולה!"},
                {ActivityTypes.Running, LocationTypes.Default, false, "הכנס מיקום מכשיר!"},
                {ActivityTypes.FreeAct, LocationTypes.LeftHand, false, "הכנס את שם הפעולה!"},
                {ActivityTypes.Running, LocationTypes.LeftHand, true, "הינך באמצע הקלטה!"},
        };
        for (Object[] c : cases) {
            RecordActionActivity screen = actionScreen((ActivityTypes) c[0], (LocationTypes) c[1]);
            screen.onRecording = (boolean) c[2];
            screen.findViewById(R.id.Btn_start).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Refusals show only a toast and never the start dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }

        // With no network, the refusal toast arrives later, so it is waited for, and no service
        // may be started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecordActionActivity screen = actionScreen(ActivityTypes.Running, LocationTypes.LeftHand);
        screen.findViewById(R.id.Btn_start).performClick();
        waitFor(() -> "אין קליטת אינטרנט".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.onRecording);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void orientationRecordingWritesUnderItsOrientation() {
        RecordOrientationActivity screen = Robolectric.buildActivity(RecordOrientationActivity.class).setup().get();
        screen.findViewById(R.id.Btn_start).performClick();
        // Pressing Start with no orientation chosen is refused before anything else.
        assertEquals("הכנס סוג אוריינטציה !", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((Spinner) screen.findViewById(R.id.s_OrentationSpinner)).setSelection(OrentationTypes.CallOnLeft.ordinal());
        SensorsService service = startRecording(screen);
        // Event i sends [1, 2, i], so GYRO sample 7 must hold [1, 2, 7].
        for (int i = 0; i < 400; i++) {
            send(Sensor.TYPE_GYROSCOPE, 1, 2, i);
        }
        String record = recordPath("Orientation", "CallOnLeft");
        waitForSamples(record + "/Sensors data/GYRO", 400);
        assertEquals(List.of(1f, 2f, 7f), values(record + "/Sensors data/GYRO", 7));
        assertElapsedLabel(screen);

        screen.findViewById(R.id.Btn_stop).performClick();
        assertSaved(record, service, "Orientation", "CallOnLeft");
        TextView id = screen.findViewById(R.id.textViewRecrodingID);
        waitFor(() -> id.getText().toString().equals(String.valueOf(service.getRecID())));

        // A later start without a network says so, though an earlier one found it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is checked again on each Start.
        screen.findViewById(R.id.Btn_start).performClick();
        waitFor(() -> "אין קליטת אינטרנט".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orientationWithoutNetworkStartsNothing() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecordOrientationActivity screen = Robolectric.buildActivity(RecordOrientationActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.s_OrentationSpinner)).setSelection(OrentationTypes.RightTyping.ordinal());
        screen.findViewById(R.id.Btn_start).performClick();
        waitFor(() -> "אין קליטת אינטרנט".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.onRecording);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void orientationAnglesUseCurrentReadingsAndBatchesNumberOn() {
        // The screens are bypassed: the record fields a screen would set are written directly, and
        // the service is started without a bind.
        RecordEntity.getInstance().setActivityType("Orientation");
        RecordEntity.getInstance().setAction("phoneAtRest");
        createService();
        controller.startCommand(0, 1);

        // Only two accelerometer readings are sent. Each applies to the magnetic readings that
        // follow it until the next one replaces it.
        float[][] acc = {{0.5f, 0.2f, 9.7f}, {3f, 1f, 9f}};
        float[][] magno = new float[800][];
        for (int i = 0; i < 800; i++) {
            // Readings vary across samples. For example, reading 799 is [5 + 6, 20 - 1, -40] =
            // [11, 19, -40].
            magno[i] = new float[] {5 + i % 13, 20 - i % 7, -40};
            // Accelerometer readings go before magnetic readings 0, 200, 400 and 600. Reading i
            // therefore pairs with acc[i % 400 / 200]: acc[0] for 0 to 199 and 400 to 599, acc[1]
            // for 200 to 399 and 600 to 799.
            if (i % 400 == 0 || i % 400 == 200) {
                send(Sensor.TYPE_ACCELEROMETER, acc[i % 400 / 200]);
            }
            send(Sensor.TYPE_MAGNETIC_FIELD, magno[i]);
        }
        String data = recordPath("Orientation", "phoneAtRest") + "/Sensors data/";
        waitForSamples(data + "ORI", 800);
        waitForSamples(data + "MAGNO", 800);
        // Checked samples: 0 and 199 use acc[0], 200 uses acc[1], 400 uses acc[0] and 799 uses
        // acc[1]. Samples 400 and 799 exist only if numbering carries on past the first 400.
        for (int n : new int[] {0, 199, 200, 400, 799}) {
            float[] rotation = new float[9];
            float[] angles = new float[3];
            // The expected angles come from the same SensorManager calls, with no inclination
            // matrix, applied to the pairs of readings that were current.
            SensorManager.getRotationMatrix(rotation, null, acc[n % 400 / 200], magno[n]);
            SensorManager.getOrientation(rotation, angles);
            List<?> ori = values(data + "ORI", n);
            for (int axis = 0; axis < 3; axis++) {
                // Each of the three angles must match within 1e-6.
                assertEquals(angles[axis], (Float) ori.get(axis), 1e-6);
            }
            // The raw magnetic reading is also stored unchanged under the same sample number.
            assertEquals(magno[n][0], (Float) values(data + "MAGNO", n).get(0), 0);
        }
    }
}
