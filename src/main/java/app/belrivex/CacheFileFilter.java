/*
 * Selects file names by a fixed prefix and suffix rule chosen once through mode; the cache manager
 * lists .meta files with mode 0 and both .cache and .tmp files with mode 1.
 */
package app.belrivex;

import java.io.File;
import java.io.FilenameFilter;

/** Matches file names against the pattern selected by {@code mode}. */
public final class CacheFileFilter implements FilenameFilter {

    public final int mode;

    public CacheFileFilter(int mode) {
        this.mode = mode;
    }

    @Override public boolean accept(File dir, String n) {
        // Matching is case-sensitive and ignores dir; any mode outside 0 to 7 takes the default
        // branch, so mode -1 behaves like 8 and accepts placeholder_a.dirty.xcrash.
        switch (mode) {
            case 0:
                return n.endsWith(".meta");
            case 1:
                return n.endsWith(".cache") || n.endsWith(".tmp");
            case 2:
                return n.startsWith("placeholder_") && n.endsWith(".clean.xcrash");
            case 3:
                return n.startsWith("placeholder_") && n.endsWith(".clean.xcrash");
            case 4:
                return n.startsWith("tombstone_") && n.endsWith(".java.xcrash");
            case 5:
                return n.startsWith("placeholder_") && n.endsWith(".clean.xcrash");
            case 6:
                return n.startsWith("placeholder_") && n.endsWith(".dirty.xcrash");
            case 7:
                return n.startsWith("placeholder_") && n.endsWith(".clean.xcrash");
            default:
                return n.startsWith("placeholder_") && n.endsWith(".dirty.xcrash");
        }
    }
}
