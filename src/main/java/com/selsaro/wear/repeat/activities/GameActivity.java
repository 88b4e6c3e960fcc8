package com.selsaro.wear.repeat.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.classes.GameSequenceManager;
import com.selsaro.wear.repeat.classes.SequenceStepResponse;
import com.selsaro.wear.repeat.classes.definitions.GameStatus;
import com.selsaro.wear.repeat.classes.definitions.GameZones;
import com.selsaro.wear.repeat.communications.tasks.SendMessageAsyncTask;
import com.selsaro.wear.repeat.communications.tasks.SendMessageAsyncTaskListener;
import com.selsaro.wear.repeat.widgets.ZoneView;
import com.selsaro.wear.repeat.widgets.animations.AlphaViewAnimator;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives one game as a state machine: WELCOME, then ANIMATING_SEQUENCE, then WAITING_INPUT, then
 * RESULTS. A win loops back to ANIMATING_SEQUENCE with a longer sequence. A loss finishes the
 * activity. Every transition is scheduled on the UI thread through Handler delays, and those still
 * pending when the activity is destroyed are removed.
 */
public class GameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,SendMessageAsyncTaskListener {

    private final static String LOG_TAG = "GameActivity";

    /**
     * All delays and durations are in milliseconds, as passed to Handler.postDelayed and
     * AlphaViewAnimator.
     */
    private final static int BEGIN_RUNNING_SEQUENCE_DELAY = 500;
    private final static int RUN_SEQUENCE_DELAY = 900;
    private final static int HIGHLIGHT_ANIMATION_DURATION_FOR_ANIMATING_SEQUENCE = 300;
    private final static int HIGHLIGHT_ANIMATION_DURATION_FOR_TAP_ANIMATION = 200;
    private final static int MESSAGE_ANIMATION_TIME = 250;
    private final static int TIME_BETWEEN_ROUNDS = 2000;
    private final static int ROUND_NUMBER_MESSAGE_DISPLAY_TIME = 2000;
    private final static int GO_MESSAGE_DISPLAY_TIME = 1000;
    private final static String PREFERENCES_SCORE_KEY = "LAST-SCORE";

    private static final int GAMES_ZONES_COUNT = 4;

    private static final int FIRST_ROUND_STEPS = 2;
    private static final int STEPS_INCREMENT_BY_ROUND = 1;

    private WatchViewStub mStub;
    private GameSequenceManager mGameSequenceManager;
    private GameStatus mCurrentGameStatus = GameStatus.WELCOME;

    // Variable that will hold the maximum number of steps on game current round
    private int mCurrentRoundSteps;

    // Variable that will hold the current round
    private int mCurrentRound;

    // Variable that will hold the index of the current sequence element on AnimateSequence
    private int mRunSequenceIndex;

    private Map<GameZones, ZoneView> mGameViews;
    private View mViewMessages;
    private TextView mTextViewMessages;

    // Google API Client
    private GoogleApiClient mGoogleApiClient = null;

    // Handler for every delayed step of the game
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Start the game once the stub layout is inflated
        mStub = findViewById(R.id.watch_view_stub);
        // The zone and message views exist only after the stub inflates its round or square
        // layout. Setup must wait for this callback.
        mStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initializeGame();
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

        // The client is connected only while the activity is started and disconnected in onStop.
        // Score and achievement messages sent outside that window have no connected client.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    private void initializeGame() {
        mCurrentGameStatus = GameStatus.WELCOME;
        mCurrentRoundSteps = FIRST_ROUND_STEPS;
        mCurrentRound = 1;
        mGameSequenceManager = new GameSequenceManager();

