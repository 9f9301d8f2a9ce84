package http;

/**
 * What the video proxy reads from a player's request: the path key (md5 of the original URL) and
 * the start of its Range header, -1 when there is none.
 */
public final class RequestInfo {
    public String key;
    public long rangeStart = -1;
}
