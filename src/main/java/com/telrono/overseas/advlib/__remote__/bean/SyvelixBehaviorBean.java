/*
 * Holds one behaviour record: package and feature ids, searchId, ideaId, play time, interaction
 * type, the dpUrl string and a flag asking for the local record to be checked. Fields are public
 * and also reachable through getters and setters, and the class is Serializable so whole instances
 * can be written out.
 */
package com.telrono.overseas.advlib.__remote__.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class structure, so adding or
 * renaming fields makes copies serialized earlier unreadable.
 */
public class SyvelixBehaviorBean implements Serializable {
    public String packageName; //包名
    public String featureId; // 特征id
    public String searchId;
    public int ideaId;
    public int playTime; //播放时长
    public int interactionType;
    public String dpUrl;
    public boolean isNeedCheckLocalRecord; // 是否查询本地缓存状态

    /**
     * Arguments follow field declaration order; ideaId, playTime and interactionType are all ints,
     * so swapping them still compiles.
     */
    public SyvelixBehaviorBean(String packageName, String featureId,String searchId, int ideaId, int playTime, int interactionType, String dpUrl,boolean isNeedCheckLocalRecord) {
        this.packageName = packageName;
        this.featureId = featureId;
        this.searchId = searchId;
        this.ideaId = ideaId;
        this.playTime = playTime;
        this.interactionType = interactionType;
        this.dpUrl = dpUrl;
        this.isNeedCheckLocalRecord = isNeedCheckLocalRecord;
    }

    /**
     * Leaves the strings null, the numbers 0 and the flag false until setters or direct field
     * writes fill them.
     */
    public SyvelixBehaviorBean() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public int getIdeaId() {
        return ideaId;
    }

    public void setIdeaId(int ideaId) {
        this.ideaId = ideaId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public void setDpUrl(String dpUrl) {
        this.dpUrl = dpUrl;
    }

    public boolean isNeedCheckLocalRecord() {
        return isNeedCheckLocalRecord;
    }

    /**
     * The setter drops the "is" prefix: isNeedCheckLocalRecord() reads the flag and
     * setNeedCheckLocalRecord() writes it.
     */
    public void setNeedCheckLocalRecord(boolean needCheckLocalRecord) {
        isNeedCheckLocalRecord = needCheckLocalRecord;
    }

    @Override
    public String toString() {
        // ideaId is printed inside single quotes like the string fields even though it is an int;
        // null strings print as null.
        return "SyvelixBehaviorBean{" +
                "packageName='" + packageName + '\'' +
                ", featureId='" + featureId + '\'' +
                ", searchId='" + searchId + '\'' +
                ", ideaId='" + ideaId + '\'' +
                ", playTime=" + playTime +
                ", interactionType=" + interactionType +
                ", dpUrl='" + dpUrl + '\'' +
                ", isNeedCheckLocalRecord=" + isNeedCheckLocalRecord +
                '}';
    }
}
