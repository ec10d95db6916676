/*
 * Positions a document pop-up as a FrameLayout: an image at the anchor with an options block
 * stacked under it, each kept at least 20dp from the screen's right edge. onFinishInflate records
 * the status bar height and creates the binding, which onMeasure and onLayout require. onMeasure
 * may raise anchorY so the stack ends at the screen bottom. The raised value persists, and
 * onLayout reads it together with anchorX.
 */
package com.galdarel.messenger.ui.customview.documentPopUpWindow

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.binding.PopUpOptionsBinding
import app.util.Preconditions
import lib.ui.display.util.DisplayUtils

class PopUpWindowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var statusBarHeight = 0
    private lateinit var binding: PopUpOptionsBinding
    private val screenWidth by lazy { context.resources.displayMetrics.widthPixels }
    private val screenHeight by lazy { context.resources.displayMetrics.heightPixels }

    var anchorX: Int = 0
    var anchorY: Int = 0

    /**
     * From an Activity, the top of the decor view's visible display frame is taken as the bar
     * height; any other context falls back to DisplayUtils.
     */
    private fun readStatusBarHeight(): Int {
        var barHeight = 0
        val viewRect = Rect()
        when(val ctx = context) {
            is Activity -> {
                ctx.window.decorView.getWindowVisibleDisplayFrame(viewRect)
                barHeight = viewRect.top
            }
            else -> {
                barHeight = DisplayUtils.statusBarHeight(resources)
            }
        }
        return barHeight
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        statusBarHeight = readStatusBarHeight()
        binding = PopUpOptionsBinding.bind(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        //image is being positioned
        val image = binding.image
        // For example, with screenWidth 1080, an image of 400 and 20dp = 60px, anchorX 700 gives
        // 1160, which exceeds 1080, so the image starts at 620.
        val imageLeft = if((anchorX + image.measuredWidth + Preconditions.dpToPx(20)) > screenWidth)
            screenWidth - image.measuredWidth - Preconditions.dpToPx(20) else anchorX
        // The top is not clamped here, because onMeasure may already have raised anchorY.
        val imageTop = anchorY
        image.layout(
            imageLeft,
            imageTop,
            imageLeft + image.measuredWidth,
            imageTop + image.measuredHeight
        )

        //settings layout
        val options = binding.optionsLayout
        val margin = options.layoutParams as MarginLayoutParams
        val settingsLeft = if((anchorX + options.measuredWidth + Preconditions.dpToPx(20)) > screenWidth)
            screenWidth - options.measuredWidth - Preconditions.dpToPx(20) else anchorX
        // The options go under the image's just-set bottom plus the top margin, so the image must
        // be laid out first.
        options.layout(
            settingsLeft,
            image.bottom + margin.topMargin,
            settingsLeft + options.measuredWidth,
            image.bottom + margin.topMargin + options.measuredHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val noSpec = MeasureSpec.makeMeasureSpec(0, 0)

        //image is being measured
        val image = binding.image
        val imageMargin = image.layoutParams as MarginLayoutParams
        val innerWidth = width - imageMargin.leftMargin - imageMargin.rightMargin
        // AT_MOST lets the image be narrower than the space left after its horizontal margins,
        // while the mode-0 (UNSPECIFIED) height spec leaves its height free.
        val imageWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST)
        image.measure(imageWidthSpec, noSpec)

        //Settings layout is being measured
        val options = binding.optionsLayout
        val optionsMargin = options.layoutParams as MarginLayoutParams
        // The options width is taken from its layout params' width and forced exactly.
        val optionsSpec = MeasureSpec.makeMeasureSpec(optionsMargin.width, MeasureSpec.EXACTLY)
        options.measure(optionsSpec, noSpec)

        //If the image and the settings layout don't fit below anchorY, we move anchorY up
        // so that the settings layout stays on the screen
        if(anchorY + image.measuredHeight + optionsMargin.topMargin + options.measuredHeight > screenHeight) {
            // For example, with screenHeight 1920, anchorY 1600, an image of 200, a margin of 16
            // and options of 300, the sum is 2116, so anchorY becomes 1404.
            anchorY = screenHeight - options.measuredHeight - optionsMargin.topMargin - image.measuredHeight
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
