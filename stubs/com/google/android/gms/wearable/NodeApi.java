/*
 * Stand-in for Google Play services' Wearable NodeApi (not served here): lists the connected nodes,
 * which are the WearableListenerServices of this app that run.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public class NodeApi {

    public interface GetConnectedNodesResult extends com.google.android.gms.common.api.Result {
        List<Node> getNodes();
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final boolean connected = client.isConnected();
        final List<Node> nodes = connected ? WearableListenerService.connectedNodes() : Collections.<Node>emptyList();
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return new Status(connected ? Status.SUCCESS : Status.API_NOT_CONNECTED);
            }
        });
    }
}
