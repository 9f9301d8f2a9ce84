package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

/**
 * Banner型广告的图形化 - 点击事件定义类
 *
 */
public class ActionNames {

    /**
     * These values are compared exactly with the action field. The fields are mutable statics, so
     * reassigning one changes what ClickListenerFactory matches.
     */
    public static String DO_NOTHING = "donothing";
    public static String PERFORM_PARENT_CLICK = "performParentClick";
    public static String JUMP = "jump";
    public static String SHIELD = "shiedl";
    public static String BROADCAST = "broadcast";
    public static String H5 = "h5";
    public static String H5_CLICK = "h5Click";

    /**
     * 【关闭】
     */
    public static String CLOSE = "close";

    /**
     * 【隐藏】
     */
    public static String GR_CLOSE = "grClose";

    /**
     * 【空白页】
     */
    public static String GR_SHOW_EMPTY_VIEW = "grShowEmptyView";

    public static String BROADCAST_CLOSE = "broadcast_close";

    public static String DO_CLICK = "doClick";

    public static String APP_PRIVACY = "appPrivacy";// 应用隐私

    public static String APP_PERMISSION = "appPermission";// 应用权限
}
