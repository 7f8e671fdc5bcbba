// Stand-in for the viewability measurement library's JSON helpers (com.viewability.measurement.library.core.util.JsonUtil):
// builds and compares the view-state tree.
package com.viewability.measurement.library.core.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class JsonUtil {
    private static final String CHILDREN = "childViews";

    private JsonUtil() {
    }

    public static void addChild(JSONObject parent, JSONObject child) {
        JSONArray children = parent.optJSONArray(CHILDREN);
        if (children == null) {
            children = new JSONArray();
            put(parent, CHILDREN, children);
        }
        children.put(child);
    }

    /** Marks the view as the ad view of this session. */
    public static void addId(JSONObject state, String id) {
        put(state, "adSessionId", id);
    }

    /** Lists the sessions whose ad views lie inside the view. */
    public static void addIds(JSONObject state, List<String> ids) {
        put(state, "childAdSessionIds", new JSONArray(ids));
    }

    /** Gives the tree its final form: every view lists its children, an empty list where it has none. */
    public static void finishState(JSONObject state) {
        JSONArray children = state.optJSONArray(CHILDREN);
        if (children == null) {
            put(state, CHILDREN, new JSONArray());
            return;
        }
        for (int i = 0; i < children.length(); i++) {
            finishState(children.optJSONObject(i));
        }
    }

    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
