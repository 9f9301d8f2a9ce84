/*
 * Shows a full-screen rewarded video ad and runs its whole session. load reads the ad and the
 * launch intent, builds the player, three JSON-styled boards (bottom, float and end frame), a
 * countdown and a mute toggle, then posts countdownRunnable on the shared main-thread handler one
 * second later. tickCountdown and onCountdownTick repost that runnable each second while the
 * countdown runs: they show the float board at five seconds, attach the gesture guide and grant
 * the reward once. When playback completes, onPlayerCompleted grants the reward if still pending,
 * posts the end event, shows the end board, and may start an open-app countdown or open a landing
 * page. While attached, the view gets activity lifecycle callbacks and EventBus messages; the
 * callbacks act mostly on the host activity, matched by hash code, and experiment feature ids on
 * the ad gate many branches.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.business.utils.RandomLabelProvider;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayerView;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.syvelix.SyvelixVideoHolder;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.syvelix.VideoPlayerControl;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewIdGenerator;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.FlashImageView;
import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.TreeMap;

/**
 * One object serves as the view, the activity lifecycle callback, the MediaPlayer prepared
 * listener, the EventBus observer and the provider of board style ids, so all of these share the
 * fields below.
 */
public class SyvelixVideoLayout extends RelativeLayout implements Application.ActivityLifecycleCallbacks, MediaPlayer.OnPreparedListener, ActivityCallback, Observer, BoardStyleProvider, SyvelixVideoView {
    public static final String LOG_TAG = "SyvelixVideoLayout";
    public static final int MODE_REWARD = 2;
    public static final int MODE_NONE = 0;
    /**
     * Static and shared by every instance; each runnable posted here must be removed from this
     * same handler, which is why the removeCallbacks calls below all target it.
     */
    public static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set in load only when the context is an Activity. The lifecycle callbacks compare against it
     * so that other activities in the app are ignored; it stays 0 otherwise.
     */
    protected int activityHashCode = 0;
    /**
     * Set only by replay. Once true, tickCountdown returns before reposting, so the per-second
     * tick stops after a replay.
     */
    protected boolean isReplaying;
    /**
     * Distinct from countdownView further down, which differs only in letter case: this one is the
     * per-second reward countdown, and countdownView is the CommonCountdownView shown after the
     * reward.
     */
    protected VideoCountDownView countDownView;
    protected View playerView;
    public String adSlotId;
    protected VideoPlayerControl player;
    protected Context hostContext;
    protected AdsObject ad;
    protected boolean isEndFrameShown;
    protected boolean isEndEventSent;
    protected int bottomBoardType = 0;
    protected int floatBoardType = 0;
    public int videoDuration;
    public int countdownTime;
    public int countdownStyle = 0;
    /**
     * Playback position in milliseconds, saved on pause and used by resumePlayback to seek back.
     */
    public long lastPosition;
    /**
     * Whole seconds played at the previous tick; tickCountdown uses it to spot stalls and the
     * five-second crossing.
     */
    public int lastSecond;
    /**
     * Starts muted; initVoiceToggle clears it when the ad has feature 647562, and onPrepared and
     * resumePlayback apply it to the player.
     */
    public boolean isMuted = true;
    public int rewardType;
    public String syvelixScene;
    public CommonCountdownView countdownView;
    public boolean isLandscape;
    /**
     * Cleared by replay; the close message with code 41 is posted only while this is still true.
     */
    public boolean isActive = true;
    public FlashImageView countdownIconView;
    public NewPlayerDeck playerDeck;
    /**
     * Set on ACTION_DOWN and cleared on the following ACTION_UP, so up coordinates are recorded
     * only after a down was seen.
     */
    public volatile boolean isTouching = false;
    /**
     * Raw TreeMap of touch coordinates and sizes, passed to doClick so the click carries the last
     * gesture.
     */
    public TreeMap touchParams = new TreeMap();
    public int playTimeMillis;
    public int interactionType;
    /**
     * True at start, so the first resumePlayback call, made inside load, is consumed; the initial
     * start comes from playerDeck.startPlayback instead.
     */
    public boolean skipNextResume = true;
    public int requestId;
    protected SyvelixVideoController configLoader;
    //关闭按钮展示时长
    public int closeShowTime = 0;
    public View endBoardView;
    protected JsonViewBuilder startBoardBuilder;
    protected View floatBoardView;
    protected JsonViewBuilder floatBoardBuilder;
    protected JsonViewBuilder bottomBoardBuilder;
    protected View bottomBoardView;
    protected View countdownContainer;
    protected View gestureGuideView;
    protected LinearLayout loadingView;
    protected LinearLayout bottomLayout;
    public boolean isRewarded = false;
    public boolean isLoaded = false;
    public boolean isPostEvent = true;
    public boolean isFloatShown;
    /**
     * Seconds left before the app is opened automatically; -1 means no such countdown is running.
     * update, replay and updateConvertButton reset it to -1.
     */
    public int openAppCountdown = -1;
    protected SyvelixVideoDesConfig desConfig;
    protected ImageView voiceToggleView;
    public long startTime;
    public final Random random = new Random();
    /**
     * The three runnables are created once per layout and reused, so removeCallbacks on the shared
     * handler can cancel exactly these instances.
     */
    public final DelayedActionRunnable hideFloatRunnable = new DelayedActionRunnable(this, 0);
    public final DelayedActionRunnable countdownRunnable = new DelayedActionRunnable(this, 2);
    public final DelayedActionRunnable bufferRunnable = new DelayedActionRunnable(this, 1);

    /**
     * Full construction: the view is built and populated immediately through load.
     */
    public SyvelixVideoLayout(Context context, AdsObject adsObject, Intent intent) {
        super(context);
        load(context, adsObject, intent);
    }

    /**
     * Leaves every field at its default; load must run before any method that touches ad, player
     * or the board builders.
     */
    public SyvelixVideoLayout(Context context) {
        super(context);
    }

    /**
     * Returns null when the view was created from a non-Activity context.
     */
    private Activity getActivity() {
        if (this.hostContext instanceof Activity) {
            return (Activity) hostContext;
        }
        return null;
    }

    /**
     * Picks the page to open: the H5 URL for interaction type 2 when it is non-empty, c_url for
     * type 1, otherwise an empty string.
     */
    private String getLandingUrl() {
        String landingUrl = "";
        if (ad.getInteractionType() == 2 && !TextUtils.isEmpty(ad.native_material.h5_url)) {
            landingUrl = ad.native_material.h5_url;
        } else if (ad.getInteractionType() == 1) {
            landingUrl = ad.native_material.c_url;
        }
        return landingUrl;
    }

    /**
     * Reports the video click and then performs the ad click with the recorded touch parameters;
     * message code 31 is posted only when a request id came with the intent.
     */
    public static void onVideoClick(SyvelixVideoLayout syvelixVideoLayout) {
        SyvelixVideoReporter.reportEvent(syvelixVideoLayout.getContext(), syvelixVideoLayout.ad, "CLICK_VIDEO_TO_LANDPAGE");
        if (syvelixVideoLayout.ad != null) {
            syvelixVideoLayout.ad.doClick(syvelixVideoLayout.getContext(), null, null, syvelixVideoLayout.touchParams);
        }
        if (syvelixVideoLayout.requestId != 0) {
            EventBus.getInstance().post(new Message2(31, Integer.valueOf(syvelixVideoLayout.requestId)));
        }
    }

