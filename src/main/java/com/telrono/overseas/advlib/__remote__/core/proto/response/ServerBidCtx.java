package com.telrono.overseas.advlib.__remote__.core.proto.response;

import java.io.Serializable;

/**
 * The server-bid context of a request (AdRequestParam.getCtx() as JSON): the search id and tuid
 * of the bid and its ad response, which is decoded on the device instead of being fetched.
 */
public class ServerBidCtx implements Serializable {
    public String searchid;
    public String tuid;
    public String content;
}
