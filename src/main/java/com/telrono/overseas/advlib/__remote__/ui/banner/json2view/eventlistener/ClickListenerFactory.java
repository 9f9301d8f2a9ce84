package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;

/**
 * Banner型广告的图形化 - 点击事件工厂类
 *
 */
public class ClickListenerFactory {

    /**
     * parseBuilder is null here. The close, doClick, appPrivacy and appPermission branches call
     * parseBuilder.getAdsObject(), so those actions need createActionListener with a builder.
     */
    public static View.OnClickListener createListener(String action, IView view, View anchorView) {
        return createActionListener(action, view, anchorView, null);
    }

    /**
     * Only "h5" gives a listener; an empty or any other action returns null.
     */
    public static View.OnClickListener createH5Listener(String action, Context context, AdsObject adsObject) {
        if (TextUtils.isEmpty(action)) return null;
        if (action.equals(ActionNames.H5)) {
            return new BannerClickListeners.H5ClickListener(context, adsObject);
        } else {
            return null;
        }
    }

    /**
     * 根据 Action 字段配置点击事件
     *
     * @param action       Action 字段
     * @param view         {@link IView} 实例
     * @param anchorView   View元素
     * @param parseBuilder {@link JsonViewBuilder} 实例
     */
    public static View.OnClickListener createActionListener(String action, IView view, View anchorView, JsonViewBuilder parseBuilder) {
        // Actions are matched exactly and case-sensitively against ActionNames. Empty, unknown or
        // unlisted names, such as grClose or broadcast_close, return null, and no listener is set
        // from here.
        if (TextUtils.isEmpty(action)) {
            return null;
        } else if (action.equals(ActionNames.DO_NOTHING)) {
            return new BannerClickListeners.NoOpClickListener();
        } else if (action.equals(ActionNames.PERFORM_PARENT_CLICK)) {
            return new BannerClickListeners.ParentClickListener(view, anchorView);
        } else if (action.equals(ActionNames.JUMP)) {
            return new BannerClickListeners.JumpTargetClickListener(view);
        } else if (action.equals(ActionNames.BROADCAST)) {
            return new BannerClickListeners.InteractionClickListener(view);
        } else if (action.equals(ActionNames.H5)) {
            // From here on, anchorView must be non-null because its context is read.
            return new BannerClickListeners.H5ClickListener(anchorView.getContext(), view);
        } else if (action.equals(ActionNames.H5_CLICK)) {
            return new BannerClickListeners.BannerStateClickListener(anchorView.getContext(), view);
        } else if (action.equals(ActionNames.CLOSE)) {
            return new BannerClickListeners.CloseClickListener(anchorView.getContext(), parseBuilder.getAdsObject(), view);
        } else if (action.equals(ActionNames.DO_CLICK)) {
            return new BannerClickListeners.NativeClickListener(anchorView.getContext(), parseBuilder.getAdsObject(), view);
        } else if (action.equals(ActionNames.APP_PRIVACY)) {
            // 应用隐私
            return new BannerClickListeners.PrivacyClickListener(anchorView.getContext(), parseBuilder.getAdsObject());
        } else if (action.equals(ActionNames.APP_PERMISSION)) {
            // 应用权限
            return new BannerClickListeners.PermissionClickListener(anchorView.getContext(), parseBuilder.getAdsObject());
        } else {
            return null;
        }
    }
}
