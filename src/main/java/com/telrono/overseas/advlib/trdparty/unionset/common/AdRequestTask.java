package com.telrono.overseas.advlib.trdparty.unionset.common;

/**
 * Work posted for one DSP request. Kind 1 is the load timeout: it marks the request timed out and
 * reports the block time; a late result is then judged by onAdLoad.
 */
public final class AdRequestTask implements Runnable {
    public final AbstractAdRequest request;
    public final int kind;

    public AdRequestTask(AbstractAdRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            request.reportBlockTime();
        }
    }
}
