/*
 * Builds a fixed lookup table, once when the class is first used, from short decimal-string keys
 * to view attribute names, Android widget names and fully qualified custom view class names. Code
 * that holds only a key can use it to get the full name back. The static block fills a local map
 * and assigns it to the final field only after every entry is in, so no reader sees a half-built
 * table. A build timestamp sits beside the table, and JsonStyleCache.init compares it with the
 * stored style config version.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;


import java.util.HashMap;

/**
 * All members are static, so the table is built once per class loader, the first time the class is
 * used.
 */
public class AttrNames {

    /**
     * Nothing is put into this map here. It is public and typed as a mutable HashMap, so any entry
     * a caller adds is seen by every other user of the class.
     */
    public static final HashMap<String, String> emptyMap = new HashMap<>(1);
    /**
     * Only the reference is final: the map stays a mutable HashMap, so a put or remove by any
     * caller changes the lookup for all readers. Lookups need the string form of the key, so
     * get("7") finds "TextView" while get with an Integer 7 returns null.
     */
    public static final HashMap<String, String> attrNames;
    /**
     * JsonStyleCache.init compares this with the version read from the key-value store. A stored
     * version that is non-zero and greater than this value wins; otherwise this value becomes the
     * local version that the remote version check compares against. The field is not final, so
     * reassigning it before init changes that outcome.
     */
    public static long buildTime = 1769744664305L;

