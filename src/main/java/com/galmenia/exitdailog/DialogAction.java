package com.galmenia.exitdailog;

/**
 * Names the three dialog buttons, in positive, neutral, negative order.
 */
public enum DialogAction {
    /**
     * Represents the positive action button
     */
    POSITIVE,
    /**
     * Represents the neutral action button
     */
    NEUTRAL,
    /**
     * Represents the negative action button
     */
    NEGATIVE;
    
    
}
