package com.telrono.overseas.advlib.trdparty.unionset.adapter.exception;

/**
 * Thrown for an ad request the SDK cannot start: no parameter or no slot id.
 */
public class AdRequestException extends RuntimeException {
    public AdRequestException(String message) {
        super(message);
    }
}
