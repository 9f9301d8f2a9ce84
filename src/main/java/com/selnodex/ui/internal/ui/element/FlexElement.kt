/*
 * Renders a flex layout by handing off to either its row element or its column element. With no
 * conditions it always uses the configured direction. Otherwise it evaluates all conditions
 * against the adaptive root scope and switches to the opposite direction when they fail, passing
 * the optional transition to the variant switch.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selnodex.internal.utils.InternalSelnodexApi
import com.selnodex.ui.internal.ui.AdaptiveRootBox
import com.selnodex.ui.internal.ui.Consumer
import com.selnodex.ui.internal.ui.attributes.Condition
import com.selnodex.ui.internal.ui.attributes.Transition
import com.selnodex.ui.internal.ui.attributes.evaluateAll

@InternalSelnodexApi
public class FlexElement(
    internal val condition: List<Condition>,
    internal val direction: Direction,
    internal val rowElement: RowElement,
    internal val columnElement: ColumnElement,
    internal val transition: Transition?,
    override val baseProps: BaseProps,
) : UIElement {

    public enum class Direction {
        HORIZONTAL, VERTICAL;

        /**
         * Each value maps to the other, so HORIZONTAL gives VERTICAL and VERTICAL gives
         * HORIZONTAL.
         */
        public val opposite: Direction
            get() = if (this == HORIZONTAL) VERTICAL else HORIZONTAL
    }

    /**
     * Builds only the child that matches the given direction, so the other child is not composed.
     */
    @Composable
    private fun RenderDirected(direction: Direction, dispatch: Consumer, modifier: Modifier) {
        when (direction) {
            Direction.HORIZONTAL -> rowElement.toComposable(dispatch, modifier)()
            Direction.VERTICAL -> columnElement.toComposable(dispatch, modifier)()
        }
    }

    override fun toComposable(dispatch: Consumer, modifier: Modifier): @Composable () -> Unit = @Composable {
        // With no conditions the caller's modifier goes straight to the child. In the adaptive
        // branch that modifier goes to the root box instead, and the child gets a plain Modifier
        // so it is not applied twice.
        if (condition.isEmpty()) {
            RenderDirected(direction, dispatch, modifier)
        } else {
            // Switches to the opposite direction when the conditions do not hold
            AdaptiveRootBox(modifier) { scope ->
                AdaptiveVariant(
                    targetState = if (condition.evaluateAll(scope)) direction else direction.opposite,
                    transition = transition,
                ) { dir ->
                    RenderDirected(dir, dispatch, Modifier)
                }
            }
        }
    }
}
