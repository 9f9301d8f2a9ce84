package com.telrono.overseas.advlib.trdparty.unionset.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.k_2;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestEndCacheCleanupTest {

    @Test
    public void finishedRequestDropsOnlyItsOwnSearchIdFromP0() {
        Map<String, AdRequestState> p0 = new HashMap<>();
        p0.put("sid-1", new AdRequestState());
        p0.put("sid-2", new AdRequestState());
        AdCacheManager.getInstance().p0Cache.put("slot-a", p0);
        AdObserverMan observer = new AdObserverMan(new AdRequestParam.Builder().adslotID("slot-a").build(), "sid-1");
        // the callback dispatchRequest registers on every request
        observer.addCallback(new k_2(observer, 2));

        observer.fireCallbacks();

        assertFalse(p0.containsKey("sid-1"));
        assertTrue(p0.containsKey("sid-2"));
    }
}
