/*
 * Stand-in for Google Play services' Play Games API (the Play Games server is not rebuilt). It
 * keeps each player's unlocked and incremented achievements and best scores in memory; its screens
 * are intents that carry the player, the ids and those values.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class Games {

    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String ACTION_SHOW_SETTINGS = "com.google.android.gms.games.SHOW_SETTINGS";
    public static final String EXTRA_PLAYER = "player";
    public static final String EXTRA_UNLOCKED = "unlocked";
    public static final String EXTRA_STEPS = "steps";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_SCORE = "score";

    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private static final class Player {
        final TreeSet<String> mUnlocked = new TreeSet<String>();
        final Map<String, Integer> mSteps = new TreeMap<String, Integer>();
        final Map<String, Long> mBestScores = new HashMap<String, Long>();
    }

    /**
     * Progress lives only in this static map, keyed by account name, and is lost when the process
     * ends. The library keeps it on the Play Games server.
     */
    private static final Map<String, Player> sPlayers = new HashMap<String, Player>();

    private Games() {
    }

    private static Player player(String account) {
        Player player = sPlayers.get(account);
        if (player == null) {
            player = new Player();
            sPlayers.put(account, player);
        }
        return player;
    }

    public static Intent getSettingsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_SETTINGS).putExtra(EXTRA_PLAYER, client.requireConnected(API));
    }

    public static final class AchievementsApi {

        public Intent getAchievementsIntent(GoogleApiClient client) {
            String account = client.requireConnected(API);
            synchronized (sPlayers) {
                Player player = player(account);
                Bundle steps = new Bundle();
                for (Map.Entry<String, Integer> entry : player.mSteps.entrySet()) {
                    steps.putInt(entry.getKey(), entry.getValue());
                }
                return new Intent(ACTION_VIEW_ACHIEVEMENTS)
                        .putExtra(EXTRA_PLAYER, account)
                        .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(player.mUnlocked))
                        .putExtra(EXTRA_STEPS, steps);
            }
        }

        public void unlock(GoogleApiClient client, String id) {
            String account = client.requireConnected(API);
            synchronized (sPlayers) {
                player(account).mUnlocked.add(id);
            }
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            String account = client.requireConnected(API);
            synchronized (sPlayers) {
                Map<String, Integer> steps = player(account).mSteps;
                Integer done = steps.get(id);
                // Steps add up with no cap and never unlock the achievement. Play Games stops at
                // the achievement's total and unlocks it once that total is reached.
                steps.put(id, (done == null ? 0 : done) + numSteps);
            }
        }
    }

    public static final class LeaderboardsApi {

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            String account = client.requireConnected(API);
            Intent intent = new Intent(ACTION_VIEW_LEADERBOARD)
                    .putExtra(EXTRA_PLAYER, account)
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            synchronized (sPlayers) {
                Long best = player(account).mBestScores.get(leaderboardId);
                if (best != null) {
                    intent.putExtra(EXTRA_SCORE, best.longValue());
                }
            }
            return intent;
        }

        /**
         * Keeps the player's best score on the leaderboard.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            String account = client.requireConnected(API);
            synchronized (sPlayers) {
                Map<String, Long> scores = player(account).mBestScores;
                Long best = scores.get(leaderboardId);
                // A higher score always wins here, while a real leaderboard can be set so that the
                // lower score is better.
                if (best == null || score > best) {
                    scores.put(leaderboardId, score);
                }
            }
        }
    }
}
