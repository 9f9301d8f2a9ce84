package com.telrono.overseas.advlib.trdparty.unionset.network;

public abstract class NetworkManagerHolder {
    /**
     * One shared PriceScaler, created when this class is loaded.
     */
    public static final PriceScaler instance = new PriceScaler();
}
