/*
 * Keeps one round's random zone sequence and checks the player's taps against it in order.
 * generateNewSequence refills the list and rewinds the cursor. Each performStep compares one tap
 * with the zone at the cursor and reports whether it matched and whether the round has ended.
 */
package com.selsaro.wear.repeat.classes;

import android.util.Log;

import com.selsaro.wear.repeat.classes.definitions.GameZones;

import java.util.ArrayList;
import java.util.List;

public class GameSequenceManager {

    private List<GameZones> mRoundSequence = new ArrayList<>();
    /**
     * Cursor into mRoundSequence pointing at the next expected tap; it only advances on a correct
     * tap.
     */
    private int mCurrentIndex = 0;


    public GameSequenceManager() {
    }


    public void generateNewSequence(int lenght) {

        mCurrentIndex = 0;

        mRoundSequence.clear();

        for (int i = 0; i < lenght; i++) {

            mRoundSequence.add(GameZones.getRandomZone());
        }

    }


    /**
     * Needs a cursor inside a non-empty sequence, or get throws. With length 3, the third correct
     * tap moves the cursor to 3, so finished is true; a wrong tap ends the round without moving
     * the cursor.
     */
    public SequenceStepResponse performStep(GameZones selectedZone) {

        SequenceStepResponse lSequenceStepResponse = null;

        // Check selected zon is the correct one for current step
        GameZones correctZone = mRoundSequence.get(mCurrentIndex);

        if (correctZone == selectedZone) {

            mCurrentIndex++;

            // Check if current step is already the end of the secuence
            Boolean finished = mCurrentIndex < mRoundSequence.size() ? false : true;

            lSequenceStepResponse = new SequenceStepResponse(true, finished, selectedZone, correctZone);

        } else {

            lSequenceStepResponse = new SequenceStepResponse(false, true, selectedZone, correctZone);
        }

        return lSequenceStepResponse;
    }


    public List<GameZones> getSequence() {
        return mRoundSequence;
    }


    public void printSequence() {

        for (GameZones lZone : mRoundSequence) {

            Log.w("Zone", "Zone: " + lZone);
        }

    }
}
