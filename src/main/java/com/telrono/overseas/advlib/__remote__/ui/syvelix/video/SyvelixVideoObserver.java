/*
 * Launches the rewarded video activity for a request and relays that activity's bus events to the
 * request's listener. onContextReady registers this observer with EventBus first and then starts
 * SyvelixADActivity, passing the request id, ad JSON and params as extras. Each event reaches
 * onEvent through update. Events whose Integer payload equals the session's requestId are mapped
 * by code to a listener method, which is called by name through Reflector. The observer stays
 * registered until code 29 arrives.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixAdCache;
import com.telrono.overseas.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.overseas.advlib.ui.front.AdActivityBase;
import com.telrono.overseas.advlib.ui.front.SyvelixADActivity;

import java.util.Observable;
import java.util.Observer;

public class SyvelixVideoObserver implements ContextCallback, Observer {
    public final static String COUNTDOWN_KEY = "countdown";
    public final static String REWARD_TIME_KEY = "reward_time";
    /**
     * Shared with the caller; its requestId, adContent, params and syvelixVideoListener are read
     * at launch time and on every event.
     */
    public final SyvelixVideoRequest session;

    public SyvelixVideoObserver(SyvelixVideoRequest session) {
        this.session = session;
    }

    @Override
    public void onContextReady(Context context) {
        if (context == null) {
            return;
        }
        SyvelixVideoRequest session = this.session;
        if (session == null) {
            return;
        }
        // Registration happens before the activity starts, so events from the new activity cannot
        // arrive before this observer is listening.
        EventBus.getInstance().addObserver(this);
        Intent intent = new Intent(context, SyvelixADActivity.class);
        intent.putExtra("request_id", session.requestId);
        intent.putExtra("award_type", "syvelix_video_page");
        // Falls back to an empty string when the ad bundle holds no "ad_json".
        intent.putExtra("ad_json", session.adContent.tbundle.getString("ad_json", ""));
        intent.putExtra("syvelix_video_scene", "coin");
        // A missing reward_time reads as 0, so the countdown extra is added only for positive
        // values; for example, 15 yields countdown 15, while 0 omits the key.
        if (session.params.getInt(REWARD_TIME_KEY) > 0) {
            intent.putExtra(COUNTDOWN_KEY, session.params.getInt(REWARD_TIME_KEY));
        }
        AdActivityBase.copyBundleToIntent(session.params, intent);
        if (SyvelixAdCache.isConvertLandpage(session.params)) {
            // Activity type 112 is set only when the params ask for a landing-page conversion.
            intent.putExtra("activity_type", 112);
        }
        AppContextUtils.startIntent(context, intent);
    }

    @Override
    public void update(Observable o, Object arg) {
        // No context is available from the bus, and onEvent does not use one.
        onEvent(null, o, arg);
    }

    public void onEvent(final Context context, final Observable observable, final Object object) {
        try {
            // A null object or a non-Message2 object throws here, and the catch below swallows it.
            final Message2 message2 = (Message2) object;
            Object payload = message2.payload;
            if (payload == null) {
                return;
            }
            if (!(payload instanceof Integer)) {
                return;
            }
            SyvelixVideoRequest session = this.session;
            if (session == null) {
                return;
            }
            int requestId = (int) payload;
            // Events for other requests are skipped, so several observers can share the bus, each
            // serving its own session.
            if (session.requestId != requestId) {
                return;
            }
            // Forward the event codes of this request to the listener by reflection
            if (message2.code == 29) {
                // Unregisters before notifying, so no later event for this request reaches the
                // listener after onADClose.
                EventBus.getInstance().removeObserver(this);
                if (session.syvelixVideoListener != null) {
                    // Calling the method by name means the listener's type is not needed at
                    // compile time; the argument is always a Bundle.
                    Reflector.on(session.syvelixVideoListener).call("onADClose", new Object[]{new Bundle()});
                }
                return;
            }
            // Codes 33 and 41 both reach onVideoFail and differ only in the error_msg value:
            // "video_play_fail" or "video_give_up".
            if (message2.code == 33) {
                if (session.syvelixVideoListener != null) {
                    Bundle info = new Bundle();
                    info.putString("error_msg", "video_play_fail");
                    Reflector.on(session.syvelixVideoListener).call("onVideoFail", new Object[]{info});
                }
                return;
            }
            if (message2.code == 41) {
                if (session.syvelixVideoListener != null) {
                    Bundle info = new Bundle();
                    info.putString("error_msg", "video_give_up");
                    Reflector.on(session.syvelixVideoListener).call("onVideoFail", new Object[]{info});
                }
                return;
            }
            if (message2.code == 32) {
                if (session.syvelixVideoListener != null) {
                    Reflector.on(session.syvelixVideoListener).call("onVideoComplete", new Object[]{new Bundle()});
                }
                return;
            }
            if (message2.code == 31) {
                if (session.syvelixVideoListener != null) {
                    Reflector.on(session.syvelixVideoListener).call("onADClick", new Object[]{new Bundle()});
                }
                return;
            }
            if (message2.code == 30) {
                if (session.syvelixVideoListener != null) {
                    Reflector.on(session.syvelixVideoListener).call("onADShow", new Object[]{new Bundle()});
                }
                return;
            }
            // Codes not matched by any branch fall through and are ignored.
            if (message2.code == 35) {
                if (session.syvelixVideoListener != null) {
                    Reflector.on(session.syvelixVideoListener).call("onReward", new Object[]{new Bundle()});
                }
                return;
            }
            if (message2.code == 36) {
                if (session.syvelixVideoListener != null) {
                    Reflector.on(session.syvelixVideoListener).call("onVideoStart", new Object[]{new Bundle()});
                }
                return;
            }
        } catch (Throwable throwable) {
            // Any failure, including one raised by the listener through reflection, is printed and
            // does not reach the bus.
            throwable.printStackTrace();
        }
    }

}
