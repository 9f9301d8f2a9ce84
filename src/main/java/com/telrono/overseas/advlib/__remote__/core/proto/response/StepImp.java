package com.telrono.overseas.advlib.__remote__.core.proto.response;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor urls sent at one point of a video or after a delay: time is the second of play (or of
 * delay), event names the player event for the event steps.
 */
public class StepImp extends JSONBeanFrm {
    public static final String EVENT_START = "start";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_EXIT = "exit";
    public static final String EVENT_COMPLETE = "complete";

    public int time = 0;
    public String event = "";
    public List<String> imp_url = new ArrayList<>();

    public StepImp() {
    }

    public StepImp(int time, List<String> imp_url) {
        this.time = time;
        this.imp_url = imp_url;
    }

    public String getEvent() {
        return event;
    }
}
