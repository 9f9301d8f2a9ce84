/*
 * Holds tilt-gesture tuning for three tiers (high, middle, low) plus a separate heGui group, each
 * with X/Y/Z offsets, a time and a duration, and for the three tiers a trigger angle. Every value
 * starts at a built-in default and is overwritten from a TwistEntity only when that entity is
 * enabled. The same entity supplies freqGroup, a map that findGroupBySlotId scans to turn a slot
 * id into a group key and count. getTimeByFreqGroup picks one tier's time from a set of tier
 * numbers, preferring the highest.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.text.TextUtils;
import android.util.Pair;

import com.telrono.overseas.advlib.trdparty.unionset.network.TwistEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TwistModel {
    /**
     * Defaults grow from tier to tier: offsets 1.0, 5.0 and 10.0 and trigger angles 5.0, 30.0 and
     * 45.0 for high, middle and low. They stay in force whenever the constructor returns early or
     * a tier block is missing.
     */
    public double highOffsetX = 1.0;
    public double highOffsetY = 1.0;
    public double highOffsetZ = 1.0;
    public int highTime = 500;
    public double highTriggerAngle = 5.0;
    public int highDuration = 3000;

    public double middleOffsetX = 5.0;
    public double middleOffsetY = 5.0;
    public double middleOffsetZ = 5.0;
    public int middleTime = 500;
    public int middleDuration = 3000;
    public double middleTriggerAngle = 30.0;

    public double lowOffsetX = 10.0;
    public double lowOffsetY = 10.0;
    public double lowOffsetZ = 10.0;
    public int lowTime = 500;
    public int lowDuration = 3000;
    public double lowTriggerAngle = 45.0;

    /**
     * The constructor never fills the heGui group from the entity, so these values change only
     * through their setters. Unlike the three tiers, this group has no trigger angle.
     */
    public double heGuiOffsetX = 15.0;
    public double heGuiOffsetY = 15.0;
    public double heGuiOffsetZ = 15.0;
    public int heGuiTime = 500;
    public int heGuiDuration = 3000;

    /**
     * Raw map. findGroupBySlotId casts each key to String and each value to
     * TwistEntity.SlotIdSaveConfig, so entries of any other type throw ClassCastException there.
     * It stays null unless an enabled entity supplies it.
     */
    public Map freqGroup;

    /**
     * Keeps every default and leaves freqGroup null, so findGroupBySlotId returns null for any
     * slot id.
     */
    public TwistModel() {

    }

    /**
     * A null entity or an enable value other than exactly 1 keeps all defaults. Otherwise each
     * tier is copied only when its block is non-null, so one tier can take server values while
     * another keeps its defaults.
     */
    public TwistModel(TwistEntity twistEntity) {
        if (twistEntity == null || twistEntity.enable != 1) {
            return;
        }
        if (twistEntity.high != null) {
            this.highOffsetX = twistEntity.high.offsetX;
            this.highOffsetY = twistEntity.high.offsetY;
            this.highOffsetZ = twistEntity.high.offsetZ;
            this.highTime = twistEntity.high.time;
            this.highTriggerAngle = twistEntity.high.triggerAngle;
            this.highDuration = twistEntity.high.duration;
        }

        if (twistEntity.middle != null) {
            this.middleOffsetX = twistEntity.middle.offsetX;
            this.middleOffsetY = twistEntity.middle.offsetY;
            this.middleOffsetZ = twistEntity.middle.offsetZ;
            this.middleTime = twistEntity.middle.time;
            this.middleTriggerAngle = twistEntity.middle.triggerAngle;
            this.middleDuration = twistEntity.middle.duration;
        }

        if (twistEntity.low != null) {
            this.lowOffsetX = twistEntity.low.offsetX;
            this.lowOffsetY = twistEntity.low.offsetY;
            this.lowOffsetZ = twistEntity.low.offsetZ;
            this.lowTime = twistEntity.low.time;
            this.lowTriggerAngle = twistEntity.low.triggerAngle;
            this.lowDuration = twistEntity.low.duration;
        }

        // The entity's map is stored by reference, so later changes to that map show up here. A
        // null map makes findGroupBySlotId return null.
        this.freqGroup = twistEntity.freqGroup;
    }

    public double getHighOffsetX() {
        return highOffsetX;
    }

    /**
     * These setters take a float and widen it to double, so the stored value carries float
     * rounding. For example, 0.1f is stored as 0.10000000149011612, not 0.1.
     */
    public void setHighOffsetY(float y) {
        this.highOffsetY = y;
    }

    public double getHighOffsetY() {
        return highOffsetY;
    }

    public void setHighOffsetZ(float z) {
        this.highOffsetZ = z;
    }

    public double getHighOffsetZ() {
        return highOffsetZ;
    }

    public int getHighTime() {
        return highTime;
    }

    public void setHighTime(int highTime) {
        this.highTime = highTime;
    }

    public double getHighTriggerAngle() {
        return highTriggerAngle;
    }

    public void setHighTriggerAngle(double highTriggerAngle) {
        this.highTriggerAngle = highTriggerAngle;
    }

    public int getLowDuration() {
        return lowDuration;
    }

    public void setLowDuration(int lowDuration) {
        this.lowDuration = lowDuration;
    }

    public double getLowOffsetX() {
        return lowOffsetX;
    }

    public double getLowOffsetY() {
        return lowOffsetY;
    }

    public double getLowOffsetZ() {
        return lowOffsetZ;
    }

    public int getLowTime() {
        return lowTime;
    }

    public void setLowTime(int lowTime) {
        this.lowTime = lowTime;
    }

    public double getLowTriggerAngle() {
        return lowTriggerAngle;
    }

    public int getMiddleDuration() {
        return middleDuration;
    }

    public void setMiddleDuration(int middleDuration) {
        this.middleDuration = middleDuration;
    }

    public double getMiddleOffsetX() {
        return middleOffsetX;
    }

    public void setMiddleOffsetX(float x) {
        this.middleOffsetX = x;
    }

    public double getMiddleOffsetY() {
        return middleOffsetY;
    }

    public void setMiddleOffsetY(float y) {
        this.middleOffsetY = y;
    }

    public double getMiddleOffsetZ() {
        return middleOffsetZ;
    }

    public void setMiddleOffsetZ(float z) {
        this.middleOffsetZ = z;
    }

    public int getMiddleTime() {
        return middleTime;
    }

    public double getMiddleTriggerAngle() {
        return middleTriggerAngle;
    }

    public void setMiddleTriggerAngle(float middleTriggerAngle) {
        this.middleTriggerAngle = middleTriggerAngle;
    }

    public double getHeGuiOffsetX() {
        return heGuiOffsetX;
    }

    /**
     * The heGui setters take a double, so no float rounding happens on this path.
     */
    public void setHeGuiOffsetY(double heGuiOffsetY) {
        this.heGuiOffsetY = heGuiOffsetY;
    }

    public double getHeGuiOffsetY() {
        return heGuiOffsetY;
    }

    public void setHeGuiOffsetZ(double heGuiOffsetZ) {
        this.heGuiOffsetZ = heGuiOffsetZ;
    }

    public double getHeGuiOffsetZ() {
        return heGuiOffsetZ;
    }

    public int getHeGuiDuration() {
        return heGuiDuration;
    }

    public int getHeGuiTime() {
        return heGuiTime;
    }

    public int getHighDuration() {
        return highDuration;
    }

    public void setHighDuration(int highDuration) {
        this.highDuration = highDuration;
    }

    public void setHeGuiDuration(int heGuiDuration) {
        this.heGuiDuration = heGuiDuration;
    }

    public void setHighOffsetX(float highOffsetX) {
        this.highOffsetX = highOffsetX;
    }

    public void setHeGuiOffsetX(double heGuiOffsetX) {
        this.heGuiOffsetX = heGuiOffsetX;
    }

    public void setHeGuiTime(int heGuiTime) {
        this.heGuiTime = heGuiTime;
    }

    public void setLowOffsetX(float x) {
        this.lowOffsetX = x;
    }

    public void setLowOffsetY(float y) {
        this.lowOffsetY = y;
    }

    public void setLowOffsetZ(float z) {
        this.lowOffsetZ = z;
    }

    public void setLowTriggerAngle(float lowTriggerAngle) {
        this.lowTriggerAngle = lowTriggerAngle;
    }


    public void setMiddleTime(int time) {
        this.middleTime = time;
    }

    /**
     * Checks tier numbers in the fixed order 3, 2, 1 and returns the first match. For example, {1,
     * 3} gives highTime and {2} gives middleTime. A set with none of these numbers, including an
     * empty set, gives 500 whatever the tiers hold. A null set throws NullPointerException.
     */
    public int getTimeByFreqGroup(Set<Integer> freqGroup) {
        if (freqGroup.contains(3)) {
            return highTime;
        } else if (freqGroup.contains(2)) {
            return middleTime;
        } else if (freqGroup.contains(1)) {
            return lowTime;
        } else {
            return 500;
        }
    }

    @Override
    public String toString() {
        // Lists every numeric field and appends freqGroup through the map's own toString. A null
        // map prints as "null".
        return "TwistModel{" +
                "highOffsetX=" + highOffsetX +
                ", highOffsetY=" + highOffsetY +
                ", highOffsetZ=" + highOffsetZ +
                ", highTime=" + highTime +
                ", highTriggerAngle=" + highTriggerAngle +
                ", highDuration=" + highDuration +
                ", middleOffsetX=" + middleOffsetX +
                ", middleOffsetY=" + middleOffsetY +
                ", middleOffsetZ=" + middleOffsetZ +
                ", middleTime=" + middleTime +
                ", middleDuration=" + middleDuration +
                ", middleTriggerAngle=" + middleTriggerAngle +
                ", lowOffsetX=" + lowOffsetX +
                ", lowOffsetY=" + lowOffsetY +
                ", lowOffsetZ=" + lowOffsetZ +
                ", lowTime=" + lowTime +
                ", heGuiOffsetX=" + heGuiOffsetX +
                ", heGuiOffsetY=" + heGuiOffsetY +
                ", heGuiOffsetZ=" + heGuiOffsetZ +
                ", heGuiTime=" + heGuiTime +
                ", lowDuration=" + lowDuration +
                ", lowTriggerAngle=" + lowTriggerAngle +
                ", freqGroup=" + freqGroup +
                '}';
    }

    /**
     * Returns null when slotId is null or empty, when freqGroup is null or empty, or when no entry
     * matches. Otherwise it returns the first entry whose slot list contains the id. If an id
     * appears under several keys, the map's iteration order decides which key wins.
     */
    public Pair<String, Integer> findGroupBySlotId(String slotId){
        if (TextUtils.isEmpty(slotId) || freqGroup == null || freqGroup.size() == 0){
            return null;
        }
        Iterator iterator = freqGroup.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            // A null value in the map makes the next line throw NullPointerException.
            TwistEntity.SlotIdSaveConfig slotIdSaveConfig = (TwistEntity.SlotIdSaveConfig)entry.getValue();
            List<String> slotIds = slotIdSaveConfig.slotIds;
            if (slotIds != null && slotIds.size() > 0 && slotIds.contains(slotId)){
                // Pairs the entry's key with that config's num value.
                return new Pair<>((String)entry.getKey(), slotIdSaveConfig.num);
            }
        }
        return null;
    }
}
