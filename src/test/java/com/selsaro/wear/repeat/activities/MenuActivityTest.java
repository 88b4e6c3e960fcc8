/*
 * Drives MenuActivity's swipeable pages under Robolectric: their images and labels, what each page
 * opens, and the failure confirmations shown when the phone cannot be reached. Swipes are sent as
 * hand-built touch events, and started activities are read from the application shadow, where
 * starts by both the watch and the phone side collect. The phone side is a
 * DataLayerListenerService, created only in the test that needs a reachable phone.
 */
package com.selsaro.wear.repeat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.services.DataLayerListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Set in only one test, hence the null check before destroying it.
     */
    private ServiceController<DataLayerListenerService> mPhone;

    @After
    public void stopThePhone() {
        if (mPhone != null) {
            mPhone.destroy();
        }
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the page shown after the given number of swipes to the left. */
    private static void tapPage(MenuActivity activity, int swipes) {
        // Each swipe from x 250 to x 50 moves one page onward.
        View pager = activity.findViewById(R.id.gridview_options);
        for (int i = 0; i < swipes; i++) {
            swipe(pager, 250, 50);
        }
        ((android.view.ViewGroup) pager).getChildAt(0).performClick();
    }

    private static void assertConfirmation(int animation, String message) {
        Intent confirmation = nextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(animation, confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        assertEquals(message, confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
    }

    static void swipe(View pager, float fromX, float toX) {
        // One gesture: down, a move halfway and up, 10 ms apart, at a fixed y of 100.
        long now = SystemClock.uptimeMillis();
        for (MotionEvent event : new MotionEvent[]{
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0),
                MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0),
                MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 100, 0)}) {
            pager.dispatchTouchEvent(event);
        }
    }

    @Test
    public void showsTheFourPagesWithImageAndLabel() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        View pager = activity.findViewById(R.id.gridview_options);

        List<String> labels = new ArrayList<>();
        // Reads the shown page's views after each swipe; four swipes pass the four pages.
        for (int page = 0; page < 4; page++) {
            ImageView image = pager.findViewById(R.id.imageview_menu_option);
            assertNotNull(image.getDrawable());
            labels.add(((TextView) pager.findViewById(R.id.textview_menu_option)).getText().toString());
            swipe(pager, 250, 50);
        }
        assertEquals(Arrays.asList("Start", "Open on phone", "Achievements", "Leaderboards"), labels);

        // No page past the last one; a swipe the other way goes back.
        swipe(pager, 50, 250);
        // After four swipes the last page is still shown, so one swipe back gives the third page.
        assertEquals("Achievements", ((TextView) pager.findViewById(R.id.textview_menu_option)).getText().toString());
    }

    @Test
    public void startPageOpensTheGame() {
        tapPage(Robolectric.buildActivity(MenuActivity.class).setup().get(), 0);

        assertEquals(GameActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesTwoToFourOpenThePhoneAndConfirm() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mPhone = Robolectric.buildService(DataLayerListenerService.class).create();
        // Indexed by page minus one: page 1 opens AboutActivity with no action, page 2 the
        // achievements screen and page 3 the leaderboards screen.
        String[] actions = {null, AboutActivity.EXTRA_ACTION_ACHIEVEMENTS, AboutActivity.EXTRA_ACTION_LEADERBOARDS};
        for (int page = 1; page <= 3; page++) {
            // A new activity each time, so every page count is counted from the first page.
            tapPage(Robolectric.buildActivity(MenuActivity.class).setup().get(), page);

            // The latest first: the watch's confirmation, then what the phone opened.
            assertConfirmation(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION, "Open on phone");
            Intent onPhone = nextStartedActivity();
            assertEquals(AboutActivity.class.getName(), onPhone.getComponent().getClassName());
            assertEquals(actions[page - 1], onPhone.getStringExtra(AboutActivity.EXTRA_ACTION_KEY));
        }
    }

    @Test
    public void withoutAPhoneOrAConnectionTheWatchShowsAFailure() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // No service is created, so the menu finds no connected device.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();

        tapPage(menu.get(), 1);
        assertConfirmation(ConfirmationActivity.FAILURE_ANIMATION, "No devices connected");

        // Stopped, the menu's client is disconnected.
        menu.pause().stop();
        // With no swipes, the page shown is still the one reached above, so this taps Open on
        // phone again.
        tapPage(menu.get(), 0);
        assertConfirmation(ConfirmationActivity.FAILURE_ANIMATION, "Could not reach the phone");
    }
}
