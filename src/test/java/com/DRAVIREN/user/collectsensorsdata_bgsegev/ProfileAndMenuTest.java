/*
 * Drives the profile screen and the menu screen through their views. fill builds a resumed
 * ProfileActivity and enters one set of form values; the tests then press Continue. A valid form
 * must fill ProfileEntity, Const.type and the device in RecordEntity, save a profile row and open
 * the menu. Each invalid field must show its own toast and open nothing. The menu buttons must
 * open the action and orientation recording screens.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.ActionOrientationActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.ProfileActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.RecordActionActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.activities.RecordOrientationActivity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.ProfileEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.DevicesTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.DiseaseTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Profile;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperProfiles;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the profile screen and the menu. */
public class ProfileAndMenuTest extends AppTestBase {

    /**
     * The spinners are set by enum ordinal, so their entries must stay in the same order as
     * DiseaseTypes and DevicesTypes. A gender of 0 means neither radio button is checked.
     */
    private ProfileActivity fill(String name, int gender, String age, DiseaseTypes disease,
                                 String otherDisease, DevicesTypes device) {
        // setup takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUserName)).setText(name);
        if (gender != 0) {
            ((RadioButton) activity.findViewById(gender)).setChecked(true);
        }
        ((EditText) activity.findViewById(R.id.editTextAge)).setText(age);
        ((Spinner) activity.findViewById(R.id.s_diseaseTypes)).setSelection(disease.ordinal());
        ((EditText) activity.findViewById(R.id.other_edit_text2)).setText(otherDisease);
        ((Spinner) activity.findViewById(R.id.s_divicesTypes)).setSelection(device.ordinal());
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns. Calling this when nothing was started
     * fails with a NullPointerException, so the refusal checks call assertNull on the shadow
     * directly.
     */
    private static String startedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void continueFillsProfileAndOpensMenu() {
        ProfileActivity activity = fill("Dana", R.id.female, "30", DiseaseTypes.Stroke, "",
                DevicesTypes.Smartphone);
        activity.findViewById(R.id.b_continuFromPrifile).performClick();

        ProfileEntity entity = ProfileEntity.getInstance();
        assertEquals("Dana", entity.getName());
        assertEquals("Female", entity.getGender());
        assertEquals(30, entity.getAge());
        assertEquals("Stroke", entity.getDiseaseType());
        // The chosen disease is also kept as an enum in Const.type, beside the string in the
        // profile.
        assertEquals(DiseaseTypes.Stroke, Const.type);
        assertEquals("Smartphone", RecordEntity.getInstance().getDevicesTypes());
        assertEquals(ActionOrientationActivity.class.getName(), startedActivity(activity));
        helperProfiles profiles = helperProfiles.getsInstance(app);
        // The first saved profile is read back by row id 1 and the second by row id 2.
        Profile stored = profiles.getProfileFromDBByID(1);
        assertEquals("Dana", stored.getM_Name());
        assertEquals("Stroke", stored.getM_DiseaseType());

        // A second fill within the same test reuses the singletons, so entity, the object read
        // earlier, must now show the new values.
        activity = fill("Avi", R.id.male, "60", DiseaseTypes.AnotherDisease, "Flu", DevicesTypes.watch);
        activity.findViewById(R.id.b_continuFromPrifile).performClick();

        assertEquals("Male", entity.getGender());
        // With AnotherDisease, the entity's disease is the enum name, a slash and the typed name.
        // The stored row keeps only the typed name, "Flu".
        assertEquals("AnotherDisease/Flu", entity.getDiseaseType());
        assertEquals("watch", RecordEntity.getInstance().getDevicesTypes());
        assertEquals(ActionOrientationActivity.class.getName(), startedActivity(activity));
        assertEquals("Flu", profiles.getProfileFromDBByID(2).getM_DiseaseType());
    }

    @Test
    public void continueRefusesEachMissingOrWrongField() {
        // Each row is name, gender button, age, disease, other-disease text and the expected
        // toast. Each row breaks one field while the fields before it are valid. "121" is an age
        // past the accepted range, which differs from an empty age.
        Object[][] cases = {
                {"", R.id.male, "30", DiseaseTypes.Stroke, "", "הכנס שם משתמש!"},
                {"Dana", 0, "30", DiseaseTypes.Stroke, "", "הכנס את מינך!"},
                {"Dana", R.id.male, "", DiseaseTypes.Stroke, "", "הכנס את גילך!"},
                {"Dana", R.id.male, "121", DiseaseTypes.Stroke, "", "גיל לא תקין!"},
                {"Dana", R.id.male, "30", DiseaseTypes.Default, "", "הכנס סוג מחלה!"},
                {"Dana", R.id.male, "30", DiseaseTypes.AnotherDisease, "", "הכנס את שם המחלה!"},
        };
        for (Object[] c : cases) {
            // A new activity per case keeps one case's entries from carrying into the next.
            ProfileActivity activity = fill((String) c[0], (int) c[1], (String) c[2],
                    (DiseaseTypes) c[3], (String) c[4], DevicesTypes.Smartphone);
            activity.findViewById(R.id.b_continuFromPrifile).performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
            // A refusal must not leave any started activity behind.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // An out-of-range age is also cleared from its field.
            if (c[2].equals("121")) {
                assertEquals("", ((EditText) activity.findViewById(R.id.editTextAge)).getText().toString());
            }
        }

        // The device check is separate because the table fixes the device to Smartphone. Here
        // every other field is valid and only the device is left at Default.
        ProfileActivity activity = fill("Dana", R.id.male, "30", DiseaseTypes.AnotherDisease, "Flu",
                DevicesTypes.Default);
        activity.findViewById(R.id.b_continuFromPrifile).performClick();
        assertEquals("הכנס מכשיר לאיסוף!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuButtonsOpenRecordingScreens() {
        // Each button's intent is read and consumed before the next click, so the second check
        // sees only the second start.
        Activity menu = Robolectric.buildActivity(ActionOrientationActivity.class).setup().get();
        menu.findViewById(R.id.b_action).performClick();
        assertEquals(RecordActionActivity.class.getName(), startedActivity(menu));
        menu.findViewById(R.id.b_orentation).performClick();
        assertEquals(RecordOrientationActivity.class.getName(), startedActivity(menu));
    }
}
