/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.rewardvideo.api;

public interface ATRewardVideoListener {
}
