package com.telrono.overseas.advlib.topon;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.brilano.sdk.core.api.ATBiddingNotice;

import java.util.Map;

/**
 * Hands TopOn's auction outcome for one bid back to the ad it was made with. Prices come in USD and
 * go back in the unit of getECPM (a hundredth of that), the way the bid divided them.
 */
public class AdxBiddingNotice implements ATBiddingNotice {
    private final IMultiAdObject adObject;

    public AdxBiddingNotice(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public void notifyBidWin(double costPrice) {
        adObject.winNotice((int) Math.round(costPrice * 100));
    }

    /**
     * The winning price, the loss reason and the winning network's id, as lossNotice reports them.
     */
    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
        Object winner = extra != null ? extra.get(ADN_ID) : null;
        adObject.lossNotice((int) Math.round(winPrice * 100), lossCode, winner != null ? winner.toString() : "");
    }
}
