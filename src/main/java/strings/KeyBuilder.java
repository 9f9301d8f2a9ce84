package strings;

/**
 * Keys and log texts joined from two parts.
 */
public final class KeyBuilder {

    /**
     * The prefix followed by the number, e.g. ("0", 7) gives "07".
     */
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String format(String first, String second) {
        return first + second;
    }

    public static String format(int value, String text) {
        return value + text;
    }
}
