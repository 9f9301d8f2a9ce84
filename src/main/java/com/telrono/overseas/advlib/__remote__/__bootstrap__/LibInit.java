/*
 * Logs and records version details once the bootstrap passes in its version string, filling shared
 * static fields that other code reads. It stores the bootstrap version, derives one numeric code
 * from the digits of both versions, then builds a combined dotted version name.
 */
package com.telrono.overseas.advlib.__remote__.__bootstrap__;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class LibInit {
    public static final String aisdk_lib_version = "1.053";  // SDK_VERSION
    public static String aisdk_bootstrap_version = "10.446"; // Bootstrap version
    public static int aisdk_whole_vc = 0;
    public static String aisdk_whole_vn = "";

    public static void Init(String bootstrap_version) {
        AdxLogger.info("aisdk_init","ExampleAds SDK (core) version %s loaded from bootstrap %s", LibInit.aisdk_lib_version, bootstrap_version);
        // Stored before the steps below read it back, so a null or empty argument is also what
        // gets stored.
        LibInit.aisdk_bootstrap_version = bootstrap_version;
        // lib version digits * 1000000 + bootstrap version digits, 0 when unparsable
        int wholeVersionCode = 0;
        try {
            if (bootstrap_version != null && !bootstrap_version.isEmpty()){
                String intLibStr = LibInit.aisdk_lib_version.replace(".","");
                String intBootStrapStr = bootstrap_version.replace(".","");
                if (!intBootStrapStr.isEmpty()) {
                    // Example: "1.053" and "10.446" give 1053 * 1000000 + 10446 = 1053010446; a
                    // non-numeric bootstrap string throws and leaves 0.
                    wholeVersionCode = Integer.parseInt(intLibStr) * 1000000 + Integer.parseInt(intBootStrapStr);
                }
            }
        } catch (Exception ignored) { }
        LibInit.aisdk_whole_vc = wholeVersionCode;

        String strBootstrapSysVersion = LibInit.aisdk_bootstrap_version;
        // A missing bootstrap version becomes "0" instead of going through normalize.
        if (strBootstrapSysVersion == null || strBootstrapSysVersion.isEmpty()) {
            strBootstrapSysVersion = "0";
        } else {
            strBootstrapSysVersion = FileUtils2.normalize(strBootstrapSysVersion);
        }

        LibInit.aisdk_whole_vn = FileUtils2.normalize(
            FileUtils2.normalize(LibInit.aisdk_lib_version) + "." + strBootstrapSysVersion) ;
    }

}
