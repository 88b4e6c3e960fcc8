/*
 * Checks under Robolectric that the two settings entries open PlayServicesSettingsActivity and
 * RateGameActivity, and that each of these finishes whether or not sign-in works. Without a Google
 * account they start nothing; with one they open Play Games settings or the store page. The
 * promoter achievement unlocked while rating then shows in AboutActivity's achievements screen.
 */
package com.selsaro.wear.repeat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void entriesOpenPlayGamesSettingsAndRate() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = activity.getListView();

        // In the order of the entries in the settings list.
        String[] targets = {PlayServicesSettingsActivity.class.getName(), RateGameActivity.class.getName()};
        for (int position = 0; position < 2; position++) {
            // performItemClick needs the row's view, so it is built from the adapter; the position
            // also serves as the id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            assertEquals(targets[position], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void playGamesSettingsOpensTheSettingsScreenAndFinishesEvenWhenSignInFails() {
        // No account yet, so sign-in fails during setup.
        Activity failed = Robolectric.buildActivity(PlayServicesSettingsActivity.class).setup().get();
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());

        AboutActivityTest.addGoogleAccount("settings@example.com");
        Activity signedIn = Robolectric.buildActivity(PlayServicesSettingsActivity.class).setup().get();
        assertEquals(Games.ACTION_SHOW_SETTINGS, shadowOf(signedIn).getNextStartedActivity().getAction());
        assertTrue(signedIn.isFinishing());
    }

    @Test
    public void rateUnlocksPromoterOpensTheMarketAndFinishesEvenWhenSignInFails() {
        Activity failed = Robolectric.buildActivity(RateGameActivity.class).setup().get();
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());

        AboutActivityTest.addGoogleAccount("rater@example.com");
        Activity signedIn = Robolectric.buildActivity(RateGameActivity.class).setup().get();
        assertEquals("market://details?id=com.selsaro.wear.repeat", shadowOf(signedIn).getNextStartedActivity().getDataString());
        assertTrue(signedIn.isFinishing());

        // The promoter achievement unlocked while rating shows as unlocked in the achievements
        // screen.
        Intent achievementsScreen = new Intent().putExtra(AboutActivity.EXTRA_ACTION_KEY, AboutActivity.EXTRA_ACTION_ACHIEVEMENTS);
        Activity about = Robolectric.buildActivity(AboutActivity.class, achievementsScreen).setup().get();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringArrayListExtra(Games.EXTRA_UNLOCKED).contains("achievement_promoter"));
    }
}
