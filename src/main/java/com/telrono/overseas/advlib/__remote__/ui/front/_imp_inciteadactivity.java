/*
 * Runs a reward-ad page inside a host Activity that hands its lifecycle, key, result and
 * permission callbacks to the methods below. doWhenReflect must be called first, because it stores
 * the Activity and reads the intent into mActivityType, requestId and mAwardType, which every
 * later method depends on. The page then takes one of two paths. Activity type 112 builds a
 * SyvelixLandingActivity in feedAd, and most callbacks are forwarded to it. The video award type
 * builds a SyvelixVideoLayout in syvelixVideo, which only the back key reaches. The static
 * showSyvelixVideo is a separate entry point that touches no instance state.
 */
package com.telrono.overseas.advlib.__remote__.ui.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixLandingActivity;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoLayout;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoObserver;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoRequest;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.ui.front.AdEventListener;

public class _imp_inciteadactivity {

    public static final String AWARD_TYPE_SYVELIX_VIDEO_PAGE = "syvelix_video_page";
    public static final String ACTIVITY_TYPE = "activity_type";
    public SyvelixLandingActivity feedAd;
    public Activity activity;
    public SyvelixVideoLayout syvelixVideo;
    public String mAwardType = "";
    public int mActivityType;
    public int requestId;

    /**
     * Packs the ad content, params and listener into one request, then lets the observer take over
     * once it has the context.
     */
    public static void showSyvelixVideo(Context context, ICliBundle adContent, Bundle params, AdEventListener listener) {
        SyvelixVideoRequest request = new SyvelixVideoRequest.Builder()
                .adContent(adContent)
                .params(params)
                .syvelixVideoListener(listener).build();
        SyvelixVideoObserver observer = new SyvelixVideoObserver(request);
        //初始化 上下文的 相关内容
        observer.onContextReady(context);
    }

    /***************reflect start*************************/

    public void doWhenReflect(Activity activity) {
        // Without an Activity nothing is stored, so every later callback finds feedAd and
        // syvelixVideo null and does nothing.
        if (activity == null) {
            return;
        }
        AdxLogger.logAll("激励广告页面--初始化");
        this.activity = activity;
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Fullscreen is only turned on by an extra equal to 1; a missing extra reads as -1 and
            // leaves the window as it is.
            boolean fullscreen = intent.getIntExtra("fullscreen", -1) == 1;
            if (fullscreen) {
                if (activity != null) {
                    try {
                        // requestWindowFeature has to run before setContentView at the end of this
                        // method. Any Throwable is caught, so a failure just leaves the title bar
                        // and status bar in place.
                        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (intent != null) {
            mActivityType = intent.getIntExtra(ACTIVITY_TYPE, 0);
            AdxLogger.logAll("mActivityType:" + mActivityType);
            requestId = intent.getIntExtra("request_id", 0);
            // String.valueOf turns a missing extra into the text "null", so mAwardType is never
            // null and the equals checks below never throw.
            mAwardType = String.valueOf(intent.getStringExtra("award_type"));
        }
        // Every page except the video page is forced to portrait here; the video page picks its
        // own orientation further down.
        if (!mAwardType.equals(AWARD_TYPE_SYVELIX_VIDEO_PAGE)) {
            if (activity != null) {
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Type 112 hands the page to SyvelixLandingActivity and returns before setContentView, so
        // rootView is never attached. From then on, the lifecycle, key, result and permission
        // calls go to feedAd.
        if (mActivityType == 112) {
            feedAd = new SyvelixLandingActivity(activity);
            feedAd.initIntent();
            return;
        } else if (mAwardType.equals(AWARD_TYPE_SYVELIX_VIDEO_PAGE)) {
            // If parsing or building the layout fails, the error is reported and rootView is still
            // set as content, but empty.
            try {
                AdxLogger.logAll("激励广告页面类型--激励视频(预请求)");
                String jsonStr = intent.getStringExtra("ad_json");
                AdsObject object = JsonParser.parseObjectFromString(jsonStr, AdsObject.class);
                AdxLogger.logAll("激励视频物料信息如下:");
                AdxLogger.logFlag(false, jsonStr);
                intent.getStringExtra("syvelix_video_scene");
                // Landscape is used only when the ad parsed and carries this feature flag; an
                // unparsed ad (null object) falls to portrait.
                if (object != null && object.hasExpFeature("881992")) {
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                syvelixVideo = new SyvelixVideoLayout(activity, object, intent);
                LinearLayout.LayoutParams syvelixParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(syvelixVideo, syvelixParams);
            } catch (Exception e) {
                e.printStackTrace();
                BugReporter.reportObjectError(this, "exp_imp_inciteadactivity_doWhenReflect2", e.getMessage(), e);
            }
        }
        activity.setContentView(rootView);
        AdxLogger.logAll("激励广告页面类型--mAwardType:" + mAwardType);
    }

    /**
     * This and the other forwarding callbacks act only on the type 112 path, because feedAd is set
     * nowhere else.
     */
    public void onActivityResultRef(int requestCode, int resultCode, Intent data) {
        if (feedAd != null) {
            feedAd.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroyRef(Activity activity) {
        if (feedAd != null) {
            feedAd.onPageDestroy();
        }
        // A request id of 0 is the default when the intent has no "request_id", so in that case no
        // message is posted.
        if (requestId != 0) {
            EventBus.getInstance().post(new Message2(29, requestId));
        }

    }

    public void onPauseRef(Activity activity) {
        if (feedAd != null) {
            feedAd.onPageHide();
        }
    }

    public void onResumeRef(Activity activity) {
        if (feedAd != null) {
            feedAd.onPageShow();
        }
    }

    /**
     * onStart and onStop map to the landing page's play start and play end, not to its show and
     * hide, which come from resume and pause.
     */
    public void onStartRef(Activity activity) {
        if (feedAd != null) {
            feedAd.onPlayStart();
        }
    }

    public void onStopRef(Activity activity) {
        if (feedAd != null) {
            feedAd.onPlayEnd();
        }
    }

    public void ReportBootstrapFeature(int[] bInfo){
    }

    /**
     * On the landing path feedAd decides. Otherwise the back key is always consumed, returning
     * true, so it never closes the page here, and on the video page it is passed to the video
     * layout. Any other key returns false.
     */
    public boolean onKeyEvent(int code, KeyEvent keyEvent) {
        if (feedAd != null) {
            boolean tb = feedAd.handleKeyEvent(code, keyEvent);
            return tb;
        } else if (code == KeyEvent.KEYCODE_BACK) {
            if (mAwardType.equals(AWARD_TYPE_SYVELIX_VIDEO_PAGE)) {
                if (syvelixVideo != null) {
                    syvelixVideo.onActivityReady(activity);
                }
            }
            return true;
        } else {
            return false;
        }
    }


    public void whenPermDialogReturns(int requestCode, String[] permissions, int[] grantResults) {
        if (feedAd != null) {
            feedAd.handlePermissionResult(requestCode, permissions, grantResults);
        }

    }

    /***************reflect end***************************/


}
