package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.text.TextLayoutResult
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private const val MAX_ROUNDS = 3

/** Runs both callbacks in order; either may be null. */
fun combineTextLayout(first: ((TextLayoutResult) -> Unit)?, second: ((TextLayoutResult) -> Unit)?): ((TextLayoutResult) -> Unit)? = when {
    first == null -> second
    second == null -> first
    else -> fun(layoutResult: TextLayoutResult) {
        first(layoutResult)
        second(layoutResult)
    }
}

/** Only for a layout of exactly two lines whose second line isn't ellipsized. */
internal fun pushOutCap(layoutResult: TextLayoutResult): Int? {
    if (layoutResult.multiParagraph.lineCount != 2 || layoutResult.hasVisualOverflow || layoutResult.isLineEllipsized(1)) return null
    val lineText = layoutResult.layoutInput.text.text.substring(layoutResult.getLineStart(1), layoutResult.multiParagraph.getLineEnd(1, true))
    return pushOutCap(lineText, layoutResult.getLineRight(0) - layoutResult.getLineLeft(0))
}

/** Null when the trimmed last line is empty or contains whitespace, or the cap isn't positive. */
fun pushOutCap(lastLine: CharSequence, firstLineWidth: Float): Int? {
    val trimmed = lastLine.trim()
    if (trimmed.isEmpty() || trimmed.any { it.isWhitespace() }) return null
    // The width is rounded up, then reduced by one, e.g. 120.3 gives 121 - 1 = 120. Widths of 1 or
    // less give null.
    val advance = ceil(firstLineWidth).toInt() - 1
    return if (advance > 0) advance else null
}

/** Widest line width (counting whitespace swallowed at wraps) and the widest line's left offset as a fraction of its free space. */
internal fun lineExtents(layoutResult: TextLayoutResult): LineExtents {
    val text = layoutResult.layoutInput.text.text
    // Lazy so spaceAdvance runs only when some line actually swallowed whitespace.
    val spaceWidth by lazy(LazyThreadSafetyMode.NONE) { spaceAdvance(layoutResult) }
    val lines = layoutResult.multiParagraph
    val lastLineIndex = lines.lineCount - 1
    var widestLineLeft = 0f
    // Starts below zero so the first line, even one of zero width, sets widestLineLeft.
    var widestLineWidth = -1f
    var maxWidth = 0f
    for (line in 0..lastLineIndex) {
        val lineLeft = layoutResult.getLineLeft(line)
        val lineRight = layoutResult.getLineRight(line)
        val lineWidth = lineRight - lineLeft
        // Whitespace swallowed at a wrap still takes space, so count it back.
        val swallowed = if (line < lastLineIndex) swallowedWhitespace(text, lines.getLineEnd(line, true), lines.getLineEnd(line, false)) else 0
        val inkWidth = if (swallowed > 0) spaceWidth * swallowed + lineWidth else lineWidth
        maxWidth = max(maxWidth, inkWidth)
        if (lineWidth > widestLineWidth) {
            widestLineLeft = lineLeft
            widestLineWidth = lineWidth
        }
    }
    // Free space below 1 gives a fraction of 0, avoiding division by zero or near zero.
    val free = (layoutResult.size.width - widestLineWidth).takeUnless { it < 1f } ?: return LineExtents(maxWidth, 0f)
    // For example, left 30 with free 60 gives 0.5; the result is clamped to 0..1.
    val alignFraction = (widestLineLeft / free).coerceIn(0f, 1f)
    return LineExtents(maxWidth, alignFraction)
}

/** Width of the first space with a positive bounding box; otherwise an estimate from the font size or density. */
private fun spaceAdvance(layoutResult: TextLayoutResult): Float {
    val text = layoutResult.layoutInput.text.text
    val lines = layoutResult.multiParagraph
    for (line in 0 until lines.lineCount) {
        val from = layoutResult.getLineStart(line)
        val until = lines.getLineEnd(line, true)
        for (offset in from until until) {
            if (text[offset] != ' ') continue
            // A failing box lookup just skips that space.
            val width = runCatching {
                val box = layoutResult.getBoundingBox(offset)
                box.right - box.left
            }.getOrNull()
            if (width != null && width > 0f) return width
        }
    }
    val input = layoutResult.layoutInput
    val fontSize = input.style.fontSize
    val density = input.density
    return if (fontSize.isSp) {
        with(density) { fontSize.toPx() } * 0.25f
    } else {
        density.density * 4.0f
    }
}

fun swallowedWhitespace(text: CharSequence, visibleEnd: Int, end: Int): Int =
    (visibleEnd until minOf(end, text.length)).count { text[it] != '\n' && text[it] != '\r' && text[it].isWhitespace() }

fun tightTextBox(extents: LineExtents, placeableWidth: Int, minWidth: Int, maxWidth: Int = placeableWidth): TightTextBox {
    // For example, 80.2 rounds up to 81, and minWidth 90 raises it to 90. The floor never exceeds
    // maxWidth.
    val width = min(ceil(extents.width).toInt(), placeableWidth)
        .coerceAtLeast(minOf(minWidth, maxWidth))
    // With fraction 0.5, placeable 100 and width 80, x = -10. It turns positive when width exceeds
    // placeableWidth.
    val x = -(extents.alignFraction * (placeableWidth - width)).roundToInt()
    return TightTextBox(width, x)
}
