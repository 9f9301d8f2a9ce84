/*
 * Draws a local composite image behind a composable's content, clipped to a shape and faded by an
 * optional alpha state. Each draw reads the state's current value and builds the fill with
 * toComposeFill for the current size. It then draws the fill's bitmap through its matrix on the
 * native canvas and draws the content on top. The element writes the public vars, and the next
 * draw uses them.
 */
package com.selnodex.ui.internal.ui

import android.content.Context
import android.graphics.Paint
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalDensity
import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.ui.attributes.toComposeFill

internal class ImageBackgroundNode(
    var background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    var shape: Shape,
    var context: Context,
    var alpha: State<Float>?,
) : Modifier.Node(), DrawModifierNode, CompositionLocalConsumerModifierNode {

    /**
     * Reused across frames so a partial alpha needs no new Paint per draw; it is overwritten from
     * the fill's paint each time it is used.
     */
    private val gatedPaint = Paint()

    override fun ContentDrawScope.draw() {
        // A null state counts as fully opaque; a value at or below zero skips the image but still
        // draws the content.
        val gate = alpha?.value ?: 1f
        if (gate <= 0f) {
            drawContent()
            return
        }

        // When no fill is produced, nothing is drawn behind the content.
        val image = toComposeFill(background, context, size)
        if (image != null) {
            val density = currentValueOf(LocalDensity)
            val canvas = drawContext.canvas

            // Saving before the clip and restoring after the bitmap keeps the clip from reaching
            // the content drawn afterwards.
            canvas.save()
            // RectangleShape skips building the outline path and clipping.
            if (shape != RectangleShape) {
                val path = Path()
                val outline = shape.createOutline(size, layoutDirection, density)
                when (outline) {
                    is Outline.Rectangle -> path.addRect(outline.rect)
                    is Outline.Rounded -> path.addRoundRect(outline.roundRect)
                    is Outline.Generic -> path.addPath(outline.path)
                }
                canvas.clipPath(path)
            }

            val paint = if (gate >= 1f) {
                image.paint
            } else {
                gatedPaint.set(image.paint)
                // Scales the fill paint's 0 to 255 alpha by the gate; for example, 200 with a gate
                // of 0.5 gives 100.
                gatedPaint.alpha = (gatedPaint.alpha * gate).toInt()
                gatedPaint
            }

            canvas.nativeCanvas.drawBitmap(image.image, image.matrix, paint)

            canvas.restore()
        }

        drawContent()
    }

    /**
     * Left empty: draw recomputes the outline and fill from the current size, density and layout
     * direction on every call.
     */
    override fun onMeasureResultChanged() {}
    override fun onDensityChange() {}
    override fun onLayoutDirectionChange() {}
}
