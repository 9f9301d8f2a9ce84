package com.telrono.overseas.advlib.core;

import android.os.Bundle;

/**
 * One ad's material as handed from a convertor to the renderers. DataType 1 is native material,
 * 2 bottoming; everything else travels in tbundle.
 */
public class ICliBundle {

    public Bundle tbundle = new Bundle();

    public int DataType;

    public int DataContent;

    public String title;

    public String img_extra_title;

    public String content;

    public String img_extra_desc;

    public int video_duration;

    public int img_width;

    public int img_height;
}
