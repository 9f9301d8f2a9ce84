/*
 * Dialog item callback that does nothing when the item is clicked.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import com.telrono.overseas.advlib.__remote__.ui.dialog.DialogItem;

public final class NoOpItemClick implements DialogItem.ItemClickCallback {

    @Override
    public final void onClick() {
        // NO-OP
    }
}
