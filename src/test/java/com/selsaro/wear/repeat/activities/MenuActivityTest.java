package com.selsaro.wear.repeat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wear.repeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    static void swipe(View pager, float fromX, float toX) {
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
        for (int page = 0; page < 4; page++) {
            ImageView image = pager.findViewById(R.id.imageview_menu_option);
            assertNotNull(image.getDrawable());
            labels.add(((TextView) pager.findViewById(R.id.textview_menu_option)).getText().toString());
            swipe(pager, 250, 50);
        }
        assertEquals(Arrays.asList("Start", "Open on phone", "Achievements", "Leaderboards"), labels);

        // No page past the last one; a swipe the other way goes back.
        swipe(pager, 50, 250);
        assertEquals("Achievements", ((TextView) pager.findViewById(R.id.textview_menu_option)).getText().toString());
    }
}
