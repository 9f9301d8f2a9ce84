package com.selnodex.internal.crossplatform;

import com.selnodex.errors.SelnodexError;
import com.selnodex.internal.crossplatform.ui.SelnodexUiBridgeError;
import com.selnodex.internal.crossplatform.ui.SelnodexUiFlowView;
import com.selnodex.internal.crossplatform.ui.SelnodexUiOnboardingView;
import com.selnodex.internal.crossplatform.ui.CrossplatformUiHelper;

import uievent.UiEventPayload;

/**
 * The value of a picks both the SelnodexCallHandler method and the type the argument is cast to. A
 * mismatch throws ClassCastException, while a null argument passes through any cast unchanged.
 */
public final class b_2 implements CrossplatformUiHelper.Callback {

    public final ResultCallback b;
    public final SelnodexCallHandler c;
    public final int a;

    public b_2(final ResultCallback callback,
               final SelnodexCallHandler handler,
               final int callbackKind) {
        super();
        this.a = callbackKind;
        this.b = callback;
        this.c = handler;
    }

    /**
     * Kinds 1 and 7 take an SelnodexError. Kinds 2, 4, 8, 10 and 12 take a UiEventPayload. Kinds 0
     * and 6 take views, and the odd kinds from 3 upward take an SelnodexUiBridgeError.
     */
    @Override
    public void invoke(final Object param) {
        switch (a) {
            case 0: {
                SelnodexCallHandler.E(b, c, (SelnodexUiOnboardingView) param);
                break;
            }
            case 1: {
                SelnodexCallHandler.N(b, c, (SelnodexError) param);
                break;
            }
            case 2: {
                SelnodexCallHandler.v(b, c, (UiEventPayload) param);
                break;
            }
            case 3: {
                SelnodexCallHandler.H(b, c, (SelnodexUiBridgeError) param);
                break;
            }
            case 4: {
                SelnodexCallHandler.n(b, c, (UiEventPayload) param);
                break;
            }
            case 5: {
                SelnodexCallHandler.b(b, c, (SelnodexUiBridgeError) param);
                break;
            }
            case 6: {
                SelnodexCallHandler.C(b, c, (SelnodexUiFlowView) param);
                break;
            }
            case 7: {
                SelnodexCallHandler.q(b, c, (SelnodexError) param);
                break;
            }
            case 8: {
                SelnodexCallHandler.M(b, c, (UiEventPayload) param);
                break;
            }
            case 9: {
                SelnodexCallHandler.g(b, c, (SelnodexUiBridgeError) param);
                break;
            }
            case 10: {
                SelnodexCallHandler.j(b, c, (UiEventPayload) param);
                break;
            }
            case 11: {
                SelnodexCallHandler.I(b, c, (SelnodexUiBridgeError) param);
                break;
            }
            case 12: {
                SelnodexCallHandler.f(b, c, (UiEventPayload) param);
                break;
            }
            case 13: {
                SelnodexCallHandler.O(b, c, (SelnodexUiBridgeError) param);
                break;
            }
            // Any value above 13 or below 0 is handled as an SelnodexUiBridgeError by K.
            default: {
                SelnodexCallHandler.K(b, c, (SelnodexUiBridgeError) param);
            }
        }
    }

}
