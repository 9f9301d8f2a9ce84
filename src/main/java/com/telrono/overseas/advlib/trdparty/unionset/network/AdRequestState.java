package com.telrono.overseas.advlib.trdparty.unionset.network;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告状态类
 * 保存广告的配置、价格、计数、时间等属性，并提供访问接口
 */
public class AdRequestState {
    
    /**
     * 广告状态常量
     */
    // 初始状态
    public static final int STATE_INIT = 0;
    // 加载中状态
    public static final int STATE_LOADING = 1;
    // 加载成功状态
    public static final int STATE_LOADED = 2;
    // 加载失败状态
    public static final int STATE_FAILED = 3;
    
    // 广告位ID
    public String slotId;
    // 透传字段
    public Object payload;
    // 原生广告数据
    public Object nativeAd;
    // 广告位条目配置实体
    public SlotIDItemConfigEntity slotItemConfig;
    // 广告位配置实体
    public SlotIDConfigEntity slotConfig;
    // 广告状态
    public int status;
    // 会话ID
    public String sessionId;
    // 广告底价
    public double floorPrice;
    // 广告出价
    public double bidPrice;
    // 广告ECPM（每千次展示收益）
    public double ecpm;
    // 广告加载时间戳
    public long loadTime;
    // 广告标题
    public String adTitle;
    // 广告是否已关闭
    public boolean closed;
    // 广告优先级
    public int priority;
    // 广告是否被填充
    public boolean filled;
    // 广告令牌
    public String token;
    // 广告策略
    public UnionAd.CallbackListener strategy;
    // 广告缓存信息
    public UnionAd.SplashExposureListener cacheInfo;
    // 广告排名
    public int rank;
    // 广告宽度
    public int width;
    // 广告格式（广告类型）
    public int adFormat;
    // 广告高度
    public int height;
    // 搜索ID
    public String searchId;
    // 最后更新时间戳
    public long lastUpdateTime;
    // 广告是否就绪
    public boolean ready;
    // 加载次数
    public int loadCount = 0;
    // 广告样式ID (set by AdStyleHelper.bindAdData when the ad carries no AdsObject)
    public int styleId;
    
    /**
     * 引用计数
     * 使用原子操作保证线程安全
     */
    public final AtomicInteger refCount = new AtomicInteger(0);
    
    /**
     * 广告点击计数
     */
    public int clickCount = 0;
    
    /**
     * 设置广告为就绪状态并重置点击计数
     */
    public void markReadyAndResetClicks() {
        // Clears the clicks and marks the ad ready in one call. setReady alone leaves clickCount
        // untouched.
        this.clickCount = 0;
        this.ready = true;
    }

    /**
     * 设置广告就绪状态
     * 
     * @param ready 广告是否就绪
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 增加广告引用计数
     */
    public void incrementRefCount() {
        // The increment is atomic, so concurrent increments are not lost. No decrement exists
        // here; the count only goes back down through resetRefCount.
        refCount.incrementAndGet();
    }
    
    /**
     * 重置引用计数为0
     */
    public void resetRefCount() {
        // Drops the count to 0 at once, whatever its current value.
        refCount.set(0);
    }
    
    /**
     * 获取广告位ID ——> 返回广告位ID
     * 
     * @return 广告位ID
     */
    public String getSlotId() {
        return slotId;
    }
    
    /**
     * 检查广告是否新鲜
     * 判断广告自最后更新时间起是否未超过指定的新鲜度阈值
     * 
     * @param freshness 新鲜度阈值（毫秒）
     * @return 如果广告在指定时间内更新过返回true，否则返回false
     */
    public boolean isFresherThan(long freshness) {
         // Uses a strict comparison, so elapsed time equal to freshness returns false. Example:
         // lastUpdateTime 10000, now 12500, freshness 3000 gives 2500 < 3000, which is true. While
         // lastUpdateTime is still 0, the elapsed time is the full epoch time, so any realistic
         // threshold returns false. A timestamp in the future makes the difference negative and
         // returns true.
         return System.currentTimeMillis() - lastUpdateTime < freshness;
     }
    
    /**
     * 检查是否可用 ——> 返回是否可用
     * 
     * @return 是否可用
     */
    public boolean isReady() {
        return ready;
    }
    
    /**
     * 检查是否已关闭 ——> 返回是否已关闭
     * 
     * @return 是否已关闭
     */
    public boolean isClosed() {
        return closed;
    }
    
    /**
     * 检查是否已填充 ——> 返回是否已填充
     * 
     * @return 是否已填充
     */
    public boolean isFilled() {
        return filled;
    }
    
    /**
     * 返回当前引用计数 ——> 返回引用计数
     * 
     * @return 引用计数
     */
    public int getRefCount() {
        // A snapshot only; other threads may change the count right after it is read.
        return refCount.get();
    }
    
