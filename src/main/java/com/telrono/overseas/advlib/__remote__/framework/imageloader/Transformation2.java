/*
 * Changes a value of type T for a given target width and height.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

public interface Transformation2<T> {

    T transform(T t, int targetWidth, int targetHeight);
}
