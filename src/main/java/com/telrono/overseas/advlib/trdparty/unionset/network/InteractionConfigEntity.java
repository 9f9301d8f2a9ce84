package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.io.Serializable;

/**
 * The "interaction_config" section of the remote config. No key of it is read by the SDK, so the
 * bean maps none.
 */
public class InteractionConfigEntity implements Serializable {
}
