/*
 * Small View helpers: a depth-first search for a descendant of a given class, a null-tolerant
 * screen-position read, and conditional detaching from a parent.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static View findChildView(ViewGroup root, Class clazz) {
        if (root == null || clazz == null) {
            return null;
        }
        // Pre-order depth-first search: each child is tested before its own subtree, and root
        // itself is never tested.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != null) {
                if (clazz.isInstance(child)) {
                    return child;
                } else if (child instanceof ViewGroup) {
                    View found = findChildView((ViewGroup) child, clazz);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    public static int[] getScreenLocation(View view) {
        // A null view yields {0, 0}.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static void removeFromParent(ViewGroup root, View view) {
        // Detaches only when the parent is a ViewGroup other than root, so a view already inside
        // root stays in place.
        if (view != null
                && view.getParent() instanceof ViewGroup
                && view.getParent() != root) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

}
