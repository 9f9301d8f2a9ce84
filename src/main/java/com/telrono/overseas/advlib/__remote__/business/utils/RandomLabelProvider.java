/*
 * Picks one of five fixed label pairs at random and returns its Chinese or English text by the
 * device's default language.
 */
package com.telrono.overseas.advlib.__remote__.business.utils;

import java.util.Locale;
import java.util.Random;

/**
 * 根据语言环境随机返回预设的文案标签。
 */
public class RandomLabelProvider {

    public static final Random random = new Random();

    // 每个条目为 {中文, 英文}
    public static final String[][] labels = {
            {"精选推荐", "Featured Recommendation"},
            {"您可能会喜欢", "You Might Like This"},
            {"赞助内容", "Sponsored Content"},
            {"发现更多精彩", "Discover Something New"},
            {"一份特别推荐", "A Special Recommendation"},
    };

    /**
     * 随机获取一条文案标签
     */
    public static String randomLabel() {
        int index = random.nextInt(labels.length);
        // Only the language code is checked, so "zh" in any region picks column 0 and every other
        // language gets column 1.
        boolean isChinese = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
        return isChinese ? labels[index][0] : labels[index][1];
    }
}
