package com.telrono.overseas.advlib.__remote__.core.proto.response;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

/**
 * A video trace monitor: header is the base url, sent with the material's common_body at
 * show_time seconds of play.
 */
public class MonitorBodyImp extends JSONBeanFrm {
    public String header = "";
    public int show_time = 0;
    public String event_type = "";
}
