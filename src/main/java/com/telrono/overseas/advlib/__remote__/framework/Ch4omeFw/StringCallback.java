/*
 * Single-method callback that receives one string result.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

public interface StringCallback {
    void onResult(String value);
}
