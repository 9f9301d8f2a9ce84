/*
 * Pair of a row label and the callback ActionSheetDialog runs when that row is tapped. The
 * callback may be null, and then a tap only dismisses the sheet.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

public class DialogItem {
    public final ItemClickCallback callback;
    public final String label;

    public interface ItemClickCallback {
        void onClick();
    }

    public DialogItem(String str, ItemClickCallback itemClickCallback) {
        this.label = str;
        this.callback = itemClickCallback;
    }

    public ItemClickCallback getCallback() {
        return this.callback;
    }

    public String getLabel() {
        return this.label;
    }
}
