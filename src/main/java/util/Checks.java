package util;

/**
 * String building for log lines and paths.
 */
public final class Checks {

    public static String concat(String... parts) {
        return builderOf(parts).toString();
    }

    /**
     * A builder holding the parts in order, for the caller to append more.
     */
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
