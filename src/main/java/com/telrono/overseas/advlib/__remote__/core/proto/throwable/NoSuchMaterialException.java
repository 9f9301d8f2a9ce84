/*
 * Exception raised when a required material bean of the given type is unavailable; its message
 * names that type through FileUtils2.describeName.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.throwable;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.ADBaseException;
import com.telrono.overseas.advlib.core.AdMaterial;

public class NoSuchMaterialException extends ADBaseException {
    public NoSuchMaterialException(@NonNull Class<? extends AdMaterial> beanType) {
        // The message embeds the type's name after FileUtils2.describeName rewrites it, not the
        // raw class name.
        super("Required bean '" + FileUtils2.describeName(beanType.getName())+ "' did not initialize");
    }
}
