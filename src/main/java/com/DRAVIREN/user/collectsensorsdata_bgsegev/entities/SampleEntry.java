/*
 * A Serializable record of one sample: a timestamp string and the sample's float values boxed into
 * a list.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class SampleEntry implements Serializable {

    String timestamp;
    ArrayList<Float> values;

    /**
     * Copies the array element by element, so later changes to the array do not reach the entry;
     * an empty array gives an empty list.
     */
    public SampleEntry(float[] values, String time) {
        timestamp = time;
        this.values = new ArrayList<Float>();
        for (float val : values) {
            this.values.add(val);
        }
    }

    public String getTimestamp() {
        return timestamp;
    }


    /**
     * Returns the stored list itself, so callers can change its contents.
     */
    public ArrayList<Float> getValues() {
        return values;
    }

    public void setValues(ArrayList<Float> values) {
        this.values = values;
    }
}
