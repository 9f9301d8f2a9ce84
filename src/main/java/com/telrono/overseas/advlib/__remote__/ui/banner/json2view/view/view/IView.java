package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * One node of a JSON style template: the attributes of a view as the template gives them, its
 * place in the tree and, once built, the view itself. JsonViewParser creates the node class by
 * the template's view name ("I" + simple name, e.g. ITextView) and fills every attribute through
 * a public set&lt;Key&gt;(String) method, so the setter names follow the template keys
 * ("layout_width" goes to setLayout_width). Keys without a setter are skipped. The helpers
 * (ViewHelper and its subclasses) read the values back and apply them.
 */
public class IView {
    public String clzName;
    public IView parent;
    public ArrayList<IView> child;
    public View view;
    public int intId;
    public AdsObject adsObject;
    public String id;
    public String clickType;
    public String defaultData;
    public String data;
    public String h5clickurl;
    public String tag;
    public String background;
    public String visibility;
    public String gravity;
    public String viewAnimation;
    public String listenVideoPlaying;
    public String decorHeight;
    public String width;
    public String height;
    public String configW;
    public String configH;
    public String configTextColor;
    public String configTextSize;
    public String configTextStyle;
    public String layout_gravity;
    public String layout_weight;
    public String layout_above;
    public String layout_below;
    public String layout_toLeftOf;
    public String layout_toRightOf;
    public String layout_alignLeft;
    public String layout_alignRight;
    public String layout_alignTop;
    public String layout_alignBottom;
    public String layout_alignStart;
    public String layout_alignEnd;
    public String layout_alignParentLeft;
    public String layout_alignParentRight;
    public String layout_alignParentTop;
    public String layout_alignParentBottom;
    public String layout_centerHorizontal;
    public String layout_centerVertical;
    public String layout_centerInParent;
    public String layout_margin;
    public String layout_marginLeft;
    public String layout_marginTop;
    public String layout_marginRight;
    public String layout_marginBottom;
    public String layout_marginStart;
    public String layout_marginEnd;
    public String padding;
    public String paddingLeft;
    public String paddingTop;
    public String paddingRight;
    public String paddingBottom;
    public String paddingStart;
    public String paddingEnd;
    public String radius;
    public String strokeColor;
    public String strokeWidth;
    public String gradientColors;
    public String gradientOrientation;
    public String shadowColor;
    public String shadowRadius;
    public String shadowDx;
    public String shadowDy;
    public String indexStr;

    /**
     * Orders sibling nodes by their template index ("TextView@2" comes after "TextView@1"); nodes
     * without one keep their place before the indexed ones.
     */
    public static final Comparator<IView> INDEX_ORDER = (a, b) -> Integer.compare(a.getIndex(), b.getIndex());

    public IView() {
    }

