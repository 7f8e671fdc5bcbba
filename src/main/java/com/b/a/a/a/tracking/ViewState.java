package com.b.a.a.a.tracking;

/**
 * View states that {@link ViewTracker} compares while it walks the view hierarchy.
 */
public final class ViewState {
    // The view and its children are left out of the collected state
    public static final int IGNORED = 0;
    // The view goes into the collected state and its children are walked
    public static final int TRACKED = 1;

    private ViewState() {
    }
}
