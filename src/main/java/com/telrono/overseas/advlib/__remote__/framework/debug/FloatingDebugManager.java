/*
 * Holds one process-wide manager that creates the floating button and the debug panel on first use
 * and afterwards only shows or hides them. Both windows use a WindowManager taken from the
 * application context; each first-time creation stores it in a shared field, and removePanel
 * relies on that field. Listeners for the button and for every panel control are wired here, and
 * the close listener and the back adapter both receive this manager. Panel text comes from
 * AdDiagnostics, built from the passed map minus the ads-object entry, and is refreshed on any
 * showPanel call given a non-empty map.
 */
package com.telrono.overseas.advlib.__remote__.framework.debug;

import app.view.ClickDispatcher;

import adsdk.AdDiagnostics;

import android.content.Context;
import android.view.WindowManager;

import listener.ButtonClickListener;
import listener.PanelClickListener;

import java.util.HashMap;
import java.util.Map;

public class FloatingDebugManager {

    /**
     * Entry removed from the map before it is turned into panel text.
     */
    public static final String KEY_ADS_OBJECT = "adsObject";

    public HashMap extras;
    /* WindowManager */
    public WindowManager windowManager;
    /* 开关 */
    public Boolean visible;
    /* DraggableFloatingView */
    public DraggableFloatingView floatingView;
    /* 详情面板 */
    public DebugPanelView panel;

    /**
     * Singleton mode
     */
    public static volatile FloatingDebugManager instance;

    /**
     * Double-checked locking: all fields are set on a local object before it is published to the
     * volatile instance, so other threads never see it half-initialised.
     */
    public static FloatingDebugManager getInstance() {
        if (instance == null) {
            synchronized (FloatingDebugManager.class) {
                if (instance == null) {
                    FloatingDebugManager manager = new FloatingDebugManager();
                    manager.windowManager = null;
                    manager.panel = null;
                    manager.visible = false;
                    manager.extras = new HashMap();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public Boolean getVisible() {
        return visible;
    }

    public DraggableFloatingView getFloatingView() {
        return floatingView;
    }

    public void hidePanel() {
        if (this.panel != null) {
            this.panel.hide();
        }
    }

    public void removePanel() {
        if (this.panel != null) {
            // Detaches the panel window but leaves the panel field set.
            windowManager.removeView(this.panel);
        }
    }

    public void setExtras(Map<String, String> extras) {
        // The contents are replaced rather than merged, so keys missing from the new map are
        // dropped.
        if (this.extras != null) {
            this.extras.clear();
        } else {
            this.extras = new HashMap();
        }

        this.extras.putAll(extras);
    }

    public void showFloatingView(Context context, Map<String, String> map) {
        // Extras are stored only when the button is first created; later calls show the existing
        // button and ignore the map.
        if (this.floatingView == null) {
            setExtras(map);

            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            floatingView = new DraggableFloatingView(context, windowManager);
            floatingView.setOnBtnClickListener(new PanelClickListener(this, context, 0));
            visible = true;
        } else {
            floatingView.show();
        }
    }

    public void showPanel(Context context, Map<String, String> extras) {
        if (this.panel == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            panel = new DebugPanelView(context, windowManager);
            panel.setOnCloseBtnClickListener(new ClickDispatcher(this, 1));
            panel.setOnBackPressListener(new BackPressAdapter(this));
            panel.setOnCopyBtnClickListener(new ButtonClickListener(0));

            panel.setOnV4BtnClickListener(new ButtonClickListener(1));

            panel.setOnAdsBtnClickListener(new PanelClickListener(this, context, 1));
            // With a null or empty map the panel keeps its previous text, which is empty on first
            // creation.
            if (extras != null && extras.size() > 0) {
                // Working on a copy leaves the caller's map unchanged when the ads object is
                // removed.
                HashMap<String, String> envMap = new HashMap<>(extras);
                envMap.remove(KEY_ADS_OBJECT); // 移除广告对象
                String info = AdDiagnostics.getInstance(context).dumpInformation(envMap);
                panel.setContentText(info);
            }
        } else {
            if (extras != null && extras.size() > 0) {
                HashMap<String, String> envMap = new HashMap<>(extras);
                envMap.remove(KEY_ADS_OBJECT); // 移除广告对象
                String info = AdDiagnostics.getInstance(context).dumpInformation(envMap);
                panel.setContentText(info);
            }
            // Text is updated before show, so a hidden panel reappears with fresh content.
            panel.show();
        }
    }
}
