package com.telrono.overseas.advlib.__remote__.core.proto.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestBodyTest {

    @Test
    public void theRequestCarriesTheSlotAndTheIdsTheFactoryStored() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(ctx);
        // what ICliFactory.applyConfig stores for the android id and the imei
        AdRequestStats.adCreative = "aid-1";
        AdRequestStats.adTag = "imei-1";
        Request request = new Request(ctx);
        request.adslot.id = "slot1";

        JSONObject json = request.marshal();
        assertEquals("slot1", json.getJSONObject("adslot").getString("id"));
        assertEquals("aid-1", json.getJSONObject("device").getString("id_androidid"));
        assertEquals("imei-1", json.getJSONObject("device").getString("id_imei"));
        assertEquals(ctx.getPackageName(), json.getJSONObject("media").getJSONObject("app").getString("package_name"));
    }
}
