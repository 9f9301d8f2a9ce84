package com.telrono.overseas.advlib.__remote__.core.proto.response;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.AppDownloadPresenter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.ChainRunner;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.universe.DumbMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.universe.MaterialImpl;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.core.AdMaterial;
import com.telrono.overseas.advlib.core.IAppDownloadListener;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of the server's response. The public fields are filled from the ad's JSON by
 * JsonConverter; native_material or bottoming (chosen by material_type) carries the creative and
 * the monitor urls, and every report call is passed on to it.
 */
public class AdsObject extends MaterialImpl {

    public NativeMaterial native_material;
    public Bottoming bottoming;
    public SDKPriceInfo sdkPriceInfo;
    public SpecialAdAction special_ad_action;

    /**
     * ICliFactory.MATERIAL_NATIVE (1) or MATERIAL_BOTTOMING (2).
     */
    public int material_type = 0;
    public int style_id = 0;
    public String search_id = "";
    public String feature_id = "";

    // Set on the client, never sent by the server.
    @JSONBeanFrm.JsonField(marshallable = false)
    public int requestAdType;
    @JSONBeanFrm.JsonField(marshallable = false)
    public int bannerWidth;
    @JSONBeanFrm.JsonField(marshallable = false)
    public int bannerHeight;
    @JSONBeanFrm.JsonField(marshallable = false)
    public String mediaAppsid;
    @JSONBeanFrm.JsonField(marshallable = false)
    public String adslotType;
    @JSONBeanFrm.JsonField(marshallable = false)
    public String mIsMultiAdsObjType;
    @JSONBeanFrm.JsonField(marshallable = false)
    public transient View preloadWebView;
    @JSONBeanFrm.JsonField(marshallable = false)
    public long mClickTime;
    @JSONBeanFrm.JsonField(marshallable = false)
    public boolean mIsDeeplinkJumping;
    /**
     * The ad's logo once loaded, kept softly.
     */
    @JSONBeanFrm.JsonField(marshallable = false)
    public transient SoftReference<Bitmap> bitmapSoftReference;

    // Runtime state of the ad on this device: not public, so it is neither marshalled nor parsed.
    private transient Response responseReference;
    private transient List<AdsObject> ads = Collections.emptyList();
    private transient DownloadMan2 dman;
    private transient InstallMan installMan;
    private transient SoftReference<IAppDownloadListener> clientDownloadListener;
    private transient IMultiAdObject.ADStateListener adStateListener;
    private transient List<ICliUtils.BannerStateListener> stateListenerSet;
    private final HashMap<String, Integer> touchMap = new HashMap<>();
    private int downloadStatus;
    private long playTime;
    private String playType = "";
    private boolean inLandPage;
    private boolean syvelixVideo;
    private boolean scrollClick;
    private boolean mHaveClicked;
    private long time;
    private long callStartTime;
    private long initViewTime;
    private long initPlayerTime;
    private long renderViewTime;

    /**
     * Settings that change how a click or a close behaves for this ad.
     */
    public static class SpecialAdAction extends JSONBeanFrm {
        public String clickConf802 = "";
        public String no_privacy = "";
        public String countdown_close = "";
    }

    /**
     * Gives a click the touch positions and the download bar it should use.
     */
    public interface PositionProvider {
        Map getLastPosition(AdsObject adsObject);

        DownloadBar getDownloadBar(AdsObject adsObject);
    }

    public NativeMaterial getNativeMaterial() throws NoSuchMaterialException {
        if (native_material == null) {
            throw new NoSuchMaterialException(NativeMaterial.class);
        }
        return native_material;
    }

    @Override
    public AdMaterial getMaterial() {
        if (material_type == 2 && bottoming != null) {
            return bottoming;
        }
        if (native_material != null) {
            return native_material;
        }
        return bottoming != null ? bottoming : DumbMaterial.getInstance();
    }

    @Override
    public AdMaterial getMaterial(String slot) {
        return getMaterial();
    }

    /**
     * Copies every plain value of the ad's JSON and of its native_material into the stash, so
     * getStash finds keys such as idea_id, source_mark or page_index. Values already stashed win.
     */
    public void initStash(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        stashPlainValues(json);
        JSONObject material = json.optJSONObject("native_material");
        if (material != null) {
            stashPlainValues(material);
        }
    }

