/*
 * Keeps a per-slot pool of ad request states for reuse across later bids. addToCache timestamps an
 * entry, marks it ready and appends it to its slot's queue, evicting the oldest so a queue holds
 * at most five. getCachedAds hands back the live entries while pruning expired ones and those that
 * markBidFailed has counted to three failures. removeWinnerFromCache drops an entry by token, and
 * clearSlot, clearAll and clearExpired remove whole queues or stale entries. Work that needs a
 * consistent queue locks the queue object itself; the map is locked only to create a queue.
 */
package com.telrono.overseas.advlib.trdparty.unionset.manager;

import errors.ErrorText;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CachePoolManager {
    
    // 每个广告位的缓存池 <adslotID, Queue<AdRequestState>>
    public final ConcurrentHashMap<String, Queue<AdRequestState>> pools = new ConcurrentHashMap<>();
    
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile CachePoolManager instance;
    
    public CachePoolManager() {}
    
    /**
     * Lazily creates the instance; the second null check inside the class lock stops two racing
     * threads from each creating one.
     */
    public static CachePoolManager getInstance() {
        if (instance == null) {
            synchronized (CachePoolManager.class) {
                if (instance == null) {
                    instance = new CachePoolManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 将失败的广告添加到缓存池（竞价失败的广告）
     * @param adslotID 广告位ID
     * @param adRequestState 广告状态对象
     */
    public void addToCache(String adslotID, AdRequestState adRequestState) {
        // Entries with an empty slot id, no payload, no slot config or a config priority of 0 are
        // silently ignored.
        if (TextUtils.isEmpty(adslotID) || adRequestState == null 
                || adRequestState.getPayload() == null 
                || adRequestState.getSlotItemConfig() == null 
                || adRequestState.getSlotItemConfig().priority == 0) {
            return;
        }
        
        try {
            Queue<AdRequestState> queue;
            // Loops again only when the queue it locked was unmapped in between; otherwise a
            // single pass offers the state and breaks out.
            while (true) {
            queue = pools.get(adslotID);
            if (queue == null) {
                // Locking the map serialises queue creation, so two first adds for the same slot
                // end up sharing one queue.
                synchronized (pools) {
                    queue = pools.get(adslotID);
                    if (queue == null) {
                        queue = new ConcurrentLinkedQueue<>();
                        pools.put(adslotID, queue);
                    }
                }
            }
            
          
            synchronized (queue) {
            // A queue already dropped from the map by a sweep or clear is not used; look it up again.
            if (pools.get(adslotID) != queue) {
                continue;
            }
            // Polls the oldest entries until fewer than five remain, so the queue holds at most
            // five after the offer. For example, a full queue of five loses its head and ends with
            // five again.
            while (queue.size() >= 5) {
                AdRequestState removed = queue.poll();
                if (removed != null) {
                    AdxLogger.debug("CachePoolManager", 
                        "缓存池已满，移除旧广告: adslotID=" + adslotID);
                }
            }
            
          
            // This timestamp restarts the expiry window that isExpired measures.
            adRequestState.setLastUpdateTime(System.currentTimeMillis());
            if (TextUtils.isEmpty(adRequestState.getSearchId())) {
                adRequestState.setSearchId(adRequestState.getAdTitle());
            }
          
            // Marking ready is what later lets markBidFailed and removeWinnerFromCache act on this
            // state.
            adRequestState.setReady(true);
            
         
            queue.offer(adRequestState);
            break;
            }
            }
            
            // Logged after the queue lock is released, so the reported size may already include
            // other threads' changes.
            AdxLogger.debug("CachePoolManager", 
                    "添加失败广告到缓存池: adslotID=" + adslotID 
                           + ", dspSlotId=" + adRequestState.getSlotItemConfig().getSlotid()
                           + ", adSrc=" + adRequestState.getSessionId()
                           + ", searchId=" + adRequestState.getAdTitle()
                           + ", 当前缓存数量=" + queue.size());
            
        } catch (Exception e) {
            // Failures are logged and reported but never rethrown, so the caller cannot tell that
            // the entry was not cached.
            AdxLogger.error("CachePoolManager", 
                ErrorText.withThrowable(e, new StringBuilder("添加失败广告到缓存池异常: ")));
            
            // 上报SDK错误
            BugReporter
                .reportNsdkError(CachePoolManager.class, "exp_BiddingCachePoolManager_addToCache", e.getMessage(), e);
        }
    }
    /**
     * Returns a fresh list of the slot's usable entries in queue order, oldest first. An empty id,
     * a missing or empty queue, or an exception yields an empty list. Iteration runs without the
     * queue lock, relying on the weakly consistent iterator of ConcurrentLinkedQueue, so entries
     * added meanwhile may or may not appear.
     */
    public List<AdRequestState> getCachedAds(String adslotID) {
        List<AdRequestState> result = new ArrayList<>();
        if (TextUtils.isEmpty(adslotID)) {
            return result;
        }
        try {
            Queue<AdRequestState> queue = pools.get(adslotID);
            if (queue == null || queue.isEmpty()) {
                return result;
            }

            long currentTime = System.currentTimeMillis();
  
            Iterator<AdRequestState> iterator = queue.iterator();
            while (iterator.hasNext()) {
                AdRequestState adRequestState = iterator.next();
                
                // 检查缓存是否过期
                if (isExpired(currentTime, adRequestState)) {
                    // 移除过期的缓存
                    iterator.remove();
                    AdxLogger.debug("CachePoolManager", "移除过期缓存广告: adslotID=" + adslotID 
                                 + ", searchId=" + adRequestState.getAdTitle());
                    continue;
                }
                
                // 检查缓存广告是否连续3次未竞价成功，如果是则不再放入list本次不再竞价
                if (adRequestState.getRefCount() >= 3) {
                    iterator.remove();
                    AdxLogger.debug("CachePoolManager", "广告连续3次竞价失败，打入冷宫: adslotID=" + adslotID);
                    continue;
                }
                
                // 添加到结果列表
                result.add(adRequestState);
            }
        } catch (Exception e) {
            AdxLogger.error("CachePoolManager", 
                ErrorText.withThrowable(e, new StringBuilder("从缓存池获取广告异常: ")));
            
            // 上报SDK错误
            BugReporter
                .reportNsdkError(CachePoolManager.class, "exp_CachePoolManager_getCachedAds", e.getMessage(), e);
        }
        
        return result;
    }
    /**
     * Counts one more failed bid for a ready state under the slot's queue lock. It does nothing if
     * the slot has no queue, and it does not check that the state is in that queue. Once the count
     * reaches 3, the next getCachedAds drops the state.
     */
    public void markBidFailed(String adslotID, AdRequestState adRequestState) {
        if (adRequestState == null || !adRequestState.isReady()) {
            return;
        }
        
        Queue<AdRequestState> queue = pools.get(adslotID);
        if (queue == null) {
            return;
        }
        
        synchronized (queue) {
            adRequestState.incrementRefCount();
            AdxLogger.debug("CachePoolManager", "缓存广告竞价失败，失败次数: " + adRequestState.getRefCount() 
                          + ", adslotID=" + adslotID);
        }
    }
    /**
     * Builds a text report of each slot's queue size plus the total. Sizes are read without taking
     * the queue locks, so under concurrent changes the figures may be stale.
     */
    public String getStatus() {
        try {
            StringBuilder status = new StringBuilder();
            status.append("缓存池状态: \n");
            
            int totalCount = 0;
            for (Map.Entry<String, Queue<AdRequestState>> entry : pools.entrySet()) {
                String adslotID = entry.getKey();
                Queue<AdRequestState> queue = entry.getValue();
                int count = queue != null ? queue.size() : 0;
                totalCount += count;
                status.append("  adslotID=").append(adslotID)
                      .append(", 缓存数量=").append(count)
                      .append("\n");
            }
            
            status.append("总缓存数量=").append(totalCount);
            return status.toString();
        } catch (Exception e) {
            return ErrorText.withThrowable(e, new StringBuilder("获取缓存池状态异常: "));
        }
    }
    /**
     * Removes only the first queued entry whose token equals the winner's. Entries with a null
     * token never match, and a winner not marked ready is ignored.
     */
    public void removeWinnerFromCache(String adslotID, AdRequestState winner) {
        if (adslotID == null || winner == null || !winner.isReady()) {
            return;
        }
        
        Queue<AdRequestState> queue = pools.get(adslotID);
        if (queue == null || queue.isEmpty()) {
            return;
        }
        
        synchronized (queue) {
            Iterator<AdRequestState> iterator = queue.iterator();
            while (iterator.hasNext()) {
                AdRequestState item = iterator.next();
                if (item.getToken() != null && item.getToken().equals(winner.getToken())) {
                    iterator.remove();
                    AdxLogger.debug("CachePoolManager", "胜出广告已从缓存中移除: originalSearchId=" 
                                  + winner.getSearchId() 
                                  + ", adID=" + winner.getToken()
                                  + ", adslotID=" + adslotID);
                    break;
                }
            }
        }
    }
    /**
     * Unmaps the queue before clearing it, so an addToCache call holding the old queue fails its
     * identity check and retries on a new queue.
     */
    public void clearSlot(String adslotID) {
        if (TextUtils.isEmpty(adslotID)) {
            return;
        }
        
        try {
            Collection<AdRequestState> queue = pools.remove(adslotID);
            if (queue != null) {
                synchronized (queue) {
                    int size = queue.size();
                    queue.clear();
                    AdxLogger.debug("CachePoolManager", "清理广告位缓存: adslotID=" + adslotID 
                                + ", 清理数量=" + size);
                }
            }
        } catch (Exception e) {
            AdxLogger.error("CachePoolManager", 
                ErrorText.withThrowable(e, new StringBuilder("清理缓存异常: ")));
        }
    }
    /**
     * Empties each queue under its own lock, then clears the map so that later adds start fresh
     * queues.
     */
    public void clearAll() {
        try {
            int totalSize = 0;
            for (Queue<AdRequestState> queue : pools.values()) {
                if (queue != null) {
                    synchronized (queue) {
                        totalSize += queue.size();
                        queue.clear();
                    }
                }
            }
            pools.clear();
            AdxLogger.debug("CachePoolManager", "清理所有缓存, 总计清理数量=" + totalSize);
        } catch (Exception e) {
            AdxLogger.error("CachePoolManager", 
                ErrorText.withThrowable(e, new StringBuilder("清理所有缓存异常: ")));
        }
    }
    /**
     * The configured total cache time is in minutes, defaulting to 50 when zero or negative.
     * Example: with 50, the limit is 50 * 60 * 1000 = 3,000,000 ms. An entry stamped 3,000,001 ms
     * ago is expired, while one exactly 3,000,000 ms old is not.
     */
    public static boolean isExpired(long currentTime, AdRequestState adRequestState) {
        int expireTime = MtlConfigManager.getInstance().getTotalCacheTime();
        if (expireTime <= 0) {
            expireTime = 50;
        }
        long expireTimeList = currentTime - adRequestState.getLastUpdateTime();
        return expireTimeList>expireTime * 60 * 1000L;
    }
    /**
     * Sweeps every slot, removing expired entries under each queue's own lock.
     */
    public void clearExpired() {
        try {
            long currentTime = System.currentTimeMillis();
            int removedCount = 0;
            
            for (Map.Entry<String, Queue<AdRequestState>> entry : pools.entrySet()) {
                String adslotID = entry.getKey();
                Queue<AdRequestState> queue = entry.getValue();
                
                if (queue == null) {
                    continue;
                }
                
                synchronized (queue) {
                
                    Iterator<AdRequestState> iterator = queue.iterator();
                    while (iterator.hasNext()) {
                        AdRequestState state = iterator.next();
                        if (isExpired(currentTime, state)) {
                            iterator.remove();
                            removedCount++;
                        }
                    }
                    // An emptied queue is unmapped while its lock is still held. addToCache checks
                    // the mapping after taking the same lock, so it never offers into a queue
                    // removed here.
                    if (queue.isEmpty()) {
                        pools.remove(adslotID);
                    }
                }
            }
            
            if (removedCount > 0) {
                AdxLogger.debug("CachePoolManager", "定期清理过期缓存完成, 清理数量=" + removedCount);
            }
        } catch (Exception e) {
            AdxLogger.error("CachePoolManager", 
                ErrorText.withThrowable(e, new StringBuilder("定期清理过期缓存异常: ")));
        }
    }
}