    /**
     * Paints a bottom-to-top gradient from mostly opaque black to transparent behind a board, so
     * text stays readable over the video. Top padding is 48 dp in portrait and 10 dp in landscape,
     * keeping the other paddings.
     */
    private void setUpGradientDrawable(View view) {
        int starColor = Color.parseColor("#E6000000");
        int endColor = Color.parseColor("#00000000");
        int[] colors = {starColor, endColor};
        //创建drawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setUseLevel(true);
        view.setBackgroundDrawable(gradientDrawable);
        int dp48px = DisplayUtils.dpToPx(hostContext, 48f);
        int paddingTop = dp48px;
        if (isLandscape) {
            paddingTop = DisplayUtils.dpToPx(hostContext, 10f);
        }
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Updates the remaining time and decides on the reward. Example with countdownTime 30: at
     * second 12 the view shows 18 and the tick is reposted; at second 30 it shows 0, nothing is
     * reposted and the reward is granted. With the feature the early second is (int)(30 * 0.9) =
     * 27; for 25 it would be 22. A second past countdownTime only grants the reward, which
     * onRewardGranted ignores after the first time.
     */
    public final void onCountdownTick(int second) {
        int countdownTime = this.countdownTime;
        if (second <= countdownTime) {
            if (countDownView != null) {
                countDownView.setCountTime(countdownTime - second);
            }
        }
        // Only while time remains is the next tick scheduled; at or past countdownTime the loop
        // ends here.
        if (second < countdownTime) {
            MAIN_HANDLER.postDelayed(countdownRunnable, 1000L);
            // with experiment 921568 the reward is granted at 90% of the countdown
            int rewardSecond = ad == null ? this.countdownTime : ad.hasExpFeature("921568") ? (int) (this.countdownTime * 0.9) : this.countdownTime;
            if (second == rewardSecond) {
                AdxLogger.debug(LOG_TAG, "提前奖励", new Object[0]);
                onRewardGranted(getContext());
            }
            return;
        }
        // Reached when the countdown is done; with countdownTime 0 this happens at the very first
        // tick.
        onRewardGranted(getContext());
    }

    /**
     * Static accessor used by collaborators that hold the layout; returns null for a non-Activity
     * context.
     */
    public static Activity getHostActivity(SyvelixVideoLayout syvelixVideoLayout) {
        return syvelixVideoLayout.getActivity();
    }

    /**
     * Reads the ad and launch intent, builds the player and every overlay, and starts playback and
     * the tick. The order matters: the click-listener singleton is reset before the boards look it
     * up, and overlays added later draw above earlier ones. A null ad, missing native material or
     * null intent leaves only hostContext set.
     */
    @Override
    public void load(Context context, AdsObject adsObject, Intent intent) {
        hostContext = context;
        if (adsObject == null || adsObject.native_material == null || intent == null) {
            return;
        }
        // Feature 881992 forces the landscape layout for the player, the boards and fitViewWidth.
        if (adsObject.hasExpFeature("881992")) {
            isLandscape = true;
        }
        NativeMaterial nativeMaterial = adsObject.native_material;
        int ideaId = nativeMaterial.idea_id;
        int userId = nativeMaterial.user_id;
        String searchID = adsObject.getSearchID();
        NativeMaterial nativeMaterial2 = adsObject.native_material;
        int type = nativeMaterial2.type;
        int adSrc = nativeMaterial2.ad_src;
        String expFeature = adsObject.getExpFeature();
        // Stamps the show time on the ad before any event is reported.
        adsObject.setTime(System.currentTimeMillis());
        videoDuration = adsObject.getVideoDuration();
        adSlotId = intent.getStringExtra("adslotid");
        AdxLogger.logAll("激励视频展示及广告信息--cpc adslotId: " + adSlotId + " idea_id: " + ideaId + " userId: " + userId + " search_id: " + searchID + " type: " + type + " ad_src: " + adSrc + " duration: " + videoDuration + " featureId: " + expFeature);
        // See getCountdownDuration: the intent value is clamped to the video length, with defaults
        // when either is 0.
        countdownTime = getCountdownDuration(intent.getIntExtra("countdown", 0), adsObject);
        // The intent carries milliseconds; the ad stores whole seconds, for example 12500 becomes
        // 12.
        playTimeMillis = (int) intent.getLongExtra("playtime", 0L);
        adsObject.setPlayTime(playTimeMillis / 1000);
        // The button listener is a shared singleton, so it is reset here before
        // buildClickListeners fetches it for this ad.
        SyvelixVideoBtnClickListener.resetInstance();
        // Fills the rating fields shown on the boards: a score picked from 4.0, 4.5 or 5.0, and a
        // comment count from 2000 to 8000 inclusive, since nextInt(6001) returns 0 to 6000.
        double[] dArr = {4.0d, 4.5d, 5.0d};
        Random random = this.random;
        adsObject.native_material.app_score = dArr[random.nextInt(3)];
        adsObject.native_material.app_comment_num = random.nextInt(6001) + 2000;
        ad = adsObject;
        // Unless feature 558336 is present, ",822775" is appended to the comma-separated feature
        // list and copied into the native material, so later hasExpFeature checks see it.
        if (!ad.hasExpFeature("558336")) {
            StringBuilder sb = new StringBuilder();
            AdsObject adsObject2 = ad;
            adsObject2.feature_id = sb.append(adsObject2.feature_id).append(",822775").toString();
            AdsObject adsObject3 = ad;
            adsObject3.native_material.setFeatureId(adsObject3.feature_id);
        }
        ad.setPlayType(AdRequestStats.SLOT_TYPE_INTERSTITIAL);
        countdownStyle = intent.getIntExtra("countdown_style", 0);
        requestId = intent.getIntExtra("request_id", 0);
        // Falls back to the slot id stashed on the ad when the intent lacks one.
        if (TextUtils.isEmpty(adSlotId)) {
            adSlotId = "" + adsObject.getStash("adslotid");
        }
        rewardType = intent.getIntExtra("reward_type", 0);
        syvelixScene = intent.getStringExtra("syvelix_video_scene");
        interactionType = intent.getIntExtra("interaction_type", 0);
        closeShowTime = intent.getIntExtra("showCloseTime", 0);
        isPostEvent = intent.getBooleanExtra("isPostEvent", true);
        // The hash code lets the lifecycle callbacks tell the host activity apart from others.
        if (context instanceof Activity) {
            activityHashCode = context.hashCode();
            if (adsObject.hasExpFeature("100105")) {
                ((Activity) context).getWindow().addFlags(128);
            }
        }
        // The controller parses the description config; desConfig supplies the countdown icons and
        // reward text used later.
        configLoader = new SyvelixVideoController(context, intent, adSlotId, this, ad);
        desConfig = configLoader.parseConfig(intent.getStringExtra("descriptions"), syvelixScene);
        // The stash copies let code that only holds the ad read the slot, reward type, scene and
        // request id.
        ad.putStash("adslotid", adSlotId);
        ad.putStash("reward_type", rewardType);
        ad.putStash("syvelix_video_scene", syvelixScene);
        ad.putStash("isPostEvent", isPostEvent);
        ad.setSyvelixVideo(true);
        ad.putStash("requestId", requestId);
        if (interactionType != 0) {
            ad.putStash("interaction_type", interactionType);
        }
        // -16777216 is 0xFF000000, opaque black behind any letterboxing.
        setBackgroundColor(-16777216);
        player = new SyvelixVideoHolder(hostContext, adsObject);
        playerView = player.getPlayerView();
        // Gives the player view a unique generated id before it is added to this RelativeLayout.
        playerView.setId(ViewIdGenerator.getInstance().nextId());
        addView(player.getPlayerView(), createPlayerLayoutParams(adsObject));
        // Listener wiring, the duration override and the start of the tick happen only when the
        // player view is a NewPlayerDeck; otherwise load never schedules countdownRunnable.
        if (player.getPlayerView() instanceof NewPlayerDeck) {
            Context context2 = hostContext;
            VideoPlayerControl videoPlayerControl = player;
            playerDeck = (NewPlayerDeck) videoPlayerControl.getPlayerView();
            playerDeck.addOnPlayingStateChangeListener(new VideoStateListener2(this, context2, adsObject));
            View childAt = playerDeck.getView();
            if (childAt instanceof VideoPlayerView) {
                VideoPlayerView videoPlayerView = (VideoPlayerView) childAt;
                videoPlayerView.setOnPreparedListener(this);
                // The duration override is in milliseconds while videoDuration is in seconds.
                videoPlayerView.setOverrideDuration(videoDuration * 1000);
            }
            playerDeck.startPlayback(1);
            // Applies only to a start partway through: for example, playTimeMillis 12000 with a
            // 30-second video passes both checks and schedules the ViewActionRunnable 300 ms
            // later, while 800 ms or a position at or past the end does not.
            if (playTimeMillis / 1000 < videoDuration && playTimeMillis > 1000) {
                videoPlayerControl.getPlayerView().postDelayed(new ViewActionRunnable(0, this, videoPlayerControl), 300);
            }
            playerDeck.setVolume(1);
            MAIN_HANDLER.postDelayed(countdownRunnable, 1000L);
            playerDeck.setOnClickListener(null);
        }
        // This listener can be replaced later: bindBoardButtons may set a SingleShotClickListener,
        // and the end of load sets panel action 11 unless feature 640421 is on, so the last setter
        // wins.
        if (adsObject.hasExpFeature("100133") && ad.getInteractionType() == 1) {
            player.getPlayerView().setOnClickListener(new VideoLandPageClickListener(this));
        }
        // The first call is swallowed by skipNextResume; it only arms later resumes.
        resumePlayback();
        startTime = System.currentTimeMillis();
        configLoader.onVideoShown(isPostEvent, requestId);
        // Creation order sets drawing order: bottom board, float board, end board, then countdown
        // and voice toggle on top. The gesture guide is only built here and attached later by
        // tickCountdown.
        initBottomBoard(ad);
        initFloatBoard(ad);
        initStartBoard(ad);
        showGestureGuide(ad);
        initCountdownView(ad);
        initVoiceToggle(ad);
        // The loading overlay is added last so it covers the boards until hideLoading runs.
        showLoading();
        LinearLayout linearLayout = bottomLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        }
        // The description area and the whole end board get panel actions 8 and 9, but only when
        // both the builder and the end board exist.
        JsonViewBuilder jsonViewBuilder = startBoardBuilder;
        if (jsonViewBuilder != null && endBoardView != null) {
            View desBoard = jsonViewBuilder.findViewByName("desBoard");
            if (desBoard != null) {
                desBoard.setOnClickListener(new SyvelixPanelClickListener(this, 8));
            }
            endBoardView.setOnClickListener(new SyvelixPanelClickListener(this, 9));
        }
        // With feature 640421 the layout and the player view get no panel click listener of their
        // own.
        if (ad.hasExpFeature("640421")) {
            return;
        }
        setOnClickListener(new SyvelixPanelClickListener(this, 10));
        VideoPlayerControl videoPlayerControl2 = player;
        if (videoPlayerControl2 == null || videoPlayerControl2.getPlayerView() == null) {
            return;
        }
        player.getPlayerView().setOnClickListener(new SyvelixPanelClickListener(this, 11));
    }

