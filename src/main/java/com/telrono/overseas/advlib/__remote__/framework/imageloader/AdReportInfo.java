/*
 * Plain mutable holder of one ad's slot, search, idea, type and source ids plus its load start
 * time, all read by RequestBuilder.reportResult.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

/**
 * Ad details for image reports, stored in AdRequestStats.imageLoaderMap under the image url. A
 * startTime of 0 makes reportResult skip the entry.
 */
public class AdReportInfo {
    public String searchId, adslotId;
    public int ideaId;
    public int adType;
    public int adSrc;
    /**
     * Subtracted from System.currentTimeMillis() in reportResult to give the elapsed load time, so
     * it must use the same millisecond clock.
     */
    public long startTime;

    /**
     * Parameter order differs from field order: startTime comes fourth, between ideaId and adType,
     * so positional callers must follow this signature.
     */
    public AdReportInfo(String searchId, String adslotId, int ideaId, long startTime, int adType,
                        int adSrc) {
        this.startTime = startTime;
        this.adslotId = adslotId;
        this.searchId = searchId;
        this.ideaId = ideaId;
        this.adType = adType;
        this.adSrc = adSrc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAdslotId() {
        return adslotId;
    }

    public void setIdeaId(int ideaId) {
        this.ideaId = ideaId;
    }

    public int getIdeaId() {
        return ideaId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setAdslotId(String adslotId) {
        this.adslotId = adslotId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdSrc() {
        return adSrc;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdSrc(int adSrc) {
        this.adSrc = adSrc;
    }
}
