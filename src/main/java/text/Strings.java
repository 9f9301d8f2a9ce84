package text;

/**
 * String helpers of the landing page logs.
 */
public final class Strings {

    public static String concat(String a, String b) {
        return a + b;
    }
}
