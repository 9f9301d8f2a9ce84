package com.telrono.overseas.advlib.__remote__.ui.elements;

public final class ViewState {
    public int state = 1;
    /**
     * Set when the activity pauses while the state is 3. Resume checks it to decide whether to
     * start the return delay.
     */
    public boolean departed;

    public ViewState() {
    }

    // The guide is only active in state 3
    public final boolean isActive() {
        return this.state == 3;
    }
}
