/*
 * Process-wide publish/subscribe hub built on java.util.Observable. Observers register with
 * addObserver, and post marks the observable as changed and then delivers the Message2 to every
 * observer synchronously on the posting thread.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import java.util.Observer;

/**
 * 事件总线
 */
public class EventBus {

    public static EventBus instance;

    public EventObservable events;

    /**
     * Creates the bus and its observable together, so events is set before the instance is
     * published.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            EventBus bus = new EventBus();
            bus.events = new EventObservable();
            instance = bus;
        }
        return instance;
    }

    public void removeObserver(Observer observer) {
        events.deleteObserver(observer);
    }

    public void addObserver(Observer observer) {
        events.addObserver(observer);
    }


    /**
     * A null message throws before anything is delivered; setChanged must come first because
     * Observable only notifies after a change is marked.
     */
    public void post(Message2 msg) {
        EventObservable events = this.events;
        if (msg == null) {
            throw new NullPointerException("event msg can not null");
        }
        events.setChanged();
        events.notifyObservers(msg);
    }

}
