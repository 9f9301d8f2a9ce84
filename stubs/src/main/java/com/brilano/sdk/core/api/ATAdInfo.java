/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import java.util.Map;

/** What the host knows of one impression. */
public class ATAdInfo {
    /** The custom adapter that loaded the ad. */
    public ATBaseAdAdapter adapter;
    public String country;
    public String ecpmPrecision;
    public Map<String, Object> extInfoMap;
    public String networkName;
    public String networkPlacementId;
    public Double publisherRevenue;

    public String getCountry() {
        return country;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }
}
