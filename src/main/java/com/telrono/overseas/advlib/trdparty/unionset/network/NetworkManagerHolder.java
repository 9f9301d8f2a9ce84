package com.telrono.overseas.advlib.trdparty.unionset.network;

public abstract class NetworkManagerHolder {
    /**
     * One shared MediationConfigManager, created when this class is loaded.
     */
    public static final MediationConfigManager instance = new MediationConfigManager();
}
