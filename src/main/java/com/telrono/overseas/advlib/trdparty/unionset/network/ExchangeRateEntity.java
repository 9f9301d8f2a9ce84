package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.io.Serializable;

/**
 * The "data" object of the USD exchange-rate response, kept by ExchangeRateManager and cached
 * as its JSON text. Nothing in the SDK reads a rate from it yet.
 */
public class ExchangeRateEntity implements Serializable {
}
