package com.telrono.overseas.advlib.__remote__.ui.syvelix;

/**
 * The trace bean of an SDK event report: the search id travels as the message (opt_searchid), the
 * idea id as the code (opt_ideaid), and the extra as the ad slot (adslot_id) when the report has
 * none of its own.
 */
public class SyvelixResult {
    public String message;
    public int code;
    public String extra;

    public SyvelixResult() {
    }

    public SyvelixResult(String searchId, int ideaId) {
        this.message = searchId;
        this.code = ideaId;
    }

    public SyvelixResult(String searchId, int ideaId, String extra) {
        this(searchId, ideaId);
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