    /**
     * 获取搜索ID ——> 返回搜索ID
     * 
     * @return 搜索ID
     */
    public String getSearchId() {
        return searchId;
    }
    
    /**
     * 获取会话ID ——> 返回会话ID
     * 
     * @return 会话ID
     */
    public String getSessionId() {
        return sessionId;
    }
    
    /**
     * 获取广告加载时间 ——> 返回广告加载时间
     * 
     * @return 广告加载时间
     */
    public long getLoadTime() {
        return loadTime;
    }
    
    /**
     * 获取最后更新时间 ——> 返回最后更新时间
     * 
     * @return 最后更新时间
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    /**
     * 获取加载次数 ——> 返回加载次数
     * 
     * @return 加载次数
     */
    public int getLoadCount() {
        return loadCount;
    }
    
    /**
     * 获取优先级 ——> 返回优先级
     * 
     * @return 优先级
     */
    public int getPriority() {
        return priority;
    }
    
    /**
     * 获取广告策略 ——> 返回广告策略
     * 
     * @return 广告策略
     */
    public UnionAd.CallbackListener getStrategy() {
        return strategy;
    }
    
    /**
     * 获取透传字段 ——> 返回透传字段
     * 
     * @return 透传字段
     */
    public Object getPayload() {
        return payload;
    }
    
    /**
     * 设置广告是否关闭 ——> 设置是否关闭
     * 
     * @param closed 是否关闭
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }
    
    /**
     * 设置最后更新时间 ——> 设置最后更新时间
     * 
     * @param timestamp 时间戳
     */
    public void setLastUpdateTime(long timestamp) {
        // isFresherThan subtracts this from System.currentTimeMillis(), so it must be epoch
        // milliseconds on the same clock.
        this.lastUpdateTime = timestamp;
    }
    
    /**
     * 获取广告状态 ——> 返回广告状态
     * 
     * @return 广告状态
     */
    public int getStatus() {
        // A new object reports 0, which equals STATE_INIT, because int fields start at 0.
        return status;
    }
    
    /**
     * 设置底价 ——> 设置底价
     * 
     * @param floorPrice 底价
     */
    public void setFloorPrice(double floorPrice) {
        // floorPrice, bidPrice and ecpm are stored independently. No setter compares one against
        // another.
        this.floorPrice = floorPrice;
    }
    
    /**
     * 获取底价 ——> 返回底价
     * 
     * @return 底价
     */
    public double getFloorPrice() {
        return floorPrice;
    }
    
    /**
     * 获取ECPM ——> 返回ECPM
     * 
     * @return ECPM
     */
    public double getEcpm() {
        return ecpm;
    }
    
    /**
     * 获取出价 ——> 返回出价
     * 
     * @return 出价
     */
    public double getBidPrice() {
        return bidPrice;
    }
    
    /**
     * 设置透传字段 ——> 设置透传字段
     * 
     * @param payload 透传字段
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }
    
    /**
     * 设置PayloadValue ——> 设置透传字段
     * 
     * @param payload 透传字段
     */
    public void setPayloadValue(Object payload) {
        // Writes the same field as setPayload.
        this.payload = payload;
    }
    
    /**
     * 获取宽度 ——> 返回宽度
     * 
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }
    
    /**
     * 获取广告位配置实体 ——> 返回广告位配置实体
     * 
     * @return 广告位配置实体
     */
    public SlotIDConfigEntity getSlotConfig() {
        return slotConfig;
    }
    
    /**
     * 获取广告标题 ——> 返回广告标题
     * 
     * @return 广告标题
     */
    public String getAdTitle() {
        return adTitle;
    }
    
    /**
     * 获取广告令牌 ——> 返回广告令牌
     * 
     * @return 广告令牌
     */
    public String getToken() {
        return token;
    }
    
    /**
     * 获取高度 ——> 返回高度
     * 
     * @return 高度
     */
    public int getHeight() {
        return height;
    }
    
    /**
     * 获取排名 ——> 返回排名
     * 
     * @return 排名
     */
    public int getRank() {
        return rank;
    }
    
    /**
     * 获取广告缓存信息 ——> 返回广告缓存信息
     * 
     * @return 广告缓存信息
     */
    public UnionAd.SplashExposureListener getCacheInfo() {
        return cacheInfo;
    }
    
    /**
     * 获取原生广告数据 ——> 返回原生广告数据
     * 
     * @return 原生广告数据
     */
    public Object getNativeAd() {
        return nativeAd;
    }
    
    /**
     * 获取点击计数 ——> 返回点击计数
     * 
     * @return 点击计数
     */
    public int getClickCount() {
        return clickCount;
    }
    
    /**
     * 设置搜索ID
     * 
     * @param searchId 搜索ID
     */
    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
    
