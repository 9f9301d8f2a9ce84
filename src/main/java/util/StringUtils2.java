package util;

/**
 * String helpers of the image loader's thread factory.
 */
public final class StringUtils2 {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
