/*
 * Maps each element to the kind of cell it forms in a horizontal stack, with an optional minimum
 * width and weight. The checks run in order, and the first match wins. The order is: spacers and
 * weighted elements, fill-max width, text-like content, pager, picker and text-field elements
 * without a width, size-driven elements, and then a default. A minimum width is set only for
 * spacers and for size-driven elements that declare a size.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selnodex.ui.internal.ui.HStackCellKind
import com.selnodex.ui.internal.ui.HStackCellSpec
import com.selnodex.ui.internal.ui.STACK_SPACER_MIN_LENGTH
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.toExactDp

/**
 * Takes the minimum width from a declared width spec: the exact value, the min bound, or the
 * shrink minimum. Any other spec, or null, gives 0 dp.
 */
@Composable
private fun declaredMinWidth(spec: DimSpec?): Dp = when (spec) {
    is DimSpec.Specified -> spec.value.toExactDp(DimSpec.Axis.X)
    is DimSpec.Min -> spec.value.toExactDp(DimSpec.Axis.X)
    is DimSpec.Shrink -> spec.min.toExactDp(DimSpec.Axis.X)
    else -> 0.dp
}

@Composable
internal fun UIElement.hStackCellSpec(): HStackCellSpec = when {
    this is SpaceElement || layoutRelevantPropsResolved().weight != null -> {
        // A SpaceElement without a weight counts as weight 1, and its minimum length scales with
        // the weight; for example, weight 2 gives twice STACK_SPACER_MIN_LENGTH. Weighted elements
        // that are not spacers get no minimum.
        val weight = layoutRelevantPropsResolved().weight ?: 1f
        HStackCellSpec(
            HStackCellKind.SPACER,
            if (this is SpaceElement) STACK_SPACER_MIN_LENGTH * weight else 0.dp,
            weight,
        )
    }
    layoutRelevantPropsResolved().widthSpec is DimSpec.FillMax ->
        HStackCellSpec(HStackCellKind.FILL_WIDTH)
    isTextLikeForWidth() ->
        HStackCellSpec(HStackCellKind.TEXT_LIKE)
    (this is PagerElement
            || this is WheelPickerElement
            || this is DateTimePickerElement
            || this is TextFieldElement)
        && layoutRelevantPropsResolved().widthSpec == null ->
        HStackCellSpec(HStackCellKind.GREEDY_ROOT)
    this is SizeDrivenElement -> {
        val props = layoutRelevantProps
        if (props.widthSpec == null && props.heightSpec == null) {
            HStackCellSpec(HStackCellKind.SIZE_DRIVEN_UNSIZED)
        } else {
            HStackCellSpec(
                HStackCellKind.SIZE_DRIVEN_SIZED,
                declaredMinWidth(props.widthSpec),
            )
        }
    }
    else ->
        HStackCellSpec(HStackCellKind.DEFAULT)
}

/**
 * An element is text-like if it is a text element, or a container with no declared width whose
 * single child is text-like, checked recursively. Among multi-child containers, only vertical,
 * horizontal and Z stacks qualify.
 */
private fun UIElement.isTextLikeForWidth(): Boolean = when (this) {
    is BaseTextElement -> true
    is SingleContainer ->
        layoutRelevantProps.widthSpec == null && content.isTextLikeForWidth()
    is MultiContainer ->
        (this is VStackElement || this is HStackElement || this is ZStackElement) &&
            layoutRelevantProps.widthSpec == null &&
            content.singleOrNull()?.isTextLikeForWidth() == true
    else -> false
}
