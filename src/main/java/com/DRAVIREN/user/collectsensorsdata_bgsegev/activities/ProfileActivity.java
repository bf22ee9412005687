/*
 * Collects the user's profile from a form (name, gender, age, disease type and collection device),
 * checks it, and only then moves on to ActionOrientationActivity. onCreate gets the profile
 * database helper and wires the views. The continue button runs validation, then initProfile, then
 * starts the next screen. initProfile writes the values to several shared places: the
 * ProfileEntity and RecordEntity singletons, the static Const.type, and a new Profile row inserted
 * through helperProfiles. initProfile parses the age without its own checks, so it must only run
 * after validation has returned true.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.R;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.ProfileEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.entities.RecordEntity;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.DevicesTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.DiseaseTypes;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities.Profile;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Helper.helperProfiles;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities.Const;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities.Utilities;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate from getsInstance with the application context. initProfile inserts
     * through it.
     */
    private helperProfiles profilesDB;
    /**
     * Process-wide singleton. initProfile stores only the chosen device type name on it.
     */
    private RecordEntity rec = RecordEntity.getInstance();

    /**
     * Singleton that receives the name, gender, age and disease type built by initProfile.
     */
    private ProfileEntity mProfileEntity = ProfileEntity.getInstance();
    private Utilities utilities = Utilities.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        profilesDB = helperProfiles.getsInstance(getApplicationContext());
        initViews();

    }

    private void initViews(){

////////////////////////////////////////////////////////////////////////////////////////
        /*SPINNERS*/
        /////////////////////////////////////////////////////////////////////////////////////

        /*DiseaseTypesSpinner*/
        Spinner diseaseSpinner = (Spinner) findViewById(R.id.s_diseaseTypes);
        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        ArrayAdapter<DiseaseTypes> diseaseAdapter =   new ArrayAdapter<DiseaseTypes>(this,android.R.layout.simple_list_item_1,DiseaseTypes.values());
        //set the spinners adapter to the previously created one.
        diseaseSpinner.setAdapter(diseaseAdapter);

        // Shows the free-text disease field only while AnotherDisease is selected. For any other
        // entry the field is disabled and made INVISIBLE, which keeps its layout space and its
        // typed text.
        diseaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                EditText edit = (EditText)findViewById(R.id.other_edit_text2);
                Object item = diseaseSpinner.getSelectedItem();
                if(item == DiseaseTypes.AnotherDisease)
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

        // Preselects the entry at index 4 of DiseaseTypes.values(). The listener above then runs
        // for it, so the free-text field starts in the matching state.
        diseaseSpinner.setSelection(4);



        Spinner deviceSpinner = (Spinner) findViewById(R.id.s_divicesTypes);
        //create an adapter to describe how the items are displayed, adapters are used in several places in android.
        //There are multiple variations of this, but this is the basic variant.
        ArrayAdapter<DevicesTypes> deviceAdapter =   new ArrayAdapter<DevicesTypes>(this,android.R.layout.simple_list_item_1,DevicesTypes.values());
        //set the spinners adapter to the previously created one.
        deviceSpinner.setAdapter(deviceAdapter);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Preselects the entry at index 2 of DevicesTypes.values(). The listener does nothing, so
        // this only sets the initial value.
        deviceSpinner.setSelection(2);


////////////////////////////////////////////////////////////////////////////////////////
        /*Next Activity*/
        /////////////////////////////////////////////////////////////////////////////////////
        Button b_continue=(Button) findViewById(R.id.b_continuFromPrifile);
        b_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // initProfile is reached only when every check passes, which guarantees the age text
             // is non-empty and within range before it is parsed.
             if(validation()) {
                 initProfile();
                 Intent intent = new Intent(ProfileActivity.this, ActionOrientationActivity.class);
                 startActivity(intent);
             }

            }
        });





    }





    private void initProfile(){
        EditText nameEdit = (EditText) findViewById(R.id.editTextUserName);
        String username = nameEdit.getText().toString();
        mProfileEntity.setName(username);

        RadioButton male = (RadioButton)findViewById(R.id.male);
        String usergender = "";
        // validation rejects the form unless one of the two buttons is checked, so anything not
        // male is recorded as Female here.
        if(male.isChecked())
            usergender = "Male";
        else
            usergender = "Female";
        mProfileEntity.setGender(usergender);

        EditText ageEdit = (EditText) findViewById(R.id.editTextAge);
        String str = ageEdit.getText().toString();
        // Relies on validation having already rejected empty age text and ages outside 3 to 120.
        int userAge= Integer.valueOf(str);
        mProfileEntity.setAge(userAge);

        Spinner curSpinner = (Spinner) findViewById(R.id.s_diseaseTypes);
        String userDiseaseType = "";
        // If AnotherDisease is chosen and Asthma is typed, the entity stores AnotherDisease/Asthma
        // but the database row gets only Asthma. Any other entry stores its enum name in both.
        if(curSpinner.getSelectedItem().equals(DiseaseTypes.AnotherDisease)) {
            EditText other = (EditText)findViewById(R.id.other_edit_text2);
            String otherTypeEdit = other.getText().toString();
            mProfileEntity.setDiseaseType(DiseaseTypes.AnotherDisease.name()+"/"+otherTypeEdit);
            userDiseaseType = otherTypeEdit;
        }
        else {
            mProfileEntity.setDiseaseType(((DiseaseTypes) curSpinner.getSelectedItem()).name());
            userDiseaseType = ((DiseaseTypes) curSpinner.getSelectedItem()).name();
        }
        // Stores the selected enum itself, not its text, in the static Const.type, which is shared
        // across the process.
        Const.type = (DiseaseTypes) curSpinner.getSelectedItem();


        // Only the device type reaches RecordEntity, stored by its enum name.
        rec.setDevicesTypes(((DevicesTypes)((Spinner)findViewById(R.id.s_divicesTypes)).getSelectedItem()).name());
        Log.v("on","setDevicesTypes() already");


        // The profile is built, logged and inserted into the local database.
        Profile profile = new Profile(usergender,username,userAge,userDiseaseType);

        Log.v("profile activity", profile.toString());
        // Runs on every continue press that passes validation, with a new Profile built from the
        // current form.
        profilesDB.insertPrilieToDB(profile);
        Log.v("on","insertPrilieToDB() already");
    }


    /**
     * Runs the checks in a fixed order: name, gender, age, disease, then device. It stops at the
     * first failure, so each press shows at most one toast. It returns true only when every check
     * passes.
     */
    public Boolean validation()
    {
        Boolean goTONextActivity = true;
///////////////////////////////////////////
///////Null or not input validations////////
///////////////////////////////////////////
        EditText editText = (EditText) ProfileActivity.this.findViewById(R.id.editTextUserName);
        String str = editText.getText().toString();
        // matches("") is true only for empty text, so a name made only of spaces passes.
        if (str.matches("")) {
            goTONextActivity = false;
            utilities.showToast(getApplicationContext(),"הכנס שם משתמש!");
        }
        else{
            if(!((RadioButton) findViewById(R.id.male)).isChecked() && !((RadioButton) findViewById(R.id.female)).isChecked()) {
                goTONextActivity = false;
                utilities.showToast(getApplicationContext(),"הכנס את מינך!");
            }
            else {
            editText = (EditText) ProfileActivity.this.findViewById(R.id.editTextAge);
            str = editText.getText().toString();
            if (str.matches("")) {
                goTONextActivity = false;
                utilities.showToast(getApplicationContext(),"הכנס את גילך!");
            }
            else{
                // Accepts ages 3 to 120 inclusive: 2 and 121 are rejected, while 3 and 120 pass. A
                // rejected age is cleared from the field.
                if(Integer.parseInt(str)> 120 || Integer.parseInt(str)< 3)
                {
                    goTONextActivity = false;
                    editText.setText("");
                    utilities.showToast(getApplicationContext(),"גיל לא תקין!");
                }
                else
                {
                       if(((Spinner) findViewById(R.id.s_diseaseTypes)).getSelectedItem() == DiseaseTypes.Default) {
                        goTONextActivity = false;
                        utilities.showToast(getApplicationContext(),"הכנס סוג מחלה!");
                    }
                       else
                       if(((Spinner) findViewById(R.id.s_diseaseTypes)).getSelectedItem() == DiseaseTypes.AnotherDisease) {
                        String other = ((EditText) findViewById(R.id.other_edit_text2)).getText().toString();
                        if (other.matches(""))
                        {
                            utilities.showToast(getApplicationContext(),"הכנס את שם המחלה!");
                            goTONextActivity = false;
                        }}
                     // The goTONextActivity guard stops the device check from adding a second
                     // toast after a disease failure.
                     if (goTONextActivity && ((Spinner) findViewById(R.id.s_divicesTypes)).getSelectedItem() == DevicesTypes.Default) {
                         goTONextActivity = false;
                         utilities.showToast(getApplicationContext(),"הכנס מכשיר לאיסוף!");
                     }
                }
            }
        }
        }


        return goTONextActivity;
    }


}
