/*
 * Base for the Robolectric tests. Before and after each test it nulls the static instance fields
 * of the four SQLite helpers and of both entity singletons, clears Const.type and empties the
 * Firebase tree. Each test therefore starts from first-use state and leaves none behind. waitFor
 * lets a test poll for work done on other threads or posted to the main looper. firebase reads a
 * subtree as a map for assertions.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.ProfileEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperProfiles;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperRecords;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperSensorSample;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperValidationRecords;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities.Const;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Gives each test fresh app singletons and an empty Firebase tree, and waits as the host would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDownApp() throws Exception {
        resetSingletons();
    }

    /**
     * Runs both before and after each test, so a failing test cannot leak its singletons or data
     * into the next one.
     */
    private static void resetSingletons() throws Exception {
        resetHelpers();
        setStatic(RecordEntity.class, "s_Instance");
        setStatic(ProfileEntity.class, "s_Instance");
        Const.type = null;
        // Setting the root reference to null removes every stored path, so null checks on later
        // paths mean nothing was written in this test.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    /** Drops the store's helpers, as a new process of the app has none yet. */
    protected static void resetHelpers() throws Exception {
        for (Class<?> helper : new Class<?>[] {helperProfiles.class, helperRecords.class,
                helperSensorSample.class, helperValidationRecords.class}) {
            setStatic(helper, "sInstance");
        }
    }

    /**
     * Only static fields can be reset this way: field.set ignores its first argument for a static
     * field, so passing null as the target works. The field name must match the declared name
     * exactly, or getDeclaredField throws NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before the first sleep, so one that already holds returns at
        // once. Otherwise it is retried every 50 ms until 10000 ms have passed.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling the paused main looper runs callbacks posted by background threads, such as
            // toasts and label updates, before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> firebase(String path) {
        return (Map<String, Object>) FirebaseDatabase.getInstance().getReference(path).getValue();
    }
}