    /**
     * Decides whether the end frame should count down to opening the app. With feature 687711,
     * when the package cannot be started the string "100184" is replaced by "0" in the feature
     * list, which turns that feature off for the check below and for all later checks. The result
     * is true only if 100184 remains and either the deep link resolves to an installed package or
     * the package can be started.
     */
    public final boolean isDeepLinkAvailable() {
        if (ad.native_material != null && ad.hasExpFeature("687711") && !APKUtils.canStartPackage(hostContext, ad.getPackageName()) && !TextUtils.isEmpty(ad.feature_id)) {
            AdsObject adsObject = ad;
            adsObject.feature_id = adsObject.feature_id.replace("100184", "0");
            AdxLogger.info("stopAuto", "移除自动buffer功能号  移除后功能号：" + ad.feature_id);
            AdsObject adsObject2 = ad;
            adsObject2.native_material.setFeatureId(adsObject2.feature_id);
        }
        return ad.hasExpFeature("100184") && (APKUtils.isResolvableInstalledPackage(hostContext, ad.getDpUrl()) || APKUtils.canStartPackage(hostContext, ad.getPackageName()));
    }

    /**
     * Switches to the end frame: hides the bottom and float boards, starts the open-app countdown
     * when a deep link is usable, shows the end board and reports it. Any exception is printed and
     * swallowed, so a missing view does not stop the rest of the end flow.
     */
    @Override
    public void init(Context context) {
        try {
            if (bottomBoardView != null) {
                // INVISIBLE rather than GONE keeps the boards in layout, so replay can show them
                // without relayout.
                bottomBoardView.setVisibility(4);
            }
            if (floatBoardView != null) {
                floatBoardView.setVisibility(4);
            }
            if (isDeepLinkAvailable()) {
                updateConvertButton(1);
            }
            makeVisible(endBoardView);
            // Keeps the post-reward countdown above the end board, which was added after it.
            if (countdownView != null && countdownView.getVisibility() == 0) {
                countdownView.bringToFront();
            }
            SyvelixVideoReporter.reportEvent(context, ad, "VIDEO_END_FRAME_SHOW");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the float and end boards from the current ad; the bottom board is kept. The old
     * views are removed first so that no duplicate board stays in the hierarchy.
     */
    @Override
    public void updateState(String str, boolean z) {
        if (ad == null) {
            return;
        }
        if (floatBoardView != null) {
            removeView(floatBoardView);
            floatBoardView = null;
        }
        if (endBoardView != null) {
            removeView(endBoardView);
            endBoardView = null;
        }
        AdsObject adsObject = ad;
        initFloatBoard(adsObject);
        AdsObject adsObject2 = ad;
        initStartBoard(adsObject2);
        AdsObject adsObject3 = ad;
        showGestureGuide(adsObject3);
        AdsObject adsObject4 = ad;
        // The countdown container already exists, so this only moves it back above the rebuilt
        // boards.
        initCountdownView(adsObject4);
    }

    /**
     * Clamps the requested seconds to the video length. Examples: input 45 with a 30-second video
     * gives 30; input 20 with unknown length 0 gives 20; input 0 with 0 gives 30; input 0 with a
     * 90-second video gives 60. A null ad yields 0, which ends the countdown at the first tick.
     */
    public int getCountdownDuration(int inputDuration, AdsObject adsObject) {
        if (adsObject == null) {
            return 0;
        }
        int videoDuration = adsObject.getVideoDuration();
        if (inputDuration != 0) {
            if (videoDuration == 0) {
                return inputDuration;
            }
            return Math.min(inputDuration, videoDuration);
        }
        if (videoDuration == 0) {
            return 30;
        }
        return Math.min(60, videoDuration);
    }

    /**
     * Handles a back request from the host activity. While the post-reward countdown is visible,
     * the activity finishes only if that view is closeable and nothing happens otherwise; before
     * it appears, the reward countdown decides.
     */
    @Override
    public void onActivityReady(Activity activity) {
        if (countdownView != null && countdownView.getVisibility() == 0) {
            if (countdownView.isCloseable() && activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        if (countDownView != null) {
            countDownView.handleBack(activity);
        }
    }

    /**
     * In landscape only, narrows a view to 227 dp and centres it. The layout params are cast by
     * the parent type, so only FrameLayout, RelativeLayout and LinearLayout parents are handled
     * and other parents are left untouched.
     */
    public final void fitViewWidth(View view) {
        if (view != null && isLandscape) {
            if (view.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 227f);
                view.setLayoutParams(layoutParams);
            } else if (view.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams2.width = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 227f);
                view.setLayoutParams(layoutParams2);
            } else if (view.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams3.width = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 227f);
                layoutParams3.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams3);
            }
        }

    }

