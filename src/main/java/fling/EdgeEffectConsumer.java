/*
 * Routes a packed two-axis scroll offset through overscroll edge effects before and after
 * dispatching it. applyFling first offers the offset to the wrapper's edges, dispatches what
 * remains through ScrollDispatcher.dispatchScroll, then, for source 1, pulls edges with the
 * leftover and finally advances or releases effects along the input's direction. When there is no
 * overscroll wrapper, or the controller can scroll neither way, the offset goes straight to
 * dispatchScroll. The dispatcher's scrollSource field is overwritten on every call and read back
 * by later steps.
 */
package fling;

import android.widget.EdgeEffect;

public final class EdgeEffectConsumer {
    /**
     * Supplies scrollSource, overscrollEffect, controller, scrollScope and scrollCallback;
     * applyFling reads all of them and writes scrollSource.
     */
    public final ScrollDispatcher state;

    public EdgeEffectConsumer(ScrollDispatcher state) {
        this.state = state;
    }

    // Offsets are packed longs: the high 32 bits and the low 32 bits each hold one float axis.
    public final long applyFling(int source, long velocity) {
        ScrollDispatcher thiz = this.state;
        // Written first so every dispatchScroll below, which is passed dispatcher.scrollSource,
        // sees this call's source.
        thiz.scrollSource = source;
        D.o_2 edgeEffectWrapper = thiz.overscrollEffect;
        if (edgeEffectWrapper != null && (thiz.controller.canScrollForward() || thiz.controller.canScrollBackward())) {
            int edgeSide = thiz.scrollSource;
            B.g_2 nestedScrollHelper = thiz.scrollCallback;
            D.N_2 edgeDirectionDetector = edgeEffectWrapper.c;
            // When v0.e_2.e holds for the wrapper's g field, the whole offset is dispatched
            // through the scroll callback's dispatcher and all edge handling is skipped; wrapping
            // in v0.b_2 and reading .a returns the same long.
            if (v0.e_2.e(edgeEffectWrapper.g)) {
                ScrollDispatcher dispatcher = (ScrollDispatcher) nestedScrollHelper.Y;
                long dispatched = ScrollDispatcher.dispatchScroll(dispatcher, dispatcher.scrollScope, velocity, dispatcher.scrollSource);
                return new v0.b_2(dispatched).a;
            }
            // Runs once per wrapper, guarded by its f flag: each of the four direction fields that
            // passes D.N_2.g gets its matching wrapper call with a zero offset before the flag is
            // set.
            if (!edgeEffectWrapper.f) {
                if (D.N_2.g(edgeDirectionDetector.f)) {
                    edgeEffectWrapper.f(0L);
                }
                if (D.N_2.g(edgeDirectionDetector.g)) {
                    edgeEffectWrapper.g(0L);
                }
                if (D.N_2.g(edgeDirectionDetector.d)) {
                    edgeEffectWrapper.h(0L);
                }
                if (D.N_2.g(edgeDirectionDetector.e)) {
                    edgeEffectWrapper.e(0L);
                }
                edgeEffectWrapper.f = true;
            }
            int ignored = D.q_2.a;
            // Source 2, the value FlingAnimation passes, uses scale 4; every other source uses 1.
            // The scaled offset from v0.b_2.h is what the wrapper methods receive.
            float scale = 1.0f;
            if (edgeSide == 2) {
                scale = 4.0f;
            }
            long flingVelocityScaled = v0.b_2.h(scale, velocity);
            // The low 32 bits hold the axis tracked as remainingX, and the high 32 bits the one
            // tracked as remainingY.
            int lowBits = (int) (velocity & 0xFFFFFFFFL);
            float remainingX;
            if (Float.intBitsToFloat(lowBits) != 0.0f) {
                if (D.N_2.g(edgeDirectionDetector.d) && Float.intBitsToFloat(lowBits) < 0.0f) {
                    float consumed = edgeEffectWrapper.h(flingVelocityScaled);
                    if (!D.N_2.g(edgeDirectionDetector.d)) {
                        edgeDirectionDetector.e().finish();
                    }
                    // If the wrapper returns exactly the scaled component, the unscaled input
                    // component is reported as is, avoiding rounding from the division; otherwise
                    // the result is divided back by scale. Example with scale 4 and input -10: the
                    // scaled value is -40, a return of -40 gives -10, and a return of -20 gives
                    // -5.
                    remainingX = consumed == Float.intBitsToFloat((int) (flingVelocityScaled & 0xFFFFFFFFL)) ? Float.intBitsToFloat(lowBits) : consumed / scale;
                } else if (D.N_2.g(edgeDirectionDetector.e) && Float.intBitsToFloat(lowBits) > 0.0f) {
                    float consumed = edgeEffectWrapper.e(flingVelocityScaled);
                    if (!D.N_2.g(edgeDirectionDetector.e)) {
                        edgeDirectionDetector.b().finish();
                    }
                    remainingX = consumed == Float.intBitsToFloat((int) (flingVelocityScaled & 0xFFFFFFFFL)) ? Float.intBitsToFloat(lowBits) : consumed / scale;
                } else {
                    // The edges take nothing on this axis when no direction field matches the sign
                    // of the component.
                    remainingX = 0.0f;
                }
            } else {
                remainingX = 0.0f;
            }
            int highBits = (int) (velocity >> 32);
            float remainingY;
            if (Float.intBitsToFloat(highBits) != 0.0f) {
                if (D.N_2.g(edgeDirectionDetector.f) && Float.intBitsToFloat(highBits) < 0.0f) {
                    float consumed = edgeEffectWrapper.f(flingVelocityScaled);
                    if (!D.N_2.g(edgeDirectionDetector.f)) {
                        edgeDirectionDetector.c().finish();
                    }
                    remainingY = consumed == Float.intBitsToFloat((int) (flingVelocityScaled >> 32)) ? Float.intBitsToFloat(highBits) : consumed / scale;
                } else if (D.N_2.g(edgeDirectionDetector.g) && Float.intBitsToFloat(highBits) > 0.0f) {
                    float consumed = edgeEffectWrapper.g(flingVelocityScaled);
                    if (!D.N_2.g(edgeDirectionDetector.g)) {
                        edgeDirectionDetector.d().finish();
                    }
                    remainingY = consumed == Float.intBitsToFloat((int) (flingVelocityScaled >> 32)) ? Float.intBitsToFloat(highBits) : consumed / scale;
                } else {
                    remainingY = 0.0f;
                }
            } else {
                remainingY = 0.0f;
            }
            // Repacked in the same layout as the input: remainingX in the low bits and remainingY
            // in the high bits.
            long cumulativeResidual = Float.floatToRawIntBits(remainingX) & 0xFFFFFFFFL | ((long) Float.floatToRawIntBits(remainingY)) << 32;
            if (!v0.b_2.b(cumulativeResidual, 0L)) {
                edgeEffectWrapper.d();
            }
            // The offset passed on to dispatchScroll is computed by v0.b_2.f from the input and
            // what the edges took.
            long scrollRequest = v0.b_2.f(velocity, cumulativeResidual);
            ScrollDispatcher dispatcher = (ScrollDispatcher) nestedScrollHelper.Y;
            long externalVelocity = ScrollDispatcher.dispatchScroll(dispatcher, dispatcher.scrollScope, scrollRequest, dispatcher.scrollSource);
            long consumedByScroll = new v0.b_2(externalVelocity).a;
            long residualFlingVelocity = v0.b_2.f(scrollRequest, consumedByScroll);
            // True only when the request and the dispatched result are each nonzero on at least
            // one axis, and D.N_2.g holds for at least one of the four direction fields.
            boolean contentAbsorbed =
                ((Float.intBitsToFloat((int) (scrollRequest >> 32)) != 0.0f) ||
                    (Float.intBitsToFloat((int) (scrollRequest & 0xFFFFFFFFL)) != 0.0f)) &&
                    ((Float.intBitsToFloat((int) (consumedByScroll >> 32)) != 0.0f) ||
                        (Float.intBitsToFloat((int) (consumedByScroll & 0xFFFFFFFFL)) != 0.0f)) &&
                    (D.N_2.g(edgeDirectionDetector.f) ||
                        D.N_2.g(edgeDirectionDetector.d) ||
                        D.N_2.g(edgeDirectionDetector.g) ||
                        D.N_2.g(edgeDirectionDetector.e));
            if (contentAbsorbed) {
                edgeEffectWrapper.a();
            }
            boolean gapLeft;
            // Only source 1 pulls edges with the leftover. Each axis must pass a 0.5 threshold
            // either way: a leftover of 0.7 goes to f, -0.7 to g, and 0.3 pulls nothing on that
            // axis. The leftover is passed unscaled.
            if (edgeSide == 1) {
                int residualHigh = (int) (residualFlingVelocity >> 32);
                boolean pulledY;
                if (Float.intBitsToFloat(residualHigh) > 0.5f) {
                    edgeEffectWrapper.f(residualFlingVelocity);
                    pulledY = true;
                } else if (!(Float.intBitsToFloat(residualHigh) < -0.5f)) {
                    pulledY = false;
                } else {
                    edgeEffectWrapper.g(residualFlingVelocity);
                    pulledY = true;
                }
                int residualLow = (int) (residualFlingVelocity & 0xFFFFFFFFL);
                boolean pulledX;
                if (Float.intBitsToFloat(residualLow) > 0.5f) {
                    edgeEffectWrapper.h(residualFlingVelocity);
                    pulledX = true;
                } else if (!(Float.intBitsToFloat(residualLow) < -0.5f)) {
                    pulledX = false;
                } else {
                    edgeEffectWrapper.e(residualFlingVelocity);
                    pulledX = true;
                }
                gapLeft = pulledY || pulledX;
            } else {
                gapLeft = false;
            }
            // Skipped when the dispatched request is zero. The sign tests below use the original
            // input components, not the leftover.
            if (!v0.b_2.b(scrollRequest, 0L)) {
                boolean released;
                if (D.N_2.f(edgeDirectionDetector.f) && Float.intBitsToFloat(highBits) < 0.0f) {
                    EdgeEffect effect = edgeDirectionDetector.c();
                    float delta = Float.intBitsToFloat(highBits);
                    // A D.U_2 effect accumulates the delta in b and is released only once |b|
                    // exceeds a; for example, with b at 0 and a at 5, two deltas of -3 release it
                    // on the second. Any other EdgeEffect is released at once.
                    if (effect instanceof D.U_2) {
                        D.U_2 stretchEffect = (D.U_2) effect;
                        if (Math.abs(stretchEffect.b += delta) > stretchEffect.a) {
                            stretchEffect.onRelease();
                        }
                    } else {
                        effect.onRelease();
                    }
                    // Records whether D.N_2.f still holds for this direction after the update; any
                    // direction that sets it makes released true.
                    released = D.N_2.f(edgeDirectionDetector.f);
                } else {
                    released = false;
                }
                if (D.N_2.f(edgeDirectionDetector.g) && Float.intBitsToFloat(highBits) > 0.0f) {
                    EdgeEffect effect = edgeDirectionDetector.d();
                    float delta = Float.intBitsToFloat(highBits);
                    if (effect instanceof D.U_2) {
                        D.U_2 stretchEffect = (D.U_2) effect;
                        if (Math.abs(stretchEffect.b += delta) > stretchEffect.a) {
                            stretchEffect.onRelease();
                        }
                    } else {
                        effect.onRelease();
                    }
                    released = released || D.N_2.f(edgeDirectionDetector.g);
                }
                if (D.N_2.f(edgeDirectionDetector.d) && Float.intBitsToFloat(lowBits) < 0.0f) {
                    EdgeEffect effect = edgeDirectionDetector.e();
                    float delta = Float.intBitsToFloat(lowBits);
                    if (effect instanceof D.U_2) {
                        D.U_2 stretchEffect = (D.U_2) effect;
                        if (Math.abs(stretchEffect.b += delta) > stretchEffect.a) {
                            stretchEffect.onRelease();
                        }
                    } else {
                        effect.onRelease();
                    }
                    released = released || D.N_2.f(edgeDirectionDetector.d);
                }
                if (D.N_2.f(edgeDirectionDetector.e) && Float.intBitsToFloat(lowBits) > 0.0f) {
                    EdgeEffect effect = edgeDirectionDetector.b();
                    float delta = Float.intBitsToFloat(lowBits);
                    if (effect instanceof D.U_2) {
                        D.U_2 stretchEffect = (D.U_2) effect;
                        if (Math.abs(stretchEffect.b += delta) > stretchEffect.a) {
                            stretchEffect.onRelease();
                        }
                    } else {
                        effect.onRelease();
                    }
                    released = released || D.N_2.f(edgeDirectionDetector.e);
                }
                gapLeft = released || gapLeft;
            }
            if (gapLeft) {
                edgeEffectWrapper.d();
            }
            // The result is built by v0.b_2.g from what the edges took and what the dispatch
            // returned.
            return v0.b_2.g(cumulativeResidual, consumedByScroll);
        }
        // With no overscroll wrapper, or with scrolling blocked both ways, the offset is
        // dispatched directly with the caller's source.
        return ScrollDispatcher.dispatchScroll(thiz, thiz.scrollScope, velocity, source);
    }
}
