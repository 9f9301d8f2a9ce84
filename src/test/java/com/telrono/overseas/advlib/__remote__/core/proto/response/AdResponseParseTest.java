package com.telrono.overseas.advlib.__remote__.core.proto.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import codec.ResponseDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParseTest {

    static final String BODY = "{\"success\":true,\"search_id\":\"s1\",\"ads\":[{\"material_type\":1,\"style_id\":7,"
            + "\"feature_id\":\"721089,650052\",\"special_ad_action\":{\"no_privacy\":\"1\"},\"sdkPriceInfo\":{\"dsp_cpm\":120},"
            + "\"native_material\":{\"type\":4,\"interaction_type\":2,\"title\":\"T\",\"c_url\":\"https://c.example/x\","
            + "\"app_package\":\"com.x\",\"idea_id\":42,\"app_information\":{\"developers\":\"Dev\"},"
            + "\"video_trace\":[{\"header\":\"https://v.example/t\",\"show_time\":3,\"event_type\":\"play\"}]}}]}";

    @Test
    public void theServerResponseBecomesPreparedAds() throws Exception {
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        Response response = JsonParser.parseResponse(new JSONObject(BODY), "slot1");
        List<AdsObject> ads = response.popDataModels();

        assertEquals(1, ads.size());
        AdsObject ad = ads.get(0);
        assertEquals("slot1", ad.getAdslotId());
        assertEquals("s1", ad.getSearchID());
        assertEquals(42, ad.getIdeaId());
        assertEquals("T", ad.getTitle());
        assertEquals(2, ad.getInteractionType());
        assertEquals(120, ad.sdkPriceInfo.dspCpm);
        assertEquals("1", ad.special_ad_action.no_privacy);
        assertEquals("Dev", ad.getDevelopers());
        assertTrue(ad.hasExpFeature("650052"));
        // the feature ids and the video trace reach the material that sends the reports
        assertEquals("721089,650052", ad.native_material.featureId);
        assertEquals(3, ad.native_material.video_imp.get(0).time);
        assertTrue(ad.native_material.video_imp.get(0).imp_url.get(0).startsWith("https://v.example/t"));
    }

    @Test
    public void aResponseWithoutAdsGivesOnePlaceholderWithTheError() throws Exception {
        List<AdsObject> ads = JsonParser.parseResponse(new JSONObject("{\"success\":false}"), "slot1").popDataModels();
        assertEquals(1, ads.size());
        assertEquals("AD model empty", ads.get(0).getLastError());
    }

    @Test
    public void anAdCarriedInADeepLinkIntentComesBackWhole() throws Exception {
        AdsObject ad = JsonParser.parseResponse(new JSONObject(BODY), "slot1").popDataModel();
        AdsObject back = AdsObject.fromBinderHappy(ad.toBinderHappy());
        assertEquals("com.x", back.getPackageName());
        assertEquals("slot1", back.getAdslotId());
    }

    @Test
    public void anErrorBodyAndAServerBidContentSurviveTheirCodecs() {
        String err = JsonParser.toJsonString(new ErrResponse(200002, "No more ADs from pool"));
        assertEquals(200002, JsonParser.parseObjectFromString(err, ErrResponse.class).err_code);
        String content = ResponseDecoder.encode(BODY);
        assertEquals(BODY, ResponseDecoder.decode(RuntimeEnvironment.getApplication(), content.getBytes()));
    }
}