    /**
     * Portrait material, narrower than tall, switches the countdown to style 1.
     */
    public void applyVideoStyle(AdsObject adsObject) {
        if (adsObject.native_material.width < adsObject.native_material.height && this.countDownView != null) {
            this.countDownView.setStyle(1);
        }
    }

    /**
     * Sizes the player from the material aspect ratio; rule 15 is CENTER_VERTICAL. Landscape: the
     * height fills the parent and the width scales from the shorter screen side, so 720x1280
     * material on a 1080-pixel side gives 720 * 1080 / 1280 = 607 px plus a 62 dp left margin,
     * which wide material does not get. Portrait: wide or square material uses 16:9 of the screen
     * width, for example 1080 gives 607, or 202 dip when the width reads 0; tall material uses
     * width * h / w, for example 1080 * 1280 / 720 = 1920.
     */
    public RelativeLayout.LayoutParams createPlayerLayoutParams(AdsObject adsObject) {
        RelativeLayout.LayoutParams layoutParams;
        if (isLandscape) {
            int min = Math.min(DisplayUtils.getScreenWidth(hostContext), DisplayUtils.getScreenHeight(hostContext));
            NativeMaterial nativeMaterial = adsObject.native_material;
            int i = (int) ((nativeMaterial.width * min * 1.0f) / nativeMaterial.height);
            int dpToPx = nativeMaterial.width > nativeMaterial.height ? 0 : DisplayUtils.dpToPx(hostContext, 62f);
            layoutParams = new RelativeLayout.LayoutParams(i, -1);
            layoutParams.leftMargin = dpToPx;
        } else {
            int screenWidth = DisplayUtils.getScreenWidth(hostContext);
            NativeMaterial nativeMaterial2 = adsObject.native_material;
            float playerHeight;
            if (nativeMaterial2.width >= nativeMaterial2.height) {
                if (screenWidth == 0) {
                    playerHeight = DimensionUtils.parseDimension(hostContext, "202dip");
                } else {
                    playerHeight = (screenWidth * 9.0f) / 16.0f;
                }
            } else {
                playerHeight = (screenWidth * nativeMaterial2.height * 1.0f) / nativeMaterial2.width;
            }
            layoutParams = new RelativeLayout.LayoutParams(-1, (int) playerHeight);
        }
        layoutParams.addRule(15);
        return layoutParams;
    }

    /**
     * Records the latest down and up points plus the view size for click reporting, then always
     * passes the event on unchanged. Zero coordinates or sizes are stored as 1. slot and ad sizes
     * both come from this view, and the map is recreated if it was cleared.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (this.isTouching) {
                    this.isTouching = false;
                    if (this.touchParams == null) {
                        this.touchParams = new TreeMap();
                    }
                    this.touchParams.put("up_x", Integer.valueOf(x == 0.0f ? 1 : (int) x));
                    this.touchParams.put("up_y", Integer.valueOf(y == 0.0f ? 1 : (int) y));
                    this.touchParams.put("slot_w", Integer.valueOf(getWidth() == 0 ? 1 : getWidth()));
                    this.touchParams.put("slot_h", Integer.valueOf(getHeight() == 0 ? 1 : getHeight()));
                    this.touchParams.put("ad_width", Integer.valueOf(getWidth() == 0 ? 1 : getWidth()));
                    this.touchParams.put("ad_height", Integer.valueOf(getHeight() == 0 ? 1 : getHeight()));
                    break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                float x2 = motionEvent.getX();
                float y2 = motionEvent.getY();
                this.isTouching = true;
                if (this.touchParams == null) {
                    this.touchParams = new TreeMap();
                }
                this.touchParams.put("down_x", Integer.valueOf(x2 == 0.0f ? 1 : (int) x2));
                this.touchParams.put("down_y", Integer.valueOf(y2 == 0.0f ? 1 : (int) y2));
                this.touchParams.put("slot_w", Integer.valueOf(getWidth() == 0 ? 1 : getWidth()));
                this.touchParams.put("slot_h", Integer.valueOf(getHeight() == 0 ? 1 : getHeight()));
                this.touchParams.put("ad_width", Integer.valueOf(getWidth() == 0 ? 1 : getWidth()));
                this.touchParams.put("ad_height", Integer.valueOf(getHeight() == 0 ? 1 : getHeight()));
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Builds the download gesture guide only for download ads (interaction type 2) whose package
     * cannot yet be started, and never in landscape or with feature 104181. The feature check
     * reads the field ad, while the package check uses the argument.
     */
    public final void showGestureGuide(AdsObject adsObject) {
        if (ad.hasExpFeature("104181") || isLandscape) {
            AdxLogger.debug(LOG_TAG, "无需手势引导功能号", new Object[0]);
        } else if (ad.getInteractionType() != 2 || APKUtils.canStartPackage(getContext(), adsObject.getPackageName())) {
            AdxLogger.debug(LOG_TAG, "非下载物料 或 apk已存在", new Object[0]);
        } else {
            AdxLogger.debug(LOG_TAG, "提前load手势引导ui", new Object[0]);
            View createView = SyvelixGuideView.createView(getContext());
            createView.setOnClickListener(new SyvelixPanelClickListener(this, 1));
            gestureGuideView = createView;
        }
    }

    /**
     * Builds the end-frame board from getEndBoardStyle, despite the method name, and keeps it
     * invisible until init shows it. A replay view that is a LinearLayout is hidden, and an empty
     * title gets a random label.
     */
    public void initStartBoard(AdsObject adsObject) {
        startBoardBuilder = new JsonViewBuilder(getContext(), adsObject, buildClickListeners(true));
        SyvelixVideoBoards syvelixVideoBoards = new SyvelixVideoBoards(adsObject, this);
        JsonStyleBean endBoardStyle = syvelixVideoBoards.getEndBoardStyle();
        if (endBoardStyle != null) {
            View boardView = startBoardBuilder.parseView(endBoardStyle);
            if (boardView != null) {
                fitViewWidth(startBoardBuilder.findViewByName("layout_button"));
                View replayView = startBoardBuilder.findViewByName("replay");
                if (replayView instanceof LinearLayout) {
                    replayView.setVisibility(8);
                }
                View titleView = startBoardBuilder.findViewByName("title");
                if (titleView instanceof TextView) {
                    TextView textView = (TextView) titleView;
                    if (TextUtils.isEmpty(textView.getText().toString())) {
                        textView.setText(RandomLabelProvider.randomLabel());
                    }
                }
                addView(boardView);
                boardView.setVisibility(4);
                endBoardView = boardView;
            }
        }
        // This is the only caller that passes true, which selects feature 852892 instead of 315981
        // in the click wiring.
        bindBoardButtons(startBoardBuilder, true);
    }

    /**
     * Portrait only: builds the float board, anchored to the parent bottom (rule 12 is
     * ALIGN_PARENT_BOTTOM), hidden until showFloatWindow slides it in. The description area gets
     * panel action 5.
     */
    public void initFloatBoard(AdsObject adsObject) {
        if (isLandscape) {
            return;
        }
        floatBoardBuilder = new JsonViewBuilder(getContext(), adsObject, buildClickListeners(false));
        SyvelixVideoBoards syvelixVideoBoards = new SyvelixVideoBoards(adsObject, this);
        JsonStyleBean floatBoardStyle = syvelixVideoBoards.getFloatBoardStyle();
        floatBoardType = syvelixVideoBoards.getRetryCount();
        RelativeLayout.LayoutParams f = LayoutParamsUtils.withRule(-1, -2, 12);
        // An invalid or empty style leaves floatBoardView null, which makes showFloatWindow a
        // no-op.
        View boardView = CollectionUtils.isValid(floatBoardStyle) ? floatBoardBuilder.parseView(floatBoardStyle) : null;
        if (boardView != null) {
            View desBoard = floatBoardBuilder.findViewByName("desBoard");
            if (desBoard != null) {
                desBoard.setOnClickListener(new SyvelixPanelClickListener(this, 5));
            }
            View titleView = floatBoardBuilder.findViewByName("title");
            if (titleView instanceof TextView) {
                TextView textView = (TextView) titleView;
                if (TextUtils.isEmpty(textView.getText().toString())) {
                    textView.setText(RandomLabelProvider.randomLabel());
                }
            }
            addView(boardView, f);
            floatBoardView = boardView;
            boardView.setVisibility(4);
        }
        bindBoardButtons(floatBoardBuilder, false);
    }

