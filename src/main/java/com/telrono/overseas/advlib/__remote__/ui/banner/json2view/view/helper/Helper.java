package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper;

/**
 * A helper applies the attributes of one template node to its view. JsonViewBuilder finds the
 * helper of a view class in this package by name: simple class name + "Helper".
 */
public interface Helper {
    void setViewProperties();
}
