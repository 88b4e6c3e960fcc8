/*
 * Shows a watch menu of four options in a single-row grid pager. The first option starts a game
 * activity; each of the other three sends a fixed message to a phone through SendMessageAsyncTask.
 * The pager adapter is attached only after the WatchViewStub inflates its layout, because the
 * pager lives inside that layout. The Google API client is built in onCreate, connected in onStart
 * and disconnected in onStop. Every send passes this activity as its listener, so each of the
 * three outcomes opens a ConfirmationActivity.
 */
package com.selsaro.wear.repeat.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.GridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.communications.tasks.SendMessageAsyncTask;
import com.selsaro.wear.repeat.communications.tasks.SendMessageAsyncTaskListener;

public class MenuActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SendMessageAsyncTaskListener {

    private static final String LOG_TAG = "MenuActivity";

    // Google API Client
    private GoogleApiClient mGoogleApiClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Reference our WatchViewStub
        WatchViewStub watchViewStub = findViewById(R.id.watch_view_stub);

        // When the stub layout is inflated, configure it
        watchViewStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // The adapter is set only from this callback, so the pager exists by the time it
                // is looked up.
                configureMenuAdapter();
            }
        });

        // Build the Google API object
        mGoogleApiClient = new GoogleApiClient.Builder( this )
                .addConnectionCallbacks( this )
                .addOnConnectionFailedListener(this)
                .addApi( Wearable.API )
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connecting here and disconnecting in onStop keeps the client connected only while the
        // menu is visible, and the sends reuse this same client.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    private void configureMenuAdapter() {
        // The lookup goes through the activity rather than the stub; it works because this runs
        // only after the stub's layout has been inflated into the activity's view tree.
        GridViewPager pager = findViewById(R.id.gridview_options);
        pager.setAdapter(new MenuGridViewPagerAdapter(this));
    }

    private void startNewGame() {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        // This must come right after startActivity, because it applies the slide animations to the
        // transition that call just began.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void openApplicationOnPhone() {
        (new SendMessageAsyncTask(this, mGoogleApiClient, SendMessageAsyncTask.OPEN_APPLICATION_ON_PHONE_MESSAGE, this)).execute();
    }

    private void openAchievements() {
        (new SendMessageAsyncTask(this, mGoogleApiClient, SendMessageAsyncTask.OPEN_ACHIEVEMENTS_MESSAGE, this)).execute();
    }

    private void openLeaderboards() {
        (new SendMessageAsyncTask(this, mGoogleApiClient, SendMessageAsyncTask.OPEN_LEADERBOARS_MESSAGE, this)).execute();
    }

    private class MenuGridViewPagerAdapter extends GridPagerAdapter implements View.OnClickListener {

        private final Context mContext;

        public MenuGridViewPagerAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getRowCount() {
            // A single row means only the column index identifies an option. Columns 0 to 3 here
            // must match the cases in configureView and onClick.
            return 1;
        }

        @Override
        public int getColumnCount(int row) {
            // Raising this count beyond 4 would give extra pages with no image or text set and no
            // action on click, since neither switch has a default case.
            return 4;
        }

        @Override
        protected Object instantiateItem(ViewGroup container, int row, int col) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.grid_view_pager_item, container, false);
            configureView(view, col);
            // The column is stored as the tag so that onClick can read it back to pick the action.
            // Both switches rely on the same numbering.
            view.setTag(col);
            // One adapter instance is the click listener for every page; the tag is what tells the
            // pages apart.
            view.setOnClickListener(this);
            // The adapter adds the page to the container itself and returns the view as the page's
            // key. isViewFromObject then matches by identity, and destroyItem removes that same
            // view.
            container.addView(view);
            return view;
        }

        private void configureView(View view, int column) {
            ImageView imageView = view.findViewById(R.id.imageview_menu_option);
            TextView textView = view.findViewById(R.id.textview_menu_option);

            switch (column) {
                case 0: {
                    imageView.setImageResource(R.drawable.image_menu_start);
                    textView.setText(R.string.menu_option_start);
                    break;
                }
                case 1: {
                    imageView.setImageResource(R.drawable.image_menu_open_phone);
                    textView.setText(R.string.menu_option_open_phone);
                    break;
                }
                case 2: {
                    imageView.setImageResource(R.drawable.image_menu_achievements);
                    textView.setText(R.string.menu_option_achievements);
                    break;
                }
                case 3: {
                    imageView.setImageResource(R.drawable.image_menu_leaderboards);
                    textView.setText(R.string.menu_option_leaderboards);
                    break;
                }
            }
        }

        @Override
        protected void destroyItem(ViewGroup container, int row, int col, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onClick(View v) {
            // Get the option that corresponds to the view
            int column = (Integer) v.getTag();

            // Run the corresponding option
            switch (column) {
                case 0: { startNewGame(); break; }
                // Each of the three sending options reports back through this activity's listener
                // methods below, which show a confirmation screen.
                case 1: { openApplicationOnPhone(); break; }
                case 2: { openAchievements(); break; }
                case 3: { openLeaderboards(); break; }
            }
        }
    }

    // Implemented methods of SendMessageAsyncTaskListener
    @Override
    public void onSendMessageNoDevicesConnected() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Both failure callbacks use the failure animation and differ only in their message. One
        // covers the case of no connected devices, and the other covers a failed send.
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.send_message_failed_no_devices_connected));
        startActivity(intent);
    }

    @Override
    public void onSendMessageFailed() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.send_message_failed));
        startActivity(intent);
    }

    @Override
    public void onSendMessageSuceed() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Only a successful send shows the open-on-phone animation. For example, tapping the
        // achievements option shows either this screen or one of the two failure screens.
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.send_message_succeed));
        startActivity(intent);
    }

    // GoogleApiClient callbacks
    @Override
    public void onConnected( Bundle connectionHint) {
        // The connection callbacks only log. Nothing in this activity waits for onConnected before
        // a menu option can be tapped.
        Log.i(LOG_TAG, "onConnected: " + connectionHint);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(LOG_TAG, "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(LOG_TAG, "onConnectionFailed: " + result);
    }
}
