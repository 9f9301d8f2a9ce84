/*
 * Carries an image's natural width and height to an ImageIntrinsicsNode.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.platform.InspectorInfo

private data class ImageIntrinsicsModifier(
    val naturalWidth: Int,
    val naturalHeight: Int,
) : ModifierNodeElement<ImageIntrinsicsNode>() {
    override fun create(): ImageIntrinsicsNode = ImageIntrinsicsNode(naturalWidth, naturalHeight)
    override fun update(node: ImageIntrinsicsNode) {
        // The node is changed only when either size differs. Measurement is then invalidated so
        // the new sizes take effect, while equal sizes leave layout alone.
        if (node.naturalWidth != naturalWidth || node.naturalHeight != naturalHeight) {
            node.naturalWidth = naturalWidth; node.naturalHeight = naturalHeight; node.invalidateMeasurement()
        }
    }
    override fun InspectorInfo.inspectableProperties() {
        name = "imageIntrinsics"
        properties["naturalWidth"] = naturalWidth
        properties["naturalHeight"] = naturalHeight
    }
}
