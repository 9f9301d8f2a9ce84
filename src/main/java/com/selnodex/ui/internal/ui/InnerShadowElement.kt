/*
 * Supplies the modifier element for an inner shadow. It creates an InnerShadowNode from a color,
 * shape, blur radius, offset and optional gate alpha state.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp
import com.selnodex.ui.internal.ui.attributes.DpOffset

// -- Inner Shadow --

internal data class InnerShadowElement(
    private val color: Color,
    private val shape: Shape,
    private val blurRadius: Dp,
    private val offset: DpOffset,
    private val gateAlpha: State<Float>?,
) : ModifierNodeElement<InnerShadowNode>() {
    override fun create(): InnerShadowNode = InnerShadowNode(color, shape, blurRadius, offset, gateAlpha)

    /**
     * Used in place of create when the node is kept; the new values take effect on the node's next
     * draw.
     */
    override fun update(node: InnerShadowNode) {
        node.color = color
        node.shape = shape
        node.blurRadius = blurRadius
        node.offset = offset
        node.gateAlpha = gateAlpha
    }
}
