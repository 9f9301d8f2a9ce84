@file:JvmName("ZeroIntrinsicsModifierKt")

package com.selnodex.ui.internal.ui

import androidx.compose.ui.Modifier

/**
 * Attaches a [RecordNaturalHeightElement] for [record] with [extraPx].
 *
 * [write] receives the measured height; it defaults to [NaturalHeightRecord.write].
 */
internal fun Modifier.recordNaturalHeight(
    record: NaturalHeightRecord,
    extraPx: Int = 0,
    write: (Int) -> Unit = record::write,
): Modifier =
    then(RecordNaturalHeightElement(record, extraPx, write))

/**
 * Attaches a [RecordedHeightIntrinsicsElement] that reports zero intrinsics or the
 * height held in [record].
 */
internal fun Modifier.zeroIntrinsicsOrRecordedHeight(record: NaturalHeightRecord): Modifier =
    then(RecordedHeightIntrinsicsElement(record))
