/*
 * ScrollerKind variant that holds an H0.t_2 source, fixed at construction.
 */
package fling;

public final class ScrollerAdapter extends ScrollerKind {
    public final H0.t_2 source;

    public ScrollerAdapter(H0.t_2 source) {
        this.source = source;
    }
}
