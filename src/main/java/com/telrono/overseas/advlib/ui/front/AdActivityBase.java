package com.telrono.overseas.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.Set;

/**
 * Base for per-ad page logic. Every hook is a no-op unless a subclass overrides it.
 */
public abstract class AdActivityBase {
    protected Intent intent;
    protected AdsObject adsObject;
    protected Activity activity;

    /**
     * Request codes should stay distinct from each other and from PERMISSION_REQUEST_CODE so
     * results can be routed.
     */
    public static final int REQUEST_CODE_99 = 99;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int PERMISSION_REQUEST_CODE = 112;

    public AdActivityBase(Activity activity) {
        this.activity = activity;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {}

    public void initIntent() {
        this.intent = activity.getIntent();
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void onPageShow() {}

    public void onPageHide() {}

    public void onPageDestroy() {}

    public void onPlayStart() {}

    public void onPlayEnd() {}

    /**
     * Also re-reads the activity's intent, so the activity must already carry its intent when this
     * is called.
     */
    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
        initIntent();
    }

    /**
     * Always returns true, so every key is reported as consumed, not only back.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    public void onBackPressed() {}

    // 把bundle里面的内容 填入到intent
    public static void copyBundleToIntent(Bundle bundle, Intent intent)
    {
        // A null bundle leaves the intent unchanged. Only String, Integer, Double and Boolean
        // values are copied; every other type is silently dropped.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object obj = bundle.get(key);
                if (obj instanceof String) {
                    intent.putExtra(key, (String) bundle.get(key));
                } else if (obj instanceof Integer) {
                    intent.putExtra(key, (Integer) bundle.get(key));
                } else if (obj instanceof Double) {
                    intent.putExtra(key, (Double) bundle.get(key));
                } else if (obj instanceof Boolean) {
                    intent.putExtra(key, (Boolean) bundle.get(key));
                }
            }
        }
    }
}
