/*
 * Reports a media trace event for a scene through the process-wide instance. The scene type and
 * name form the base of the description. Each non-empty extra key is forced under the "opt_media_"
 * prefix, so extras can never overwrite the two "opt_scene_" fields.
 */
package com.telrono.overseas.advlib.__remote__.core.scene;

import maps.MapFactory;

import holder.SceneTrackerHolder;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;
import java.util.Map;

public class SceneTracker {

     public static SceneTracker getInstance() {return SceneTrackerHolder.INSTANCE;}

    public void mediaTrace(String dorratixType, String sceneName, String traceAction, Map<String, String> extra) {
        HashMap<String, String> description = MapFactory.of("opt_scene_dorratix_type", dorratixType, "opt_scene_name", sceneName);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && !key.isEmpty()) {
                    // A key of "duration" is stored as "opt_media_duration", while
                    // "opt_media_duration" is kept as given. Null or empty keys are skipped.
                    if (!key.startsWith("opt_media_")) {
                        key = "opt_media_" + key;
                    }
                    // A null value is stored as an empty string, so the description never holds
                    // nulls.
                    if (value == null) {
                        value = "";
                    }
                    description.put(key, value);
                }
            }
        }
        // The trace action travels inside the result object, and the event name is fixed for every
        // call.
        NetworkReporter.reportSdkEvent(null, new SyvelixResult("", 0, traceAction), "adsdk_media_trace", description);
    }
}
