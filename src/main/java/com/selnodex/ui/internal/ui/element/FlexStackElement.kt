/*
 * Chooses at composition time whether to show a horizontal or a vertical stack. With no
 * conditions, the fixed direction is rendered directly. Otherwise, an AdaptiveRootBox evaluates
 * the conditions against its scope, which picks either the direction or its opposite.
 * AdaptiveVariant then passes that resolved direction, with the optional transition, to the shared
 * renderer.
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

/**
 * Stack that renders either [hStackElement] or [vStackElement]. Without conditions it renders
 * [direction]; otherwise [direction] is used when [condition] evaluates to true, and its opposite
 * when it doesn't.
 */
@InternalSelnodexApi
internal class FlexStackElement(
    internal val condition: List<Condition>,
    internal val direction: FlexElement.Direction,
    internal val hStackElement: HStackElement,
    internal val vStackElement: VStackElement,
    internal val transition: Transition?,
    override val baseProps: BaseProps,
) : UIElement {

    @Composable
    private fun RenderDirected(
        direction: FlexElement.Direction,
        dispatch: Consumer,
        modifier: Modifier,
    ) {
        // Any direction other than the two handled here renders nothing.
        when (direction) {
            FlexElement.Direction.HORIZONTAL ->
                hStackElement.toComposable(dispatch, modifier)()
            FlexElement.Direction.VERTICAL ->
                vStackElement.toComposable(dispatch, modifier)()
            else -> Unit
        }
    }

    override fun toComposable(
        dispatch: Consumer,
        modifier: Modifier
    ): @Composable () -> Unit = {
        if (condition.isEmpty()) {
            RenderDirected(direction, dispatch, modifier)
        } else {
            // The caller's modifier is applied to the root box, so the stack inside is rendered
            // with a plain Modifier.
            AdaptiveRootBox(modifier) { scope ->
                val arrangement = if (condition.evaluateAll(scope)) direction else direction.opposite
                AdaptiveVariant(arrangement, transition) { resolved ->
                    RenderDirected(resolved, dispatch, Modifier)
                }
            }
        }
    }
}
