package com.telrono.overseas.advlib.core;

/**
 * A video ad adds the video address and optional text fields to AdData. Subtitle and body default
 * to empty strings.
 */
public interface VideoAdData extends AdData {

    /**
     * 获取广告视频地址
     *
     * @return 广告视频地址
     */
    default String getVideoUrl() { return ""; }

    /**
     * 推广目标类型 = the interaction type (getPlayMode), 2 为下载类
     */
    default int getTargetType() { return getPlayMode(); }

    default String getSubtitle() { return ""; }

    default String getBody2() { return ""; }

    /**
     * 视频广告事件监听
     */
    interface VideoAdListener {

        /**
         * 视频播放
         */
        void onVideoAdPlay();

        /**
         * 视频暂停播放
         */
        void onVideoAdPaused();

        /**
         * 视频进度
         *
         * @param curPosition 当前视频进度位置
         */
        void onVideoProgress(int curPosition);

        /**
         * 视频播放完成
         */
        void onVideoAdComplete();

        /**
         * 视频播放出错
         */
        void onVideoError();

    }
}
