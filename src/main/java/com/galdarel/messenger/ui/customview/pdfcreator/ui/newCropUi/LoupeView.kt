/*
 * Draws the view's image as usual, then overlays a circular loupe that shows the same image
 * enlarged by mFactor. Callers push a touch position through data. Its setter adds the offsets
 * chosen by setGravity to get the loupe center, sets visibility and invalidates the drawable. That
 * invalidation comes back through invalidateDrawable, which records that a bitmap is present and
 * caches where the drawable sits in view coordinates. onDraw uses both to build the zoom matrix.
 */
package com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import app.common.util.ext.toIntPosition

class LoupeView : androidx.appcompat.widget.AppCompatImageView {

    var hasBitmap: Boolean = false
    var centerX: Int = 0
    var centerY: Int = 0
    var offsetX: Int = 0
    var offsetY: Int = 0

    var visible: Boolean = false
    var mFactor: Int = 2

    val path: Path = Path()

    var paint: Paint = Paint()

    // 0x40 | 0x04: loupe shifted left and up from the touch point
    private var gravity = 68


    /**
     * Holds touch x, touch y and whether the loupe shows. With a 120 px radius and a 30 px gap at
     * the default gravity, both offsets are -(60 + 30) = -90, so a touch at (300, 400) puts the
     * loupe center at (210, 310).
     */
    var data: Triple<Float, Float, Boolean> = (Triple(0f, 0f, false))
        set(value) {
            field = value
            centerX = (value.first + offsetX).toIntPosition()
            centerY = (value.second + offsetY).toIntPosition()
            visible = value.third
            // Invalidating the drawable routes through invalidateDrawable, which refreshes
            // drawableRect before the view is redrawn.
            drawable.invalidateSelf()
        }

    private val matrix = Matrix()
    private val drawableRect = RectF()

    constructor(context: Context) : super(context) {
        initPaint()
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, resources.displayMetrics).toInt()
        horizontalGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        verticalGap = horizontalGap
        // Runs last because the offsets it computes use the radius and gaps set just above.
        setGravity(gravity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, resources.displayMetrics).toInt()
        horizontalGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        verticalGap = horizontalGap
        setGravity(gravity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, resources.displayMetrics).toInt()
        horizontalGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        verticalGap = horizontalGap
        setGravity(gravity)
    }


    fun initPaint() {
        paint = Paint()
        paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.alpha = 127
    }

    //maglens bg
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bitmap cast below is only reached after invalidateDrawable has seen a
        // BitmapDrawable.
        if (visible && hasBitmap) {
            canvas.save()
            path.reset()
            path.addCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), Path.Direction.CW)
            // The clip confines the enlarged bitmap to the circle, and save/restore keeps the clip
            // from affecting later drawing.
            canvas.clipPath(path)


            matrix.reset()


            // Scaling in bitmap space before applying imageMatrix enlarges the picture about the
            // displayed position of the bitmap's origin. An mFactor of 1 leaves it unchanged and
            // makes the translation zero.
            matrix.preScale(mFactor.toFloat(), mFactor.toFloat())
            matrix.postConcat(imageMatrix)
            // Shifts the image so the point shown at (centerX, centerY) in the normal view stays
            // there after enlargement. With mFactor 2, drawableRect.left 0 and centerX 210, x
            // moves by -210, so the point scaled to 420 lands back on 210.
            matrix.postTranslate(
                -(centerX - drawableRect.left) * (mFactor - 1),
                -(centerY - drawableRect.top) * (mFactor - 1)
            )


            canvas.drawBitmap((drawable as BitmapDrawable).bitmap, matrix, null)

            canvas.restore()

        }
    }

    override fun invalidateDrawable(dr: Drawable) {
        if (dr is BitmapDrawable) {
            hasBitmap = true

            val matrix = imageMatrix
            // Maps the drawable's bounds through imageMatrix so drawableRect holds where the image
            // appears in the view, which is the origin onDraw's translation is measured from.
            drawableRect.set(dr.bounds)
            matrix.mapRect(drawableRect)
        }
        super.invalidateDrawable(dr)
    }

    // radius of the magnifier circle in pixels; offsets from the touch point use half of it plus a gap
    private var radius: Int = 0
    val horizontalGap: Int
    val verticalGap: Int

    // low 4 bits place the loupe vertically (1, 2, 4), the next 4 bits horizontally (16, 32, 64)
    fun setGravity(g: Int) {
        val vg = g and 0xf
        when (vg) {
            4 -> offsetY = -(radius / 2 + verticalGap)
            2 -> offsetY = 0
            1 -> offsetY = (radius / 2 + verticalGap)
        }
        val hg = g and 0xf0
        when (hg) {
            32 -> offsetX = 0
            64 -> offsetX = -(radius / 2 + horizontalGap)
            16 -> offsetX = (radius / 2 + horizontalGap)
        }
        gravity = g
    }

    fun setRadius(dp: Int) {
        // Reapplies the stored gravity so the offsets match the new radius. The loupe center
        // itself only moves on the next data assignment.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
        setGravity(gravity)
    }

}
