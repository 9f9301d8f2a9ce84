package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view;

/**
 * Template node of a TextView: the text attributes on top of the view ones. TextViewHelper
 * applies them.
 */
public class ITextView extends IView {
    public String text;
    public String textColor;
    public String textSize;
    public String textStyle;
    public String typeface;
    public String maxLines;
    public String maxEms;
    public String maxWidth;
    public String singleLine;
    public String ellipsize;
    public String lineSpacingExtra;
    public String includeFontPadding;
    public String paintFlags;
    public String pressedTextColor;
    public String highLightText;
    public String highLightColor;
    public String forceBold;
    public String excludeAdSign;
    public String moreLineMaxEms;
    public String priorityData;
    public String randomRange;
    public String scrollbars;

    public ITextView() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public String getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(String maxLines) {
        this.maxLines = maxLines;
    }

    public String getMaxEms() {
        return maxEms;
    }

    public void setMaxEms(String maxEms) {
        this.maxEms = maxEms;
    }

    public String getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(String maxWidth) {
        this.maxWidth = maxWidth;
    }

    public String getSingleLine() {
        return singleLine;
    }

    public void setSingleLine(String singleLine) {
        this.singleLine = singleLine;
    }

    public String getEllipsize() {
        return ellipsize;
    }

    public void setEllipsize(String ellipsize) {
        this.ellipsize = ellipsize;
    }

    public String getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(String lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public String getIncludeFontPadding() {
        return includeFontPadding;
    }

    public void setIncludeFontPadding(String includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    public String getPaintFlags() {
        return paintFlags;
    }

    public void setPaintFlags(String paintFlags) {
        this.paintFlags = paintFlags;
    }

    public String getPressedTextColor() {
        return pressedTextColor;
    }

    public void setPressedTextColor(String pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    public String getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(String highLightColor) {
        this.highLightColor = highLightColor;
    }

    public String getForceBold() {
        return forceBold;
    }

    public void setForceBold(String forceBold) {
        this.forceBold = forceBold;
    }

    public String getExcludeAdSign() {
        return excludeAdSign;
    }

    public void setExcludeAdSign(String excludeAdSign) {
        this.excludeAdSign = excludeAdSign;
    }

    public String getMoreLineMaxEms() {
        return moreLineMaxEms;
    }

    public void setMoreLineMaxEms(String moreLineMaxEms) {
        this.moreLineMaxEms = moreLineMaxEms;
    }

    public String getPriorityData() {
        return priorityData;
    }

    public void setPriorityData(String priorityData) {
        this.priorityData = priorityData;
    }

    public String getRandomRange() {
        return randomRange;
    }

    public void setRandomRange(String randomRange) {
        this.randomRange = randomRange;
    }

    public String getScrollbars() {
        return scrollbars;
    }

    public void setScrollbars(String scrollbars) {
        this.scrollbars = scrollbars;
    }
}
