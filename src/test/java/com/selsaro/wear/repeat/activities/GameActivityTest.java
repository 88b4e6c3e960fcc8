/*
 * Plays real rounds of GameActivity under Robolectric and checks the messages, the growing
 * sequence, the end of the game and what reaches the phone. The DataLayerListenerService created
 * before each test receives what the watch sends, and PreferencesHelper reads what it stored. Time
 * is advanced on the main looper, and AsyncTasks run inline so that messages arrive before the
 * assertions.
 */
package com.selsaro.wear.repeat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.classes.GameSequenceManager;
import com.selsaro.wear.repeat.classes.definitions.GameZones;
import com.selsaro.wear.repeat.services.DataLayerListenerService;
import com.selsaro.wear.repeat.utils.PreferencesHelper;
import com.selsaro.wear.repeat.widgets.ZoneView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ServiceController<DataLayerListenerService> mPhone;
    private GameActivity mGame;
    /**
     * Filled in GameZones order, since watchSequence maps each zone by its ordinal to an index in
     * this list.
     */
    private List<ZoneView> mZones = new ArrayList<>();

    @Before
    public void startThePhoneAndTheGame() {
        // Runs each AsyncTask on the calling thread, so the watch's messages are handled
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mPhone = Robolectric.buildService(DataLayerListenerService.class).create();
    }

    @After
    public void stopThePhone() {
        mPhone.destroy();
    }

    private void startGame() {
        mGame = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (int id : new int[]{R.id.view_top_left, R.id.view_top_right, R.id.view_bottom_left, R.id.view_bottom_right}) {
            mZones.add(mGame.findViewById(id));
        }
    }

    private String message() {
        return ((TextView) mGame.findViewById(R.id.textview_messages)).getText().toString();
    }

    private static void wait(int millis) {
        // Advances the main looper's clock, running the delayed steps due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the round show its sequence until the zones take taps; returns the sequence. */
    private List<ZoneView> watchSequence() throws Exception {
        // Polls in 100 ms steps, up to 20 s, until the zones are enabled, which marks the end of
        // the sequence being shown.
        for (int time = 0; time < 20000 && !mZones.get(0).isEnabled(); time += 100) {
            wait(100);
        }
        // The sequence is private to the activity, so it is read by reflection.
        Field manager = GameActivity.class.getDeclaredField("mGameSequenceManager");
        manager.setAccessible(true);
        List<ZoneView> sequence = new ArrayList<>();
        for (GameZones zone : ((GameSequenceManager) manager.get(mGame)).getSequence()) {
            sequence.add(mZones.get(zone.ordinal()));
        }
        return sequence;
    }

    private ZoneView anotherZone(ZoneView zone) {
        // The next zone in the list, wrapping from index 3 to 0, so it always differs from the
        // given one.
        return mZones.get((mZones.indexOf(zone) + 1) % 4);
    }

    @Test
    public void wonRoundGrowsTheSequenceAndAWrongTapEndsTheGameWithTheScoreOnThePhone() throws Exception {
        startGame();
        assertEquals("Round 1", message());
        List<ZoneView> sequence = watchSequence();
        // Round 1 shows two steps; round 2 shows three.
        assertEquals(2, sequence.size());
        for (ZoneView zone : sequence) {
            assertTrue(zone.isEnabled());
            zone.performClick();
        }
        assertEquals("Well done!", message());

        // The next round begins after two seconds.
        wait(2000);
        assertEquals("Round 2", message());
        sequence = watchSequence();
        assertEquals(3, sequence.size());
        anotherZone(sequence.get(0)).performClick();
        assertEquals("Wrong! Game over", message());
        wait(2000);
        assertTrue(mGame.isFinishing());

        // The watch sent round 1's achievement and the highest round reached to the phone.
        assertEquals(Collections.singletonMap("leaderboard_repeat", 2), PreferencesHelper.getLeaderboards(mGame));
        assertEquals(Collections.singletonList("achievement_welcome"), PreferencesHelper.getPendingAchievements(mGame));
    }

    @Test
    public void aScoreNotAboveTheLastOneIsNotSent() throws Exception {
        // A stored last score of 5 is more than ending in round 1 can reach, so nothing is stored
        // for the phone.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("LAST-SCORE", 5).commit();
        startGame();
        List<ZoneView> sequence = watchSequence();
        anotherZone(sequence.get(0)).performClick();

        assertEquals("Wrong! Game over", message());
        assertTrue(PreferencesHelper.getLeaderboards(mGame).isEmpty());
    }
}
