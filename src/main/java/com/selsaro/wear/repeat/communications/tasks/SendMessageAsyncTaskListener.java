/*
 * Receives SendMessageAsyncTask's outcome, one call per run, on its worker thread.
 */
package com.selsaro.wear.repeat.communications.tasks;

public interface SendMessageAsyncTaskListener {

    void onSendMessageSuceed();

    void onSendMessageNoDevicesConnected();

    void onSendMessageFailed();
}
