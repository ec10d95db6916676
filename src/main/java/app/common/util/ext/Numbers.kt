package app.common.util.ext

import kotlin.math.roundToInt

/** A screen coordinate rounded to whole pixels. */
fun Float.toIntPosition(): Int = roundToInt()
