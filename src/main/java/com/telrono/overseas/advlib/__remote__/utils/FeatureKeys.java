/*
 * Holds the string keys for feature switches as shared constants.
 */
package com.telrono.overseas.advlib.__remote__.utils;

/**
 * 功能开关的 key
 */
public class FeatureKeys {

    public static final String adDisallowShowKey = "isAdDisallowShow";

    public static final String addFeedTwistLayoutKey = "isAddFeedTwistLayout";
}
