package app.dispatch;

/** The shared provider Defaults.defaults names; nothing in the tree reads a member of it. */
public final class DefaultProvider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    private DefaultProvider() {
    }
}
