/*
 * Checks whether the app may draw overlay windows and, if it may not, shows a dialog whose buttons
 * route to OverlayDialogHelper through DialogClickListener. The platform check and the settings
 * action are both reached by reflection on Settings, so canDrawOverlays falls back to true when
 * the method is missing, as before API 23, or when the call fails. requestOverlayPermission opens
 * the system overlay settings page for this package. Each new check dismisses a previous dialog
 * that is still showing before it creates a replacement.
 */
package com.telrono.overseas.advlib.__remote__.framework.debug;

import helper.OverlayDialogHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import listener.DialogClickListener;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatingPermissionManager {

    /**
     * 申请浮动窗口权限的 Dialog。
     */
    public AlertDialog dialog;

    /**
     * Singleton mode
     */
    public static volatile FloatingPermissionManager instance;

    /**
     * @return Singleton instance of {@link FloatingPermissionManager}.
     */
    public static FloatingPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatingPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatingPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否有浮窗权限。对于 Android M（Marshmallow）以下的版本此方法返回 true。
     *
     * @param context 传递进来的 context
     * @return 如果有悬浮窗权限 return true，否则返回 false。
     */
    public static boolean canDrawOverlays(Context context) {
        // Defaults to true, so a reflection failure counts as permission granted.
        Boolean result = true;
        try {
            Class temp = Settings.class;
            Class[] para = new Class[1];
            para[0] = Context.class;
            Method method = temp.getDeclaredMethod("canDrawOverlays", para);
            // The platform method is static, so it is invoked with a null receiver.
            result = (Boolean) method.invoke(null, context);
        } catch (Exception ex) {
            AdxLogger.error("FloatingWindowPermissionManager", Log.getStackTraceString(ex));
        }
        return result;
    }


    /**
     * 跳转到设置页面去申请悬浮窗权限。
     *
     * @param context 传递进来的 context
     */
    public static void requestOverlayPermission(Context context) throws NoSuchFieldException, IllegalAccessException {
        Class temp = Settings.class;
        Field field = temp.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        // Reading the constant reflectively throws NoSuchFieldException when Settings lacks it,
        // and the method declares this instead of catching it.
        Intent localIntent = new Intent(field.get(null).toString());
        // NEW_TASK is needed because the context may not be an Activity.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI makes the settings page open directly on this app's entry.
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    /**
     * 检查是否具有浮窗权限
     *
     * @param context context
     * @return true 有浮窗权限；false 没有浮窗权限
     */
    public boolean checkPermission(Context context) {
        if (canDrawOverlays(context)) {
            // 已经获取了浮动窗口权限。
            dialog = null;
            return true;
        } else {
            // A new helper is created for each prompt and shared by both buttons; the second
            // argument to DialogClickListener tells the two buttons apart.
            OverlayDialogHelper overlayDialogHelper = new OverlayDialogHelper(context, 3);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setTitle("")
                    .setMessage("您的手机没有授予悬浮窗权限，请开启后再试")
                    // 确定按钮
                    .setPositiveButton("现在去开启", new DialogClickListener(overlayDialogHelper, 1))
                    // 取消按钮
                    .setNegativeButton("暂不开启", new DialogClickListener(overlayDialogHelper, 0))
                    .create();
            dialog.show();
            return false;
        }
    }
}
