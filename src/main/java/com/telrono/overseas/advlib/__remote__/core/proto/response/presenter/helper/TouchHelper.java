/*
 * Records where a view was touched and turns that into an integer map for reporting. The listener
 * built here stores a TouchData on the touched view under tagKey. findTouchInfo later searches a
 * view tree for that tag and also accepts a prebuilt Map. getTouchDataMap flattens a found
 * TouchData together with the passed view's size, replacing each zero coordinate or size with 1.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.TreeMap;

public class TouchHelper {

    /**
     * Tag key shared by TouchRecordListener's setTag and findTouchInfo's getTag, so both always
     * read and write the same slot.
     */
    public static int tagKey = -1;

    public interface TouchCallback{
        void onTouch(MotionEvent event);
    }


    /**
     * View-relative touch coordinates written by TouchRecordListener; a zero value becomes 1 in
     * getTouchDataMap.
     */
    public static class TouchData{

        public int downX;
        public int downY;

        public int upX;
        public int upY;


        public void setDownX(int downX) {
            this.downX = downX;
        }

        public void setDownY(int downY) {
            this.downY = downY;
        }

        public void setUpX(int upX) {
            this.upX = upX;
        }

        public void setUpY(int upY) {
            this.upY = upY;
        }

        public void setEventStartTime(long eventStartTime) {
        }

        public void setEventEndTime(long eventEndTime) {
        }

        public void setDownRawX(int downRawX) {

        }

        public void setDownRawY(int downRawY) {

        }

        public void setUpRawX(int upRawX) {

        }
    }


    // Searches the view and its children for recorded touch info.
    public static Object findTouchInfo(View v){
        // The search is depth-first, checking the view before its children and earlier children
        // first; the first TouchData or Map wins, and any exception yields null.
        try {
            Object tagObj = v.getTag(TouchHelper.tagKey);
            if(tagObj instanceof TouchData){
                return tagObj;
            }else if(tagObj instanceof Map){
                return tagObj;
            }

            if(v instanceof ViewGroup){
                for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                    Object res = findTouchInfo(((ViewGroup)v).getChildAt(i));
                    if(res!=null){
                        return res;
                    }
                }
            }
        }catch (final Throwable ignored){
        }
        return null;
    }

    public static View.OnTouchListener createTouchListener() {
        TouchRecordListener touchListener=new TouchRecordListener();
        touchListener.touchInfo=new TouchData();
        return touchListener;
    }

    /**
     * The callback is held by a soft reference and may be cleared under memory pressure, after
     * which it is no longer called; a caller needing it must keep its own reference.
     */
    public static View.OnTouchListener createTouchListenerWithCallback(TouchCallback callback) {
        TouchRecordListener touchListener=new TouchRecordListener();
        touchListener.touchInfo=new TouchData();
        if(callback!=null){
            touchListener.callbackRef=new SoftReference(callback);
        }

        return touchListener;
    }

    /**
     * Returns null for a null view or when no touch info is found. Keys come out sorted because of
     * the TreeMap. Example: down (0, 40) on a 300×0 view gives down_x 1, down_y 40, slot_w 300 and
     * slot_h 1.
     */
    public static Map<String, Integer> getTouchDataMap(View v) {
        if (v == null) {
            return null;
        }
        Map<String, Integer> touchDataMap = new TreeMap<>();

        TouchData touchData=null;
        Object touchInfo=findTouchInfo(v);
        if(touchInfo instanceof TouchData){
            touchData=(TouchData) touchInfo;
        }
        Map<String,Object> touchDataMap2=null;
        if(touchInfo instanceof Map){
            touchDataMap2=(Map<String,Object>)touchInfo;
        }



        if (touchData != null) {
            touchDataMap.put("up_x", touchData.upX == 0 ? 1 : touchData.upX);
            touchDataMap.put("up_y", touchData.upY == 0 ? 1 : touchData.upY);
            touchDataMap.put("down_x", touchData.downX == 0 ? 1 : touchData.downX);
            touchDataMap.put("down_y", touchData.downY == 0 ? 1 : touchData.downY);

            // Slot and ad sizes both come from the view passed in, even when the TouchData was
            // found on a child.
            touchDataMap.put("slot_w", v.getWidth() == 0 ? 1 : v.getWidth());
            touchDataMap.put("slot_h", v.getHeight() == 0 ? 1 : v.getHeight());
            touchDataMap.put("ad_width", v.getWidth() == 0 ? 1 : v.getWidth());
            touchDataMap.put("ad_height", v.getHeight() == 0 ? 1 : v.getHeight());
        }
        else if(touchDataMap2!=null){
            // A found Map is returned as is, without copying or converting its values.
            return (Map) touchDataMap2;
        }
        else {
            return null;
        }

        return touchDataMap;
    }
}
