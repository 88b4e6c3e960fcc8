/*
 * Sends one path-only message to every connected node on a background thread and tells a listener
 * how it went. doInBackground checks that the client is connected and collects connected node ids
 * with a blocking call. It then fires one message per node and calls exactly one listener method.
 * The static builders compose paths by joining a command and its arguments with slashes.
 */
package com.selsaro.wear.repeat.communications.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Collection;
import java.util.HashSet;

public class SendMessageAsyncTask extends
        AsyncTask<Void, Void, Void> {

    private static final String LOG_TAG = "SendMessageAsyncTask";

    // Definition of message to send to phone
    public static final String OPEN_APPLICATION_ON_PHONE_MESSAGE = "open-on-phone";
    public static final String UNLOCK_ACHIEVEMENTS_MESSAGE = "unlock-achievements";
    public static final String SUBMIT_LEADERBOARD_SCORE_MESSAGE = "submit-leaderboard-score";
    public static final String OPEN_ACHIEVEMENTS_MESSAGE = "open-achievements";
    public static final String OPEN_LEADERBOARS_MESSAGE = "open-leaderboards";


    private Context mContext = null;
    private GoogleApiClient mGoogleApiClient = null;
    private String mMessagePath = null;

    /**
     * Must be non-null, because every path through doInBackground calls it.
     */
    private SendMessageAsyncTaskListener mListener =  null;


    public SendMessageAsyncTask(Context context, GoogleApiClient googleApiClient, String messagePath, SendMessageAsyncTaskListener listener) {

        mContext = context;
        mGoogleApiClient = googleApiClient;
        mMessagePath = messagePath;
        mListener = listener;
    }


    /**
     * The achievement code becomes a second path segment; for example, code X gives
     * unlock-achievements/X.
     */
    public static String buildUnlockAchievementMessage(String achievementCode) {

        return SendMessageAsyncTask.UNLOCK_ACHIEVEMENTS_MESSAGE + "/" + achievementCode;
    }


    /**
     * For example, leaderboard code L and score 120 give submit-leaderboard-score/L/120.
     */
    public static String buildSubmitLeaderboardScoreMessage(String leaderboardCode, int score) {

        return SendMessageAsyncTask.SUBMIT_LEADERBOARD_SCORE_MESSAGE + "/" + leaderboardCode +
                "/" + score;
    }


    @Override
    protected Void doInBackground(Void... args) {

        // A null or disconnected client goes straight to onSendMessageFailed without querying
        // nodes.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            Collection<String> nodes = getNodes();

            if (nodes != null && nodes.size() > 0) {

                for (String node : nodes) {

                    sendMessage(node, mMessagePath);
                }

                // Called once the sends are queued; their results arrive later in the callbacks
                // and are only logged, so this does not confirm delivery.
                mListener.onSendMessageSuceed();

            } else {

                Log.w(SendMessageAsyncTask.LOG_TAG, "No devices connected");

                mListener.onSendMessageNoDevicesConnected();
            }

        } else {

            mListener.onSendMessageFailed();
        }

        return null;
    }


    /**
     * Blocks on await until the node list arrives, which is why it runs inside doInBackground. Ids
     * go into a set, so each node is messaged once.
     */
    private Collection<String> getNodes() {

        HashSet<String> results = new HashSet<String>();

        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
                .getConnectedNodes(mGoogleApiClient)
                .await();

        for (Node node : nodes.getNodes()) {

            results.add(node.getId());
        }

        return results;
    }


    private void sendMessage(String node, String messageToSend) {

        // The payload is an empty byte array; the whole command travels in the path.
        Wearable.MessageApi
            .sendMessage(mGoogleApiClient, node, messageToSend, new byte[0])
            .setResultCallback(
                    new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {

                            // A failure is only logged with its status code; the listener is not
                            // told.
                            if (!sendMessageResult.getStatus().isSuccess()) {

                                Log.e(SendMessageAsyncTask.LOG_TAG,
                                        "Failed to send message with status code: "
                                                + sendMessageResult.getStatus().getStatusCode());

                            } else {

                                Log.i(SendMessageAsyncTask.LOG_TAG, "Message successfully sent: " + sendMessageResult);
                            }
                        }
                    }
            );
    }

}
