/*
 * Widens Observable.setChanged to public so EventBus can mark a change before notifying observers.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import java.util.Observable;

public final class EventObservable extends Observable {

    @Override
    public final synchronized void setChanged() {
        super.setChanged();
    }
}
