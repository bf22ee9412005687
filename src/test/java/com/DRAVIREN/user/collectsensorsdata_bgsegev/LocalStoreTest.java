/*
 * Exercises the four SQLite helpers one at a time with insert, read and delete round trips. It
 * then fills all four tables and runs the LocalDataToFirebase service over them. A successful
 * upload must write each record, its profile and its samples to Firebase and then empty the local
 * tables. Without a network the upload must leave everything in place. The shared builders record
 * and sample make values that are easy to predict: a sample's values encode its own record id and
 * sample number.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.firebase_IO.LocalDataToFirebase;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Profile;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Record;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Sample;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.ValidationRecord;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperProfiles;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperRecords;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperSensorSample;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperValidationRecords;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Jobs 6 and 7: the SQLite helpers and the upload of their data to Firebase. */
public class LocalStoreTest extends AppTestBase {

    /**
     * Only the action, user id and record id vary. Date, time, type "Action", duration, location
     * and device are fixed, and the expected Firebase paths below are built from these fixed
     * values.
     */
    private static Record record(long recordId, String action, long userId) {
        return new Record("10:00:00", "01-02-2026", "Action", action, userId, recordId,
                "00:00:05:000", "LeftPocket", "Smartphone");
    }

    /**
     * The values array repeats the record id and sample number. For example, sample(1, 1, "GYRO")
     * stores values [1, 1, 0.5], which the read-back and Firebase assertions then match.
     */
    private static Sample sample(long recordId, int number, String sensor) {
        return new Sample(new float[] {recordId, number, 0.5f}, "t" + number, recordId, number, sensor);
    }

    @Test
    public void profilesInsertReadDelete() {
        // The insert's returned row id is the key later used to read and to delete. Once deleted,
        // the lookup must return null rather than throw.
        helperProfiles profiles = helperProfiles.getsInstance(app);
        long id = profiles.insertPrilieToDB(new Profile("Female", "Dana", 30, "Stroke"));
        Profile read = profiles.getProfileFromDBByID(id);
        assertEquals("Dana", read.getM_Name());
        assertEquals("Female", read.getM_Gender());
        assertEquals(30, read.getM_Age());
        assertEquals("Stroke", read.getM_DiseaseType());
        assertEquals(1, profiles.deleteFromDB(id));
        assertNull(profiles.getProfileFromDBByID(id));
    }

    @Test
    public void recordsInsertQueryUpdateDelete() {
        helperRecords records = helperRecords.getsInstance(app);
        // Row _id 1 holds record 2 and row _id 2 holds record 1.
        records.insertRecordToDB(record(2, "Walking", 7));
        records.insertRecordToDB(record(1, "Running", 7));

        // These lookups are by record id, not by row _id. The two differ here, so a lookup by the
        // wrong column would return the other action.
        assertEquals("Walking", records.getSingleRecordFromDBByID(2).getAction());
        Cursor cursor = records.getAllSampleOfOneRecrd(1);
        assertEquals(1, cursor.getCount());
        assertEquals("Running", Record.getEntityFromCursor(cursor).getAction());
        cursor.close();

        // The test expects both Action values to be unchanged afterwards. It also expects that an
        // id with no row (99) does not throw.
        records.updateOneColumn(1);
        records.updateOneColumn(99);
        assertEquals("Walking", records.getSingleRecordFromDBByID(2).getAction());
        assertEquals("Running", records.getSingleRecordFromDBByID(1).getAction());

        // deleteFromDB takes the record id and returns the number of deleted rows, here exactly
        // one.
        assertEquals(1, records.deleteFromDB(2L));
        assertNull(records.getSingleRecordFromDBByID(2));
    }

    @Test
    public void samplesInsertReadDelete() {
        helperSensorSample samples = helperSensorSample.getInstance(app);
        long first = samples.insertSensorSampleToDB(sample(1, 0, "ACC"));
        long second = samples.insertSensorSampleToDB(sample(1, 1, "GYRO"));
        samples.insertSensorSampleToDB(sample(2, 0, "ACC"));

        // second is the row id of sample(1, 1, "GYRO"), so its values come back as [1, 1, 0.5]
        // along with its sensor name, number and record.
        Sample read = samples.getSensorSampleFromDBByID(second);
        assertEquals(List.of(1f, 1f, 0.5f), read.getValues());
        assertEquals("GYRO", read.getM_sensorName());
        assertEquals(1, read.getM_numberSample());
        assertEquals(1, read.getM_recordBelonging());
        // Record 1 has two sample rows, ACC number 0 and GYRO number 1. Record 2's row must not be
        // counted.
        assertEquals(2, samples.getAllSampleOfOneRecord(1).getCount());

        assertEquals(1, samples.deleteParticularSample(first));
        assertNull(samples.getSensorSampleFromDBByID(first));
        assertEquals(1, samples.getAllSampleOfOneRecord(1).getCount());
        // Deleting by record id removes every sample of record 2 (one row here), and record 1's
        // remaining sample is kept.
        assertEquals(1, samples.deleteFromDBByRecordId(2L));
        assertEquals(0, samples.getAllSampleOfOneRecord(2).getCount());
    }

    @Test
    public void validationRecordsInsertReadDelete() {
        helperValidationRecords validation = helperValidationRecords.getInstance(app);
        // The entity carries only a record id. Its delete takes that record id (42), not the row
        // id returned by the insert.
        long id = validation.insertValidationRecordsToDB(new ValidationRecord(42));
        assertEquals(42, validation.getValidationRecordFromDBByID(id).getRecordId());
        assertEquals(1, validation.getAllDataFromDB().getCount());
        assertEquals(1, validation.deleteFromDB(42L));
        assertNull(validation.getValidationRecordFromDBByID(id));
    }

