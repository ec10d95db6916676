package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.View

/** Shows the view. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Takes the view out of the layout. */
fun View.hide() {
    visibility = View.GONE
}

/** A solid background with rounded corners. */
fun View.setRoundedBackground(radius: Float, bgColor: Int) {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.cornerRadius = radius
    drawable.setColor(bgColor)
    background = drawable
}

/** Changes the given sides of the padding and keeps the others. */
fun View.updateInsets(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/** A click listener that ignores clicks within 500 ms of the last one it let through. */
fun View.setDebouncedClickListener(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500L) {
            last = now
            action(v)
        }
    }
}

/** The view's top-left corner on the screen. */
fun View.screenPosition(): Point {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}

/** Where a popup for the view is anchored: its top-left corner on the screen. */
fun View.getAnchorPoint(): Point = screenPosition()

/** A snapshot of the view as drawn now; null before it has a size. */
fun View.captureBitmap(): Bitmap? {
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

fun View.getBitmap(): Bitmap? = captureBitmap()

fun Context.getDimension(dimenRes: Int): Float = resources.getDimension(dimenRes)

fun Context.dimen(dimenRes: Int): Float = resources.getDimension(dimenRes)

/** A value computed on first use. */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

fun <T> lazyInit(initializer: () -> T): Lazy<T> = lazy(initializer)
