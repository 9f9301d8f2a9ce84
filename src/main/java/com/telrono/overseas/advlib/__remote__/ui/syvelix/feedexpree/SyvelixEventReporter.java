/*
 * Sends lifecycle events for one ad request on the shared EventBus. Each report method wraps a
 * fixed event code and the stored request id in a Message2 and posts it. reportEvent35 is the only
 * method that posts twice, first code 35 and then code 32. Observers that need both codes can rely
 * on that order.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;

/** Posts syvelix events for a request; a request id of 0 posts nothing. */
public class SyvelixEventReporter {
    /**
     * This id is boxed with Integer.valueOf and becomes the payload of every message. It is final,
     * so one reporter always speaks for the same request.
     */
    public final int requestId;

    public SyvelixEventReporter(int i) {
        this.requestId = i;
    }

    public void reportEvent31() {
        int i = this.requestId;
        if (i != 0) {
            EventBus.getInstance().post(new Message2(31, Integer.valueOf(i)));
        }
    }

    public void reportEvent29() {
        int i = this.requestId;
        if (i != 0) {
            EventBus.getInstance().post(new Message2(29, Integer.valueOf(i)));
        }
    }

    public void reportEvent33() {
        int i = this.requestId;
        if (i != 0) {
            EventBus.getInstance().post(new Message2(33, Integer.valueOf(i)));
        }
    }

    public void reportEvent35() {
        int i = this.requestId;
        if (i != 0) {
            EventBus.getInstance().post(new Message2(35, Integer.valueOf(i)));
            // The second post runs only after the first one returns, so observers always receive
            // 35 before 32.
            EventBus.getInstance().post(new Message2(32, Integer.valueOf(i)));
        }
    }

    public void reportEvent30() {
        int i = this.requestId;
        if (i != 0) {
            EventBus.getInstance().post(new Message2(30, Integer.valueOf(i)));
        }
    }
}
