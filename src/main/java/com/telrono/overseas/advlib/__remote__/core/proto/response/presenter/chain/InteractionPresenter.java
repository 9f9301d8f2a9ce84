/*
 * Claims a click only when the ad is present and its interaction type is 3, passing it with the
 * chain's view (null without a chain context) to o_2.e0; otherwise it returns false so another
 * presenter can take it.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.view.View;

import com.facebook.appevents.o_2;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.BasePresenter;

public class InteractionPresenter extends BasePresenter {

    @Override
    public boolean handleClick() {
        if (adsObject != null && adsObject.getInteractionType() == 3) {
            View view = null;
            if (chainContext != null) {
                view = chainContext.getView();
            }
            o_2.e0(context, adsObject.getAdType(), view, adsObject);

            return true;
        }
        return false;
    }

}
