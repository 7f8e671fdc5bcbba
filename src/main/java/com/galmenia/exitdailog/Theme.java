/*
 * Lists the two theme choices, LIGHT and DARK.
 */
package com.galmenia.exitdailog;

public enum Theme {

    LIGHT,
    DARK,
}
