/*
 * Classifies a UI element into a VStackCellSpec that says how it takes vertical space in a
 * vertical stack: as a spacer, a sized or unsized size-driven cell, a fill-height cell, a
 * text-like cell, a greedy root or a default cell. The private helpers walk down through wrappers,
 * such as single-container content, a section's layout slot, switch cases and flex-stack children,
 * to decide whether an element stretches, grows or has rigid content. vStackCellSpec tests these
 * in a fixed order, and the first match wins.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selnodex.ui.internal.ui.STACK_SPACER_MIN_LENGTH
import com.selnodex.ui.internal.ui.VStackCellKind
import com.selnodex.ui.internal.ui.VStackCellSpec
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.MainAxisBehaviour
import com.selnodex.ui.internal.ui.attributes.PageSize
import com.selnodex.ui.internal.ui.attributes.toExactDp

/**
 * A null spec, and any spec not listed here, gives no lower bound (0.dp).
 */
@Composable
private fun declaredMinHeight(spec: DimSpec?): Dp = when (spec) {
    is DimSpec.Specified -> spec.value.toExactDp(DimSpec.Axis.Y)
    is DimSpec.Min -> spec.value.toExactDp(DimSpec.Axis.Y)
    is DimSpec.Shrink -> spec.min.toExactDp(DimSpec.Axis.Y)
    else -> 0.dp
}

/**
 * An explicit height spec other than FillMax always holds; a null or FillMax spec defers to
 * whether the element's own content is rigid.
 */
@Composable
private fun UIElement.fillContentHolds(): Boolean =
    layoutRelevantPropsResolved().heightSpec.let {
        if (it == null || it is DimSpec.FillMax) this.fillContentIsRigid() else true
    }

/**
 * Sections and single containers pass the question to their slot or content, and a section with no
 * layout slot counts as not rigid.
 */
@Composable
private fun UIElement.fillContentIsRigid(): Boolean = when {
    this is BoxWithoutContentElement ||
        this is SizeDrivenElement ||
        this is BaseTextElement -> false
    this is PagerElement ||
        this is FlexElement ||
        this is ScreenHolderElement -> false
    this is ColumnElement && fillsMainAxis() -> false
    this is SectionElement -> layoutSlotOrNull()?.fillContentHolds() ?: false
    this is SingleContainer -> content.fillContentHolds()
    else -> true
}

/**
 * A column with no height set is treated as filling.
 */
private fun ColumnElement.fillsMainAxis(): Boolean =
    (height ?: MainAxisBehaviour.FILL) == MainAxisBehaviour.FILL

@Composable
private fun UIElement.growsOnColumnMainAxis(): Boolean =
    stretchesToColumnProposal() || isGreedyOnColumnMainAxis()

/**
 * Any explicit height spec turns greediness off. A switch counts if its default or any case grows,
 * which includes stretching and not only greediness.
 */
@Composable
private fun UIElement.isGreedyOnColumnMainAxis(): Boolean {
    if (layoutRelevantPropsResolved().heightSpec != null) return false
    return when (this) {
        is PagerElement -> true
        is ColumnElement -> fillsMainAxis()
        is FlexElement -> columnElement.fillsMainAxis()
        is SwitchElement -> default.growsOnColumnMainAxis() || cases.any { it.content.growsOnColumnMainAxis() }
        is FlexStackElement -> vStackElement.content.any { it.growsOnColumnMainAxis() }
        is SectionElement -> layoutSlotOrNull()?.isGreedyOnColumnMainAxis() ?: false
        is SingleContainer -> content.isGreedyOnColumnMainAxis()
        else -> false
    }
}

/**
 * Uses the unresolved props, unlike the resolved lookups around it, so only a chain of containers
 * with no height spec that ends in text qualifies.
 */
private fun UIElement.isTextLikeForHeight(): Boolean = when (this) {
    is BaseTextElement -> true
    is SingleContainer -> layoutRelevantProps.heightSpec == null && content.isTextLikeForHeight()
    else -> false
}

/**
 * True if the element fills the column itself, or, when it has no height spec, if any child of a
 * V- or Z-stack, a section slot or a single container stretches.
 */
@Composable
private fun UIElement.stretchesToColumnProposal(): Boolean =
    fillsColumnMainAxisResolved() ||
        (layoutRelevantPropsResolved().heightSpec == null && when (this) {
            is VStackElement, is ZStackElement -> (this as MultiContainer).content.any { it.stretchesToColumnProposal() }
            is SectionElement -> layoutSlotOrNull()?.stretchesToColumnProposal() ?: false
            is SingleContainer -> content.stretchesToColumnProposal()
            else -> false
        })

/**
 * Weight is checked first, so a weighted pager or text still becomes a spacer. Stretching is
 * checked before greediness, so an element that does both gets FILL_HEIGHT.
 */
@Composable
internal fun UIElement.vStackCellSpec(): VStackCellSpec =
    if (this is SpaceElement || layoutRelevantPropsResolved().weight != null) {
        // For example, a SpaceElement with weight 2 gets a minimum of STACK_SPACER_MIN_LENGTH * 2.
        // A spacer with no weight uses weight 1. Weighted non-space elements get no minimum.
        val weight = layoutRelevantPropsResolved().weight ?: 1f
        VStackCellSpec(
            kind = VStackCellKind.SPACER,
            minHeight = if (this is SpaceElement) STACK_SPACER_MIN_LENGTH * weight else 0.dp,
            weight = weight,
        )
    } else if (this is PagerElement && layoutRelevantPropsResolved().heightSpec == null && pageHeight is PageSize.Unit) {
        VStackCellSpec(
            kind = VStackCellKind.SIZE_DRIVEN_SIZED,
            minHeight = (pageHeight as PageSize.Unit).value.toExactDp(DimSpec.Axis.Y),
        )
    } else if (stretchesToColumnProposal()) {
        // Content sets the minimum when the element only stretches through its children, or when
        // it fills but its content is rigid.
        VStackCellSpec(
            kind = VStackCellKind.FILL_HEIGHT,
            minFromContent = !fillsColumnMainAxisResolved() || fillContentIsRigid(),
        )
    } else if (isTextLikeForHeight()) {
        VStackCellSpec(kind = VStackCellKind.TEXT_LIKE)
    } else when {
        isGreedyOnColumnMainAxis() -> VStackCellSpec(kind = VStackCellKind.GREEDY_ROOT)
        this is SizeDrivenElement -> {
            val props = layoutRelevantProps
            // With only a width spec, the sized branch gets a minHeight of 0.dp from
            // declaredMinHeight.
            if (props.widthSpec == null && props.heightSpec == null) {
                VStackCellSpec(kind = VStackCellKind.SIZE_DRIVEN_UNSIZED)
            } else {
                VStackCellSpec(
                    kind = VStackCellKind.SIZE_DRIVEN_SIZED,
                    minHeight = declaredMinHeight(props.heightSpec),
                )
            }
        }
        else -> VStackCellSpec(kind = VStackCellKind.DEFAULT)
    }
