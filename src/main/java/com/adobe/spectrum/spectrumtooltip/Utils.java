/*
 * Static helpers for the tooltip package: unwrapping a Context to its Activity, formatted logging
 * gated by a debug flag, null-tolerant equality and rectangle containment with a margin. The
 * private constructor prevents instantiation.
 */
package com.adobe.spectrum.spectrumtooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.Log;

import androidx.annotation.NonNull;

final class Utils {

    private Utils() {

    }

    /**
     * Recurses through getBaseContext of each ContextWrapper until an Activity is found, and
     * returns null when the chain ends in null or in any other context.
     */
    static Activity getActivity(Context context) {
        if (context == null) return null;
        else if (context instanceof Activity) return (Activity) context;
        else if (context instanceof ContextWrapper)
            return getActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }

    static void log(String tag, int logLevel, String template, Object... args) {
        // Nothing is logged unless SpectrumTooltip.dbg is set; levels other than debug, error,
        // info and warn fall through to verbose.
        if (SpectrumTooltip.dbg) {
            switch (logLevel) {
                case Log.DEBUG:
                    Log.d(tag, String.format(template, args));
                    break;
                case Log.ERROR:
                    Log.e(tag, String.format(template, args));
                    break;
                case Log.INFO:
                    Log.i(tag, String.format(template, args));
                    break;
                case Log.WARN:
                    Log.w(tag, String.format(template, args));
                    break;
                default:
                    Log.v(tag, String.format(template, args));
            }
        }
    }

    static boolean equals(Object o1, Object o2) {
        // Two nulls count as equal, a single null as unequal, and otherwise the first object's
        // equals decides.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    static boolean rectContainsRectWithTolerance(@NonNull Rect parent,
                                                 @NonNull Rect child,
                                                 int compTol) {
        // The child is shrunk by compTol on each side before testing, so a tolerance of 2 lets the
        // child extend up to 2 pixels past each parent edge and still count as contained.
        return parent.contains(child.left + compTol,
                child.top + compTol,
                child.right - compTol,
                child.bottom - compTol);
    }

}
