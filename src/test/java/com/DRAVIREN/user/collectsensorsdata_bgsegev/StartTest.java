/*
 * Checks under Robolectric that the package's launch intent targets ProfileActivity, and that
 * building that activity shows the profile form with the disease spinner on its default choice.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.ProfileActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.DiseaseTypes;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start: the launcher activity opens the profile screen. */
public class StartTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensProfileScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ProfileActivity.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the intent's component name, so the activity built is the one
        // the manifest launches; this cast is the unchecked one the annotation covers.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume before get(), so the layout is inflated by then.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        for (int id : new int[] {R.id.editTextUserName, R.id.male, R.id.female, R.id.editTextAge,
                R.id.s_divicesTypes, R.id.b_continuFromPrifile}) {
            assertNotNull(activity.findViewById(id));
        }
        Spinner disease = activity.findViewById(R.id.s_diseaseTypes);
        assertEquals(DiseaseTypes.Default, disease.getSelectedItem());
    }
}
