/*
 * Stand-in for Google Play services' WearableListenerService (not served here). While one runs
 * (Android creates it) it is a connected node, and MessageApi hands it the messages sent to it.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class WearableListenerService extends Service {

    private static final List<WearableListenerService> sRunning = new CopyOnWriteArrayList<WearableListenerService>();

    /**
     * Ids come from this instance's identity hash, so each running service is its own node and a
     * recreated one gets a new id. The library's node ids name devices.
     */
    private final String mNodeId = "node-" + Integer.toHexString(System.identityHashCode(this));

    static List<Node> connectedNodes() {
        List<Node> nodes = new ArrayList<Node>();
        for (final WearableListenerService service : sRunning) {
            nodes.add(new Node() {
                @Override
                public String getId() {
                    return service.mNodeId;
                }
            });
        }
        return nodes;
    }

    static WearableListenerService find(String nodeId) {
        for (WearableListenerService service : sRunning) {
            if (service.mNodeId.equals(nodeId)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning.add(this);
    }

    @Override
    public void onDestroy() {
        sRunning.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
