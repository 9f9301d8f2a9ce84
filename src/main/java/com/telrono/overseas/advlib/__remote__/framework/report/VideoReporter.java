/*
 * Sends one video operation event per player deck to the material report endpoint, with the
 * playback position and timing since the deck was created. The deck's mPlayerRecycledReported flag
 * is both checked and set here, so later calls for the same deck send nothing.
 */
package com.telrono.overseas.advlib.__remote__.framework.report;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.BasePlayerDeck;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.Map;
import java.util.TreeMap;

public class VideoReporter {

    /**
     * Stat operation, operation track for video
     */
    @SuppressWarnings("Convert2streamapi")
    public static void reportVideoOp(BasePlayerDeck playerDeck, String op) {
        AdsObject adsObject = playerDeck.getAdsObject();
        if (adsObject == null) {
            return;
        }

        final boolean playerRecycleReported = playerDeck.mPlayerRecycledReported;

        // Report only once per player deck
        if (playerRecycleReported) {
            return;
        }

        // Past the return above the flag is false, so opt_atc is attach time minus creation time
        // and opt_dtc is now minus creation time. A deck created at 1000 and attached at 1300,
        // reported at 5000, gives 300 and 4000.
        long opt_atc = playerRecycleReported ? -1 : playerDeck.mPlayerAttachTime - playerDeck.mPlayerDeckBornTime;
        long opt_dtc = !playerRecycleReported ? System.currentTimeMillis() - playerDeck.mPlayerDeckBornTime : -1;


        Map<String, String> params = new TreeMap<>();
        params.put("t", "video");
        params.put("op1", op);
        params.put("op2", String.valueOf(playerDeck.getCurrentPosition()));
        params.put("opt_atc", String.valueOf(opt_atc));
        params.put("opt_dtc", String.valueOf(opt_dtc));

        NetworkReporter.reportMaterial(playerDeck.context, playerDeck.getAdsObject(), params);

        playerDeck.mPlayerRecycledReported = true;
    }
}
