/*
 * Persistent record of one download, serialized through JSONBeanFrm. Its instance fields hold the
 * key, sizes, storage location, status and ad metadata. The MAP_KEY_ constants are excluded from
 * marshalling and serve as key names for customMap. DownloadStatusUtils reads storagePath,
 * fileName, contentLength and status from this record to decide whether a file is partly or fully
 * downloaded.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.Map;

public class DownloadEntity extends JSONBeanFrm {
    /**
     * marshallable = false keeps these key names out of the serialized JSON.
     */
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_PLAY_TYPE = "MAP_KEY_PLAY_TYPE";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_IDEA_ID = "MAP_KEY_IDEA_ID";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_FEATURE_ID = "MAP_KEY_FEATURE_ID";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_SEARCH_ID = "MAP_KEY_SEARCH_ID";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_COIN = "MAP_KEY_COIN";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_ACTIVATION_URL = "MAP_KEY_ACTIVATION_URL";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_COIN_TYPE = "MAP_KEY_COIN_TYPE";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_DOWNLOAD_START_SOURCE = "MAP_KEY_DOWNLOAD_START_SOURCE";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_INSTALL_ATTR = "MAP_KEY_INSTALL_ATTR";
    @JSONBeanFrm.JsonField(marshallable = false)
    public static final String MAP_KEY_MEMBER_ID = "MAP_KEY_MEMBER_ID";

    /**
     * Lookup key used by DownloadDatabase.getEntity and deleteEntity.
     */
    public String downloadKey;
    /**
     * Expected file size in bytes. A file counts as complete only when its length equals this
     * value.
     */
    public long contentLength;
    public long lastTimeMillis;
    public String storagePath;
    public String fileName;
    /**
     * Compared against DownloadMan2 constants such as STATUS_FINISHED and STATUS_RUNNING.
     */
    public int status;
    /**
     * Extra per-download values, keyed by the MAP_KEY_ constants above.
     */
    public Map<?, ?> customMap;
    public String appName;
    public String logoUrl;
    public String downloadUrl;
    public String md5;
    public String packageName;
}
