package app.core;

/** The shared value Defaults.defaultValue names; nothing in the tree reads a member of it. */
public final class t_2 {
    public static final t_2 X = new t_2();

    private t_2() {
    }
}
