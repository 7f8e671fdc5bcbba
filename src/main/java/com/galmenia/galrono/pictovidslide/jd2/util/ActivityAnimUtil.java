/*
 * Launches an activity from a view with the best transition it can build: a clip-reveal options
 * object found once by reflection, then a scale-up when Utils.isAtLeastLollipop() is false, then a
 * custom enter animation when Utils.isAtLeastMarshmallow() is true. The public entry point wraps
 * the launch and turns a missing target activity into a short toast. The reflected method is
 * static state shared by every call, and it is cleared after its first failed invocation.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.galmenia.galrono.pictovidslide.jd2.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityAnimUtil {

    /**
     * Null when the static lookup failed or a later invocation threw; each call then goes straight
     * to the fallbacks.
     */
    private static Method sClipRevealMethod;

    static {
        try {
            Class<?>[] sig = new Class[] { View.class, int.class, int.class, int.class, int.class };
            // If the method is absent, the exception is swallowed and the field stays null.
            sClipRevealMethod = ActivityOptions.class.getDeclaredMethod(
                    "makeClipRevealAnimation", sig);
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void startActivity(View view, Intent intent) {
        // The view's context need not be an Activity, and starting an activity from any other
        // context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final Context context = view.getContext();
        ActivityOptions options = null;
        try {
            // Use clipReveal animation if possible
            if (sClipRevealMethod != null) {
                int width = view.getMeasuredWidth(); // mapped to clipWidth
                int height = view.getMeasuredHeight(); // mapped to clipHeight
                try {
                    // The method is static, so the receiver is null. The reveal starts at the
                    // view's top-left corner (0, 0) and covers its measured size, which is 0 by 0
                    // for a view not yet measured.
                    options = (ActivityOptions) sClipRevealMethod.invoke(null, view, 0, 0,
                            width, height);
                } catch (IllegalAccessException e) {
                    sClipRevealMethod = null;
                } catch (InvocationTargetException e) {
                    sClipRevealMethod = null;
                }
            }

            // Scale-up is tried only when the clip-reveal options weren't produced and
            // Utils.isAtLeastLollipop() is false.
            if (options == null && !Utils.isAtLeastLollipop()) {
                options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(),
                        view.getMeasuredHeight());
            }

            // The custom animation is the last choice, gated by Utils.isAtLeastMarshmallow().
            if (options == null && Utils.isAtLeastMarshmallow()) {
                options = ActivityOptions.makeCustomAnimation(
                        context,
                        R.anim.task_open_enter,
                        R.anim.no_anim);
            }
        } catch (SecurityException e) {
            // A SecurityException while building options drops the launch entirely, so no activity
            // is started.
            return;
        }
        // With no options, the activity starts with the default transition.
        context.startActivity(intent, options != null ? options.toBundle() : null);
    }

    public static void startActivitySafely(View view, Intent intent) {
        try {
            // Only ActivityNotFoundException from the launch is caught here; other exceptions
            // reach the caller.
            startActivity(view, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(view.getContext(), R.string.application_not_found,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
