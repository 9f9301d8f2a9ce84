package app.belrivex;

/**
 * Immutable pair of a timestamp and an id.
 */
public final class FileStamp {
    public final long time;
    public final String id;
    public FileStamp(long time, String id) { this.time = time; this.id = id; }
}