    /**
     * Adds a 30 dp mute icon at the top left (rule 9 is ALIGN_PARENT_LEFT). str is the icon shown
     * now and str2 is preloaded for the toggle: by default the view starts muted with the
     * closed-voice icon, while feature 647562 starts unmuted with the open-voice icon.
     */
    public void initVoiceToggle(AdsObject adsObject) {
        String str;
        String str2;
        voiceToggleView = new ImageView(hostContext);
        int dpToPx = DisplayUtils.dpToPx(hostContext, 30f);
        RelativeLayout.LayoutParams f = LayoutParamsUtils.withRule(dpToPx, dpToPx, 9);
        f.topMargin = DisplayUtils.dpToPx(hostContext, 3f);
        f.leftMargin = DisplayUtils.dpToPx(hostContext, 15f);
        if (adsObject.hasExpFeature("647562")) {
            str2 = "syvelix_video_voice_close_new.png";
            isMuted = false;
            str = "syvelix_video_voice_open_new.png";
        } else {
            str2 = "syvelix_video_voice_open_new.png";
            str = "syvelix_video_voice_close_new.png";
        }
        // Applies the chosen mute state at once, since onPrepared may already have run.
        if (player != null) {
            player.setMute(isMuted);
        }
        ImageLoaderApi.builder().url("https://cdn.media-host.example/nsdk/res/imgstatic/" + str).into(voiceToggleView);
        ImageLoaderApi.builder().preload("https://cdn.media-host.example/nsdk/res/imgstatic/" + str2);
        voiceToggleView.setOnClickListener(new MuteToggleListener(this));
        this.addView(voiceToggleView, f);
    }

    /**
     * Builds the board shown during playback from getStartBoardStyle. In landscape it sits at the
     * top right (rules 11 and 10), its height capped at the shorter screen side; in portrait it
     * spans the width at the bottom. Unlike the other boards it is left visible when added.
     */
    public void initBottomBoard(AdsObject adsObject) {
        bottomBoardBuilder = new JsonViewBuilder(getContext(), adsObject, buildClickListeners(false));
        SyvelixVideoBoards syvelixVideoBoards = new SyvelixVideoBoards(adsObject, this);
        JsonStyleBean startBoardStyle = syvelixVideoBoards.getStartBoardStyle();
        bottomBoardType = syvelixVideoBoards.getProgressValue();
        if (startBoardStyle != null) {
            View boardView = bottomBoardBuilder.parseView(startBoardStyle);
            if (boardView != null) {
                RelativeLayout.LayoutParams f;
                if (isLandscape) {
                    int screenHeight = DisplayUtils.getScreenHeight(hostContext);
                    f = LayoutParamsUtils.withRules(-2, Math.min(DisplayUtils.getScreenWidth(hostContext), screenHeight), 11, 10);
                } else {
                    f = LayoutParamsUtils.withRule(-1, -2, 12);
                }
                View titleView = bottomBoardBuilder.findViewByName("title");
                if (titleView instanceof TextView) {
                    TextView textView = (TextView) titleView;
                    if (TextUtils.isEmpty(textView.getText().toString())) {
                        textView.setText(RandomLabelProvider.randomLabel());
                    }
                }
                setUpGradientDrawable(boardView);
                addView(boardView, f);
                bottomBoardView = boardView;
                View desBoard = bottomBoardBuilder.findViewByName("desBoard");
                if (desBoard != null) {
                    desBoard.setOnClickListener(new SyvelixPanelClickListener(this, 4));
                }
            }
        }
        bindBoardButtons(bottomBoardBuilder, false);
    }

