/*
 * Builds, at most once per instance, the view shown after a video ends, using a cached JSON style,
 * and only when the ad carries the experiment feature code that isEndViewEnabled also tests.
 * createEndView looks up the style by name and the ad's interaction type. It inflates that style
 * through JsonViewBuilder with click listeners keyed by action name. If the layout leaves the
 * download bar's trigger without a handler, createEndView gives it a download listener. The replay
 * listener stored by setListener sits on this builder, and every click listener is constructed
 * with this builder.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewIdGenerator;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

import java.util.Map;

public class EndViewBuilder {
    /**
     * One id is drawn from ViewIdGenerator when the class loads, and every instance shares it.
     */
    public static final int styleType = ViewIdGenerator.getInstance().nextId();
    public View endView;
    protected VideoEndView.ReplayListener listener;
    protected AdsObject adsObject;
    public final Context context;

    public EndViewBuilder(Context context, AdsObject adsObject) {
        this.adsObject = adsObject;
        this.context = context;
    }

    /**
     * Null-safe form of the feature test in createEndView. That method reads adsObject without a
     * null check, so a null ad has to be filtered out before calling it.
     */
    public static boolean isEndViewEnabled(AdsObject adsObject) {
        return adsObject != null && adsObject.hasExpFeature("10007");
    }

    public View createEndView() {
        // Once a view exists, later calls return the same instance. If the style lookup fails,
        // endView stays null and every later call tries the lookup again.
        if (endView == null) {
            int type = 0;
            String style = null;
            if (adsObject.hasExpFeature("10007")) {
                style = "endview";
                type = adsObject.getInteractionType();
            }
            if (style != null) {
                // A null style here means there is no end view, and the method returns null.
                JsonStyleBean styleBean = JsonStyleCache.findStyle(style, type, null);
                if (styleBean != null) {
                    JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(context, adsObject, createClickListeners());
                    endView = jsonViewBuilder.parseView(styleBean);
                    DownloadBar2 downloadBar2 = jsonViewBuilder.findDownloadBar();
                    // Only a trigger that the JSON layout left without a click handler gets the
                    // download listener, so a handler bound from the style's listener map is not
                    // replaced.
                    if (downloadBar2 != null && downloadBar2.getDownloadTrigger() != null && !downloadBar2.getDownloadTrigger().hasOnClickListeners()) {
                        downloadBar2.getDownloadTrigger().setOnClickListener(new DownloadClickListener(this, downloadBar2));
                    }
                }
            }
        }
        return endView;
    }

    public void setListener(VideoEndView.ReplayListener listener) {
        this.listener = listener;
    }

    /**
     * The keys are the action names a JSON style binds to. "replay" maps to a replay handler and
     * "convertClick" to a view click handler built with argument 0.
     */
    public Map<String, View.OnClickListener> createClickListeners() {
        ReplayClickListener replayClickListener = new ReplayClickListener(this);
        ViewClickListener viewClickListener = new ViewClickListener(this, 0);
        ArrayMap<String, View.OnClickListener> stringOnClickListenerMap = new ArrayMap<>(0);
        stringOnClickListenerMap.put("replay", replayClickListener);
        stringOnClickListenerMap.put("convertClick", viewClickListener);
        return stringOnClickListenerMap;
    }
}
