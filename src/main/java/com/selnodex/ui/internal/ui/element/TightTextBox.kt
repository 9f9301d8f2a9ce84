/*
 * Holds the width and horizontal shift that tightTextBox computes for tightly fitted text.
 */
package com.selnodex.ui.internal.ui.element

class TightTextBox(val width: Int, val offsetX: Int)
