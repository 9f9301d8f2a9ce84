/*
 * Holds one shared ImageLoader2, built when this class is first initialized.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

public abstract class ImageLoaderHolder {
    
    public static final ImageLoader2 defaultLoader = new ImageLoader2();
}
