/*
 * Stand-in for Google Play services' Wearable MessageApi (not served here): hands the message to
 * the node's WearableListenerService and reports whether that node was there.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public interface SendMessageResult extends com.google.android.gms.common.api.Result {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        int code = Status.API_NOT_CONNECTED;
        if (client.isConnected()) {
            WearableListenerService target = WearableListenerService.find(nodeId);
            code = target == null ? TARGET_NODE_NOT_CONNECTED : Status.SUCCESS;
            if (target != null) {
                // The data bytes are dropped, because this MessageEvent carries only the path. The
                // library's MessageEvent also gives the data and the sending node.
                target.onMessageReceived(new MessageEvent(path));
            }
        }
        final Status status = new Status(code);
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public String toString() {
                return status.toString();
            }
        });
    }
}
