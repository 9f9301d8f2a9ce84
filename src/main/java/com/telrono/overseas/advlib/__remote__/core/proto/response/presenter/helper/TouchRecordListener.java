/*
 * Touch listener that forwards each event to an optional callback, records down and up coordinates
 * into its TouchData and tags the view with it, so TouchHelper can find the data later. It always
 * returns false, so the view's own touch and click handling still runs.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.SoftReference;

public final class TouchRecordListener implements View.OnTouchListener {
    public SoftReference callbackRef;
    public TouchHelper.TouchData touchInfo;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // The public fields are read once into locals, so a single event uses one callback and one
        // record even if the fields are reassigned.
        final SoftReference copyRef=this.callbackRef;
        final TouchHelper.TouchData copyTouchInfo=this.touchInfo;
        try {
            if(copyRef!=null&&copyRef.get()!=null){
                ((TouchHelper.TouchCallback)copyRef.get()).onTouch(event);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    copyTouchInfo.setDownX((int) event.getX());
                    copyTouchInfo.setDownY((int) event.getY());
                    copyTouchInfo.setDownRawX((int) event.getRawX());
                    copyTouchInfo.setDownRawY((int) event.getRawY());
                    copyTouchInfo.setEventStartTime(System.currentTimeMillis());
                    break;
                case MotionEvent.ACTION_UP:
                    copyTouchInfo.setUpX((int) event.getX());
                    copyTouchInfo.setUpY((int) event.getY());
                    copyTouchInfo.setUpRawX((int) event.getRawX());
                    copyTouchInfo.setDownRawY((int) event.getRawY());
                    copyTouchInfo.setEventEndTime(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
            // The view is tagged on every event, moves included, always with the same object, so
            // the tag holds the latest down and up. A null touchInfo makes the setters throw; that
            // is caught and the view is not tagged.
            v.setTag(TouchHelper.tagKey, copyTouchInfo);
        }catch (final Throwable ignored){

        }
        return false;
    }
}
