package com.selnodex.ui.internal.ui.attributes

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.util.LruCache
import androidx.compose.ui.geometry.Size
import com.selnodex.ui.SelnodexUI
import kotlin.math.max

/** An image ready to draw: [matrix] maps [image] onto the area it was made for. */
internal class ComposeFill(val paint: Paint, val image: Bitmap, val matrix: Matrix)

private val decoded = LruCache<String, Bitmap>(8)

/**
 * The background image for the current night mode (the dark variant when there is one), scaled to
 * cover [size] and centred. Null for an empty area or an image that cannot be read.
 */
internal fun toComposeFill(
    background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    context: Context,
    size: Size,
): ComposeFill? {
    if (size.width <= 0f || size.height <= 0f) return null
    val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    val path = (if (night) background.dark ?: background.light else background.light).path
    val image = decoded.get(path) ?: BitmapFactory.decodeFile(path)?.also { decoded.put(path, it) } ?: return null
    if (image.width <= 0 || image.height <= 0) return null
    val scale = max(size.width / image.width, size.height / image.height)
    val matrix = Matrix().apply {
        setScale(scale, scale)
        postTranslate((size.width - image.width * scale) / 2f, (size.height - image.height * scale) / 2f)
    }
    return ComposeFill(Paint(Paint.FILTER_BITMAP_FLAG), image, matrix)
}
