package checks;

/**
 * String building for log lines.
 */
public final class Checks {

    public static String j(String first, String second) {
        return first + second;
    }

    /**
     * A builder holding the parts in order, for the caller to append more.
     */
    public static StringBuilder p(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder threePartBuilder(String a, String b, String c) {
        return p(a, b, c);
    }

    public static StringBuilder fivePartBuilder(String a, String b, String c, String d, String e) {
        return p(a, b, c, d, e);
    }
}
