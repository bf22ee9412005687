/*
 * Shows a screen with two buttons, each opening a different recording screen: one starts
 * RecordActionActivity, the other RecordOrientationActivity. Both click listeners build a new
 * explicit Intent into the shared intent field and start it. Neither calls finish, so this screen
 * stays underneath and back returns to it.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.R;

public class ActionOrientationActivity extends AppCompatActivity {
    static final String TAG = ActionOrientationActivity.class.getSimpleName();

    /**
     * Both listeners share this field and overwrite it on each click, so it only ever holds the
     * most recently started target.
     */
    Intent intent=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_orientation);


        Button action = (Button) findViewById(R.id.b_action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG,"init the intent to RecordActionActivity");
                intent = new Intent(ActionOrientationActivity.this, RecordActionActivity.class);
                Log.v(TAG,"start action activity");
                startActivity(intent);
            }
        });




        Button orentation = (Button) findViewById(R.id.b_orentation);
        orentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG,"init the intent to RecordOrientationActivity");
                intent= new Intent(ActionOrientationActivity.this, RecordOrientationActivity.class);
                Log.v(TAG,"start orientation activity");
                startActivity(intent);

            }
        });

    }

}
