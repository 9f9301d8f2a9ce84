/*
 * Assembles the top-level ad request from the Adslot, Media, Client, Device and Network beans,
 * each built by the Context constructor. cloneBean makes a fresh request for reuse. It resets the
 * slot, search_id and dspDayFirstReqs, and it clones media, client, device and network. It then
 * re-reads the cloned device's width and height from the application context, so a screen-size
 * change since the original was built is reflected.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.NetworkTypeUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RiskCheck;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.ArrayList;
import java.util.List;

public class Request extends JSONBeanFrm {
    public Adslot adslot;
    public String search_id;
    public Media media;
    public Client client;
    public Device device;
    public Network network;
    public List<String> enable_feature;

    @JsonField(fieldname = "dsp_day_first_reqs")
    public List<Integer> dspDayFirstReqs;

    public Request(@NonNull Context context) {
        adslot = new Adslot();
        search_id = "";
        media = new Media(context);
        client = new Client();
        // Constructing Device also rewrites the screen statics in AdRequestStats, so each new
        // Request refreshes them.
        device = new Device(context);
        network = new Network(context);
        dspDayFirstReqs = new ArrayList<>();
    }

    @Override
    public Request cloneBean() {
        Request request = new Request();
        request.adslot = new Adslot();
        request.search_id = "";
        // The Media clone shares the original's App, Browser and Site objects.
        request.media = media.cloneBean();
        request.client = (Client) client.cloneBean();
        // The result of cloneBean is checked for null before its size fields are overwritten with
        // the current display metrics.
        Device clonedDevice = (Device) device.cloneBean();
        request.device = clonedDevice;
        if (clonedDevice != null) {
            clonedDevice.width = AppContextUtils.getAppContext().getResources().getDisplayMetrics().widthPixels;
            request.device.height = AppContextUtils.getAppContext().getResources().getDisplayMetrics().heightPixels;
        }
        request.network = (Network) network.cloneBean();
        // Starts empty in every clone instead of copying the original's entries.
        request.dspDayFirstReqs = new ArrayList<>();
        return request;
    }

    public Request() {}

    public static class Network extends JSONBeanFrm {
        public int type = 0;

        @JsonField(fieldname = "use_vpn")
        public boolean useVpn;

        public Network(@NonNull Context context) {
            // The chained assignment stores the same network type in both AdRequestStats.maxShowCount
            // and this field.
            type = AdRequestStats.maxShowCount = NetworkTypeUtils.getNetworkType();
            // useVpn is sampled once, when the Network bean is built.
            useVpn = RiskCheck.isVpnConnected();
        }
    }

    public static class Client extends JSONBeanFrm {
        public int type = 1;
        public String version;

        @JsonField(fieldname = "version_code")
        public long versionCode;

        @JsonField(fieldname = "na_version_code")
        public long naVersionCode;

        /**
         * versionCode is derived from the version string by FileUtils2.toVersionCode, and
         * naVersionCode repeats that same number.
         */
        public Client() {
            version = FileUtils2.getAppVersion();
            versionCode = FileUtils2.toVersionCode(version);
            naVersionCode = versionCode;
        }
    }
}
