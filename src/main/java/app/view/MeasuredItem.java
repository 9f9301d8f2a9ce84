package app.view;

/** An item PositionListener is told was placed; nothing in the tree reads a member of it. */
public interface MeasuredItem {
}
