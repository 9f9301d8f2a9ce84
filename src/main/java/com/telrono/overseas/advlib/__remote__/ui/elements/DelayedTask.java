/*
 * Serves as ConversionGuideObserver's return-delay timer (kind 0) and no-departure timer (kind 1);
 * every kind ends the observer through finish, so kind only keeps the two instances distinct.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final ConversionGuideObserver observer;

    public DelayedTask(ConversionGuideObserver conversionGuideObserver, int i) {
        this.kind = i;
        this.observer = conversionGuideObserver;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                this.observer.finish();
                return;
            default:
                this.observer.finish();
                return;
        }
    }
}
