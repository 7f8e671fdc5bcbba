// Stand-in for the viewability measurement library's view data builder
// (com.viewability.measurement.library.core.processor.ViewDataBuilder): the state of a view (its place
// and size on screen) and the walk over its children, or over the root views it was given.
package com.viewability.measurement.library.core.processor;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class ViewDataBuilder {

    /** Told of each view the walk hands on. */
    public interface ViewDataCallback {
        void onViewProcessed(View view, ViewDataBuilder builder, JSONObject rootView);
    }

    private final List<View> rootViews;

    public ViewDataBuilder(List<View> rootViews) {
        this.rootViews = rootViews;
    }

    /** The view's place and size on screen; for null, the screen's. */
    public JSONObject getState(View view) {
        int x = 0;
        int y = 0;
        int width;
        int height;
        if (view == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            x = location[0];
            y = location[1];
            width = view.getWidth();
            height = view.getHeight();
        }
        JSONObject state = new JSONObject();
        try {
            state.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return state;
    }

    /**
     * Hands each child of the view, or each root view when the view is null, to the callback with
     * the view's state as their parent. This stand-in walks tracked and other branches alike.
     */
    public void processChildren(View view, JSONObject state, ViewDataCallback callback, boolean tracked) {
        if (view == null) {
            for (View root : rootViews) {
                callback.onViewProcessed(root, this, state);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                callback.onViewProcessed(group.getChildAt(i), this, state);
            }
        }
    }
}
