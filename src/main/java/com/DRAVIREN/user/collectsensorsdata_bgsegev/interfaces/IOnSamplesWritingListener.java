/*
 * Callback with one method, for being told that a stream of samples has ended.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces;

public interface IOnSamplesWritingListener {

    void onSampleStreamEnd();
}
