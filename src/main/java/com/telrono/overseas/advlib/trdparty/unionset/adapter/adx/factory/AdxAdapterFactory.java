/*
 * Hands the ADX platform to the AdPlatformProvider mechanism by returning a new AdxUnionAdapter on
 * every createPlatform call.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.factory;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.AdxUnionAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatformProvider;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;

public class AdxAdapterFactory extends AdPlatformProvider {

    @Override
    public AdPlatform createPlatform() {
        return new AdxUnionAdapter();
    }
}
