/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.core.api;

import java.util.Map;

/** Told by the host whether a bid won or lost the auction. */
public interface ATBiddingNotice {
    /** Key of the winning network's id in the extra map of notifyBidLoss. */
    String ADN_ID = "adn_id";

    void notifyBidWin(double costPrice);

    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);
}
