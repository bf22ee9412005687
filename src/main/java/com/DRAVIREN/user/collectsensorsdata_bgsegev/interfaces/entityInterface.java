/*
 * Contract for entities that give a string form and an Android ContentValues row.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces;

import android.content.ContentValues;

public interface entityInterface {
    String toString();
    ContentValues ContentValues();
}
