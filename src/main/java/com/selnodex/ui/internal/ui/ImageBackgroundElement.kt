/*
 * Supplies the modifier element for a shaped image background. It creates an ImageBackgroundNode
 * from the composite local image asset, shape, context and optional alpha state.
 */
package com.selnodex.ui.internal.ui

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import com.selnodex.ui.SelnodexUI

// -- Image Background --

internal data class ImageBackgroundElement(
    private val background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    private val shape: Shape,
    private val context: Context,
    private val alpha: State<Float>?,
) : ModifierNodeElement<ImageBackgroundNode>() {
    override fun create(): ImageBackgroundNode = ImageBackgroundNode(background, shape, context, alpha)

    /**
     * Runs when a changed element meets an existing node; the node's next draw then reads the
     * copied values.
     */
    override fun update(node: ImageBackgroundNode) {
        node.background = background
        node.shape = shape
        node.context = context
        node.alpha = alpha
    }
}
