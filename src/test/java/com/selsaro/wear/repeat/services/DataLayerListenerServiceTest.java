/*
 * Feeds message paths to DataLayerListenerService and checks what it stores through
 * PreferencesHelper. A path names an action, then an id, then a score for leaderboards; a path
 * missing a part stores nothing.
 */
package com.selsaro.wear.repeat.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wearable.MessageEvent;
import com.selsaro.wear.repeat.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DataLayerListenerServiceTest {

    private ServiceController<DataLayerListenerService> mController;
    private DataLayerListenerService mService;

    @Before
    public void createService() {
        mController = Robolectric.buildService(DataLayerListenerService.class).create();
        mService = mController.get();
    }

    @After
    public void destroyService() {
        mController.destroy();
    }

    private void receive(String path) {
        // Only the path is set on the event; the service takes all it needs from it.
        mService.onMessageReceived(new MessageEvent(path));
    }

    @Test
    public void storesPendingAchievementsAndKeepsTheBestScore() {
        receive("unlock-achievements/achievement_level_5");
        receive("submit-leaderboard-score/leaderboard_repeat/3");
        // Scores 3, 7 and 5 arrive in that order; the stored value is the best, 7, not the last.
        receive("submit-leaderboard-score/leaderboard_repeat/7");
        receive("submit-leaderboard-score/leaderboard_repeat/5");

        assertEquals(Collections.singletonList("achievement_level_5"), PreferencesHelper.getPendingAchievements(mService));
        assertEquals(Collections.singletonMap("leaderboard_repeat", 7), PreferencesHelper.getLeaderboards(mService));
    }

    @Test
    public void pathsWithMissingPartsStoreNothing() {
        receive("unlock-achievements");
        // A leaderboard path without a score, or without an id, is ignored, as is an unlock path
        // without an id.
        receive("submit-leaderboard-score/leaderboard_repeat");
        receive("submit-leaderboard-score");

        assertTrue(PreferencesHelper.getPendingAchievements(mService).isEmpty());
        assertTrue(PreferencesHelper.getLeaderboards(mService).isEmpty());
    }
}
