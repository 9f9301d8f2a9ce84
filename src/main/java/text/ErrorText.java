package text;

/**
 * Error text for log lines: the prefix already in the builder followed by the throwable's
 * message.
 */
public final class ErrorText {

    public static String build(Throwable throwable, StringBuilder prefix) {
        return prefix.append(throwable.getMessage()).toString();
    }
}
