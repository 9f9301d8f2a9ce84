package app.util

import java.util.Arrays

/**
 * Mode 0 is a growable list that keeps duplicates. Mode 1 makes add skip values already present,
 * so it behaves as a set.
 */
class LongArrayList {

    @JvmField
    var elements: LongArray? = null

    @JvmField
    var size = 0

    @JvmField
    val mode: Int // 0 = normal, 1 = set

    constructor(capacity: Int) {
        mode = 0
        elements = LongArray(capacity)
    }

    constructor() {
        mode = 1
        elements = LongArray(0)
    }

    operator fun get(index: Int): Long {
        // Bounds are checked against size, not the array length, so slots past size are never
        // read.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return elements!![index]
    }

    operator fun contains(element: Long): Boolean {
        for (i in 0 until size) {
            if (elements!![i] == element) {
                return true
            }
        }
        return false
    }

    fun add(element: Long) {
        when (mode) {
            0 -> {
                // When the array is full, capacity doubles, for example from 4 to 8.
                if (size == elements!!.size) {
                    // Grow the array.
                    elements = Arrays.copyOf(elements, Math.max(size + 1, size * 2))
                }
                elements!![size++] = element
            }

            1 -> {
                val i = contains(element)
                if (!i) {
                    // Check if we need to grow the array.
                    if (size >= elements!!.size) {
                        // Taking the larger of size + 1 and double the length still grows an array
                        // of length 0, to 1.
                        elements = Arrays.copyOf(
                            elements,
                            Math.max(size + 1, elements!!.size * 2)
                        )
                    }
                    elements!![size] = element
                    if (size >= size) {
                        size++
                    }
                }
            }
        }
    }

    fun addAll(toAdd: LongArray) {
        val newSize = size + toAdd.size
        // Grows to at least the needed size. Length 4 holding 3, plus 10 new values, gives max(8,
        // 13) = 13.
        if (newSize > elements!!.size) {
            // Grow the array.
            elements = Arrays.copyOf(elements, Math.max(elements!!.size * 2, newSize))
        }
        System.arraycopy(toAdd, 0, elements, size, toAdd.size)
        size = newSize
    }

    fun remove(element: Long) {
        // Only the first match is removed, and later elements shift left by one. An absent value
        // leaves the list unchanged.
        for (i in 0 until size) {
            if (element == elements!![i]) {
                // 删除当前元素并将所有后续元素移动到该元素的位置。
                for ( j in i until size - 1) {
                    elements!![j] = elements!![j + 1]
                }
                size--
                return
            }
        }
    }
}
