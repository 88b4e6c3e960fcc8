/*
 * Runs under Robolectric to check that an achievement saved as sent stays off the pending list
 * even when it is stored to unlock again. After storing "a" and "b", saving "a" as sent and
 * storing "a" once more, only "b" remains pending.
 */
package com.selsaro.wear.repeat.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    @Test
    public void aSentAchievementIsNotPendingAgainWhenUnlockedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesHelper.storeAchievementToUnlock(context, "a");
        PreferencesHelper.storeAchievementToUnlock(context, "b");
        PreferencesHelper.saveAchievementSent(context, "a");
        PreferencesHelper.storeAchievementToUnlock(context, "a");

        assertEquals(Collections.singletonList("b"), PreferencesHelper.getPendingAchievements(context));
    }
}
