/*
 * Positions a conversation pop-up as a FrameLayout: an icon at a caller-supplied anchor with an
 * options block stacked under it. setAnchorOffset stores the anchor and requests a layout.
 * onMeasure measures both children and may move anchorY up so the stack ends at the screen bottom,
 * and that change persists. onLayout then places the children from anchorX and anchorY, pulling
 * each one left to stay within the screen width. The binding is created in onFinishInflate, so
 * measure and layout must follow inflation.
 */
package com.galdarel.messenger.ui.customview.conversationPopUpWindow

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.binding.ConversationPopUpBinding
import app.ui.util.DeviceUtils
import app.util.Preconditions
import lib.ui.display.util.DisplayUtils

class ConversationPopUpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read once on first use and then cached, so a rotation does not update them.
     */
    private val screenWidth by lazy { Preconditions.screenWidth(context) }
    private val screenHeight by lazy { context.resources.displayMetrics.heightPixels }
    private val statusBarHeight by lazy { DisplayUtils.statusBarHeight(resources) }

    var anchorX: Int = 0
    var anchorY: Int = 0
    var popupWidth: Int = 0
    private lateinit var binding: ConversationPopUpBinding

    fun setAnchorOffset(x: Int, y: Int) {
        // A y above the status bar is raised to the bar's bottom edge; for example, with a 63px
        // bar, y = 10 becomes 63.
        val actualY = (if (y < statusBarHeight) statusBarHeight else y)
        anchorX = x
        anchorY = actualY
        requestLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation, or a null config, keeps the previous width, which starts at 0.
        if(newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWidth = DeviceUtils.dpToPx(resources, 400.0f).toInt()
        } else if(newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWidth = DeviceUtils.dpToPx(resources, 300.0f).toInt()
        }
        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ConversationPopUpBinding.bind(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val icon = binding.conversationIcon
        val options = binding.optionsLayout

        // For example, with screenWidth 1080, an icon width of 400 and anchorX 900, the sum 1300
        // exceeds 1080, so the icon starts at 680.
        val iconLeft = if((anchorX + icon.measuredWidth) > screenWidth)
            screenWidth - icon.measuredWidth else anchorX

        //Icon is being positioned
        if(DeviceUtils.isTablet) {
            // On tablets anchorX is ignored and the icon is pinned 8dp from the left.
            val left = Preconditions.dpToPx(8)
            val top = anchorY
            val right = icon.measuredWidth - Preconditions.dpToPx(8)
            val bottom = icon.measuredHeight + anchorY
            icon.layout(left, top, right, bottom)
        } else {
            // The icon is inset 4dp on the left and 8dp on the right, so it is drawn 12dp narrower
            // than measured.
            val left = iconLeft + Preconditions.dpToPx(4)
            val top = anchorY
            val right = icon.measuredWidth + iconLeft - Preconditions.dpToPx(8)
            val bottom = icon.measuredHeight + anchorY
            icon.layout(left, top, right, bottom)
        }

        //conversationSettingsLayout is being positioned
        val margin = options.layoutParams as MarginLayoutParams
        val optionsLeft = if((anchorX + options.measuredWidth) > screenWidth)
            screenWidth - options.measuredWidth else anchorX
        val left = optionsLeft
        // Reads the icon bottom that was just set above, so the icon must be laid out first.
        val top = icon.bottom + margin.topMargin
        val right = options.measuredWidth + optionsLeft
        val bottom = icon.bottom + margin.topMargin + options.measuredHeight
        options.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Mode 0 is UNSPECIFIED, so the children choose their own height.
        val noSpec = MeasureSpec.makeMeasureSpec(0, 0)
        val icon = binding.conversationIcon
        val iconMargin = icon.layoutParams as MarginLayoutParams

        //icon is being measured
        if(DeviceUtils.isTablet) {
            // Tablets size the icon from popupWidth instead of the width given to this view.
            val innerWidth = (popupWidth - iconMargin.leftMargin - iconMargin.rightMargin)
            val width = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
            icon.measure(width, noSpec)
        } else {
            val innerWidth = (width - iconMargin.leftMargin - iconMargin.rightMargin)
            val width = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
            icon.measure(width, noSpec)
        }

        //Options layout is being measured
        val options = binding.optionsLayout
        val optionsMargin = options.layoutParams as MarginLayoutParams
        val measuredWidth = MeasureSpec.makeMeasureSpec(optionsMargin.width, MeasureSpec.EXACTLY)
        options.measure(measuredWidth, noSpec)

        //If the icon and the options layout don't fit below anchorY, we move anchorY up
        // so that the options layout stays on the screen
        if(anchorY + icon.measuredHeight + optionsMargin.topMargin + options.measuredHeight > screenHeight) {
            // For example, with screenHeight 2000, anchorY 1500, an icon of 300, a margin of 20
            // and options of 400, the sum is 2220, so anchorY becomes 1280 and onLayout uses that
            // value.
            anchorY = screenHeight - options.measuredHeight - optionsMargin.topMargin - icon.measuredHeight
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
