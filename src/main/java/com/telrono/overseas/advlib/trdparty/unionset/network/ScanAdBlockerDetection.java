package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;

/**
 * Ad-blocker scan setting: on (1) or off, and the interval between scans in seconds.
 */
public class ScanAdBlockerDetection implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "is_enable_scanning")
    public int isEnableScanning;
    @JSONBeanFrm.JsonField(fieldname = "scan_interval_time")
    public long scanIntervalTime;
}
