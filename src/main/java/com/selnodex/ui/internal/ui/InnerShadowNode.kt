/*
 * Draws an inner shadow over a composable's content, inside the shape's outline. Each draw fills
 * an offscreen layer with the shadow color and erases a blurred, offset copy of the outline from
 * it. It then keeps only what lies inside the unshifted outline, so color remains along the edges
 * facing away from the offset. Paints, path and blur filter are fields reused across draws, and
 * the filter is rebuilt only when the pixel radius changes.
 */
package com.selnodex.ui.internal.ui

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selnodex.ui.internal.ui.attributes.DpOffset

internal class InnerShadowNode(
    var color: Color,
    var shape: Shape,
    var blurRadius: Dp,
    var offset: DpOffset,
    var gateAlpha: State<Float>?,
) : Modifier.Node(), DrawModifierNode, CompositionLocalConsumerModifierNode {

    private val shadowPaint = Paint()
    private val gateLayerPaint = Paint()
    /**
     * DST_OUT removes layer pixels wherever the source draws, weighted by source alpha, so a
     * blurred outline leaves a soft shadow edge.
     */
    private val cutoutPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
    /**
     * DST_IN keeps layer pixels only where the source draws, trimming the shadow to the outline.
     */
    private val clipPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    private val outlinePath = Path()
    private var cachedMaskFilter: BlurMaskFilter? = null
    /**
     * NaN never equals any float, so the first draw always builds the filter.
     */
    private var cachedBlurPx: Float = Float.NaN

    /**
     * Writes this outline into [dst], replacing its previous contents.
     */
    private fun Outline.toNativePath(dst: Path): Path {
        // Clears the reused path so shapes from earlier draws do not accumulate in it.
        dst.rewind()
        when (this) {
            is Outline.Rectangle -> dst.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW)
            is Outline.Rounded -> {
                val rr = roundRect
                dst.addRoundRect(
                    rr.left, rr.top, rr.right, rr.bottom,
                    floatArrayOf(
                        rr.topLeftCornerRadius.x, rr.topLeftCornerRadius.y,
                        rr.topRightCornerRadius.x, rr.topRightCornerRadius.y,
                        rr.bottomRightCornerRadius.x, rr.bottomRightCornerRadius.y,
                        rr.bottomLeftCornerRadius.x, rr.bottomLeftCornerRadius.y,
                    ),
                    Path.Direction.CW,
                )
            }
            is Outline.Generic -> dst.set(path.asAndroidPath())
        }
        return dst
    }

    override fun ContentDrawScope.draw() {
        // Content is drawn first so the shadow layer composites above it.
        drawContent()

        val w = size.width.toInt()
        val h = size.height.toInt()
        // Sizes under one pixel truncate to 0 and skip drawing.
        if (w <= 0 || h <= 0) return

        val gate = gateAlpha?.value ?: 1f
        if (gate <= 0f) return

        val density = currentValueOf(LocalDensity)
        val blurPx = with(density) { blurRadius.toPx() }
        // The offset components are treated as dp values here.
        val offsetXPx = with(density) { offset.x.dp.toPx() }
        val offsetYPx = with(density) { offset.y.dp.toPx() }

        if (cachedBlurPx != blurPx) {
            cachedBlurPx = blurPx
            // A radius of 0 or less uses no mask filter, giving a hard-edged cutout.
            cachedMaskFilter = if (blurPx > 0f) BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL) else null
        }

        shadowPaint.color = color.toArgb()
        // Only the cutout is blurred; the final clip stays sharp, so the shadow never extends past
        // the outline.
        cutoutPaint.maskFilter = cachedMaskFilter

        val outline = shape.createOutline(size, layoutDirection, density)
        val native = drawContext.canvas.nativeCanvas

        // A gate below 1 fades the whole layer when it is restored; for example, 0.4 gives alpha
        // 102. At 1 or above, no layer paint is used.
        val gateLayer = if (gate >= 1f) null else gateLayerPaint.also { it.alpha = (gate * 255).toInt() }
        // A separate layer keeps the DST_OUT and DST_IN passes from erasing the content already
        // drawn.
        native.saveLayer(null, gateLayer)
        // Floods the entire layer with the shadow color before the outline passes cut it down.
        native.drawPaint(shadowPaint)

        // The translation applies only to the cutout and is undone before the clip pass.
        native.save()
        native.translate(offsetXPx, offsetYPx)
        native.drawPath(outline.toNativePath(outlinePath), cutoutPaint)
        native.restore()

        native.drawPath(outline.toNativePath(outlinePath), clipPaint)
        // Restoring the saveLayer composites the finished shadow onto the canvas.
        native.restore()
    }

    override fun onMeasureResultChanged() {}
    override fun onDensityChange() {}
    override fun onLayoutDirectionChange() {}
}