        attachHandlers();
        // runWelcome applies the same WELCOME preparation again, so this call only repeats it.
        prepareInterfaceForGameStatus(mCurrentGameStatus);
        runWelcome();
    }

    /**
     * Assign the click handlers that will manage our grid of Views
     */
    private void attachHandlers() {
        // Get our Views
        mGameViews = new HashMap<GameZones, ZoneView>(GAMES_ZONES_COUNT);
        mGameViews.put(GameZones.TOP_LEFT, mStub.findViewById(R.id.view_top_left));
        mGameViews.put(GameZones.TOP_RIGHT, mStub.findViewById(R.id.view_top_right));
        mGameViews.put(GameZones.BOTTOM_LEFT, mStub.findViewById(R.id.view_bottom_left));
        mGameViews.put(GameZones.BOTTOM_RIGHT, mStub.findViewById(R.id.view_bottom_right));

        // Get our Views for "messages"
        mViewMessages = mStub.findViewById(R.id.view_messages);
        mTextViewMessages = mStub.findViewById(R.id.textview_messages);

        // Assign the click listeners
        for (final GameZones zone : mGameViews.keySet()) {
            final ZoneView view = mGameViews.get(zone);
            // Each view stores its own zone, so the shared click handler reads the zone from the
            // tapped view. The HashMap iteration order therefore does not matter.
            view.setViewZone(zone);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleZoneTapped((ZoneView) v);
                }
            });
        }
    }

    /**
     * Every tap is highlighted, but only taps made in WAITING_INPUT are checked against the
     * sequence.
     */
    private void handleZoneTapped(ZoneView view) {
        // Clear the messages (just in case, they should already be clear
        // if the player tapped something on the screen)
        mTextViewMessages.setText("");
        mViewMessages.setVisibility(View.GONE);

        // Determine which of our views has just been tapped
        GameZones tappedZone = view.getViewZone();

        // Highlight tapped View
        view.animateHighlight(0, HIGHLIGHT_ANIMATION_DURATION_FOR_TAP_ANIMATION);

        // Deal only if we are waiting for input
        if (mCurrentGameStatus == GameStatus.WAITING_INPUT) {
            SequenceStepResponse response = mGameSequenceManager.performStep(tappedZone);
            if (response.getSucceed()) {
                // A correct step that does not finish the sequence changes nothing. The game waits
                // for the next tap.
                if (response.getFinished()) {
                    // Player won
                    runResult(true);
                }
            } else {
                // Player lost
                runResult(false);
            }
        }
    }

    private void prepareInterfaceForGameStatus(GameStatus gameStatus) {
        switch (gameStatus) {
            case WELCOME:
                prepareInterfaceForWelcome();
                break;
            case ANIMATING_SEQUENCE:
                prepareInterfaceForAnimatingSequence();
                break;
            case WAITING_INPUT:
                prepareInterfaceForWaitingInput();
                break;
            case RESULTS:
                prepareInterfaceForResults();
                break;
        }
    }

    private void prepareInterfaceForWelcome() {
        setViewsEnabled(false);
        mTextViewMessages.setText("");
        mViewMessages.setVisibility(View.GONE);
    }

    private void prepareInterfaceForAnimatingSequence() {
        setViewsEnabled(false);
        mTextViewMessages.setText("");
        mViewMessages.setVisibility(View.GONE);
    }

    private void prepareInterfaceForWaitingInput() {
        setViewsEnabled(true);
        mTextViewMessages.setText("");
        mViewMessages.setVisibility(View.GONE);
    }

    /**
     * Messages are not cleared here, because runResult shows a result message right after.
     */
    private void prepareInterfaceForResults() {
        setViewsEnabled(false);
    }

    /**
     * Enters the welcome state and proceeds directly to animating the first sequence.
     */
    private void runWelcome() {
        mCurrentGameStatus = GameStatus.WELCOME;
        prepareInterfaceForGameStatus(GameStatus.WELCOME);
        runAnimatingSequence();
    }

    private void runAnimatingSequence() {
        // Make sure we are on the good status
        mCurrentGameStatus = GameStatus.ANIMATING_SEQUENCE;
        prepareInterfaceForGameStatus(GameStatus.ANIMATING_SEQUENCE);

        // Prepare the sequence for input
        mGameSequenceManager.generateNewSequence(mCurrentRoundSteps);
        mGameSequenceManager.printSequence();

        // Tell the user about the round
        displayMessage(String.format(getString(R.string.round_number_message), mCurrentRound), ROUND_NUMBER_MESSAGE_DISPLAY_TIME, new Runnable() {
            @Override
            public void run() {
                startRunningAnimationSequence();
            }
        });
    }

    /**
     * Runs the animation sequence. This task is performed calling runAnimationSequenceNextStep. Just wraps the call
     * with some small delay so the user can see clearly what is happening.
     */
    private void startRunningAnimationSequence() {
        // The index is reset before every round, because the same field is reused across rounds.
        mRunSequenceIndex = 0;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimationSequenceNextStep();
            }
        }, BEGIN_RUNNING_SEQUENCE_DELAY);
    }

    private void runAnimationSequenceNextStep() {
        mGameViews
                .get(mGameSequenceManager.getSequence().get(mRunSequenceIndex))
                .animateHighlight(0, HIGHLIGHT_ANIMATION_DURATION_FOR_ANIMATING_SEQUENCE);

        // The sequence was generated with exactly mCurrentRoundSteps elements, so the last valid
        // index is mCurrentRoundSteps - 1. In round 1 (2 steps), indexes 0 and 1 are highlighted,
        // 900 ms apart. Input starts another 900 ms after the last one.
        if (mRunSequenceIndex < mCurrentRoundSteps - 1) {
            // Not finished animating the sequence, continue
            mRunSequenceIndex++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runAnimationSequenceNextStep();
                }
            }, RUN_SEQUENCE_DELAY);
        } else {
            // Animation finished, continue
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runSequenceInput();
                }
            }, RUN_SEQUENCE_DELAY);
        }
    }

    private void runSequenceInput() {
        // The status changes at once, but the zones stay disabled until the GO message starts
        // fading out 1000 ms later. Disabled views fire no clicks, so input is effectively
        // accepted only from then.
        mCurrentGameStatus = GameStatus.WAITING_INPUT;
        displayMessage(getString(R.string.round_results_go), GO_MESSAGE_DISPLAY_TIME, new Runnable() {
            @Override
            public void run() {
                prepareInterfaceForGameStatus(GameStatus.WAITING_INPUT);
            }
        });
    }

    private void runResult(Boolean won) {
        Log.w("Game", "RESULT: " + won);
        mCurrentGameStatus = GameStatus.RESULTS;
        prepareInterfaceForGameStatus(GameStatus.RESULTS);

        if (won) {
            manageUnlockAchievements(mCurrentRound);
            submitScore(mCurrentRound);
            displayMessage(getString(R.string.round_results_won), TIME_BETWEEN_ROUNDS, new Runnable() {
                @Override
                public void run() {
                    // The round and the step count grow only when the won message starts fading.
                    // Round n therefore has FIRST_ROUND_STEPS + (n - 1) * STEPS_INCREMENT_BY_ROUND
                    // steps, so round 3 has 4 steps.
                    mCurrentRound++;
                    mCurrentRoundSteps += STEPS_INCREMENT_BY_ROUND;
                    runAnimatingSequence();
                }
            });
        } else {
            // A loss submits the round that was failed. Winning round 3 submits 3, and losing
            // round 4 submits 4, so the score is the highest round reached.
            submitScore(mCurrentRound);
            displayMessage(getString(R.string.round_results_failed), TIME_BETWEEN_ROUNDS, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    private void submitScore(final int score) {
        // Only send the score if it is higher than the last one sent
        int lastScoreSent = PreferenceManager.getDefaultSharedPreferences(this).getInt(PREFERENCES_SCORE_KEY, -1);
        if (score > lastScoreSent) {
            // The score is stored only when the send succeeds, so a score that reached no phone is
            // sent again by a later game.
            (new SendMessageAsyncTask(this, mGoogleApiClient, SendMessageAsyncTask.buildSubmitLeaderboardScoreMessage(getString(R.string.leaderboard_repeat), score), new SendMessageAsyncTaskListener() {
                @Override
                public void onSendMessageSuceed() {
                    PreferenceManager.getDefaultSharedPreferences(GameActivity.this).edit().putInt(PREFERENCES_SCORE_KEY, score).apply();
                    GameActivity.this.onSendMessageSuceed();
                }

                @Override
                public void onSendMessageNoDevicesConnected() {
                    GameActivity.this.onSendMessageNoDevicesConnected();
                }

                @Override
                public void onSendMessageFailed() {
                    GameActivity.this.onSendMessageFailed();
                }
            })).execute();
        }
    }

    /**
     * It is called only on a win, so an achievement for round 5 means round 5 was completed.
     * Rounds other than 1, 5, 10, 20 and 50 leave the code null and send nothing.
     */
    private void manageUnlockAchievements(int round) {
        String achievementCode = null;
        switch (round) {
            case 1: achievementCode = getString(R.string.achievement_welcome); break;
            case 5: achievementCode = getString(R.string.achievement_level_5); break;
            case 10: achievementCode = getString(R.string.achievement_level_10); break;
            case 20: achievementCode = getString(R.string.achievement_level_20); break;
            case 50: achievementCode = getString(R.string.achievement_level_50); break;
        }

        if (achievementCode != null) {
            (new SendMessageAsyncTask(this, mGoogleApiClient, SendMessageAsyncTask.buildUnlockAchievementMessage(achievementCode), this)).execute();
        }
    }

    /**
     * Enables or disables all the game zone Views.
     */
    private void setViewsEnabled(Boolean enable) {
        for (View view : mGameViews.values()) {
            view.setEnabled(enable);
        }
    }

    /**
     * Shows the player a little message. The message is animated using MESSAGE_ANIMATION_TIME.
     * After messageDisplayTime we start the fade-out animation to clear the View and
     * call finishListener right away.
     *
     * @param message The message to display.
     * @param messageDisplayTime How much time to display the message.
     * @param finishListener Something to run when the message starts fading out.
     */
    private void displayMessage(final String message, final int messageDisplayTime, final Runnable finishListener) {
        // Set the message
        mTextViewMessages.setText(message);

        // Show the View
        mViewMessages.setVisibility(View.VISIBLE);

        // Start fade-in
        AlphaViewAnimator.getAnimator(mViewMessages, MESSAGE_ANIMATION_TIME, AlphaViewAnimator.AlphaViewAnimatorTypes.FADE_IN).start();

        // Wait messageDisplayTime and perform fade-out
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaViewAnimator.getAnimator(mViewMessages, MESSAGE_ANIMATION_TIME, AlphaViewAnimator.AlphaViewAnimatorTypes.FADE_OUT).start();
                finishListener.run();
            }
        }, messageDisplayTime);
    }

    // GoogleApiClient callbacks
    @Override
    public void onConnected( Bundle connectionHint) {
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

    // Overriden methods to implement SendMessageAsyncTaskListener
    @Override
    public void onSendMessageNoDevicesConnected() {
        Log.i(LOG_TAG, "onSendMessageNoDevicesConnected");
    }

    @Override
    public void onSendMessageFailed() {
        Log.i(LOG_TAG, "onSendMessageFailed");
    }

    @Override
    public void onSendMessageSuceed() {
        Log.i(LOG_TAG, "onSendMessageSuceed");
    }
}
