/*
 * Receives Wearable Data Layer messages and acts on each message path. Three exact paths start
 * AboutActivity in a new task, two of them with an action extra. Paths beginning with the unlock
 * or score prefixes are split on "/" and their segments are handed to PreferencesHelper for
 * storage. A GoogleApiClient for the Wearable API is connected in onCreate and disconnected in
 * onDestroy; onMessageReceived does not use it.
 */
package com.selsaro.wear.repeat.services;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.selsaro.wear.repeat.activities.AboutActivity;
import com.selsaro.wear.repeat.utils.PreferencesHelper;

public class DataLayerListenerService extends WearableListenerService  {
    private static final String LOG_TAG = "DataLayerListenerService";

    public static final String OPEN_ACHIEVEMENTS_MESSAGE = "open-achievements";
    public static final String OPEN_LEADERBOARS_MESSAGE = "open-leaderboards";
    public static final String UNLOCK_ACHIEVEMENTS_MESSAGE = "unlock-achievements";
    public static final String SUBMIT_LEADERBOARD_SCORE_MESSAGE = "submit-leaderboard-score";
    private static final String OPEN_APPLICATION_ON_PHONE_MESSAGE = "open-on-phone";

    /**
     * Built and connected in onCreate, so onDestroy relies on onCreate having run first.
     */
    private GoogleApiClient mGoogleApiClient = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Init Google API Client
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.i(LOG_TAG, "onMessageReceived: " + messageEvent);

        if(messageEvent.getPath().equals(OPEN_ACHIEVEMENTS_MESSAGE)){
            Intent intent = new Intent(this, AboutActivity.class);
            // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK, because the
            // service has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AboutActivity.EXTRA_ACTION_KEY, AboutActivity.EXTRA_ACTION_ACHIEVEMENTS);
            startActivity(intent);
        }else if(messageEvent.getPath().equals(OPEN_LEADERBOARS_MESSAGE)){
            Intent intent = new Intent(this, AboutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AboutActivity.EXTRA_ACTION_KEY, AboutActivity.EXTRA_ACTION_LEADERBOARDS);
            startActivity(intent);
        }else if(messageEvent.getPath().equals(OPEN_APPLICATION_ON_PHONE_MESSAGE)){
            // Same as above but without an action extra, so AboutActivity opens with no preset
            // action.
            Intent intent = new Intent(this, AboutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if(messageEvent.getPath().startsWith(UNLOCK_ACHIEVEMENTS_MESSAGE)){
            String[] split = messageEvent.getPath().split("/");
            if (split.length > 1) {
                PreferencesHelper.storeAchievementToUnlock(this, split[1]);
            }
        }else if(messageEvent.getPath().startsWith(SUBMIT_LEADERBOARD_SCORE_MESSAGE)){
            // For example, "submit-leaderboard-score/board1/42" stores 42 under "board1" and
            // ignores any further segments. A non-numeric third segment makes parseInt throw
            // NumberFormatException.
            String[] split = messageEvent.getPath().split("/");
            if (split.length > 2) {
                PreferencesHelper.storeLeaderboard(this, split[1], Integer.parseInt(split[2]));
            }
        }
    }

}
