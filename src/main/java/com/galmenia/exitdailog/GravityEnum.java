package com.galmenia.exitdailog;

/**
 * Horizontal alignment choices expressed as start, center and end.
 */
public enum GravityEnum {
    /**
     * Aligns to the start
     */
    START,
    /**
     * Aligns to the center
     */
    CENTER,
    /**
     * Aligns to the end
     */
    END
    
    
}
