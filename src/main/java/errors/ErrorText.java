package errors;

/**
 * Error text for log lines: the prefix already in the builder followed by the throwable's
 * message.
 */
public final class ErrorText {

    public static String withThrowable(Throwable throwable, StringBuilder prefix) {
        return prefix.append(throwable.getMessage()).toString();
    }

    public static String withException(Exception exception, StringBuilder prefix) {
        return withThrowable(exception, prefix);
    }

    public static String withCause(Throwable throwable, StringBuilder prefix) {
        return withThrowable(throwable, prefix);
    }
}
