package com.telrono.overseas.advlib.__remote__.business.splash;

/**
 * The splash side of an ad convertor, asked once its splash view was removed whether the now
 * empty container is to be hidden as well.
 */
public interface SplashAdapter {
    boolean shouldHideContainer();
}
