/*
 * Checks GoogleGameServicesHelper as set up by AboutActivity: once signed in, achievement calls
 * show in the Play Games intent and account data is given; signed out, calls are dropped and
 * getters return null.
 */
package com.selsaro.wear.repeat.external.google.playgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.activities.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameServicesHelperTest {

    private static GoogleGameServicesHelper startHelper() {
        // Setting up AboutActivity creates the helper and signs in, which succeeds only with a
        // Google account present.
        return Robolectric.buildActivity(AboutActivity.class).setup().get().mGameServicesHelper;
    }

    @Test
    public void signedInCallsReachPlayGames() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("helper@example.com", "com.google"));
        GoogleGameServicesHelper helper = startHelper();

        assertTrue(helper.isSignedIn());
        assertTrue(helper.checkGooglePlusAvailablitity());
        helper.unlockAchievement(R.string.achievement_level_10);
        helper.incrementAchievement(R.string.achievement_level_20, 3);
        // Increments of 3 and 2 add up to the 5 steps asserted below.
        helper.incrementAchievement(R.string.achievement_level_20, 2);
        Intent achievements = helper.getAchievementsIntent();
        assertEquals(Games.ACTION_VIEW_ACHIEVEMENTS, achievements.getAction());
        assertTrue(achievements.getStringArrayListExtra(Games.EXTRA_UNLOCKED).contains("achievement_level_10"));
        assertEquals(5, achievements.getBundleExtra(Games.EXTRA_STEPS).getInt("achievement_level_20"));
        assertEquals("helper@example.com", helper.getAccountName());
        assertTrue(helper.getAccessToken().length() > 0);
    }

    @Test
    public void signedOutCallsAreDroppedAndGiveNothing() {
        GoogleGameServicesHelper helper = startHelper();

        assertFalse(helper.isSignedIn());
        assertNull(helper.getAchievementsIntent());
        // Signed out, these calls do not throw and record nothing.
        helper.unlockAchievement(R.string.achievement_level_10);
        helper.incrementAchievement(R.string.achievement_level_20, 1);
        assertNull(helper.getAccessToken());
    }
}
