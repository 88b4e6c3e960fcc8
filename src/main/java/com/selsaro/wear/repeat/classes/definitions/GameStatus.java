package com.selsaro.wear.repeat.classes.definitions;

/**
 * Game phases. Nothing here enforces which state may follow another.
 */
public enum GameStatus {

    // Showing welcome view to chose mode
    WELCOME,
    // Animating sequence step by step
    ANIMATING_SEQUENCE,
    // Waiting user input
    WAITING_INPUT,
    // Game over, fail or finished game
    RESULTS

}
