package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import actions.AppActionTask;
import downloaddb.DownloadDatabase;
import errors.MapFactory;
import keys.KeyBuilder;
import text.TextJoiner;
import tips.TipText;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeepLinkHandler;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.JsBridge;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.LandingPageUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.StringCallback;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.callback.DownloadCallback;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload.PreloadManager;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadStatusUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadReporter;
import com.telrono.overseas.advlib.__remote__.ui.dialog.ActionSheetDialog;
import com.telrono.overseas.advlib.__remote__.ui.dialog.DialogItem;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LandPageController {
    protected Timer timer;
    protected AdsObject adsObject = null;
    public final Context context;
    public final JsBridge adapter;
    public final AdWebView adWebView;
    public final String webViewType;
    protected String url = "";
    public boolean loadReported = false;
    public boolean loading = false;

    public WebEventListener webEventListener;
    public DownloadMan2 currentDownloadMan;
    public DownloadCallback downloadCallback;
    public boolean gameRedirect;

    public LandPageController(Context context, StringCallback callback, AdWebView adWebView) {
        this.context = context;
        this.adWebView = adWebView;
        adapter = new JsBridge(context, callback);
        webViewType = callback.getClass().getSimpleName();
    }

    public final void postRequestEvent() {
        int firstObject = adsObject.getStash("requestId", 0);
        if (firstObject != 0) {
            EventBus.getInstance().post(new Message2(31, firstObject));
        }
    }

    public void onAttach(AdWebView adWebView) {

    }

    public boolean handleCode(int code) {
        return false;
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onUrlChanged(String url) {

    }

    public String prepareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (LandingPageUtils.isCfgUrl(url)) {
            if (url.contains("?")) {
                url = KeyBuilder.builder(url, "&tk=").append(AdRequestStats.pendingAdId).toString();
            } else {
                url = KeyBuilder.builder(url, "?tk=").append(AdRequestStats.pendingAdId).toString();
            }
        }
        String cachedHtml = PreloadManager.getInstance().getCachedHtml(url);
        if (!TextUtils.isEmpty(cachedHtml)) {
            // the preloaded copy is shown, the original URL is still requested
            HttpLite.getInstance().get(url, null, null);
            url = cachedHtml;
        }
        if (url.length() < 4) {
            AdxLogger.error("Ch4omeLite", "bad protocol");
            reportEvent(this.url, "REPORT_LANDPAGE_INVALID_URL", "NONE");
            return null;
        } else if (url.startsWith("http") || url.startsWith("javascript")) {
            this.url = url;
            loading = true;
            if (adsObject != null) {
                reportEvent(url, "REPORT_LANDPAGE_BEGIN", "NONE");
            }
            if (webEventListener != null) {
                webEventListener.onLoadBegin(this.url);
            }
            return this.url;
        } else {
            AdxLogger.info("loadUrl", TextJoiner.join("\"", url, "\" is not a HTTP-based protocol request, use default system configuration."));
            reportEvent(this.url, "REPORT_LANDPAGE_DPLINK", "NONE");
            Intent intent = null;
            if (url.startsWith("aiclkdp://")) {
                AdxLogger.info("Ch4omeLite", "aiclkdp protocol matches, perform native jump");
                if (!(adsObject == null || DeepLinkHandler.tryOpenDeepLink(context, url, adsObject))) {
                    AdxLogger.info("Ch4omeLite", "failed to parse deeplink, fallback to action_view");
                    Uri uri = Uri.parse(url);
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(268435456);
                    intent.setData(uri);
                }
            } else {
                Uri uri = Uri.parse(url);
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(uri);
                if (AdLinkHelper.isMarketUrl(url) && !adsObject.hasExpFeature("104968")) {
                    DeepLinkHandler.recordPendingDownload(context, adsObject);
                }
            }
            try {
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                BugReporter.reportObjectError(this, "exp_X5WebView_loadUrl", e.getMessage(), e);
            }
            if (webEventListener != null) {
                webEventListener.onCh4omeRequestFinish();
            }
            return null;
        }
    }

    public void onDownloadStart(String url) {
        handleDownload(url);
    }

    public void onTraceJsLoad(String url) {
        if (url != null && url.matches(".*//cdn.(paynet|adnet|adpaynet).example/trace/trace.js.*") && this.adsObject != null) {
            reportEvent(this.url, "REPORT_TRACEJS_WILL_LOAD", "NONE");
        }
    }

    public void onReceivedError2(String failingUrl) {
        try {
            if (adsObject != null) {
                reportEvent(failingUrl, "REPORT_LANDPAGE_BADURL", failingUrl);
            }
            if (webEventListener != null) {
                webEventListener.onLoadFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdxLogger.error("Ch4omeLite", "catch error in onReceivedError, report an error!");
            reportEvent(url, "REPORT_LANDPAGE_ERR_RECEIVED_ERROR", MapFactory.describe(e, new StringBuilder("In onReceivedError() ==> ")), true);
        }
    }

    public void onReceivedTitle2(String title) {
        try {
            if (title.length() > 14 && title.substring(0, 14).equals("data:text/html")) {
                return;
            }
            if (webEventListener != null) {
                webEventListener.onTitleAvailable(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdxLogger.error("Ch4omeLite", "catch error in onReceivedTitle, report an error!");
            reportEvent(url, "REPORT_LANDPAGE_ERR_RECEIVED_TITLE", MapFactory.describe(e, new StringBuilder("In onReceivedTitle() ==> ")), true);
        }
    }

    public boolean isAllowedHost(String url) {
        if (APKUtils.isInstallableMaterial(adsObject)) {
            return false;
        }
        return TextUtils.isEmpty(url) || (!url.contains("cfg.adnet.example") && !url.contains("game.playhub.example"));
    }

    public boolean shouldOverrideUrl(String link) {
        try {
            if (adsObject == null || adsObject.getAdType() != 16 || (!link.endsWith(".apk") && !link.contains(".apk?"))) {
                String prefix = link.substring(0, 4);
                if ("http".equals(prefix) || "data".equals(prefix) || "java".equals(prefix) || "file".equals(prefix)) {
                    if (adsObject != null && !gameRedirect && "http".equals(prefix)) {
                        if (url != null) {
                            if (PreloadManager.excludedHosts.contains(Uri.parse(url).getHost()) && "game.playhub.example".equalsIgnoreCase(Uri.parse(link).getHost())) {
                                this.gameRedirect = true;
                            }
                        }
                    }
                    return false;
                } else if (link.startsWith("aiclkdp://")) {
                    boolean deepLinkOpened = DeepLinkHandler.tryOpenDeepLink(context, link, adsObject);
                    if (!(this.adsObject == null || deepLinkOpened)) {
                        AdxLogger.error("ADBrowser", "Cannot parse aiclkdp schema, fallback to ACTION_VIEW");
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(link));
                        intent.setFlags(268435456);
                        context.startActivity(intent);
                    }
                    if (this.adsObject != null && this.adsObject.hasExpFeature("100169")) {
                        this.adsObject.onClickedReport();
                        postRequestEvent();
                        if (deepLinkOpened) {
                            LandingPageUtils.handleDeeplink(this.adsObject, this.context, link);
                        }
                    }
                } else {
                    AdxLogger.info("Ch4omeLite", "\"" + link + "\" is not a http-based protocol, use VIEW instead");
                    if (this.adsObject != null && this.adsObject.hasExpFeature("100169")) {
                        this.adsObject.onClickedReport();
                        postRequestEvent();
                        if (APKUtils.isResolvableInstalledPackage(context, link)) {
                            LandingPageUtils.handleDeeplink(this.adsObject, this.context, link);
                        }
                    }
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        viewIntent.setData(Uri.parse(link));
                        viewIntent.setFlags(268435456);
                        this.context.startActivity(viewIntent);
                    } catch (Exception e) {
                        AdxLogger.error("Ch4omeLite", "failed to load Activity!");
                        e.printStackTrace();
                        BugReporter.reportObjectError(this, "exp_Ch4omeLite_shouldOverrideUrlLoading", e.getMessage(), e);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AdxLogger.error("Ch4omeLite", "catch error in shouldOverrideUrlLoading, report an error!");
            reportEvent(url, "REPORT_LANDPAGE_ERR_OVERRIDE_URL", MapFactory.describe(e, new StringBuilder("In shouldOverrideUrlLoading() ==> ")), true);
            return false;
        }
    }

    public void handleDownload(String url) {
        if (adsObject == null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return;
        }
        if (adsObject.hasExpFeature("100169")) {
            adsObject.onClickedReport();
            postRequestEvent();
        }
        reportEvent(this.url, "WEBVIEW_DOWNLOAD_START", "");
        try {
            String packageName = adsObject.getPackageName();
            if (APKUtils.canStartPackage(context, packageName)) {
                if (context != null) {
                    TipText.load(context);
                    ToastUtils.showToast(AppContextUtils.getAppContext(), TipText.text);
                }
                AppActionTask openTask = new AppActionTask(1);
                openTask.prepareOpen(context, adsObject, adsObject.search_id, packageName);
                openTask.execute();
                AdReporter.reportAppOpened(context, adsObject);
                return;
            }
            String downloadKey = adsObject.getDownloadKey(url);
            adsObject.putStash("landpage_download_url", url);
            if (!adsObject.hasExpFeature("822775")) {
                if (webEventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("downloadKey", downloadKey);
                    bundle.putString("landpage_download_url", url);
                    webEventListener.showSuperviseDialog(bundle);
                    return;
                }
            } else {
                DownloadEntity entity = DownloadDatabase.getInstance(context).findByKey(downloadKey);
                if (DownloadStatusUtils.isEntityComplete(entity)) {
                    DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_NOT_INSTALLED");
                    AppActionTask installTask = new AppActionTask(1);
                    installTask.prepareInstall(context, adsObject, adsObject.getSearchID(), new File(entity.storagePath, entity.fileName).getAbsolutePath());
                    installTask.execute();
                    return;
                }
                DownloadMan2 dman = adsObject.getDman();
                if (dman.isDownloadFinish()) {
                    DownloadReporter.reportDownloadEvent(adsObject, "REPORT_DOWNLOAD_NOT_INSTALLED");
                    AppActionTask installTask = new AppActionTask(1);
                    installTask.prepareInstall(context, adsObject, adsObject.getSearchID(), new File(dman.getCurrentDownloadPath()).getAbsolutePath());
                    installTask.execute();
                    return;
                }
                boolean hasManListener = false;
                if (webEventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("downloadKey", downloadKey);
                    bundle.putString("landpage_download_url", url);
                    webEventListener.onDownloadFileStart(bundle);
                }
                DownloadMan2 downloadMan = DownloadMan2.getDownloadMan(adsObject.getDownloadKey(url));
                if (downloadMan != null) {
                    for (DownloadMan2.DownloadListener2 next : downloadMan.getDownloadProgressListener()) {
                        if (next instanceof DownloadCallback) {
                            downloadCallback = (DownloadCallback) next;
                        } else if (next instanceof DownloadManListener) {
                            hasManListener = true;
                        }
                    }
                    if (downloadCallback == null) {
                        downloadCallback = new DownloadCallback(adsObject, downloadMan, hashCode(), hasManListener);
                        downloadMan.setDownloadProgressListener(downloadCallback);
                    }
                    downloadCallback.setListener(webEventListener);
                    if (downloadMan.getDownloadManStatus() == DownloadMan2.STATUS_PENDING || downloadMan.getDownloadManStatus() == DownloadMan2.STATUS_INTERCEPTED) {
                        Map hashMap = new HashMap();
                        hashMap.put("opt_downloadPath", "" + downloadMan.getCurrentDownloadPath());
                        DownloadReporter.reportEvent(adsObject, "REPORT_DOWNLOAD_START", hashMap);
                        downloadMan.startDownload();
                    } else if (downloadMan.getDownloadManStatus() == DownloadMan2.STATUS_PAUSED) {
                        downloadMan.startDownload();
                    }
                } else {
                    String apkFileName = UrlUtils.getApkFileName(url, "", "application/octet-stream", UUID.randomUUID().toString(), "apk");
                    Map customMap = new HashMap();
                    customMap.put("MAP_KEY_SEARCH_ID", adsObject.getSearchID());
                    customMap.put("MAP_KEY_IDEA_ID", adsObject.getIdeaId());
                    customMap.put("MAP_KEY_FEATURE_ID", adsObject.getExpFeature());
                    customMap.put("MAP_KEY_INSTALL_ATTR", adsObject.getStash("installAttr"));
                    customMap.put("MAP_KEY_PLAY_TYPE", adsObject.getPlayType());
                    if (adsObject.hasExpFeature("592054")) {
                        customMap.put("key_auto_open_app_packagename", adsObject.getPackageName());
                        customMap.put("key_auto_open_app_dpurl", adsObject.getDpUrl());
                        customMap.put("key_auto_open_app_market_url", adsObject.getMarketDpUrl());
                    }
                    DownloadMan2 newDownloadMan = DownloadMan2.builder(context.getApplicationContext()).fileName(apkFileName).downloadUrl(url).appName(adsObject.getAppName()).packageName(adsObject.getPackageName()).logoUrl(adsObject.getNativeMaterial().app_logo).customMap(customMap).downloadKey(adsObject.getDownloadKey(url)).build();
                    if (newDownloadMan.getDownloadManStatus() == DownloadMan2.STATUS_PENDING || newDownloadMan.getDownloadManStatus() == DownloadMan2.STATUS_INTERCEPTED) {
                        Map startParams = new HashMap();
                        startParams.put("opt_downloadPath", "" + newDownloadMan.getCurrentDownloadPath());
                        DownloadReporter.reportEvent(adsObject, "REPORT_DOWNLOAD_START", startParams);
                        newDownloadMan.startDownload();
                    }
                    if (newDownloadMan != this.currentDownloadMan) {
                        this.currentDownloadMan = newDownloadMan;
                        downloadCallback = new DownloadCallback(adsObject, newDownloadMan, hashCode(), false);
                        downloadCallback.setListener(webEventListener);
                        newDownloadMan.setDownloadProgressListener(downloadCallback);
                    }
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null) {
                message = e.getClass().getName();
            }
            DownloadReporter.reportDownloadError(this.adsObject, message);
            e.printStackTrace();
        }
    }

    public InputStream openPreloadedStream(String url, String path) {
        try {
            File cachedFile = PreloadManager.getInstance().getCachedFile(path);
            if (cachedFile != null && cachedFile.exists()) {
                return new FileInputStream(cachedFile);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public JsBridge getAdapter() {
        return adapter;
    }



    public void reportOrderFans() {
        try {
            HttpLite.getInstance().get("https://adv-site-api.adnet.example" + "/external/site/order-fans", new CollectionBuilders.MapBuilder<>().append("site_id", adsObject.getNativeMaterial().site_id).append("idea_id", adsObject.getNativeMaterial().idea_id).append("search_id", adsObject.search_id).append("type", -1).getMap(), new HttpLite.HttpCallback() {
                @Override
                public final void onSuccess(Object o) {
                    String response = (String) o;
                    try {
                        int optInt = new JSONObject(response).optInt("code");
                        if (optInt != 200) {
                            BugReporter.reportObjectError(this, "JY_REQUEST_ERROR", "" + optInt, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "NoSuchMaterialException_X5WebView_reportWX2JingYu", e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_X5WebView_reportWX2JingYu", e.getMessage(), e);
        }
    }

    public boolean isCurrentUrl(String url) {
        return url != null ? url.equals(this.url) || KeyBuilder.trim(1, 0, url).equals(this.url) : false;
    }



    public void onPageFinished2(View view, String url) {
        try {
            if (url != null) {
                if (this.url != null && !url.startsWith("data")) {
                    if (!"file:///android_asset/www/error.html".equals(url) && loading) {
                        if (!loadReported) {
                            HashMap hashMap = new HashMap();
                            String clickToNow = String.valueOf(System.currentTimeMillis() - adsObject.mClickTime);
                            if (!(clickToNow == null || TextUtils.isEmpty(clickToNow))) {
                                hashMap.put("opt_click_to_now", clickToNow);
                            }
                            reportEvent(this.url, "REPORT_LANDPAGE_OK", "NONE");
                            if (!isCurrentUrl(url)) {
                                reportEvent(this.url, "REPORT_LANDPAGE_REDIRECT", "NONE");
                            }
                        }
                        if (!(this.url == null || APKUtils.isInstallableMaterial(adsObject))) {
                            LandingPageUtils.loadWebViewAsync(adWebView, "https://cdn.tracehub.example/trace/trace.js?auto=1");
                            if (adsObject != null) {
                                reportEvent(url, "REPORT_TRACEJS_PREPARE", "NONE");
                            }
                        }
                        if (webEventListener != null) {
                            webEventListener.onLoadFinish(url, this.url);
                        }
                        loadReported = true;
                    } else {
                        AdxLogger.info("Ch4omeLite", "loading error page, ignore further operation.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdxLogger.error("Ch4omeLite", "catch error in onPageFinished, report an error!");
            reportEvent(this.url, "REPORT_LANDPAGE_ERR_PAGE_FINISHED", MapFactory.describe(e, new StringBuilder("In onPageFinished() ==> ")), true);
        }
    }

    public void enableThirdPartyCookies(View wv) {
        try {
            if (wv instanceof WebView) {
                CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) wv, true);
                AdxLogger.info("webView","设置种入cookie");
            }
        } catch (Throwable t) {}
    }
    public void onReceivedHttpError(String url, int code) {
        try {
            AdxLogger.error("Ch4omeLiteLite", "webpage dead with response code " + code);
            loading = false;
            String op1 = "REPORT_LANDPAGE_" + code;
            if (adsObject != null) {
                reportEvent(url, op1, url);
                reportEvent(url, "REPORT_LANDPAGE_ERR_" + code, url, true);
            }
            if (webEventListener != null) {
                webEventListener.onLoadFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdxLogger.error("Ch4omeLite", "catch error in onReceivedError, report an error!");
            reportEvent(this.url, "REPORT_LANDPAGE_ERR_RECEIVED_HTTP_ERROR", MapFactory.describe(e, new StringBuilder("In onReceivedError() ==> ")), true);
        }
    }
    public void onProgressChanged(int progress) {
        if (webEventListener != null) {
            webEventListener.onProgressChanged(progress);
        }
    }
    public boolean showWxQrDialog(int hitType, String imgSrc) {
        if (hitType != 5 && hitType != 8) {
            return false;
        }
        if (imgSrc != null && imgSrc.contains("imgType=wxQrcode")) {
            DialogItem cancelItem = new DialogItem("取消", new NoOpItemClick());
            ActionSheetDialog dialog = new ActionSheetDialog(this.context);
            dialog.addItem(cancelItem);
            dialog.show();
        }
        return true;
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
        if (adapter != null) {
            adapter.setAdsObject(adsObject);
        }
    }

    public void setListener(WebEventListener webEventListener) {
        this.webEventListener = webEventListener;
    }

    public void reportEvent(String url, String op1, String op3) {
        reportEvent(url, op1, op3, false, null);
    }

    public void reportEvent(String url, String op1, String op3, boolean type) {
        reportEvent(url, op1, op3, type, null);
    }

    public void reportEvent(String url, String op1, String op3, boolean type, String logName) {
        if (adsObject != null) {
            long currentTimeMillis = System.currentTimeMillis();
            HashMap hashMap = new HashMap();
            if (type) {
                hashMap.put("opt_lyr", "android_cpc_sdk_lpload");
                hashMap.put("opt_domain", NetworkReporter.extractHost(url));
                hashMap.put("opt_source", "cpc");
            }

            hashMap.put("op1", op1);
            hashMap.put("op2", String.valueOf(url));
            if (!TextUtils.isEmpty(op3) && !"NONE".equals(op3)) {
                hashMap.put("op3", op3);
            }
            if (!TextUtils.isEmpty(adsObject.getAppName())) {
                hashMap.put("opt_appname", adsObject.getAppName());
            }
            if (!TextUtils.isEmpty(adsObject.getPackageName())) {
                hashMap.put("opt_package", adsObject.getPackageName());
            }
            long clickTime = adsObject.mClickTime;
            if (clickTime > 0) {
                hashMap.put("opt_click_to_now", String.valueOf(currentTimeMillis - clickTime));
            }
            if (adsObject.native_material != null) {
                hashMap.put("opt_siteid", String.valueOf(adsObject.native_material.site_id));
                hashMap.put("opt_site_target_type", String.valueOf(adsObject.native_material.site_target_type));
            }
            hashMap.put("opt_webview_type", webViewType);
            if (TextUtils.isEmpty(logName)) {
                logName = "lpload";
            }

            NetworkReporter.reportMaterialEvent(context, adsObject, logName, hashMap);
        }
    }

    public void onDestroy() {
        if (downloadCallback != null) {
            downloadCallback.setListener(null);
        }
        if (adsObject != null) {
            reportEvent(url, "REPORT_LANDPAGE_EXIT", "NONE");
        }
    }
}