    public final void stashPlainValues(JSONObject json) throws JSONException {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            if (!stash.containsKey(key) && (value instanceof String || value instanceof Number || value instanceof Boolean)) {
                putStash(key, (Serializable) value);
            }
        }
    }

    /**
     * Fills the stash from the material for ads parsed inside a Response, which skip initStash.
     */
    public void initArgs() {
        if (native_material != null) {
            if (!stash.containsKey("idea_id")) {
                putStash("idea_id", native_material.idea_id);
            }
            if (!stash.containsKey("source_mark")) {
                putStash("source_mark", native_material.source_mark);
            }
            if (!stash.containsKey("class_name")) {
                putStash("class_name", native_material.class_name);
            }
            if (!stash.containsKey("page_index")) {
                putStash("page_index", native_material.page_index);
            }
        }
        if (!TextUtils.isEmpty(search_id) && !stash.containsKey("searchid")) {
            putStash("searchid", search_id);
        }
    }

    /**
     * Passes the stash, the global headers, the feature ids and the special click rule down to the
     * materials, which send the reports.
     */
    public void syncDataToChild() {
        if (native_material != null) {
            native_material.putAllStash(stash);
            native_material.setGlobalRcvHeader(getGlobalRcvHeader());
            native_material.setFeatureId(feature_id);
            native_material.setStyleId(style_id);
            if (special_ad_action != null) {
                native_material.set_802ClickRule(special_ad_action.clickConf802);
            }
        }
        if (bottoming != null) {
            bottoming.putAllStash(stash);
            bottoming.setGlobalRcvHeader(getGlobalRcvHeader());
        }
    }

    public void replaceMonitorBody() {
        if (native_material != null) {
            native_material.replaceMonitorImp();
        }
    }

    public void setResponseReference(Response response) {
        this.responseReference = response;
        if (response != null && response.ads != null && !response.ads.isEmpty()) {
            this.ads = new ArrayList<>(response.ads);
        }
    }

    public List<AdsObject> getAds() {
        return ads == null ? Collections.<AdsObject>emptyList() : ads;
    }

    public static AdsObject fromICliBundle(ICliBundle bundle) {
        if (bundle == null) {
            return null;
        }
        Serializable model = bundle.tbundle.getSerializable("datamodel");
        if (model instanceof AdsObject) {
            return (AdsObject) model;
        }
        return fromBottomingUnion(bundle);
    }

    /**
     * Wraps the creative of another network's ad in a native AdsObject; null when the bundle has
     * none.
     */
    public static AdsObject fromBottomingUnion(ICliBundle bundle) {
        if (bundle == null) {
            return null;
        }
        NativeMaterial material = NativeMaterial.fromBottomingUnion(bundle);
        if (material == null) {
            return null;
        }
        AdsObject ad = new AdsObject();
        ad.native_material = material;
        ad.material_type = 1;
        return ad;
    }

    /**
     * The reverse of toBinderHappy: the "__datamodel" json gives the fields, the other entries
     * the stash.
     */
    public static AdsObject fromBinderHappy(Serializable binder) {
        if (!(binder instanceof Map)) {
            return null;
        }
        Map args = (Map) binder;
        Object json = args.get("__datamodel");
        if (!(json instanceof String)) {
            return null;
        }
        AdsObject ad = JsonParser.parseObjectFromString((String) json, AdsObject.class);
        if (ad != null) {
            for (Object key : args.keySet()) {
                Object value = args.get(key);
                if (!"__datamodel".equals(key) && key instanceof String && value instanceof Serializable) {
                    ad.putStash((String) key, (Serializable) value);
                }
            }
            ad.syncDataToChild();
        }
        return ad;
    }

    public String getAdslotId() {
        return getStash("adslotid", "");
    }

    public String getLastError() {
        return getStash("lasterror", "");
    }

    public void setSearchID(String searchId) {
        this.search_id = searchId;
        putStash("searchid", searchId);
    }

    public int getAdType() {
        return native_material != null ? native_material.type : 0;
    }

    public int getInteractionType() {
        return native_material != null ? native_material.interaction_type : 0;
    }

    public String getPackageName() {
        return native_material != null ? native_material.app_package : "";
    }

    public String getAppName() {
        return native_material != null ? native_material.app_name : "";
    }

    public String getDpUrl() {
        return native_material != null ? native_material.dp_url : "";
    }

    public String getMarketDpUrl() {
        return native_material != null ? native_material.market_url : "";
    }

    public boolean isMarketDeepLink() {
        return AdLinkHelper.isMarketUrl(getDpUrl());
    }

    public boolean isNewMarketDp() {
        return !TextUtils.isEmpty(getMarketDpUrl());
    }

    /**
     * A click that goes to an app store shows the supervise dialog when there is app information
     * to show in it.
     */
    public boolean isGoMarketShowSuperviseDialog() {
        return (isMarketDeepLink() || isNewMarketDp()) && native_material.app_information != null;
    }

    public String getExpFeature() {
        return feature_id == null ? "" : feature_id;
    }

    public boolean hasExpFeature(String featureId) {
        return UrlMacroUtils.containsToken(getExpFeature(), featureId);
    }

    public SyvelixResult getTraceRcvBean() {
        return native_material != null ? native_material.getTraceRcvBean() : new SyvelixResult(getSearchID(), getIdeaId());
    }

    public int getVideoDuration() {
        return native_material != null ? native_material.duration : 0;
    }

    public int getPutType() {
        return native_material != null ? native_material.put_type : 0;
    }

    public String getSourceMark() {
        return native_material != null ? native_material.source_mark : "";
    }

    public String getAdLogoUrl() {
        return native_material != null ? native_material.ad_logo_url : "";
    }

    public int getCoinType() {
        return getStash("coin_type", 0);
    }

    public int getCountDownTime() {
        return getStash("countDown", 0);
    }

    public final AppInformation appInformation() {
        return native_material != null && native_material.app_information != null ? native_material.app_information : new AppInformation();
    }

    public String getAppVersion() {
        return appInformation().app_version;
    }

    public String getDevelopers() {
        return appInformation().developers;
    }

    public String getPermissionProtocolUrl() {
        return appInformation().permission_protocol_url;
    }

    public String getPrivacyProtocolUrl() {
        return appInformation().privacy_protocol_url;
    }

    public String getAppFunctionUrl() {
        return appInformation().function_desc_url;
    }

    public Map<String, Integer> getTouchMap() {
        return touchMap;
    }

    public String getDownloadKey() {
        return getDownloadKey(native_material != null ? native_material.c_url : "");
    }

    /**
     * The key the download of this ad is stored and looked up under: a hash of the download url,
     * or of the package name when there is no url.
     */
    public String getDownloadKey(String url) {
        return FileUtils2.hashKey(TextUtils.isEmpty(url) ? getPackageName() : url);
    }

    /**
     * The download task of this ad, made on first use from its click url (or, for landing pages,
     * from the stashed download url).
     */
    public DownloadMan2 getDman() {
        if (dman == null && native_material != null) {
            String url = native_material.c_url;
            if (native_material.interaction_type == 1) {
                url = getStash("landpage_download_url", url);
            }
            dman = DownloadMan2.getDownloadMan(getDownloadKey(url));
            if (dman == null) {
                dman = AppDownloadPresenter.buildDownloadMan(this, url);
            }
        }
        return dman;
    }

    public DownloadManListener findExistListener(Context context, DownloadMan2 downloadMan) {
        if (downloadMan == null || downloadMan.getDownloadProgressListener() == null) {
            return null;
        }
        for (DownloadMan2.DownloadListener2 listener : downloadMan.getDownloadProgressListener()) {
            if (listener instanceof DownloadManListener
                    && TextUtils.equals(((DownloadManListener) listener).getSearchId(), getSearchID())) {
                return (DownloadManListener) listener;
            }
        }
        return null;
    }

    public void cancelDownload() {
        DownloadMan2 downloadMan = getDman();
        if (downloadMan != null) {
            downloadMan.cancel();
        }
    }

    /**
     * Pauses a running download and starts or resumes any other.
     */
    public void changeDownloadStatus() {
        DownloadMan2 downloadMan = getDman();
        if (downloadMan == null) {
            return;
        }
        if (downloadMan.getDownloadManStatus() == DownloadMan2.STATUS_RUNNING) {
            downloadMan.setPauseState();
        } else {
            downloadMan.startDownload();
        }
        downloadStatus = downloadMan.getDownloadManStatus();
    }

    public void onDownloadEnd() {
        if (native_material != null && !native_material.download_end_monitor.isEmpty()) {
            com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter.reportUrlList(native_material.download_end_monitor);
            native_material.download_end_monitor = Collections.emptyList();
        }
    }

    public void onHxjReport() {
        if (native_material != null) {
            native_material.onHxjUrlReport();
        }
    }

    /**
     * Runs the click chain: deep link first, then the download (type 2) or the target page and
     * the mini program.
     */
    public void doClick(Context context, View view, DownloadBar downloadBar, Map<String, Integer> position) {
        buildClickChain(context, downloadBar, position, false).build().onClick(view);
    }

    public void doClick(Context context, View view, DownloadBar downloadBar, boolean hideSuperviseWindow) {
        buildClickChain(context, downloadBar, null, hideSuperviseWindow).build().onClick(view);
    }

    public final PresenterChain.Builder buildClickChain(Context context, DownloadBar downloadBar, Map<String, Integer> position, boolean hideSuperviseWindow) {
        PresenterChain.Builder builder = new PresenterChain.Builder().addAdsObject(this)
                .addGeneratePositionMap(position).addHandleDeepLink();
        if (getInteractionType() == 2) {
            builder.addJumpDownLoadH5().addStartDownload(context, downloadBar, native_material.c_url, hideSuperviseWindow);
        } else {
            builder.addJumpToTargetH5(context, getClickUrl(position), false).addJumpMiniAppH5();
        }
        return builder;
    }

    @Override
    public void doClick(View view) {
        doClick(view.getContext(), view, null, (Map<String, Integer>) null);
    }

    public void doNativeClick(Context context) {
        doClick(context, null, null, (Map<String, Integer>) null);
    }

    /**
     * The click made by the countdown of a video ad: opens the deep link alone and, when it opens,
     * reports the click.
     */
    public void autoDpLinkClick(Context context) {
        Context ctx = context != null ? context : com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils.getAppContext();
        if (PresenterChain.tryHandleDeepLink(ctx, this)) {
            onClickedReport();
        }
    }

    public void doStartDownload(Context context, DownloadBar downloadBar) {
        if (native_material != null) {
            // Runs the download step alone: no supervise dialog, no throttle and no click report.
            ChainRunner runner = new ChainRunner();
            runner.chain = new PresenterChain.Builder().addAdsObject(this).addIsPostClickEvent(false)
                    .addStartDownload(context, downloadBar, native_material.c_url, true).build();
            runner.adsObject = this;
            runner.behaviors = runner.chain.getBehaviors();
            runner.dispatchClick(null);
        }
    }

    @Override
    public void onClickedReport() {
        getMaterial().onClickedReport();
    }

    @Override
    public void onClickedReportWithPosition(Map<String, Integer> map) {
        getMaterial().onClickedReportWithPosition(map);
    }

    @Override
    public void onDpClickedReport() {
        getMaterial().onDpClickedReport();
    }

    @Override
    public void onPlayingStateChanged(int state, long timestamp) {
        getMaterial().onPlayingStateChanged(state, timestamp);
    }

    @Override
    public void onScaleShowedReportURL(int viewScaleRatio) {
        getMaterial().onScaleShowedReportURL(viewScaleRatio);
    }

    @Override
    public void onShowedReport() {
        getMaterial().onShowedReport();
    }

    @Override
    public void onShowedDelayReportURL() {
        getMaterial().onShowedDelayReportURL();
    }

    @Override
    public void onShowedExposeReport(View view) {
        getMaterial().onShowedExposeReport(view);
    }

    @Override
    public void onVideoExposeReport(View view, int times) {
        getMaterial().onVideoExposeReport(view, times);
    }

    @Override
    public String getTitle() {
        return getMaterial().getTitle();
    }

    @Override
    public String getAdm() {
        return getMaterial().getAdm();
    }

    @Override
    public String getLogoUrl() {
        return getMaterial().getLogoUrl();
    }

    @Override
    public String getMajorImageUrl() {
        return getMaterial().getMajorImageUrl();
    }

    @Override
    public List<String> getBmpUrlList() {
        return getMaterial().getBmpUrlList();
    }

    @Override
    public ICliBundle toICliBundle() {
        return getFalseICliBundle();
    }

    public InstallMan getInstallMan() {
        return installMan;
    }

    public void setInstallMan(InstallMan installMan) {
        this.installMan = installMan;
    }

    public SoftReference<IAppDownloadListener> getClientDownloadListener() {
        return clientDownloadListener;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public IMultiAdObject.ADStateListener getAdStateListener() {
        return adStateListener;
    }

    public void setAdStateListener(IMultiAdObject.ADStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    public List<ICliUtils.BannerStateListener> getStateListenerSet() {
        return stateListenerSet;
    }

    public void setStateListenerSet(List<ICliUtils.BannerStateListener> stateListenerSet) {
        this.stateListenerSet = stateListenerSet;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public boolean isInLandPage() {
        return inLandPage;
    }

    public void setInLandPage(boolean inLandPage) {
        this.inLandPage = inLandPage;
    }

    public boolean isSyvelixVideo() {
        return syvelixVideo;
    }

    public void setSyvelixVideo(boolean syvelixVideo) {
        this.syvelixVideo = syvelixVideo;
    }

    public boolean getScrollClick() {
        return scrollClick;
    }

    public void setScrollClick(boolean scrollClick) {
        this.scrollClick = scrollClick;
    }

    public boolean ismHaveClicked() {
        return mHaveClicked;
    }

    public void setmHaveClicked(boolean mHaveClicked) {
        this.mHaveClicked = mHaveClicked;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public void setInitViewTime(long initViewTime) {
        this.initViewTime = initViewTime;
    }

    public void setInitPlayerTime(long initPlayerTime) {
        this.initPlayerTime = initPlayerTime;
    }

    public long getRenderViewTime() {
        return renderViewTime;
    }

    public void setRenderViewTime(long renderViewTime) {
        this.renderViewTime = renderViewTime;
    }
}
