/*
 * Holds integer codes for the stages of a download, from connection to a processed stream, with -1
 * for an error.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces;

public interface DownloadCallback<T> {
    interface Progress {
        int CONNECT_SUCCESS = 0;
        int GET_INPUT_STREAM_SUCCESS = 1;
        int PROCESS_INPUT_STREAM_IN_PROGRESS = 2;
        int PROCESS_INPUT_STREAM_SUCCESS = 3;
        int ERROR = -1;
    }
}
