/*
 * Callback receiving a list of items, one MeasuredItem and an x, y position.
 */
package app.view;

import java.util.List;

public interface PositionListener
{
    void onItemsPositioned(List items, MeasuredItem item, float x, float y);
}
