/*
 * When the material type is 6, replaces the ad's native material URL with the cache URL from
 * FileUtils2. Other types are left untouched.
 */
package com.telrono.overseas.advlib.__remote__.core;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

public class MaterialPreloader {

    public static void preloadMaterial(AdsObject adsObject) {
        // A missing material is ignored silently. Any other Exception is printed and reported to
        // BugReporter, so none escapes the method.
        try {
            // 类型 6 的素材替换为处理后的地址
            if (adsObject.getNativeMaterial().type == 6) {
                adsObject.getNativeMaterial().url =
                        FileUtils2.getCacheUrl(adsObject.getNativeMaterial().url);
            }
        } catch (NoSuchMaterialException e) {
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportClassError(MaterialPreloader.class, "exp_InvokeADV_preload_data", e);
        }
    }
}
