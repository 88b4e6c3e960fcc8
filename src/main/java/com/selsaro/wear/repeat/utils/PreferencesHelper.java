/*
 * Keeps watch-side game progress in two private SharedPreferences files. One maps leaderboard
 * identifiers to the highest score stored. The other maps achievement identifiers to an int flag,
 * 0 for not sent and 1 for sent. The store methods are fed by messages from
 * DataLayerListenerService. getLeaderboards and getPendingAchievements read the entries back, and
 * saveAchievementSent flags an achievement so that later pending reads leave it out.
 */
package com.selsaro.wear.repeat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferencesHelper {

    private static final String PREFERENCES_LEADERBOARDS_NAME = "LEADERBOARDS_PREFERENCES";
    private static final String PREFERENCES_ACHIEVEMENTS_NAME = "ACHIEVEMENTS_PREFERENCES";

    private static final int ACHIEVEMENT_NOT_SENT = 0;
    private static final int ACHIEVEMENT_SENT = 1;

    public static void storeLeaderboard(Context context, String leaderboardIdentifier, int score){
        // LeaderBoard code
        SharedPreferences preferences = context.getSharedPreferences(PreferencesHelper.PREFERENCES_LEADERBOARDS_NAME, Context.MODE_PRIVATE);
        // The -1 default means the first score of 0 or more is always stored. For example, with 50
        // stored, submitting 40 keeps 50 and submitting 60 replaces it.
        int lastScoreSent = preferences.getInt(leaderboardIdentifier, -1);
        if (score > lastScoreSent){
            preferences.edit()
                    .putInt(leaderboardIdentifier, score)
                    .apply();
        }
    }

    public static HashMap<String, Integer> getLeaderboards(Context context){
        // Returns a new map that is empty when nothing has been stored.
        HashMap<String, Integer> leaderboards = new HashMap<>();

        SharedPreferences preferences = context.getSharedPreferences(PreferencesHelper.PREFERENCES_LEADERBOARDS_NAME, Context.MODE_PRIVATE);
        Map<String,?> values = preferences.getAll();
        for(Map.Entry<String,?> entry : values.entrySet()) {
            // Values round-trip through toString and parseInt; everything in this file is written
            // with putInt.
            leaderboards.put(entry.getKey(), Integer.parseInt(entry.getValue().toString()));
        }

        return leaderboards;
    }

    public static void storeAchievementToUnlock(Context context, String achievementIdentifier) {
        // Achievement code
        SharedPreferences preferences = context.getSharedPreferences(PreferencesHelper.PREFERENCES_ACHIEVEMENTS_NAME, Context.MODE_PRIVATE);
        // Leaves an existing entry alone, so a repeated unlock message cannot reset an achievement
        // already flagged as sent back to not sent.
        if (!preferences.contains(achievementIdentifier)){
            preferences.edit()
                    .putInt(achievementIdentifier, ACHIEVEMENT_NOT_SENT)
                    .apply();
        }
    }

    public static List<String> getPendingAchievements(Context context){
        List<String> achievements = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences(PreferencesHelper.PREFERENCES_ACHIEVEMENTS_NAME, Context.MODE_PRIVATE);
        Map<String,?> values = preferences.getAll();
        for(Map.Entry<String,?> entry : values.entrySet()) {
            // Only the value 1 counts as sent; any other int, including 0, leaves the identifier
            // in the pending list.
            Boolean sent = (Integer.parseInt(entry.getValue().toString()) == ACHIEVEMENT_SENT);
            if (!sent){
                // Achievement not sent
                achievements.add(entry.getKey());
            }
        }

        return achievements;
    }

    public static void saveAchievementSent(Context context, String achievementIdentifier){
        SharedPreferences preferences = context.getSharedPreferences(PreferencesHelper.PREFERENCES_ACHIEVEMENTS_NAME, Context.MODE_PRIVATE);
        // Writes unconditionally, which creates the entry if the achievement was never stored as
        // pending.
        preferences.edit()
                .putInt(achievementIdentifier, ACHIEVEMENT_SENT)
                .apply();
    }

}
