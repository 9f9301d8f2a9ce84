package app.belrivex;

/**
 * Immutable pair of the full length and the MIME type of a video being downloaded.
 */
public final class FileStamp {
    public final long contentLength;
    public final String mimeType;
    public FileStamp(long contentLength, String mimeType) { this.contentLength = contentLength; this.mimeType = mimeType; }
}
