package com.telrono.overseas.advlib.trdparty.unionset.network;

import static org.junit.Assert.assertEquals;

import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.exception.AdRequestException;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiddingConfigTest {

    @Test
    public void aSlotsConfiguredDspTimeoutApplies() {
        BiddingConfigStore.getInstance().initPrefs();
        BiddingConfigEntity entity = JsonParser.parseObjectFromString(
                "{\"dsp_switch\":[\"adx\",\"topon\"],\"media_id\":\"m1\",\"slotid_map\":{\"s1\":"
                        + "{\"dsp_switch\":[\"topon\"],\"dsp_timeout\":1500}}}",
                BiddingConfigEntity.class);
        BiddingConfigStore.getInstance().updateConfig(entity);

        BiddingConfigManager manager = BiddingConfigManager.getInstance();
        assertEquals(1500, manager.getDspTimeout("s1"));
        assertEquals(2000, manager.getDspTimeout("s2"));
    }

    @Test(expected = AdRequestException.class)
    public void requestWithoutSlotIsRefused() {
        AdRequestDispatcher.requestAd(new AdRequestParam.Builder().adType(3).build());
    }
}
