/*
 * Dismisses the wrapped InteractionDialog whenever exitPage is called.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

public final class ExitPageCallback implements ExitListener {
    public final InteractionDialog dialog;

    public ExitPageCallback(InteractionDialog interactionDialog) {
        this.dialog = interactionDialog;
    }

    @Override
    public final void exitPage() {
        this.dialog.dismiss();
    }
}
