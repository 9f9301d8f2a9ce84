package keys;

/**
 * String building helpers for URLs and cache keys.
 */
public final class KeyBuilder {

    public static StringBuilder builder(String start, String next) {
        return new StringBuilder(start).append(next);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Drops tail characters from the end and head characters from the start, e.g.
     * trim(1, 0, "http://a/") gives "http://a".
     */
    public static String trim(int tail, int head, String s) {
        if (s.length() < tail + head) {
            return "";
        }
        return s.substring(head, s.length() - tail);
    }
}