    static {
        // HashMap rounds the initial capacity of 194 up to 256 buckets, which gives a resize
        // threshold of 192 at the default 0.75 load factor, so the 145 entries put below fit
        // without any rehash.
        final HashMap<String, String> tempMap = new HashMap<>(194);
        // Insertion order has no effect because a HashMap keeps no order, and a later put with a
        // key already used would silently replace the earlier value.
        tempMap.put("109", "oppositeUrl");
        tempMap.put("75", "layout_toLeftOf");
        tempMap.put("91", "starMarginRight");
        tempMap.put("53", "paddingRight");
        tempMap.put("135", "adapterMediaWH");
        tempMap.put("72", "topRightRadius");
        tempMap.put("23", "layout_gravity");
        tempMap.put("108", "countDownTime");
        tempMap.put("123", "showWithABConfig");
        tempMap.put("8", "showWithParams");
        tempMap.put("71", "topLeftRadius");
        tempMap.put("110", "normalUrl");
        // Values containing dots are fully qualified class names, while single capitalised words
        // such as "Button" or "LinearLayout" are bare widget names, so the values do not all
        // follow one naming form.
        tempMap.put("107", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CountDownView2");
        tempMap.put("140", "Button");
        tempMap.put("35", "layout_alignParentTop");
        tempMap.put("101", "forceBold");
        tempMap.put("89", "shadowColor");
        tempMap.put("21", "defaultUrl");
        tempMap.put("94", "starSize");
        tempMap.put("25", "maxWidth");
        tempMap.put("14", "withoutControl");
        tempMap.put("82", "EditText");
        tempMap.put("37", "ellipsize");
        tempMap.put("61", "com.iclicash.advlib.__remote__.ui.syvelix.video.RatingLayout");
        tempMap.put("46", "layout_alignBottom");
        tempMap.put("39", "lineSpacingExtra");
        tempMap.put("56", "singleLine");
        tempMap.put("85", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ArrowView");
        tempMap.put("122", "endviewStyle");
        tempMap.put("16", "progressColor");
        tempMap.put("38", "layout_below");
        tempMap.put("143", "layout_alignParentStart");
        tempMap.put("50", "layout_weight");
        tempMap.put("52", "autoPlay");
        tempMap.put("12", "clickType");
        tempMap.put("132", "adapterMediaWidth");
        tempMap.put("41", "paddingLeft");
        tempMap.put("59", "subffixTextColor");
        tempMap.put("103", "shadowDx");
        tempMap.put("128", "highLightColor");
        tempMap.put("104", "shadowDy");
        tempMap.put("55", "backgroundUrl");
        tempMap.put("15", "supportLandPage");
        tempMap.put("68", "gradientOrientation");
        tempMap.put("117", "maxEms");
        tempMap.put("119", "pendingStyle");
        tempMap.put("86", "layout_alignParentLeft");
        tempMap.put("142", "paddingStart");
        tempMap.put("114", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CloseView");
        tempMap.put("141", "paddingEnd");
        tempMap.put("138", "com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MyWebView");
        tempMap.put("62", "decorHeight");
        tempMap.put("2", "layout_width");
        tempMap.put("111", "layout_alignLeft");
        tempMap.put("136", "layout_marginEnd");
        tempMap.put("60", "defaultData");
        tempMap.put("58", "subffixBgColor");
        tempMap.put("137", "layout_marginStart");
        tempMap.put("96", "minWidth");
        tempMap.put("116", "layout_alignRight");
        tempMap.put("80", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MRadioButton");
        tempMap.put("73", "clipChildren");
        tempMap.put("77", "bottomRightRadius");
        tempMap.put("113", "com.iclicash.advlib.__remote__.ui.syvelix.AutoPlayViewPager");
        tempMap.put("121", "weightSum");
        tempMap.put("144", "layout_toEndOf");
        tempMap.put("31", "report");
        tempMap.put("112", "com.iclicash.advlib.__remote__.ui.syvelix.ViewPagerIndicator");
        tempMap.put("13", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2");
        tempMap.put("125", "bindMusic");
        tempMap.put("92", "halfStarUrl");
        tempMap.put("51", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2");
        tempMap.put("90", "lightStarUrl");
        tempMap.put("70", "layout_centerInParent");
        tempMap.put("118", "directDownload");
        tempMap.put("28", "layout_marginLeft");
        tempMap.put("78", "bottomLeftRadius");
        tempMap.put("44", "layout_above");
        tempMap.put("26", "layout_toRightOf");
        tempMap.put("32", "paddingBottom");
        tempMap.put("7", "TextView");
        tempMap.put("20", "ImageView");
        tempMap.put("88", "pressedTextColor");
        tempMap.put("10", "radius");
        tempMap.put("64", "strokeColor");
        tempMap.put("130", "useTtfStyle");
        tempMap.put("120", "paintFlags");
        tempMap.put("106", "showWithFeatureCode");
        tempMap.put("127", "highLightText");
        tempMap.put("3", "layout_height");
        tempMap.put("45", "visibility");
        tempMap.put("42", "priorityData");
        tempMap.put("79", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MRadioGroup");
        tempMap.put("11", "textColor");
        tempMap.put("129", "layout_margin");
        tempMap.put("95", "shadowRadius");
        tempMap.put("83", "textColorHint");
        tempMap.put("40", "layout_marginBottom");
        tempMap.put("34", "scaleType");
        tempMap.put("5", "background");
        tempMap.put("134", "twistTipVisible");
        tempMap.put("22", "RelativeLayout");
        tempMap.put("24", "maxLines");
        tempMap.put("48", "layout_alignTop");
        tempMap.put("27", "layout_marginRight");
        tempMap.put("84", "maxLength");
        tempMap.put("63", "strokeWidth");
        tempMap.put("66", "gradientColors");
        tempMap.put("76", "showWithoutParams");
        tempMap.put("100", "excludeCorner");
        tempMap.put("124", "showWithOutFeatureCode");
        tempMap.put("139", "contentDescription");
        tempMap.put("102", "previewStyle");
        tempMap.put("30", "layout_alignParentBottom");
        tempMap.put("69", "gradientType");
        tempMap.put("87", "pressedBackground");
        tempMap.put("54", "paddingTop");
        tempMap.put("105", "com.iclicash.advlib.__remote__.ui.elements.RoundRectButton");
        tempMap.put("36", "layout_alignParentRight");
        tempMap.put("133", "com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.FeedTwistView");
        tempMap.put("74", "layout_centerVertical");
        tempMap.put("81", "childLayout");
        tempMap.put("33", "padding");
        tempMap.put("99", "viewAnimation");
        tempMap.put("1", "orientation");
        tempMap.put("9", "textSize");
        tempMap.put("29", "layout_centerHorizontal");
        tempMap.put("126", "com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.FingerSwingView");
        tempMap.put("93", "grayStarUrl");
        tempMap.put("18", "downloadingText");
        tempMap.put("57", "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.SuffixTextView");
        tempMap.put("65", "View");
        tempMap.put("19", "layout_marginTop");
        tempMap.put("115", "excludeAdSign");
        tempMap.put("131", "autoLink");
        tempMap.put("43", "ScrollView");
        tempMap.put("49", "scrollbars");
        tempMap.put("17", "progressBgColor");
        tempMap.put("4", "gravity");
        tempMap.put("6", "FrameLayout");
        tempMap.put("97", "com.iclicash.advlib.__remote__.ui.elements.qukan.MistBlurBgImageView");
        tempMap.put("98", "autoFitHeight");
        tempMap.put("67", "defaultText");
        tempMap.put("47", "textStyle");
        tempMap.put("0", "LinearLayout");

        // The language requires a static final field to be assigned exactly once in this block.
        // The temporary local lets that single write happen after every put has completed.
        attrNames = tempMap;
    }
}
