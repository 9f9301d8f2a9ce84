/*
 * Applies a text-view description, read through IView and ITextView, to a TextView target and
 * resolves the text it shows from ad material. setViewProperties is the entry point and sets
 * layout, style, colour, text, size, limits, background, animation, highlight, ad sign, scrolling
 * and shadow in a fixed order. setText tries each configured field in turn through getTextString
 * and keeps the first non-empty result. That result goes into mTextContent, which the later
 * highlight and ad-sign steps read and may rewrite, so setText must run before them.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper;


import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.MGravity;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.ITextView;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.ui.elements.LogoImageHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * {@link TextView} 的 ViewHelper
 */
public class TextViewHelper extends ViewHelper {

    /**
     * Holds the text chosen by setText, after any more-line max-ems cut. The highlight and ad-sign
     * steps in setViewProperties read it and may replace it, for example by prefixing the source
     * mark.
     */
    public String mTextContent = "";

    /**
     * v is the parsed view description and view is the widget it drives. Every method here casts v
     * to ITextView and target to TextView, so both must be of those types.
     */
    public TextViewHelper(IView v, View view) {
        super(v, view);
    }

    /**
     * Colours only the first occurrence of keyword. The keyword must occur in resource, because
     * indexOf returns -1 when it is absent; setViewProperties checks contains before calling.
     * Example: resource "Hello world" with keyword "world" gives start 6 and end 11.
     */
    public static void showHighLightText(TextView textView, String resource, String keyword, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(resource);
        int start = resource.indexOf(keyword);
        int end = start + keyword.length();
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Measures the configured text, not the text currently on the view, with the view's own paint.
     * It adds top and bottom padding (held in pl and pr) and scales by twice the radius. Example:
     * a text height of 20 with 5 and 5 padding and radius 0.5 gives 30 * 0.5 * 2 = 30.
     */
    @Override
    public float aopRadius(float radius) {
        TextView tt = (TextView) target;
        Paint paint = tt.getPaint();
        Rect rect = new Rect();

        String text = ((ITextView) v).getText();
        paint.getTextBounds(text, 0, text.length(), rect);
        int pl = tt.getPaddingTop();
        int pr = tt.getPaddingBottom();

        return (rect.height() + pl + pr) * radius * 2;
    }

    /**
     * Returns an empty string instead of failing when the ads object has no native material, so
     * callers can test it with TextUtils.isEmpty.
     */
    public final String getSourceMarkText() {
        try {
            return v.getAdsObject().getNativeMaterial().source_mark;
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取txt文本
     */
    public String getTextString(AdsObject adsObject, String adFiled, String text) {
        // s starts as the configured text. Field branches that produce a value return at once.
        // Only the paths that produce nothing fall through to the random-range fallback at the
        // end: empty field, missing material, a bad index, an out-of-range interaction type, a
        // template without default data, or a reflection failure.
        String s = text;
        // An empty field name, a null ads object or missing native material skips all field
        // lookups and goes straight to the fallback.
        if (!TextUtils.isEmpty(adFiled) && adsObject != null && adsObject.native_material != null) {
            adFiled = adFiled.trim();
            // The indexed form "title[1]" splits into field "title" and index 1. It recurses on
            // entry 1 of v's own ads list, not on the adsObject argument. A non-numeric or
            // out-of-range index is reported, and the fallback then runs with the configured text.
            if (adFiled.contains("[") && adFiled.contains("]")) {
                // 多图: 形如 title[1], 取 ads 列表中该下标广告的字段
                try {
                    String filed = adFiled.substring(0, adFiled.indexOf("["));
                    String index = adFiled.substring(adFiled.indexOf("[") + 1, adFiled.indexOf("]"));
                    int adsObjectIndex = Integer.parseInt(index);
                    return getTextString(v.getAdsObject().getAds().get(adsObjectIndex), filed, text);
                } catch (Exception e) {
                    BugReporter.reportClassError(getClass(), "exp_TextViewHelper_setText", e);
                    e.printStackTrace();
                }
            } else if (adFiled.equals("title")) {
                return adsObject.native_material.title + "";
            } else if (adFiled.equals("ext_video_tag_title")) {
                // Prefers the video tag title, then the ad's source mark, and otherwise returns an
                // empty string so setText moves on to its next field.
                try {
                    if (!TextUtils.isEmpty(adsObject.native_material.ext_video_tag_title)) {
                        return "" + adsObject.native_material.ext_video_tag_title;
                    }
                    if (!TextUtils.isEmpty(adsObject.getSourceMark())) {
                        return adsObject.getSourceMark();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            } else if (adFiled.equals("duration")) {
                try {
                    // A failure in reading or formatting the duration is reported and yields an
                    // empty string, so setText tries its next field.
                    return DateUtils.formatMinutes(adsObject.getVideoDuration());
                } catch (Exception e) {
                    BugReporter.reportClassError(getClass(), "exp_TextViewHelper_setText2", e);
                    e.printStackTrace();
                    return "";
                }
            } else if (adFiled.equals("desc")) {
                return adsObject.native_material.desc + "";
            } else if (adFiled.equals("app_name")) {
                return adsObject.native_material.app_name + "";
            } else if (adFiled.equals("this_app_name")) {
                // Uses the label of the host app, looked up by the view context's package name,
                // not any value from the ad.
                return APKUtils.getAppLabel(target.getContext(), target.getContext().getPackageName()) + "";
            } else if (adFiled.equals("app_version")) {
                return adsObject.getAppVersion();
            } else if (adFiled.equals("developers")) {
                return adsObject.getDevelopers();
            } else if (adFiled.equals("ldate")) {
                // A stashed "ldate" value wins, and otherwise the current time is used. It is
                // shown as 24-hour HH:mm in the default locale, for example 14:05.
                long time = System.currentTimeMillis();
                time = adsObject.getStash("ldate", time);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                return dateFormat.format(new Date(time));
            } else if (adFiled.equals("interaction_type")) {
                // The interaction type indexes the comma-separated default data. Example: default
                // "Open,Download,Call" with type 1 gives "Download". A type past the end falls
                // through to the fallback.
                int type = adsObject.native_material.interaction_type;
                String[] defaultData = v.getDefaultData().split(",");
                if (null != defaultData && defaultData.length > type) {
                    return defaultData[type];
                }
            } else if (adFiled.equals("randomDefault")) {
                String[] defaultData = v.getDefaultData().split(",");
                if (null != defaultData && defaultData.length > 0) {
                    // The index is rounded rather than truncated and then clamped to the last
                    // entry. With three entries, r*3+0.5 lies in [0.5, 3.5), so entries 0, 1 and 2
                    // are chosen with chances of about 1/6, 1/3 and 1/2.
                    int index = (int) (Math.random() * defaultData.length + 0.5);
                    if (index >= defaultData.length) {
                        index = (defaultData.length - 1);
                    }
                    return defaultData[index];
                }
            } else if (adFiled.equals("%1s的广告") || adFiled.equals("source")) {

                // This exact literal key is also the format pattern: the source mark fills it when
                // present, and otherwise the localized AD string resource is returned.
                if (adFiled.equals("%1s的广告")) {
                    if (!TextUtils.isEmpty(getSourceMarkText())) {
                        return FileUtils2.format(adFiled, getSourceMarkText());
                    }
                    return target.getContext().getResources().getString(R.string.qm_oversea_AD);
                } else if (adFiled.equals("source")) {
                    if (!TextUtils.isEmpty(getSourceMarkText())) {
                        return getSourceMarkText();
                    }
                    // 没有来源时把控件缩到 1px 并隐藏
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.target.getLayoutParams();
                    marginLayoutParams.width =
                            marginLayoutParams.height = 1;
                    marginLayoutParams.leftMargin =
                            marginLayoutParams.rightMargin =
                                    marginLayoutParams.topMargin =
                                            marginLayoutParams.bottomMargin = 0;
                    this.target.setLayoutParams(marginLayoutParams);
                    this.target.setPadding(0, 0, 0, 0);
                    this.target.setVisibility(View.INVISIBLE);
                }
                return "";
            } else {
                // In template mode the configured text contains "%1s" and the field name is a
                // comma list. Field i pairs with comma entry i of the default data, so the default
                // data needs at least as many entries as there are fields wherever an entry is
                // read. Example: text "%1s players", field "app_player_num" and default "1000"
                // fill the slot with the material's player count.
                if (!TextUtils.isEmpty(text) && text.contains("%1s")) {
                    String fileds[] = adFiled.split(",");
                    if (!TextUtils.isEmpty(v.getDefaultData())) {
                        String[] defaultData = v.getDefaultData().split(",");
                        String[] datas = new String[fileds.length];
                        for (int i = 0; i < fileds.length; i++) {
                            if (fileds[i].equals("sex")) {
                                // The stashed sex value (default 0) picks a dash-separated option.
                                // Example: default entry "his-her" with sex 1 gives "her". An
                                // out-of-range value gives an empty piece.
                                int sex = adsObject.getStash(fileds[i], 0);
                                String[] sexs = defaultData[i].split("-");
                                if (null != sexs && sexs.length > sex) {
                                    datas[i] = sexs[sex];
                                } else {
                                    datas[i] = "";
                                }
                            } else if (fileds[i].equals("random")) {
                                // Entry "10-20" gives min 10 and max 20. The int cast truncates,
                                // so values run from 10 to 19 and max itself never appears.
                                String[] range = defaultData[i].split("-");

                                int min = Integer.parseInt(range[0]);
                                int max = Integer.parseInt(range[1]);

                                int random_number = (int) (Math.random() * (max - min) + min);
                                datas[i] = String.valueOf(random_number);
                            } else if (fileds[i].equals("randomDefault")) {
                                int index = 0;
                                // Uses the same rounded and clamped pick as the single-field
                                // randomDefault case, but over dash-separated choices inside this
                                // field's own default entry.
                                String[] defaultRandomData = defaultData[i].split("-");
                                if (null != defaultRandomData) {
                                    if (defaultRandomData.length > 0) {
                                        index = (int) (Math.random() * defaultRandomData.length + 0.5);
                                        if (index >= defaultRandomData.length) {
                                            index = (defaultRandomData.length - 1);
                                        }
                                    }
                                    datas[i] = defaultRandomData[index];
                                } else {
                                    datas[i] = "";
                                }
                            } else if (fileds[i].equals("app_player_num")) {
                                //硬编码
                                try {
                                    // Falls back to this field's default entry when the ads object
                                    // has no native material.
                                    datas[i] = "" + adsObject.getNativeMaterial().app_player_num;
                                } catch (NoSuchMaterialException e) {
                                    datas[i] = defaultData[i];
                                    e.printStackTrace();
                                }
                            } else if (fileds[i].equals("title")) {
                                datas[i] = adsObject.native_material.title;
                            } else if (fileds[i].equals("app_name")) {
                                datas[i] = adsObject.native_material.app_name;
                            } else if (fileds[i].equals("developers")) {
                                // Missing app information is replaced by fixed fallback strings
                                // for developers and app version.
                                datas[i] = adsObject.native_material.app_information != null ?
                                        adsObject.native_material.app_information.developers : "移动应用开发";
                            } else if (fileds[i].equals("app_version")) {
                                datas[i] = adsObject.native_material.app_information != null ?
                                        adsObject.native_material.app_information.app_version : "1.0.0";
                            } else if (fileds[i].equals("app_comment_num")) {
                                // Groups digits with the default locale's separator, for example
                                // 1234567 becomes 1,234,567 where the comma is the separator.
                                datas[i] = new DecimalFormat(",###").format(adsObject.native_material.app_comment_num);
                            } else if (fileds[i].equals("this_app_name")) {
                                datas[i] = APKUtils.getAppLabel(target.getContext(), target.getContext().getPackageName());
                            } else {
                                // Any other field name is looked up in the ads object's stash,
                                // with this field's default entry as the fallback value.
                                datas[i] = String.valueOf(adsObject.getStash(fileds[i], defaultData[i]));
                            }
                        }
                        // Every occurrence of NONE in the formatted result is removed, whether it
                        // came from the template or from a value.
                        return FileUtils2.format(text, datas).replace("NONE", "");
                    }
                } else {
                    try {
                        // Single-field mode: a non-empty stashed value under the field name wins.
                        // Otherwise the public NativeMaterial field of that name is read. A
                        // missing or inaccessible field is reported and the fallback runs.
                        String defaultData = v.getDefaultData();
                        defaultData = TextUtils.isEmpty(defaultData) ? "" : defaultData;

                        String value = adsObject.getStash(adFiled, defaultData);
                        if (!TextUtils.isEmpty(value)) {
                            return value + "";
                        }

                        // getField only finds public fields of NativeMaterial, and the value is
                        // turned into text with String.valueOf.
                        Field mName = NativeMaterial.class.getField(adFiled);
                        mName.setAccessible(true);
                        String mNameValue = String.valueOf(mName.get(adsObject.native_material));
                        return mNameValue + "";
                    } catch (NoSuchFieldException e) {
                        BugReporter.reportClassError(getClass(), "NoSuchFieldException_TextViewHelper_setText", e);
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        BugReporter.reportClassError(getClass(), "IllegalAccessException_TextViewHelper_setText", e);
                        e.printStackTrace();
                    }
                }
            }
        }

        // Fallback: when both the configured text and a random range are set, the text is
        // formatted with a random integer in [min, max). Example: "%s online" with range "100-200"
        // can give "137 online". An empty or null configured text returns an empty string.
        String randomRange = ((ITextView) v).getRandomRange();
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(randomRange)) {
                try {
                    String[] range = randomRange.split("-");

                    int min = Integer.parseInt(range[0]);
                    int max = Integer.parseInt(range[1]);

                    int random_number = (int) (Math.random() * (max - min) + min);
                    // The integer is passed as a string. Parse errors, a range without a dash and
                    // format errors are all RuntimeExceptions, so they are reported and the raw
                    // configured text is kept.
                    s = String.format(text, String.valueOf(random_number));
                } catch (RuntimeException e) {
                    BugReporter.reportClassError(getClass(), "NumberFormatException_TextViewHelper_setText", e);
                    e.printStackTrace();
                }
            }
        } else {
            s = "";
        }
        return s;
    }

    /**
     * set text
     */
    public void setText() {
        // The configured text serves as the template or fallback for every field tried below.
        String resource = ((ITextView) v).getText();

        String s = "";

        // The data array is copied into a mutable list so the priority fields can be appended
        // after it.
        ArrayList<String> data = new ArrayList<>(Arrays.asList(v.getData()));

        String priorityDataStr = ((ITextView) v).getPriorityData();
        if (!TextUtils.isEmpty(priorityDataStr)) {
            // A priority string such as "title->app_name" adds those fields in order, after the
            // regular data fields.
            String[] priorityData = priorityDataStr.split("->");
            if (priorityData.length > 0) {
                data.addAll(Arrays.asList(priorityData));
            }
        }

        // The first non-empty result stops the loop. A field that reaches the fallback with
        // non-empty configured text also stops it, so later fields only run after a branch returns
        // an empty string. With no fields at all, s stays empty and the configured text is not
        // shown.
        for (String adFiled : data) {
            AdsObject adsObject = v.getAdsObject();
            s = getTextString(adsObject, adFiled, resource);
            if (!s.equals("")) {
                break;
            }
        }

        try {
            // Cuts the text to its first maxEms characters. Example: "Download now" with 8 becomes
            // "Download".
            String maxEmsStr = ((ITextView) v).getMoreLineMaxEms();
            if (!TextUtils.isEmpty(maxEmsStr)) {
                int maxEms = Integer.parseInt(maxEmsStr);
                s = s.substring(0, maxEms);
            }
        } catch (Exception e) {
            // 文本比限制短或配置无效时保留原文本
        }
        // Set before the view's text because the highlight and ad-sign steps in setViewProperties
        // read this field, not the view.
        mTextContent = s;
        ((TextView) target).setText(s);
    }

    /**
     * set text color
     */
    public void setTextColor() {
        // A config-level colour overrides the view's own text colour. The value goes through
        // Color.parseColor, so forms like #RRGGBB or #AARRGGBB work and a bad value is only
        // reported.
        String color = TextUtils.isEmpty(v.getConfigTextColor()) ? ((ITextView) v).getTextColor() : v.getConfigTextColor();
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int textColor = Color.parseColor(color);
            ((TextView) target).setTextColor(textColor);
        } catch (IllegalArgumentException e) {
            BugReporter.reportClassError(getClass(), "IllegalArgumentException_TextViewHelper_setTextColor", e);
            e.printStackTrace();
        }

    }

    /**
     * set text size
     */
    public void setTextSize() {
        // A config-level size overrides the view's own size, and the suffix selects the unit. px
        // and sp must be whole numbers: "12.5sp" throws NumberFormatException, which is not caught
        // here. dp and dip accept decimals but truncate them, so "14.7dp" becomes 14. A value
        // without a known suffix is ignored.
        String textSize = TextUtils.isEmpty(v.getConfigTextSize()) ? ((ITextView) v).getTextSize() : v.getConfigTextSize();
        if (TextUtils.isEmpty(textSize)) {
            return;
        }
        if (textSize.endsWith("px")) {
            int size = Integer.parseInt(textSize.replace("px", ""));
            ((TextView) target).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (textSize.endsWith("sp")) {
            int size = Integer.parseInt(textSize.replace("sp", ""));
            ((TextView) target).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else if (textSize.endsWith("dp")) {
            int size = (int) Float.parseFloat(textSize.replace("dp", ""));
            ((TextView) target).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        } else if (textSize.endsWith("dip")) {
            int size = (int) Float.parseFloat(textSize.replace("dip", ""));
            ((TextView) target).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Order matters here. Colours are set before setText. setText runs before the size, highlight
     * and ad-sign steps that depend on mTextContent. The shadow step comes last because it may
     * return early.
     */
    @Override
    public void setViewProperties() {
        setVisible();
        setPadding();
        setMargin();

        String ellipsize = ((ITextView) v).getEllipsize();
        if (!TextUtils.isEmpty(ellipsize)) {
            switch (ellipsize) {
                case "marquee":
                    // A marquee only scrolls when the view is focusable or selected. A repeat
                    // limit of -1 repeats it indefinitely, and setSelected starts it without
                    // focus.
                    target.setFocusable(true);
                    target.setFocusableInTouchMode(true);
                    ((TextView) target).setHorizontallyScrolling(true);
                    ((TextView) target).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    ((TextView) target).setMarqueeRepeatLimit(-1);
                    target.setSelected(true);
                    break;
                case "middle":
                    ((TextView) target).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case "end":
                    ((TextView) target).setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "start":
                    ((TextView) target).setEllipsize(TextUtils.TruncateAt.START);
                    break;
            }
        }

        String lineSpacingExtra = ((ITextView) v).getLineSpacingExtra();
        if (!TextUtils.isEmpty(lineSpacingExtra)) {
            // The parsed dimension is truncated to whole pixels and added to the line height, with
            // the spacing multiplier kept at 1.
            int spacing = (int) DimensionUtils.parseDimension(target.getContext(), lineSpacingExtra);
            ((TextView) target).setLineSpacing(spacing, 1F);
        }

        String forceBold = ((ITextView) v).getForceBold();
        // forceBold overrides the text style completely, so no text style is applied when it is
        // true.
        if (DimensionUtils.parseBoolean(forceBold)) {
            ((TextView) target).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            String textStyle = TextUtils.isEmpty(v.getConfigTextStyle()) ? ((ITextView) v).getTextStyle() : v.getConfigTextStyle();
            if (!TextUtils.isEmpty(textStyle)) {
                switch (textStyle) {
                    case "bold":
                        // The check reads the configured typeface, not the text style, so a
                        // "monospace" text style alone does not trigger the stroke path.
                        if ("monospace".equals(((ITextView) v).getTypeface())) {
                            // monospace 样式没有 bold。只能自己加粗
                            ((TextView) target).getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                            ((TextView) target).getPaint().setStrokeWidth(0.2f);
                        } else {
                            ((TextView) target).getPaint().setFakeBoldText(true);
                        }
                        break;
                    case "italic":
                        ((TextView) target).setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        break;
                    case "normal":
                        ((TextView) target).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    case "monospace":
                        ((TextView) target).setTypeface(Typeface.MONOSPACE);
                        break;
                }
            }
        }

        try {
            String paintFlags = ((ITextView) v).getPaintFlags();
            if (!TextUtils.isEmpty(paintFlags)) {
                switch (paintFlags) {
                    // setFlags replaces all paint flags with the chosen one plus anti-aliasing.
                    // Because this runs after the text style, it also clears a fake-bold flag set
                    // just above.
                    case "UNDERLINE_TEXT_FLAG":
                        ((TextView) target).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        break;
                    case "STRIKE_THRU_TEXT_FLAG":
                        ((TextView) target).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String includeFontPadding = ((ITextView) v).getIncludeFontPadding();
        if (!TextUtils.isEmpty(includeFontPadding)) {
            ((TextView) target).setIncludeFontPadding(DimensionUtils.parseBoolean(includeFontPadding));
        }

        String singleLine = ((ITextView) v).getSingleLine();
        // singleLine takes precedence over maxLines. A maxLines value of zero or below is ignored.
        if (DimensionUtils.parseBoolean(singleLine)) {
            ((TextView) target).setSingleLine(true);
        } else {
            String maxLinesStr = ((ITextView) v).getMaxLines();
            if (!TextUtils.isEmpty(maxLinesStr)) {
                try {
                    int maxLines = Integer.parseInt(maxLinesStr);
                    if (maxLines > 0) {
                        ((TextView) target).setMaxLines(maxLines);
                    }
                } catch (NumberFormatException e) {
                    BugReporter.reportClassError(getClass(), "NumberFormatException_TextViewHelper_setMaxLines", e);
                    e.printStackTrace();
                }
            }
        }
        setTextColor();
        // When both colours exist, this state list replaces the plain colour from setTextColor.
        // The pressed state comes first because the first matching state wins, and the empty state
        // set matches every other state.
        String pressedColor = ((ITextView) v).getPressedTextColor();
        String normalColor = TextUtils.isEmpty(v.getConfigTextColor()) ? ((ITextView) v).getTextColor() : v.getConfigTextColor();
        if (!TextUtils.isEmpty(pressedColor) && !TextUtils.isEmpty(normalColor)) {
            int color[] = new int[2];
            try {
                color[0] = Color.parseColor(pressedColor);
                color[1] = Color.parseColor(normalColor);
                int states[][] = new int[2][];
                states[0] = new int[]{android.R.attr.state_pressed};
                states[1] = new int[]{};
                ColorStateList stateList = new ColorStateList(states, color);
                ((TextView) target).setTextColor(stateList);
            } catch (IllegalArgumentException e) {
                BugReporter.reportClassError(getClass(), "IllegalArgumentException_TextViewHelper_setTextColorSelector", e);
                e.printStackTrace();
            }
        }
        // setText must run before the highlight and ad-sign steps below, which work on
        // mTextContent.
        setText();
        setTextSize();

        String gravity = v.getGravity();
        if (!TextUtils.isEmpty(gravity)) {
            ((TextView) target).setGravity(MGravity.getGravityInt(gravity));
        }

        // Limits the view's width in ems, unlike the more-line ems value that setText uses to cut
        // the string itself.
        String maxEmsStr = ((ITextView) v).getMaxEms();
        if (!TextUtils.isEmpty(maxEmsStr)) {
            try {
                int maxEms = Integer.parseInt(maxEmsStr);
                if (maxEms > 0) {
                    ((TextView) target).setMaxEms(maxEms);
                }
            } catch (NumberFormatException e) {
                BugReporter.reportClassError(getClass(), "NumberFormatException_TextViewHelper_setMaxEms", e);
                e.printStackTrace();
            }

        }

        setBackground(target);

        String maxWidthStr = ((ITextView) v).getMaxWidth();
        if (!TextUtils.isEmpty(maxWidthStr)) {
            int maxWidth = (int) DimensionUtils.parseDimension(target.getContext(), maxWidthStr);
            if (maxWidth > 0) {
                ((TextView) target).setMaxWidth(maxWidth);
            }
        }
        startViewAnimation(target, v.getViewAnimation());
        String tag = v.getTag();
        if (!TextUtils.isEmpty(tag)) {
            target.setTag(tag);
        }

        // The contains check guarantees showHighLightText finds the keyword. Parse or span errors
        // are reported and leave the text unhighlighted.
        String keyword = ((ITextView) v).getHighLightText();
        String colorStr = ((ITextView) v).getHighLightColor();
        boolean highLighted = false;
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(colorStr) && mTextContent.contains(keyword)) {
            try {
                int color = Color.parseColor(colorStr);
                showHighLightText((TextView) target, mTextContent, keyword, color);
                highLighted = true;
            } catch (Exception e) {
                BugReporter.reportClassError(getClass(), "exp_TextViewHelper_setText3", e);
                e.printStackTrace();
            }
        }
        // 未高亮时才处理广告标识
        if (!highLighted) {
            // The upper-cased text is compared with "AD" and with the two AD string resources as
            // they are, so a resource only matches if it is written in upper case.
            boolean excludeAdSign = DimensionUtils.parseBoolean(((ITextView) v).getExcludeAdSign());
            String adKeyword = mTextContent.toUpperCase();
            if (!excludeAdSign &&
                    (adKeyword.equals("AD") ||
                            adKeyword.equals(AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_AD)) ||
                            adKeyword.equals(AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_AD_))) &&
                    v.getAdsObject() != null) {

                // replace changes every "AD" in the text, not only the leading one. For the plain
                // label this turns "AD" into "Ad".
                if (mTextContent.startsWith("AD")) {
                    mTextContent = mTextContent.replace("AD", "Ad");
                }
                // With a logo URL, the text and URL are handed to LogoImageHelper. Without one,
                // the source mark and a space are prefixed: source mark M with text "Ad" gives "M
                // Ad".
                if (!TextUtils.isEmpty(v.getAdsObject().getAdLogoUrl())) {
                    LogoImageHelper.loadLogo(((TextView) target), target.getContext(), mTextContent, v.getAdsObject().getAdLogoUrl());
                } else {
                    mTextContent = getSourceMarkText() + " " + mTextContent;
                }
                ((TextView) target).setText(mTextContent);
                AdxLogger.info("applovinad_textview", "getAdLogoUrl: " + v.getAdsObject().getAdLogoUrl());
            }
        }

        String scrollbars = ((ITextView) v).getScrollbars();
        if (!TextUtils.isEmpty(scrollbars)) {
            // ScrollingMovementMethod lets the text scroll by touch in the enabled direction.
            // Other values are ignored.
            if (scrollbars.equals("vertical")) {
                target.setVerticalScrollBarEnabled(true);
                ((TextView) target).setMovementMethod(ScrollingMovementMethod.getInstance());
            } else if (scrollbars.equals("horizontal")) {
                target.setHorizontalScrollBarEnabled(true);
                ((TextView) target).setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        try {
            // All three of radius, dx and dy must be set, or no shadow is drawn. A bad dimension
            // or colour is caught and also leaves the view without a shadow. This early return
            // ends the method, so any step added below is skipped when a value is missing.
            if (TextUtils.isEmpty(v.getShadowRadius()) ||
                    TextUtils.isEmpty(v.getShadowDx()) ||
                    TextUtils.isEmpty(v.getShadowDy())) {
                return;
            }
            float shadowRadiusFloat = DimensionUtils.parseDimension(target.getContext(), v.getShadowRadius());
            float shadowDX = DimensionUtils.parseDimension(target.getContext(), v.getShadowDx());
            float shadowDY = DimensionUtils.parseDimension(target.getContext(), v.getShadowDy());
            int shadowColor = Color.parseColor(v.getShadowColor());
            ((TextView) target).setShadowLayer(shadowRadiusFloat, shadowDX, shadowDY, shadowColor);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to ViewHelper and adds no text-specific behaviour.
     */
    @Override
    public void setVisible() {
        super.setVisible();
    }


}