    /**
     * 设置会话ID
     * 
     * @param sessionId 会话ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    // ========== Setter 方法 ==========
    
    /**
     * 设置广告位配置实体 ——> 设置广告位配置实体
     * 
     * @param slotConfig 广告位配置实体
     */
    public void setSlotConfig(SlotIDConfigEntity slotConfig) {
        this.slotConfig = slotConfig;
    }
    
    /**
     * 设置广告位条目配置实体 ——> 设置广告位条目配置实体
     * 
     * @param slotItemConfig 广告位条目配置实体
     */
    /** The request parameters of the bidder request that produced this ad. */
    private AdRequestParam adParam;

    public void setAdParam(AdRequestParam adParam) {
        this.adParam = adParam;
    }

    public AdRequestParam getAdParam() {
        return adParam;
    }

    @NonNull
    public void setSlotItemConfig(SlotIDItemConfigEntity slotItemConfig) {
        this.slotItemConfig = slotItemConfig;
    }
    
    /**
     * 获取广告位条目配置实体 ——> 返回广告位条目配置实体
     * 
     * @return 广告位条目配置实体
     */
    @NonNull
    public SlotIDItemConfigEntity getSlotItemConfig() {
        return slotItemConfig;
    }

    /**
     * 设置广告位ID ——> 设置广告位ID
     * 
     * @param id 广告位ID
     */
    public void setSlotId(String id) {
        this.slotId = id;
    }
    
    /**
     * 设置广告状态 ——> 设置广告状态
     * 
     * @param status 广告状态
     */
    public void setStatus(int status) {
        // Any int is stored as given. It is not checked against the STATE_ constants.
        this.status = status;
    }
    
    /**
     * 设置加载时间 ——> 设置加载时间
     * 
     * @param loadTime 加载时间戳
     */
    public void setLoadTime(long loadTime) {
        // loadTime is separate from lastUpdateTime, and isFresherThan ignores it.
        this.loadTime = loadTime;
    }
    
    /**
     * 设置加载次数 ——> 设置加载次数
     * 
     * @param loadCount 加载次数
     */
    public void setLoadCount(int loadCount) {
        // Overwrites the count directly. Nothing in this class increments loadCount.
        this.loadCount = loadCount;
    }
    
    /**
     * 设置广告格式 ——> 设置广告格式
     * 
     * @param adFormat 广告格式
     */
    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }
    
    /**
     * 获取广告格式 ——> 返回广告格式
     * 
     * @return 广告格式
     */
    public int getAdFormat() {
        return adFormat;
    }
    
    /**
     * 设置出价 ——> 设置出价
     * 
     * @param bidPrice 出价
     */
    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }
    
    /**
     * 设置广告令牌 ——> 设置广告令牌
     * 
     * @param token 广告令牌
     */
    public void setToken(String token) {
        this.token = token;
    }
    
    /**
     * 设置优先级 ——> 设置优先级
     * 
     * @param priority 优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    /**
     * 设置ECPM ——> 设置ECPM
     * 
     * @param ecpm ECPM
     */
    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
    
    /**
     * 设置广告是否已填充 ——> 设置是否已填充
     * 
     * @param filled 是否已填充
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }
    
    /**
     * 设置广告高度 ——> 设置高度
     * 
     * @param height 高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
    
    /**
     * 设置广告宽度 ——> 设置宽度
     * 
     * @param width 宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }
    
    /**
     * 设置广告缓存信息 ——> 设置广告缓存信息
     * 
     * @param cacheInfo 广告缓存信息
     */
    public void setCacheInfo(UnionAd.SplashExposureListener cacheInfo) {
        this.cacheInfo = cacheInfo;
    }
    
    /**
     * 设置原生广告数据 ——> 设置原生广告数据
     * 
     * @param nativeAd 原生广告数据
     */
    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }
 
    /**
     * 设置排名 ——> 设置排名
     * 
     * @param rank 排名
     */
    public void setRank(int rank) {
        this.rank = rank;
    }
    
    /**
     * 设置点击计数 ——> 设置点击计数
     * 
     * @param clickCount 点击计数
     */
    public void setClickCount(int clickCount) {
        // Overwrites the count directly. markReadyAndResetClicks is the other place that sets it,
        // to 0.
        this.clickCount = clickCount;
    }
    
    /**
     * 设置广告标题 ——> 设置广告标题
     * 
     * @param adTitle 广告标题
     */
    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * 设置广告策略 ——> 设置广告策略
     * 
     * @param strategy 广告策略
     */
    public void setStrategy(UnionAd.CallbackListener strategy) {
        this.strategy = strategy;
    }
    
    // ========== 内部类和常量 ==========
    
    /**
     * 仅在源码中保留的注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RetainedAtSource {}
}
