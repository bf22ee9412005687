/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7), which
 * no registry reachable here serves. It is a plain Activity and adds nothing.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
