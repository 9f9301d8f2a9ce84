/*
 * Int constants for player modes (0, 1, 2), plus an empty annotation kept only in source.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerModes {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerModeDef {

    }

    public static final int MODE_NONE = 0;
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
}
