/*
 * Immutable result of one tap check: whether it matched, whether the round is over, and the tapped
 * and expected zones. GameSequenceManager builds a failed step with finished set to true, so a
 * false succeed also means the round has ended.
 */
package com.selsaro.wear.repeat.classes;

import com.selsaro.wear.repeat.classes.definitions.GameZones;

public class SequenceStepResponse {

    private Boolean mSucceed;
    private Boolean mFinished;
    private GameZones mSelectedZone;
    private GameZones mCorrectZone;


    public SequenceStepResponse(Boolean succeed, Boolean finished, GameZones selectedZone, GameZones correctZone) {
        mSucceed = succeed;
        mFinished = finished;
        mSelectedZone = selectedZone;
        mCorrectZone = correctZone;
    }


    public Boolean getSucceed() {
        return mSucceed;
    }

    public GameZones getSelectedZone() {
        return mSelectedZone;
    }


    public GameZones getCorrectZone() {
        return mCorrectZone;
    }


    public Boolean getFinished() {
        return mFinished;
    }
}
