package errorformat;

/**
 * Error text for log lines.
 */
public final class MapFactory {

    /**
     * The prefix already in the builder followed by the throwable's message.
     */
    public static String l(Throwable throwable, StringBuilder prefix) {
        return prefix.append(throwable.getMessage()).toString();
    }
}