    public int getIndex() {
        try {
            return indexStr == null ? -1 : Integer.parseInt(indexStr.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getClzName() {
        return clzName;
    }

    public void setClzName(String clzName) {
        this.clzName = clzName;
    }

    public IView getParent() {
        return parent;
    }

    public void setParent(IView parent) {
        this.parent = parent;
    }

    public ArrayList<IView> getChild() {
        return child;
    }

    public void setChild(ArrayList<IView> child) {
        this.child = child;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    /** The template key of the width. */
    public void setLayout_width(String width) {
        this.width = width;
    }

    /** The template key of the height. */
    public void setLayout_height(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(String defaultData) {
        this.defaultData = defaultData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getH5clickurl() {
        return h5clickurl;
    }

    public void setH5clickurl(String h5clickurl) {
        this.h5clickurl = h5clickurl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public String getViewAnimation() {
        return viewAnimation;
    }

    public void setViewAnimation(String viewAnimation) {
        this.viewAnimation = viewAnimation;
    }

    public String getListenVideoPlaying() {
        return listenVideoPlaying;
    }

    public void setListenVideoPlaying(String listenVideoPlaying) {
        this.listenVideoPlaying = listenVideoPlaying;
    }

    public String getDecorHeight() {
        return decorHeight;
    }

    public void setDecorHeight(String decorHeight) {
        this.decorHeight = decorHeight;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getConfigW() {
        return configW;
    }

    public void setConfigW(String configW) {
        this.configW = configW;
    }

    public String getConfigH() {
        return configH;
    }

    public void setConfigH(String configH) {
        this.configH = configH;
    }

    public String getConfigTextColor() {
        return configTextColor;
    }

    public void setConfigTextColor(String configTextColor) {
        this.configTextColor = configTextColor;
    }

    public String getConfigTextSize() {
        return configTextSize;
    }

    public void setConfigTextSize(String configTextSize) {
        this.configTextSize = configTextSize;
    }

    public String getConfigTextStyle() {
        return configTextStyle;
    }

    public void setConfigTextStyle(String configTextStyle) {
        this.configTextStyle = configTextStyle;
    }

    public String getLayout_gravity() {
        return layout_gravity;
    }

    public void setLayout_gravity(String layout_gravity) {
        this.layout_gravity = layout_gravity;
    }

    public String getLayout_weight() {
        return layout_weight;
    }

    public void setLayout_weight(String layout_weight) {
        this.layout_weight = layout_weight;
    }

    public String getLayout_above() {
        return layout_above;
    }

    public void setLayout_above(String layout_above) {
        this.layout_above = layout_above;
    }

    public String getLayout_below() {
        return layout_below;
    }

    public void setLayout_below(String layout_below) {
        this.layout_below = layout_below;
    }

    public String getLayout_toLeftOf() {
        return layout_toLeftOf;
    }

    public void setLayout_toLeftOf(String layout_toLeftOf) {
        this.layout_toLeftOf = layout_toLeftOf;
    }

    public String getLayout_toRightOf() {
        return layout_toRightOf;
    }

    public void setLayout_toRightOf(String layout_toRightOf) {
        this.layout_toRightOf = layout_toRightOf;
    }

    public String getLayout_alignLeft() {
        return layout_alignLeft;
    }

    public void setLayout_alignLeft(String layout_alignLeft) {
        this.layout_alignLeft = layout_alignLeft;
    }

    public String getLayout_alignRight() {
        return layout_alignRight;
    }

    public void setLayout_alignRight(String layout_alignRight) {
        this.layout_alignRight = layout_alignRight;
    }

    public String getLayout_alignTop() {
        return layout_alignTop;
    }

    public void setLayout_alignTop(String layout_alignTop) {
        this.layout_alignTop = layout_alignTop;
    }

    public String getLayout_alignBottom() {
        return layout_alignBottom;
    }

    public void setLayout_alignBottom(String layout_alignBottom) {
        this.layout_alignBottom = layout_alignBottom;
    }

    public String getLayout_alignStart() {
        return layout_alignStart;
    }

    public void setLayout_alignStart(String layout_alignStart) {
        this.layout_alignStart = layout_alignStart;
    }

    public String getLayout_alignEnd() {
        return layout_alignEnd;
    }

    public void setLayout_alignEnd(String layout_alignEnd) {
        this.layout_alignEnd = layout_alignEnd;
    }

    public String getLayout_alignParentLeft() {
        return layout_alignParentLeft;
    }

    public void setLayout_alignParentLeft(String layout_alignParentLeft) {
        this.layout_alignParentLeft = layout_alignParentLeft;
    }

    public String getLayout_alignParentRight() {
        return layout_alignParentRight;
    }

    public void setLayout_alignParentRight(String layout_alignParentRight) {
        this.layout_alignParentRight = layout_alignParentRight;
    }

    public String getLayout_alignParentTop() {
        return layout_alignParentTop;
    }

    public void setLayout_alignParentTop(String layout_alignParentTop) {
        this.layout_alignParentTop = layout_alignParentTop;
    }

    public String getLayout_alignParentBottom() {
        return layout_alignParentBottom;
    }

    public void setLayout_alignParentBottom(String layout_alignParentBottom) {
        this.layout_alignParentBottom = layout_alignParentBottom;
    }

    public String getLayout_centerHorizontal() {
        return layout_centerHorizontal;
    }

    public void setLayout_centerHorizontal(String layout_centerHorizontal) {
        this.layout_centerHorizontal = layout_centerHorizontal;
    }

    public String getLayout_centerVertical() {
        return layout_centerVertical;
    }

    public void setLayout_centerVertical(String layout_centerVertical) {
        this.layout_centerVertical = layout_centerVertical;
    }

    public String getLayout_centerInParent() {
        return layout_centerInParent;
    }

    public void setLayout_centerInParent(String layout_centerInParent) {
        this.layout_centerInParent = layout_centerInParent;
    }

    public String getLayout_margin() {
        return layout_margin;
    }

    public void setLayout_margin(String layout_margin) {
        this.layout_margin = layout_margin;
    }

    public String getLayout_marginLeft() {
        return layout_marginLeft;
    }

    public void setLayout_marginLeft(String layout_marginLeft) {
        this.layout_marginLeft = layout_marginLeft;
    }

    public String getLayout_marginTop() {
        return layout_marginTop;
    }

    public void setLayout_marginTop(String layout_marginTop) {
        this.layout_marginTop = layout_marginTop;
    }

    public String getLayout_marginRight() {
        return layout_marginRight;
    }

    public void setLayout_marginRight(String layout_marginRight) {
        this.layout_marginRight = layout_marginRight;
    }

    public String getLayout_marginBottom() {
        return layout_marginBottom;
    }

    public void setLayout_marginBottom(String layout_marginBottom) {
        this.layout_marginBottom = layout_marginBottom;
    }

    public String getLayout_marginStart() {
        return layout_marginStart;
    }

    public void setLayout_marginStart(String layout_marginStart) {
        this.layout_marginStart = layout_marginStart;
    }

    public String getLayout_marginEnd() {
        return layout_marginEnd;
    }

    public void setLayout_marginEnd(String layout_marginEnd) {
        this.layout_marginEnd = layout_marginEnd;
    }

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    public String getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getPaddingStart() {
        return paddingStart;
    }

    public void setPaddingStart(String paddingStart) {
        this.paddingStart = paddingStart;
    }

    public String getPaddingEnd() {
        return paddingEnd;
    }

    public void setPaddingEnd(String paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(String strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(String gradientColors) {
        this.gradientColors = gradientColors;
    }

    public String getGradientOrientation() {
        return gradientOrientation;
    }

    public void setGradientOrientation(String gradientOrientation) {
        this.gradientOrientation = gradientOrientation;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public String getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(String shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public String getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(String shadowDx) {
        this.shadowDx = shadowDx;
    }

    public String getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(String shadowDy) {
        this.shadowDy = shadowDy;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }
}
