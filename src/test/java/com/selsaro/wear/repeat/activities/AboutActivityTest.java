/*
 * Checks, under Robolectric, how AboutActivity signs in, what it sends on sign-in and what its
 * menu does. Sign-in succeeds only when the shadow AccountManager holds a Google account, which
 * addGoogleAccount adds. Menu items are chosen by calling the popup's click listener, and started
 * activities are read from the activity's shadow.
 */
package com.selsaro.wear.repeat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.games.Games;
import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Package-visible so that other tests can make sign-in succeed the same way.
     */
    static void addGoogleAccount(String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    /**
     * Visibility of the sign-in button: View.GONE once signed in, View.VISIBLE otherwise.
     */
    private static int signInButton(Activity activity) {
        return activity.findViewById(R.id.sign_in_button).getVisibility();
    }

    /** Opens the options popup from the menu button. */
    private static Menu openMenu(Activity activity) {
        activity.findViewById(R.id.menu_button).performClick();
        // The popup shown by the button is fetched from Robolectric's record of the latest popup.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void choose(Menu menu, int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly, so the item is chosen without the popup being laid out.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(item));
    }

    @Test
    public void signsInAtStartHidesTheButtonSendsWhatThePhoneKeptAndOpensTheAskedScreenOnce() {
        addGoogleAccount("keeper@example.com");
        Context app = RuntimeEnvironment.getApplication();
        // A stored score of 4 must come back as the leaderboard intent's EXTRA_SCORE.
        PreferencesHelper.storeLeaderboard(app, "leaderboard_repeat", 4);
        PreferencesHelper.storeAchievementToUnlock(app, "achievement_welcome");
        // The extra asks for the leaderboards screen once sign-in completes.
        Intent start = new Intent(app, AboutActivity.class).putExtra(AboutActivity.EXTRA_ACTION_KEY, AboutActivity.EXTRA_ACTION_LEADERBOARDS);
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class, start).setup();
        AboutActivity activity = controller.get();
        assertEquals(View.GONE, signInButton(activity));

        Intent leaderboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.ACTION_VIEW_LEADERBOARD, leaderboard.getAction());
        assertEquals("leaderboard_repeat", leaderboard.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        assertEquals(4, leaderboard.getLongExtra(Games.EXTRA_SCORE, 0));
        // The pending achievement was sent during sign-in and removed from storage.
        assertTrue(PreferencesHelper.getPendingAchievements(activity).isEmpty());

        // Signed in again on the next start: the screen is not opened a second time.
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Menu menu = openMenu(activity);
        assertFalse(menu.findItem(R.id.menu_signin).isVisible());
        assertTrue(menu.findItem(R.id.menu_signout).isVisible());
        choose(menu, R.id.menu_achievements);
        Intent achievements = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.ACTION_VIEW_ACHIEVEMENTS, achievements.getAction());
        // The achievement sent at start shows as unlocked in the achievements screen.
        assertEquals(Collections.singletonList("achievement_welcome"), achievements.getStringArrayListExtra(Games.EXTRA_UNLOCKED));

        choose(menu, R.id.menu_signout);
        // Signing out shows the button again and switches the menu back to sign-in.
        assertEquals(View.VISIBLE, signInButton(activity));
        assertTrue(openMenu(activity).findItem(R.id.menu_signin).isVisible());
    }

    @Test
    public void withoutAnAccountTheButtonShowsAndStartsTheAccountChooser() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, signInButton(activity));

        // Cancelled in the chooser: still signed out.
        activity.findViewById(R.id.sign_in_button).performClick();
        // The button starts the account chooser for a result; a cancelled result leaves the button
        // shown.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, signInButton(activity));

        activity.findViewById(R.id.sign_in_button).performClick();
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The account is added before the OK result, so the retried connection finds it.
        addGoogleAccount("chosen@example.com");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, signInButton(activity));
    }

    @Test
    public void signedOutMenuOffersSignInAndTheDialogAndOpensSettingsAndFeedback() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Menu menu = openMenu(activity);
        assertTrue(menu.findItem(R.id.menu_signin).isVisible());
        assertFalse(menu.findItem(R.id.menu_signout).isVisible());

        // Both game screens, while signed out, only show the dialog. It is removed after each
        // check so that the second item cannot pass on the first item's dialog;
        // executePendingTransactions makes the shown fragment findable.
        for (int item : new int[]{R.id.menu_achievements, R.id.menu_leaderboards}) {
            choose(menu, item);
            activity.getFragmentManager().executePendingTransactions();
            assertNotNull(activity.getFragmentManager().findFragmentByTag("NeedsGooglePlusDialog"));
            activity.getFragmentManager().beginTransaction()
                    .remove(activity.getFragmentManager().findFragmentByTag("NeedsGooglePlusDialog")).commitNow();
        }

        choose(menu, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        choose(menu, R.id.menu_feedback);
        // Feedback starts a chooser, whose EXTRA_INTENT holds the email intent.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Repeat feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // No app on the device can send it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric makes an unresolvable start throw, so this asserts
        // that a toast is shown in its place.
        choose(menu, R.id.menu_feedback);
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast());
    }
}
