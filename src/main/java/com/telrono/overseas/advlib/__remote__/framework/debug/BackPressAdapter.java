/*
 * Forwards a back-key press from the debug panel to its manager, which hides the panel but leaves
 * it attached.
 */
package com.telrono.overseas.advlib.__remote__.framework.debug;

public final class BackPressAdapter implements DebugPanelView.OnBackPressListener {
    public final FloatingDebugManager owner;

    public BackPressAdapter(FloatingDebugManager debugManager) {
        this.owner = debugManager;
    }

    @Override
    public final void onPress() {
        owner.hidePanel();
    }
}
