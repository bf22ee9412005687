/*
 * Offers one lazily created shared instance that shows short toast messages, plus two static long
 * fields.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities;

import android.content.Context;
import android.widget.Toast;

public class Utilities {

    private static Utilities sInstance = null;
    private Utilities() {
    }

    public static Utilities getInstance() {

        // The first call creates the instance; later calls return that same object.
        if(sInstance == null){
            sInstance = new Utilities();
        }
        return sInstance;
    }


    public void showToast(Context context, CharSequence text){

        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }


    /**
     * Both start at zero and are public static, so any code can read or change them.
     */
    public static long prev =0;
    public static  long currentTime=0;

}