    /** A profile, records 1 and 2 with two samples each, and their validation rows. */
    private void fillLocalStore() {
        helperProfiles profiles = helperProfiles.getsInstance(app);
        helperRecords records = helperRecords.getsInstance(app);
        helperSensorSample samples = helperSensorSample.getInstance(app);
        helperValidationRecords validation = helperValidationRecords.getInstance(app);
        // The profile's generated row id becomes both records' user id, which ties them to this
        // profile for the upload.
        long user = profiles.insertPrilieToDB(new Profile("Male", "Avi", 60, "Stroke"));
        records.insertRecordToDB(record(1, "Walking", user));
        records.insertRecordToDB(record(2, "Running", user));
        // Record 1 gets two ACC samples numbered 0 and 1. Record 2 gets ACC 0 and GYRO 0, the same
        // number under different sensors, which must not overwrite each other in Firebase.
        samples.insertSensorSampleToDB(sample(1, 0, "ACC"));
        samples.insertSensorSampleToDB(sample(1, 1, "ACC"));
        samples.insertSensorSampleToDB(sample(2, 0, "ACC"));
        samples.insertSensorSampleToDB(sample(2, 0, "GYRO"));
        // One validation row per record. The upload tests use the count of these rows to tell
        // whether it has run.
        validation.insertValidationRecordsToDB(new ValidationRecord(1));
        validation.insertValidationRecordsToDB(new ValidationRecord(2));
    }

    private void startUpload() {
        // Robolectric only records the started intent. The test checks that it names
        // LocalDataToFirebase, then builds the service from that intent and delivers
        // onStartCommand with flags 0 and start id 1.
        app.startService(new Intent(app, LocalDataToFirebase.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalDataToFirebase.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocalDataToFirebase.class, started).create().startCommand(0, 1);
    }

    @Test
    public void uploadWritesEveryRecordAndEmptiesLocalStore() throws Exception {
        fillLocalStore();
        // The service starts in a new process, with helpers that open their databases anew.
        resetHelpers();
        // The upload runs off the main thread: startCommand returns while the upload waits for
        // the validation table, which this thread holds.
        synchronized (helperValidationRecords.getInstance(app)) {
            startUpload();
            // While this thread holds the lock, the upload cannot have finished, so no path under
            // the root can exist yet.
            assertNull(FirebaseDatabase.getInstance().getReference("data trying2").getValue());
        }
        // An empty validation table is the sign that the upload has finished.
        waitFor(() -> helperValidationRecords.getInstance(app).getAllDataFromDB().getCount() == 0);

        // The path segments come from the profile's disease, the record's type and action, and
        // then its record id and date. Record 1 is expected under "data
        // trying2/Stroke/Action/Walking/Record: 1 Date: 01-02-2026".
        String root = "data trying2/Stroke/Action/";
        for (String[] r : new String[][] {{"1", "Walking"}, {"2", "Running"}}) {
            String path = root + r[1] + "/Record: " + r[0] + " Date: 01-02-2026";
            assertEquals("Avi", firebase(path + "/Profile").get("m_Name"));
            // Firebase returns whole numbers as Long, so the expected id is a Long too.
            assertEquals(Long.valueOf(r[0]), firebase(path + "/Record data").get("m_recordID"));
        }
        String samples = " Date: 01-02-2026/Sensors data/";
        Map<String, Object> sample = firebase(root + "Walking/Record: 1" + samples + "ACC/1");
        assertEquals(List.of(1f, 1f, 0.5f), sample.get("values"));
        // Record 1's two ACC samples sit under the keys 0 and 1, so the ACC node has exactly two
        // children.
        assertEquals(2, firebase(root + "Walking/Record: 1" + samples + "ACC").size());
        // Record 2's ACC sample 0 holds [2, 0, 0.5], as built by sample(2, 0, "ACC").
        assertEquals(List.of(2f, 0f, 0.5f), firebase(root + "Running/Record: 2" + samples + "ACC/0").get("values"));
        assertEquals("GYRO", firebase(root + "Running/Record: 2" + samples + "GYRO/0").get("m_sensorName"));

        // After a successful upload every local table is empty for these records: validation rows,
        // both records and all their samples.
        assertEquals(0, helperValidationRecords.getInstance(app).getAllDataFromDB().getCount());
        assertNull(helperRecords.getsInstance(app).getSingleRecordFromDBByID(1));
        assertNull(helperRecords.getsInstance(app).getSingleRecordFromDBByID(2));
        assertEquals(0, helperSensorSample.getInstance(app).getAllSampleOfOneRecord(1).getCount());
        assertEquals(0, helperSensorSample.getInstance(app).getAllSampleOfOneRecord(2).getCount());
    }

    @Test
    public void uploadWithoutNetworkKeepsEverything() throws Exception {
        fillLocalStore();
        // With no active network info, the connectivity check made by the upload finds no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startUpload();
        Thread.sleep(500); // the upload's own thread finds no network

        assertNull(FirebaseDatabase.getInstance().getReference("data trying2").getValue());
        // Nothing was deleted: both validation rows, record 2 and its two samples are still
        // present.
        assertEquals(2, helperValidationRecords.getInstance(app).getAllDataFromDB().getCount());
        assertTrue(helperRecords.getsInstance(app).getSingleRecordFromDBByID(2) != null);
        assertEquals(2, helperSensorSample.getInstance(app).getAllSampleOfOneRecord(2).getCount());
    }
}
