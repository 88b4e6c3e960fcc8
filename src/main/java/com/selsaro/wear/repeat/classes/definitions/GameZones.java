/*
 * Defines the four tappable screen quadrants, picks one at random for sequence generation, and
 * maps each to an on or off colour resource. getRandomZone draws a number from 0 to 3 from one
 * shared, lazily created Random and returns the zone whose value matches it.
 */
package com.selsaro.wear.repeat.classes.definitions;

import com.selsaro.wear.repeat.R;

import java.util.Random;

public enum GameZones {

    TOP_LEFT(0),
    TOP_RIGHT(1), BOTTOM_LEFT(2), BOTTOM_RIGHT(3);

    private int mValue;
    private static Random mRandom;


    GameZones(int value) {

        mValue = value;
    }


    private static Random getRandom() {

        if (mRandom == null) {

            mRandom = new Random();
        }

        return mRandom;
    }


    /**
     * Linear search over the declared values; returns null for any number outside 0 to 3.
     */
    private static GameZones getZoneWithValue(int value) {

        GameZones relatedZone = null;

        for (GameZones lZone : GameZones.values()) {

            if (lZone.mValue == value) {

                relatedZone = lZone;

                break;
            }
        }

        return relatedZone;
    }


    public static GameZones getRandomZone() {

        // nextInt(4) yields 0 to 3, one number per zone; for example, 2 gives BOTTOM_LEFT.
        int choice = getRandom().nextInt(4);

        return getZoneWithValue(choice);
    }



    /**
     * Returns a colour resource id: the bright variant when active and the dimmed one otherwise.
     */
    public int getZoneColorIdentifier(Boolean active) {

        int color = 0;

        switch (this) {

            case TOP_LEFT:

                color = active ? R.color.top_left : R.color.top_left_off;
                break;

            case TOP_RIGHT:

                color = active ? R.color.top_right : R.color.top_right_off;
                break;

            case BOTTOM_LEFT:

                color = active ? R.color.bottom_left : R.color.bottom_left_off;
                break;

            case BOTTOM_RIGHT:

                color = active ? R.color.bottom_right : R.color.bottom_right_off;
                break;
        }

        return color;
    }

}
