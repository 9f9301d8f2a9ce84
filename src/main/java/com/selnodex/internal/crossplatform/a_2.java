/*
 * Adapts three callback interfaces onto static SelnodexCallHandler methods, and each call receives
 * the stored callback Y and handler Z. The fixed kind X picks the target: the Object overload of
 * onResult sends result kinds straight to a handler and passes error kinds on to the SelnodexError
 * overload, whose own switch then picks the error handler. Dialog actions skip that routing.
 */
package com.selnodex.internal.crossplatform;

import com.selnodex.errors.SelnodexError;
import com.selnodex.internal.crossplatform.ui.SelnodexUiDialog;
import com.selnodex.utils.SelnodexResult;
import com.selnodex.utils.ErrorCallback;

/**
 * X fixes which SelnodexCallHandler method receives each callback. Kinds 1, 2, 7, 8, 9, 11, 12, 13,
 * 15 and 19 are error kinds, and any unlisted value is one too. Adding a kind means updating both
 * switches.
 */
public final class a_2 implements com.selnodex.utils.ResultCallback, ErrorCallback,
        SelnodexUiDialog.Listener {

    /**
     * Passed as the first argument to every SelnodexCallHandler call made by this object.
     */
    public final com.selnodex.internal.crossplatform.ResultCallback Y;
    /**
     * Passed as the second argument to every SelnodexCallHandler call, after Y.
     */
    public final SelnodexCallHandler Z;
    /**
     * Final, so one instance always routes to the same handler methods; both switches read it.
     */
    public final int X;

    public a_2(final com.selnodex.internal.crossplatform.ResultCallback callback,
               final SelnodexCallHandler handler,
               final int resultKind) {
        super();
        // No check is made on resultKind; a value outside 0 to 21 is accepted and later handled by
        // the default branches.
        this.X = resultKind;
        this.Y = callback;
        this.Z = handler;
    }

    /**
     * Result kinds cast the argument to SelnodexResult, and error kinds cast it to SelnodexError. A
     * value of the other type throws ClassCastException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Object result) {
        // Example: with X set to 7, the argument is cast to SelnodexError, the second overload
        // runs, and its case 7 calls SelnodexCallHandler.B; with X set to 22, both defaults run
        // and SelnodexCallHandler.k receives the error.
        switch (X) {
            case 0: {
                // A null result passes this cast and reaches the handler as null.
                SelnodexCallHandler.a(Y, Z, (SelnodexResult) result);
                break;
            }
            case 1: {
                // The cast selects the SelnodexError overload. Without it, this call would re-enter
                // this method and recurse until the stack overflows.
                onResult((SelnodexError) result);
                break;
            }
            case 2: {
                onResult((SelnodexError) result);
                break;
            }
            case 3: {
                SelnodexCallHandler.t(Y, Z, (SelnodexResult) result);
                break;
            }
            case 4: {
                SelnodexCallHandler.l(Y, Z, (SelnodexResult) result);
                break;
            }
            case 5: {
                SelnodexCallHandler.u(Y, Z, (SelnodexResult) result);
                break;
            }
            case 6: {
                SelnodexCallHandler.A(Y, Z, (SelnodexResult) result);
                break;
            }
            case 7: {
                onResult((SelnodexError) result);
                break;
            }
            case 8: {
                onResult((SelnodexError) result);
                break;
            }
            case 9: {
                onResult((SelnodexError) result);
                break;
            }
            case 10: {
                SelnodexCallHandler.w(Y, Z, (SelnodexResult) result);
                break;
            }
            case 11: {
                onResult((SelnodexError) result);
                break;
            }
            case 12: {
                onResult((SelnodexError) result);
                break;
            }
            case 13: {
                onResult((SelnodexError) result);
                break;
            }
            case 14: {
                SelnodexCallHandler.z(Y, Z, (SelnodexResult) result);
                break;
            }
            case 15: {
                onResult((SelnodexError) result);
                break;
            }
            case 16: {
                SelnodexCallHandler.F(Y, Z, (SelnodexResult) result);
                break;
            }
            case 17: {
                SelnodexCallHandler.L(Y, Z, (SelnodexResult) result);
                break;
            }
            case 18: {
                SelnodexCallHandler.c(Y, Z, (SelnodexResult) result);
                break;
            }
            case 19: {
                onResult((SelnodexError) result);
                break;
            }
            case 20: {
                SelnodexCallHandler.x(Y, Z, (SelnodexResult) result);
                break;
            }
            case 21: {
                SelnodexCallHandler.s(Y, Z, (SelnodexResult) result);
                break;
            }
            // Kinds not listed above are treated as errors and end in SelnodexCallHandler.k through
            // the default branch below.
            default: {
                // As the last branch it needs no break; control leaves the switch after the call.
                onResult((SelnodexError) result);
            }
        }
    }

    @Override
    public void onResult(final SelnodexError selnodexError) {
        // Each case here matches an error kind in the Object overload, so an error routed from
        // there finds its own handler.
        switch (X) {
            case 1: {
                SelnodexCallHandler.r(Y, Z, selnodexError);
                break;
            }
            case 2: {
                SelnodexCallHandler.e(Y, Z, selnodexError);
                break;
            }
            case 7: {
                SelnodexCallHandler.B(Y, Z, selnodexError);
                break;
            }
            case 8: {
                SelnodexCallHandler.o(Y, Z, selnodexError);
                break;
            }
            case 9: {
                SelnodexCallHandler.h(Y, Z, selnodexError);
                break;
            }
            case 11: {
                SelnodexCallHandler.d(Y, Z, selnodexError);
                break;
            }
            case 12: {
                SelnodexCallHandler.m(Y, Z, selnodexError);
                break;
            }
            case 13: {
                SelnodexCallHandler.D(Y, Z, selnodexError);
                break;
            }
            case 15: {
                SelnodexCallHandler.y(Y, Z, selnodexError);
                break;
            }
            case 19: {
                SelnodexCallHandler.p(Y, Z, selnodexError);
                break;
            }
            default: {
                // Result kinds such as 0, 3 or 21 also land here when an error is passed directly
                // to this overload, so SelnodexCallHandler.k receives it.
                SelnodexCallHandler.k(Y, Z, selnodexError);
            }
        }
    }

    @Override
    public void onDialogAction(final String actionId) {
        // X plays no part here: every dialog action goes to SelnodexCallHandler.J whatever kind
        // this instance was built with.
        SelnodexCallHandler.J(Y, Z, actionId);
    }

}
