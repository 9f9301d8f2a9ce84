package errors;

/**
 * Error text for landing page reports: the prefix, then the exception's class and message.
 */
public final class MapFactory {

    public static String describe(Exception e, StringBuilder prefix) {
        return prefix.append(e.getClass().getName()).append(": ").append(e.getMessage()).toString();
    }
}
