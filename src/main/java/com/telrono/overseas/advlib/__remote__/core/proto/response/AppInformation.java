package com.telrono.overseas.advlib.__remote__.core.proto.response;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

/**
 * The app an ad promotes, as the server sends it in native_material.app_information.
 */
public class AppInformation extends JSONBeanFrm {
    public String privacy_protocol_url = "";
    public String permission_protocol_url = "";
    public String developers = "";
    public String app_version = "";
    public String function_desc_url = "";

    public AppInformation() {
    }
}
