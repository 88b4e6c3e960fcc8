/*
 * Checks GameSequenceManager's step results: right steps succeed and finish only at the last step,
 * and a wrong step fails, finishes and names the expected zone.
 */
package com.selsaro.wear.repeat.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selsaro.wear.repeat.classes.definitions.GameZones;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameSequenceManagerTest {

    @Test
    public void rightStepsFinishOnlyAtTheLastStep() {
        GameSequenceManager manager = new GameSequenceManager();
        manager.generateNewSequence(4);
        List<GameZones> sequence = new ArrayList<>(manager.getSequence());
        assertEquals(4, sequence.size());

        for (int i = 0; i < sequence.size(); i++) {
            SequenceStepResponse response = manager.performStep(sequence.get(i));
            assertTrue(response.getSucceed());
            // For a length of 4, finished is false for i = 0, 1 and 2, and true only at i = 3.
            assertEquals(i == sequence.size() - 1, response.getFinished());
        }

        // A new sequence starts again from its first step.
        manager.generateNewSequence(1);
        // A length-1 sequence finishes on its first step, which shows the step position was reset.
        assertTrue(manager.performStep(manager.getSequence().get(0)).getFinished());
    }

    @Test
    public void aWrongStepFailsAndFinishesWithTheCorrectZone() {
        GameSequenceManager manager = new GameSequenceManager();
        manager.generateNewSequence(3);
        GameZones first = manager.getSequence().get(0);
        // The next ordinal modulo 4 always differs from the first zone; this relies on there being
        // four zones.
        GameZones wrong = GameZones.values()[(first.ordinal() + 1) % 4];

        SequenceStepResponse response = manager.performStep(wrong);
        assertFalse(response.getSucceed());
        assertTrue(response.getFinished());
        assertEquals(first, response.getCorrectZone());
    }
}