    /**
     * Reattaches a running download's progress to this bar: the first listener with the same
     * search id is bound to it and the search stops there. Views other than DownloadBar, or an ad
     * with no download manager, are ignored.
     */
    public final void bindDownloadProgress(View view) {
        if (view instanceof DownloadBar) {
            DownloadMan2 downloadMan = DownloadMan2.getDownloadMan(ad.getDownloadKey());
            if (downloadMan != null) {
                List<DownloadMan2.DownloadListener2> downloadProgressListener = downloadMan.getDownloadProgressListener();
                if (downloadProgressListener != null && downloadProgressListener.size() > 0) {
                    for (DownloadMan2.DownloadListener2 downloadListener : downloadProgressListener) {
                        if (downloadListener instanceof DownloadManListener && ((DownloadManListener) downloadListener).getSearchId().equals(ad.getSearchID())) {
                            ((DownloadManListener) downloadListener).bindView((DownloadBar) view);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Wires the download or detail buttons of one board. For download ads it binds progress to
     * both bars and, only when the first bar is a DownloadBar2, routes the triggers, the container
     * button and optionally the description area through one DialogClickListener. Other ads show
     * convertBtn labelled with the view-details text.
     */
    public void bindBoardButtons(JsonViewBuilder jsonViewBuilder, boolean isLandscapeMode) {
        fitViewWidth(jsonViewBuilder.findViewByName("layout_button"));
        if (this.ad.getInteractionType() == 2) {
            View downloadBarView = jsonViewBuilder.findViewByName("downloadbar");
            View downloadBarView2 = jsonViewBuilder.findViewByName("downloadbar2");
            bindDownloadProgress(downloadBarView);
            bindDownloadProgress(downloadBarView2);
            View newDownloadBar = jsonViewBuilder.findViewByName("newDownloadBar");
            View containerBtn = jsonViewBuilder.findViewByName("containerBtn");
            View downloadBar = jsonViewBuilder.findViewByName("downloadbar");
            View downloadBarSecond = jsonViewBuilder.findViewByName("downloadbar2");
            View desBoard = jsonViewBuilder.findViewByName("desBoard");
            if (downloadBar instanceof DownloadBar2) {
                DownloadBar2 downloadBar2 = (DownloadBar2) downloadBar;
                DialogClickListener downloadClickListener = new DialogClickListener(5, this, downloadBar2);
                // canPause is set before the listener is attached, so the same trigger can pause a
                // running download.
                if (((DownloadBar2) downloadBar).getDownloadTrigger() != null) {
                    ((DownloadBar2) downloadBar).getDownloadTrigger().canPause = true;
                    ((DownloadBar2) downloadBar).getDownloadTrigger().setOnClickListener(downloadClickListener);
                }
                if (downloadBarSecond instanceof DownloadBar2 && ((DownloadBar2) downloadBarSecond).getDownloadTrigger() != null) {
                    ((DownloadBar2) downloadBarSecond).getDownloadTrigger().canPause = true;
                    ((DownloadBar2) downloadBarSecond).getDownloadTrigger().setOnClickListener(downloadClickListener);
                }
                // The description area joins the download action only with feature 315981 for the
                // float and bottom boards, or 852892 for the end board.
                if (desBoard != null && this.ad != null && ((!isLandscapeMode && this.ad.hasExpFeature("315981")) || (isLandscapeMode && this.ad.hasExpFeature("852892")))) {
                    desBoard.setOnClickListener(new GenericClickListener(downloadClickListener, 1));
                }
                if (containerBtn != null) {
                    containerBtn.setOnClickListener(downloadClickListener);
                }
                if (newDownloadBar != null) {
                    newDownloadBar.setVisibility(View.VISIBLE);
                }
                // With feature 100133 a tap on the video also triggers the download, replacing the
                // landing-page listener set in load.
                if (player.getPlayerView() != null && this.ad.hasExpFeature("100133")) {
                    SingleShotClickListener singleShotClickListener = new SingleShotClickListener(this, downloadBar2);
                    player.getPlayerView().setOnClickListener(singleShotClickListener);
                    return;
                }
                return;
            }
            return;
        }
        View convertBtn = jsonViewBuilder.findViewByName("convertBtn");
        makeVisible(convertBtn);
        if (convertBtn instanceof TextView) {
            TextView textView = (TextView) convertBtn;
            textView.setText(getResources().getString(R.string.qm_oversea_view_details));
        }
    }

    /**
     * 处理下载触发器的点击事件
     */
    public void onDownloadClick(View view, View downloadBar) {
        // Reports the conversion click with the clicked view's tag and the time played, then posts
        // code 127, which update also handles to cancel an open-app countdown. downloadBar must be
        // a DownloadBar or null for the cast before doClick.
        AdxLogger.debug(LOG_TAG, "clickDownloadLayout", new Object[0]);
        Context context = hostContext;
        AdsObject adsObject = ad;
        SyvelixVideoReporter.reportPlayEndEvent(context, adsObject, "CONVERSION_CLICK", (int) adsObject.getPlayTime(), ad.getVideoDuration(), isEndFrameShown, String.valueOf(view.getTag()));
        // For the main download bar under any of three features, a click event with zero
        // coordinates and type 3 is also posted through NewSyvelixVideoLayout.
        if (ad != null && "downloadbar".equals(view.getTag()) && (ad.hasExpFeature("329910") || ad.hasExpFeature("977725") || ad.hasExpFeature("673595"))) {
            NewSyvelixVideoLayout.postClickEvent(0f, 0f, 0f, 0, ad.getAdslotId(), ad.getSearchID(), 3);
        }
        EventBus.getInstance().post(new Message2(127));
        if (requestId != 0) {
            EventBus.getInstance().post(new Message2(31, Integer.valueOf(requestId)));
        }
        ad.doClick(getContext(), null, (DownloadBar) downloadBar, touchParams);
    }

    /**
     * Maps the click names used in the JSON board styles to listeners. The button listener is a
     * shared singleton, so each call sets its position provider and report type again.
     * convertExpandClick is added under the same feature rule as in bindBoardButtons.
     */
    public Map buildClickListeners(boolean isLandscapeMode) {
        SyvelixPanelClickListener replayClickListener = new SyvelixPanelClickListener(this, 7);
        SyvelixPanelClickListener closeFloatClickListener = new SyvelixPanelClickListener(this, 2);
        SyvelixVideoBtnClickListener btnClickListener = SyvelixVideoBtnClickListener.getInstance(getContext(), ad);
        btnClickListener.setPositionProvider(new LastPositionCallback(this));
        btnClickListener.setReportType(requestId);
        java.util.HashMap listeners = new java.util.HashMap(0);
        listeners.put("convertClick", btnClickListener);
        if (ad != null && ((!isLandscapeMode && ad.hasExpFeature("315981")) || (isLandscapeMode && ad.hasExpFeature("852892")))) {
            listeners.put("convertExpandClick", btnClickListener);
        }
        listeners.put("replay", replayClickListener);
        listeners.put("closeFloat", closeFloatClickListener);
        return listeners;
    }

    /**
     * If the container is already attached, removing and re-adding it only moves it to the top of
     * the drawing order; otherwise it builds the reward countdown at the top right, 14 dp from the
     * right and 4 dp from the top.
     */
    public void initCountdownView(AdsObject adsObject) {
        View view = countdownContainer;
        if (view != null && view.getParent() != null) {
            removeView(view);
            addView(view);
            return;
        }
        countdownStyle = 2;
        ViewGroup group = new RelativeLayout(hostContext);
        int style = countdownStyle;
        if (style != 1 && style != 2) {
            countdownIconView = new FlashImageView(hostContext);
            if (rewardType == 2) {
                countdownIconView.setVisibility(8);
            }
            ImageLoaderApi.builder().url(desConfig.getCountdown_icon_light_url()).isReport(false).into(countdownIconView.getSrcImg());
            ImageLoaderApi.builder().preload(desConfig.getCountdown_icon_gray_url());
        }
        // The countdown view gets countdownTime as its length, so onCountdownTick and the view
        // agree on the total.
        countDownView = new VideoCountDownView(hostContext, adsObject, countdownTime);
        countDownView.setShowCloseTime(closeShowTime);
        // Feature 578739 lets the countdown view trigger downloads and report state changes as
        // panel action 0.
        if (ad.hasExpFeature("578739")) {
            countDownView.setDownloadClickListener(new DownloadClickAdapter(this));
            countDownView.setChangeListener(new SyvelixPanelClickListener(this, 0));
        }
        countDownView.setDesConfig(desConfig);
        countDownView.setExitDialogListener(new ExitDialogCallbackAdapter(this));
        applyVideoStyle(adsObject);
        countDownView.setId(10003);
        countDownView.setRewardType(rewardType);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        group.addView(countDownView, layoutParams);
        if (countdownIconView != null) {
            int dpToPx = DisplayUtils.dpToPx(hostContext, 20f);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dpToPx, dpToPx);
            layoutParams2.leftMargin = DisplayUtils.dpToPx(hostContext, 6f);
            layoutParams2.addRule(15);
            group.addView(countdownIconView, layoutParams2);
        }
        RelativeLayout.LayoutParams f = LayoutParamsUtils.withRule(-2, -2, 11);
        f.rightMargin = DisplayUtils.dpToPx(hostContext, 14f);
        f.topMargin = DisplayUtils.dpToPx(hostContext, 4f);
        addView(group, f);
        countdownContainer = group;
        // The post-reward countdown is created once, starts GONE, and is swapped in for the
        // container by onRewardGranted.
        if (CommonCountdownView.isEnabled(adsObject, null) && countdownView == null) {
            countdownView = CommonCountdownView.create(hostContext, -1, 0, null, false, adsObject, new CountdownEndListener(this));
            countdownView.setConversionClickListener(new SyvelixPanelClickListener(this, 6));
            countdownView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams3.addRule(11);
            layoutParams3.rightMargin = DisplayUtils.dpToPx(hostContext, 14f);
            layoutParams3.topMargin = DisplayUtils.dpToPx(hostContext, 4f);
            addView(countdownView, layoutParams3);
        }
    }

    /**
     * Null-tolerant helper, since board views are missing when their style did not parse.
     */
    public void makeVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Type 1 starts a 3-second open-app countdown by posting bufferRunnable at once; type 0 clears
     * it. Any other value keeps openAppCountdown and only refreshes the label. For example, with
     * the value 2 the formatted string gets 2, while -1 picks the immediate-experience text.
     */
    public final void updateConvertButton(int type) {
        if (type == 1) {
            openAppCountdown = 3;
            MAIN_HANDLER.postDelayed(bufferRunnable, 0);
        } else if (type == 0) {
            openAppCountdown = -1;
        }
        String format = openAppCountdown == -1 ? AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_immediate_experience) : String.format(AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_5s_to_open_app), Integer.valueOf(openAppCountdown));
        View convertBtn = getConvertBtn();
        if (convertBtn instanceof TextView) {
            ((TextView) convertBtn).setText(format);
        }
        // missing views on the end board are tolerated
        try {
            // Type 1 swaps the replay icon for the conversion button and changes the replay text
            // to a cancel prompt, since replay cancels the countdown while it runs; type 0
            // restores both.
            if (type == 1) {
                convertBtn.setOnClickListener(new SyvelixPanelClickListener(this, 3));
                convertBtn.setVisibility(View.VISIBLE);
                this.startBoardBuilder.findViewByName("syvelix_video_replay").setVisibility(GONE);
                View replayText = this.startBoardBuilder.findViewByName("replayText");
                if (replayText instanceof TextView) {
                    ((TextView) replayText).setText(getResources().getString(R.string.qm_oversea_local_click_cancel));
                }
            } else if (type == 0) {
                convertBtn.setVisibility(GONE);
                this.startBoardBuilder.findViewByName("syvelix_video_replay").setVisibility(VISIBLE);
                View replayText = this.startBoardBuilder.findViewByName("replayText");
                if (replayText instanceof TextView) {
                    ((TextView) replayText).setText(AppContextUtils.getAppContext().getString(R.string.qm_oversea_click_replay));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs once per playback, since isEndFrameShown blocks repeats until replay clears it. Order:
     * hide the guide and float board, grant the reward, post the end event and show the end board,
     * and only when no open-app countdown applies, with feature 100169, open the landing page.
     */
    public void onPlayerCompleted(Context context) {
        if (isEndFrameShown) {
            return;
        }
        isEndFrameShown = true;
        SyvelixGuideView.hide(gestureGuideView);
        hideFloatWindow();
        onRewardGranted(context);
        onVideoEnd(context);
        if (!isDeepLinkAvailable()) {
            try {
                if (ad.hasExpFeature("100169")) {
                    // Same choice as getLandingUrl: the H5 URL for downloads when present, c_url
                    // for type 1.
                    String landingUrl = "";
                    if (ad.getInteractionType() == 2 && !TextUtils.isEmpty(ad.native_material.h5_url)) {
                        landingUrl = ad.native_material.h5_url;
                    } else if (ad.getInteractionType() == 1) {
                        landingUrl = ad.native_material.c_url;
                    }
                    if (!TextUtils.isEmpty(landingUrl)) {
                        boolean postClickEvent = false;
                        // Feature 144829 makes the automatic opening count as a click; message 31
                        // also requires a request id and feature 558089.
                        if (ad.hasExpFeature("144829")) {
                            if (requestId != 0 && ad.hasExpFeature("558089")) {
                                EventBus.getInstance().post(new Message2(31, Integer.valueOf(requestId)));
                            }
                            postClickEvent = true;
                        }
                        new PresenterChain.Builder().addAdsObject(ad).addIsPostClickEvent(postClickEvent).addJumpToTargetH5(hostContext, landingUrl, true).addGeneratePositionMap(PositionMapUtils.buildPositionMap(ad)).build().onClick(null);
                        SyvelixVideoReporter.reportEvent(getContext(), ad, "PLUS_AUTO_LANDPAGE");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts code 32 even when requestId is 0, unlike the other codes here, then shows the end
     * frame through init.
     */
    public void onVideoEnd(Context context) {
        EventBus.getInstance().post(new Message2(32, Integer.valueOf(requestId)));
        init(context);
    }

    /**
     * Registration is tied to attachment and undone in onDetachedFromWindow, so callbacks and
     * messages stop once the view leaves the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        EventBus.getInstance().addObserver(this);
    }

    /**
     * Clears any running board animation along with the unregistering.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        EventBus.getInstance().removeObserver(this);
        if (bottomBoardView != null) {
            bottomBoardView.clearAnimation();
        }
    }

    /**
     * The super call computes and sets the final measured size, replacing the raw measure specs
     * stored first.
     */
    @Override
    public void onMeasure(int i, int i2) {
        setMeasuredDimension(i, i2);
        super.onMeasure(i, i2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * When the host activity resumes, playback resumes unless the countdown's exit dialog is
     * showing. When any other activity resumes, the reward countdown is stopped.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.hashCode() == activityHashCode) {
            if (countDownView != null && countDownView.getDialogVisibility() != View.VISIBLE) {
                resumePlayback();
            }
        } else if (countDownView != null) {
            countDownView.stopCountDown();
        }
    }

    /**
     * Only the host activity counts: its position is saved and playback paused. When it is
     * finishing, the close is reported with the last second; code 41 goes out only if no reward
     * was granted and no replay happened, and code 29 always.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.hashCode() == activityHashCode) {
            savePlaybackPosition();
            if (activity.isFinishing()) {
                SyvelixVideoReporter.reportPlayEvent(getContext(), ad, "VIDEO_CLOSE", lastSecond, videoDuration, "");
                if (requestId != 0 && !isRewarded && isActive) {
                    EventBus.getInstance().post(new Message2(41, Integer.valueOf(requestId)));
                }
                EventBus.getInstance().post(new Message2(29, Integer.valueOf(requestId)));
            }
        }
    }

    /**
     * Not filtered by activity: every stop in the app lets the button listener check whether the
     * opened app succeeded.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        SyvelixVideoBtnClickListener.getInstance(activity, ad).reportOpenAppSuccess(getContext(), activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * For the host activity only, stops the tick and float runnables and releases the button
     * listener; bufferRunnable is cancelled only with feature 105745. Each step has its own try so
     * one failure does not skip the others.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.hashCode() == activityHashCode) {
            try {
                if (MAIN_HANDLER != null) {
                    MAIN_HANDLER.removeCallbacks(countdownRunnable);
                }
            } catch (Throwable th) {
                BugReporter.reportObjectError(this, "exp_SyvelixVideoLayout_onActivityDestroyed", th.getMessage(), th);
            }
            try {
                SyvelixVideoBtnClickListener.getInstance(activity, ad).destroy(activity);
            } catch (Throwable e) {
            }
            try {
                if (MAIN_HANDLER != null) {
                    MAIN_HANDLER.removeCallbacks(hideFloatRunnable);
                }
                if (MAIN_HANDLER != null && ad != null && ad.hasExpFeature("105745")) {
                    AdxLogger.info(LOG_TAG, "停止buff");
                    MAIN_HANDLER.removeCallbacks(bufferRunnable);
                }
            } catch (Throwable th2) {
            }
        }
    }

    /**
     * Hands the MediaPlayer to the player control and applies the mute state as volume 0 or full
     * volume.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.setMediaPlayer(mediaPlayer);
        if (isMuted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Removing the views also ends playback: saves and pauses, stops the tick, releases audio
     * focus and the player, stops the countdown, and zeroes the timing fields, so lastPosition is
     * reset right after being saved. Errors are swallowed.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        try {
            savePlaybackPosition();
            if (MAIN_HANDLER != null) {
                MAIN_HANDLER.removeCallbacks(countdownRunnable);
            }
            if (player != null) {
                player.abandonAudioFocus();
                player.releasePlayer();
            }
            if (countDownView != null) {
                countDownView.stopCountDown();
            }
            videoDuration = 0;
            countdownTime = 0;
            lastSecond = 0;
            lastPosition = 0;
        } catch (Throwable th) {
        }
    }

    /**
     * Stores the position in milliseconds and pauses; resumePlayback seeks back to it.
     */
    public void savePlaybackPosition() {
        if (player != null) {
            lastPosition = player.getCurrentPosition();
            player.pausePlayback2();
        }
    }

    /**
     * Stops counting, flashes the lit icon unless replaying, hides the loading overlay, and posts
     * code 36 once per playback; replay clears isEndEventSent.
     */
    public void onClose() {
        if (countDownView != null) {
            countDownView.setCounting(false);
        }
        if (countdownIconView != null && countdownIconView.getVisibility() == View.VISIBLE && !isReplaying) {
            FlipAnimation.playLightFlip(countdownIconView.getSrcImg(), desConfig);
        }
        hideLoading();
        if (MAIN_HANDLER != null) {
            MAIN_HANDLER.removeCallbacks(hideFloatRunnable);
        }
        if (isEndEventSent) {
            return;
        }
        isEndEventSent = true;
        EventBus.getInstance().post(new Message2(36, Integer.valueOf(requestId)));
    }

    /**
     * The seek happens only from one full second on: 800 ms gives 0 and plays from the current
     * spot, while 12400 ms seeks. Nothing happens once the end frame is shown, and mute is
     * reapplied only when the player reports it cannot skip.
     */
    public void resumePlayback() {
        if (skipNextResume) {
            skipNextResume = false;
        } else if (player != null && !isEndFrameShown) {
            if (lastPosition / 1000 > 0) {
                player.seekTo((int) lastPosition);
            }
            if (!player.canSkip()) {
                player.setMute(isMuted);
            }
            player.startPlayback2();
        }
    }

    /**
     * Only event code 127 is acted on, and only while the open-app countdown runs: it is cleared
     * to -1 and bufferRunnable runs once immediately. Non-Message2 objects throw and are
     * caught.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (obj != null) {
            try {
                if (((Message2) obj).code == 127 && openAppCountdown >= 0) {
                    openAppCountdown = -1;
                    MAIN_HANDLER.removeCallbacks(bufferRunnable);
                    MAIN_HANDLER.post(bufferRunnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While the open-app countdown runs, the replay control cancels it instead of replaying.
     * Otherwise the end-frame flags are reset so completion and the end event can fire again,
     * isActive is cleared, and the boards return to their playing state; isRewarded stays set, so
     * no second reward.
     */
    public void replay() {
        if (openAppCountdown >= 0) {
            openAppCountdown = -1;
            MAIN_HANDLER.removeCallbacks(bufferRunnable);
            MAIN_HANDLER.post(bufferRunnable);
            return;
        }
        isEndFrameShown = false;
        isEndEventSent = false;
        isReplaying = true;
        isActive = false;
        if (endBoardView != null) {
            endBoardView.setVisibility(View.INVISIBLE);
        }
        if (floatBoardView != null) {
            floatBoardView.setVisibility(View.INVISIBLE);
        }
        makeVisible(bottomBoardView);
        player.replay();
        SyvelixVideoReporter.reportEvent(getContext(), ad, "VIDEO_REPLAY_CLICK");
    }

    /**
     * The conversion button lives on the end-frame board under the name autoDpText.
     */
    public View getConvertBtn() {
        return startBoardBuilder.findViewByName("autoDpText");
    }

    /**
     * Grants the reward at most once per layout, guarded by the flag and synchronized, whichever
     * path reaches it first: the early or final countdown tick, or completion. It posts code 35
     * when a request id exists, sets result 10087 on the host activity, greys the icon, shows the
     * success text, and swaps the countdown container for the post-reward countdown.
     */
    public synchronized void onRewardGranted(Context context) {
        if (isRewarded) {
            return;
        }
        isRewarded = true;
        // Setting 0 and later -1 is the order the countdown view receives; -1 is set only after
        // the result and icon steps.
        if (countDownView != null) {
            countDownView.setCountTime(0);
        }
        if (requestId != 0) {
            EventBus.getInstance().post(new Message2(35, Integer.valueOf(requestId)));
        }
        if (context instanceof Activity) {
            ((Activity) context).setResult(10087);
        }
        if (countdownIconView != null) {
            FlipAnimation.playGrayFlip(countdownIconView.getSrcImg(), desConfig);
        }
        if (countDownView != null) {
            countDownView.setCountTime(-1);
            if (desConfig != null) {
                countDownView.setCoinTextMessage(desConfig.getCountdown_success_des());
            }
        }
        if (countdownView != null) {
            if (countdownContainer != null) {
                countdownContainer.setVisibility(View.GONE);
            }
            countdownView.setVisibility(View.VISIBLE);
            countdownView.bringToFront();
        }
        AdxLogger.logAll("激励视频--业务方发放奖励");
    }

    /**
     * Slides the float board down by its own height (type 1 is RELATIVE_TO_SELF, from 0 to 1.0)
     * over 500 ms, starting 100 ms later through TranslateAnimationRunnable.
     */
    public void hideFloatWindow() {
        if (isFloatShown && floatBoardView != null) {
            isFloatShown = false;
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
            translateAnimation.setDuration(500);
            postDelayed(new TranslateAnimationRunnable(this, translateAnimation, 1), 100);
        }
    }

    /**
     * Reports and slides the float board up from one height below, linearly over 500 ms; the
     * isFloatShown flag makes repeat calls no-ops.
     */
    public void showFloatWindow() {
        if (isFloatShown || floatBoardView == null) {
            return;
        }
        SyvelixVideoReporter.reportEvent(getContext(), ad, "FLOAT_WINDOW_SHOW");
        isFloatShown = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new LinearInterpolator());
        postDelayed(new TranslateAnimationRunnable(this, translateAnimation, 0), 100);
    }

    /**
     * One per-second step driven by the player position. Example: lastSecond 4 and position 5300
     * ms gives second 5, which shows the float board, then onCountdownTick(5) runs and lastSecond
     * becomes 5. Exceptions are reported, and in that case no tick is reposted here.
     */
    public void tickCountdown() {
        try {
            int second = (int) (player.getCurrentPosition() / 1000L);
            if (isReplaying) {
                return;
            }
            // While paused at 0 or stalled on the same second, the tick only reposts itself, so
            // the countdown does not advance during buffering or pause.
            if (!player.isPlaying() && (second == 0 || second == lastSecond)) {
                MAIN_HANDLER.postDelayed(countdownRunnable, 1000L);
                return;
            }
            ad.setPlayTime(second);
            // Fires on the tick that crosses five seconds, including a jump past it.
            if (lastSecond < 5 && second >= 5) {
                showFloatWindow();
            }
            if (!ad.hasExpFeature("640421")) {
                // The guide is attached once, above the float board (rule 2 is ABOVE), only while
                // no download is running and the float board exists.
                if (ad == null || ad.getDownloadStatus() != DownloadMan2.STATUS_RUNNING) {
                    if (gestureGuideView != null && gestureGuideView.getParent() == null && floatBoardView != null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        layoutParams.addRule(2, floatBoardView.getId());
                        addView(gestureGuideView, layoutParams);
                    }
                }
            }
            // Exactly at second 10 the guide is hidden; a tick that skips that second leaves it
            // showing.
            if (second == 10) {
                SyvelixGuideView.hide(gestureGuideView);
            }
            onCountdownTick(second);
            lastSecond = second;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_SyvelixVideoLayout_countDownRunnable", e.getMessage(), e);
        }
    }

    /**
     * In landscape the start board uses the horizontal style, otherwise the fourth dashboard begin
     * style.
     */
    @Override
    public String getStartBoardStyleId() {
        if (isLandscape) {
            return "incitevideohorizontal";
        }
        return "incitevideodashboardbegin4";
    }

    @Override
    public String getFloatBoardStyleId() {
        return "incitevideodashboardfloat";
    }

    /**
     * Download ads (interaction type 2) get the end5 style, others the plain end style.
     */
    @Override
    public String getEndBoardStyleId() {
        if (ad.getInteractionType() == 2) {
            return "incitevideodashboardend5";
        }
        return "incitevideodashboardend";
    }

    public void hideBottomBoard() {
        if (bottomBoardView != null) {
            bottomBoardView.setVisibility(View.GONE);
        }
    }

    public void hideEndBoard() {
        if (endBoardView != null) {
            endBoardView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the overlay on first use and reuses it afterwards. Removing hideFloatRunnable before
     * posting it 10 seconds later keeps a single pending run however often this is called.
     */
    public final void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView = SyvelixVideoBoards.createLoadingView(hostContext);
            loadingView.setVisibility(View.VISIBLE);
            addView(loadingView);
        }
        if (MAIN_HANDLER != null) {
            MAIN_HANDLER.removeCallbacks(hideFloatRunnable);
            MAIN_HANDLER.postDelayed(hideFloatRunnable, 10000);
        }
    }

    /**
     * Also cancels the pending hideFloatRunnable that showLoading scheduled.
     */
    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (MAIN_HANDLER != null) {
            MAIN_HANDLER.removeCallbacks(hideFloatRunnable);
        }
    }
}
