/*
 * Posts one EVENT_100 message per dialog to the shared EventBus, holding the dialog in a weak
 * reference so the message does not keep it alive. Dialogs are deduplicated by the string form of
 * their hash code. Two distinct dialogs with equal hash codes count as one, so the second posts
 * nothing.
 */
package com.telrono.overseas.advlib.__remote__.ui.behavior.event;

import android.app.Dialog;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DialogEventTracker {
    /**
     * This class only adds to the list, one entry per new dialog, and contains() scans it
     * linearly.
     */
    public static final ArrayList trackedDialogKeys = new ArrayList();

    public static void trackDialog(Dialog dialog) {
        String hashCode = String.valueOf(dialog.hashCode());
        if (!trackedDialogKeys.contains(hashCode)) {
            Message2 dialogEvent = new Message2(Message2.EVENT_100);
            dialogEvent.payload = new WeakReference(dialog);
            EventBus.getInstance().post(dialogEvent);
            trackedDialogKeys.add(String.valueOf(dialog.hashCode()));
        }
    }
}
