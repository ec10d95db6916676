/*
 * Builds a vertical column of text, image, avatar and range views from a list of ComponentElement
 * records, and places it beside a divider that spans the content. setElement reuses child views it
 * created before: each kind has a master list and a stack, and the stack is refilled from the list
 * on every call. Taps on text, images and range actions go to the callback, which is cast to
 * QuoteItem. setDefaultWidth and setMarkon need to run before setElement, because image heights,
 * range widths and text styling read them. onMeasure records the first child's top margin, and
 * onLayout uses it as the divider's top.
 */
package com.galdarel.messenger.ui.chatbot.itemBot.viewitem

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.galdarel.messenger.R
import app.util.AppState
import com.galdarel.messenger.databinding.ItemBotQuotesViewBinding
import app.chatbot.item2.QuoteActionHandler as QuoteItem
import app.chatbot.itembot.binding.NoOpImageRequestListener
import app.chatbot.itembot.binding.QuotesTextBinder
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action
import com.galdarel.messenger.ui.chatbot.model.ComponentElement
import com.galdarel.messenger.ui.chatbot.model.Data
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import app.ui.util.AppUtils
import app.ui.util.SettingsStore
import lib.ui.display.util.DisplayUtils
import library.text.LinkHelper
import io.noties.markwon.Markwon
import java.io.File
import java.util.Stack

/**
 * JvmOverloads produces the (Context), (Context, AttributeSet) and (Context, AttributeSet, Int)
 * constructors, so the view can be built in code or inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ItemBotQuotesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    private val binding: ItemBotQuotesViewBinding
    /**
     * Top margin of the first child of llView, set in onMeasure and used by onLayout as the
     * divider's top edge; it stays 0 until a measure pass runs with at least one child.
     */
    private var contentTop = 0
    /**
     * Bottom margin of the last child, subtracted from the divider's height in onMeasure.
     */
    private var bottomSpacing = 0
    private var markwon: Markwon? = null
    /**
     * Pixel width from setDefaultWidth; full-width images are defaultWidth * 3 / 4 tall (400 gives
     * 300), and range views get defaultWidth minus 8dp.
     */
    private var defaultWidth = 0

    /**
     * toInt truncates the converted value toward zero, so a fractional pixel count is rounded
     * down.
     */
    private fun dpToPx(dp: Int): Int {
        return DisplayUtils.DensityUtils.convertDpToPixel(dp, context).toInt()
    }

    var callback: Callback? = null

    /**
     * The layout is inflated with this view as its parent before binding, so binding.llView and
     * binding.divider exist for every later method.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_bot_quotes_view, this, true)
        binding = ItemBotQuotesViewBinding.bind(this)
    }

    /**
     * Every CustomTextView ever created stays in this list; setElement copies the list into the
     * stack below, so each view can be popped at most once per pass.
     */
    private val textViews = ArrayList<CustomTextView>()
    private val textViewPool = Stack<CustomTextView>()

    private val imageViews = ArrayList<ImageView>()
    private val imageViewPool = Stack<ImageView>()

    private val avatarViews = ArrayList<ViewAvatar>()
    private val avatarPool = Stack<ViewAvatar>()

    private val autoRangeViews = ArrayList<ViewAutoRange>()
    private val autoRangePool = Stack<ViewAutoRange>()
    /**
     * Handler() with no argument uses the looper of the creating thread; delayed range fills
     * posted on it are cancelled at the start of each setElement.
     */
    private val rangeHandler = Handler()

    /**
     * A null list returns at once and keeps the current children; an empty list clears them and
     * adds nothing.
     */
    fun setElement(list: List<ComponentElement>?) {
        if (list == null) return

        // Pending range fills are cancelled right after the children are removed, so a fill queued
        // by an earlier call cannot reach a range view that is about to be reassigned.
        binding.llView.removeAllViews()
        rangeHandler.removeCallbacksAndMessages(null)
        autoRangePool.clear()
        autoRangePool.addAll(autoRangeViews)

        avatarPool.clear()
        avatarPool.addAll(avatarViews)

        textViewPool.clear()
        textViewPool.addAll(textViews)

        imageViewPool.clear()
        imageViewPool.addAll(imageViews)

        // Elements with a null type or an unhandled type are skipped, but position is still the
        // list index, so the position == 0 checks below look at the list, not at the views added.
        for (position in list.indices) {
            val viewElement: ComponentElement = list[position]
            val type = viewElement.type ?: continue
            when (type) {
                "text" -> {
                    val textElement = viewElement.data
                    val tv: CustomTextView
                    // A text view is created only when the pool is empty, and it is recorded in
                    // textViews so later passes can reuse it.
                    if (textViewPool.isEmpty()) {
                        tv = CustomTextView(context)
                        textViews.add(tv)
                    } else {
                        tv = textViewPool.pop()
                    }
                    // Fresh layout params on each pass, so margins from a recycled view's earlier
                    // role are not kept.
                    val tvParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    AppUtils.applyDataStyle(tv, textElement, markwon)

                    // Trim leading and trailing whitespace
                    val text: CharSequence = textElement.text
                    // st moves forward past characters at or below ' ' (spaces and control
                    // characters) until it hits a visible one, then en moves back the same way;
                    // for "  hi \n" st stops at 2 and en at 3, giving "hi". An all-blank or empty
                    // text ends with st at en + 1, so substring yields "".
                    var st = 0
                    var en = text.length - 1
                    var start = false
                    while (st <= en) {
                        val c = text[if (!start) st else en]
                        val space = c <= ' '
                        if (!start) {
                            if (!space)
                                start = true
                            else
                                st++
                        } else {
                            if (space)
                                en--
                            else
                                break
                        }
                    }
                    tv.text = text.substring(st, en + 1)

                    // Margins, font and size change only for texts with a type; untyped texts keep
                    // whatever applyDataStyle set and have no margins.
                    if (textElement.type != null) {
                        // A title gets a 12dp top gap unless it is the first element; the other
                        // typed texts get 8dp or 10dp, and all get 0 at position 0.
                        var vtop = 12
                        when (textElement.type) {
                            "title" -> {
                                if (position == 0) vtop = 0
                                tv.typeface = context.resources.getFont(R.font.app_font_semibold)

                            }
                            "desc" -> {
                                tv.typeface = context.resources.getFont(R.font.app_font_regular)
                                vtop = if (position == 0) 0 else 8
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            }
                            "markdown" -> {
                                vtop = if (position == 0) 0 else 8
                                tv.typeface = context.resources.getFont(R.font.app_font_regular)
                            }
                            "attr" -> {
                                vtop = if (position == 0) 0 else 8
                                tv.typeface = context.resources.getFont(R.font.app_font_regular)
                            }
                            else -> {
                                vtop = if (position == 0) 0 else 10
                                tv.typeface = context.resources.getFont(R.font.app_font_regular)
                            }
                        }
                        // Every typed text other than "desc" ends at 15sp; "desc" keeps its 12sp.
                        if (textElement.type != "desc") tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        // setMargins takes left, top, right, bottom, so typed text sits 8dp in
                        // from the left with vtop above it.
                        tvParams.setMargins(dpToPx(8), dpToPx(vtop), dpToPx(0), dpToPx(0))
                    }

                    tv.layoutParams = tvParams

                    val style = textElement.style
                    val color: Int

                    // "primary" always uses the green color and ignores attribute.color; any other
                    // style uses attribute.color when it is non-empty and setting_item_text_color
                    // otherwise. Color.parseColor throws IllegalArgumentException for a string it
                    // cannot parse.
                    if (style == "primary") {
                        color = ContextCompat.getColor(context, R.color.setting_text_green)
                    } else if (style == "normal") {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.setting_item_text_color))
                        color = if (textElement.attribute == null || TextUtils.isEmpty(textElement.attribute.color)) {
                            ContextCompat.getColor(context, R.color.setting_item_text_color)
                        } else {
                            Color.parseColor(textElement.attribute.color)
                        }
                    } else {
                        color = if (textElement.attribute == null || TextUtils.isEmpty(textElement.attribute.color)) {
                            ContextCompat.getColor(context, R.color.setting_item_text_color)
                        } else {
                            Color.parseColor(textElement.attribute.color)
                        }
                    }

                    tv.setTextColor(color)
                    // Letter spacing and background are reset on every pass because the view may
                    // come from the pool with another element's styling.
                    tv.letterSpacing = 0f

                    tv.background = null

                    // setOnClickListener marks a view clickable even when given null, so
                    // isClickable is set to false after clearing the listener.
                    if (textElement.action != null) {
                        tv.setOnClickListener { _ ->
                            dispatchDataClick(textElement, this, tv)
                        }
                    } else {
                        tv.setOnClickListener(null)
                        tv.isClickable = false
                    }
                    binding.llView.addView(tv)
                    // Linkify runs after the final text is set, and link taps inside the text are
                    // routed to QuotesTextBinder.INSTANCE.
                    LinkHelper.linkify(1, tv).onLinkClickListener = QuotesTextBinder.INSTANCE
                }
                "image" -> {
                    val imgData = viewElement.data
                    // The 8dp default top gap applies only to the "default" and fallback cases;
                    // "icon" and "avatar" override it with 8dp even at position 0.
                    val topMargin = if (position == 0) {
                        0
                    } else {
                        8
                    }

                    val requestOptions: RequestOptions = RequestOptions()
                    val lp: LinearLayout.LayoutParams
                    val vImages: View
                    var vmgtop = topMargin
                    var vmgStart = 0
                    var iconId = -1
                    when (viewElement.data.type) {
                        "default" -> {
                            vImages = if (imageViewPool.isEmpty()) {
                                AppCompatImageView(context).also {
                                    imageViews.add(it)
                                }
                            } else {
                                imageViewPool.pop()
                            }
                            // Full-width images are three quarters of defaultWidth tall, so
                            // setDefaultWidth must have been called or the height is 0.
                            lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultWidth * 3 / 4)
                        }

                        "icon" -> {
                            vImages = if (imageViewPool.isEmpty()) {
                                AppCompatImageView(context).also {
                                    imageViews.add(it)
                                }
                            } else {
                                imageViewPool.pop()
                            }
                            vmgStart = 8
                            vmgtop = 8
                            // An icon is a fixed 16dp square whose url names a bundled drawable; a
                            // name not in the table leaves iconId at -1, and the url is then
                            // loaded over the network.
                            lp = LinearLayout.LayoutParams(dpToPx(16), dpToPx(16))

                            iconId = when (imgData.url) {
                                "priority_highest" -> R.drawable.ic_priority_highest
                                "priority_high" -> R.drawable.ic_priority_hight
                                "priority_medium" -> R.drawable.ic_priority_medium
                                "priority_low" -> R.drawable.ic_priority_lowest
                                "priority_lowest" -> R.drawable.ic_priority_lowest
                                "circle_check_mark" -> R.drawable.ic_checkbox_on
                                else -> -1
                            }

                        }

                        "avatar" -> {
                            // Avatars come from their own pool, because they are ViewAvatar rather
                            // than plain image views.
                            vImages = if (avatarPool.isEmpty()) {
                                ViewAvatar(context).also { avatarViews.add(it) }
                            } else {
                                avatarPool.pop()
                            }
                            vmgStart = 8
                            vmgtop = 8
                            lp = LinearLayout.LayoutParams(dpToPx(48), dpToPx(48))
                        }

                        else -> {
                            // The fallback case, which includes "sdefault", always creates a new
                            // image view and does not record it in imageViews, so it is never
                            // pooled.
                            vImages = AppCompatImageView(context)
                            lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultWidth * 3 / 4)
                        }
                    }
                    // The arguments are left, top, right, bottom, so vmgStart becomes an 8dp right
                    // margin for icons and avatars.
                    lp.setMargins(dpToPx(8), dpToPx(vmgtop), dpToPx(vmgStart), dpToPx(0))
                    vImages.layoutParams = lp

                    // Scale type is set only for images not drawn from a bundled icon; "fit" and
                    // "stretch" apply only to AppCompatImageView instances.
                    if (iconId <= -1) {
                        when (viewElement.data.displayType) {
                            "fit" -> {
                                if (vImages is AppCompatImageView) {
                                    (vImages as AppCompatImageView).scaleType = ImageView.ScaleType.FIT_CENTER
                                }
                            }
                            "stretch" -> {
                                if (vImages is AppCompatImageView) {
                                    (vImages as AppCompatImageView).scaleType = ImageView.ScaleType.FIT_XY
                                }
                            }
                            "tile" -> {
                                if (viewElement.data.displayType == "tile") {
                                }
                            }

                        }
                    }
                    // The placeholder depends on position: in a three-element list, index 0 gets
                    // the top placeholder, index 2 the bottom one, and index 1 the plain
                    // defaultAvatarColor.
                    val defRes = if (position == 0) {
                        R.drawable.bg_image_top_placeholder
                    } else if (list.size == 1) {
                        R.drawable.bg_bot_image_place_holder
                    } else if (position == list.size - 1) {
                        R.drawable.bg_bot_image_bottom_placeholder
                    } else {
                        R.color.defaultAvatarColor
                    }
                    requestOptions.placeholder(defRes)
                    // Any earlier Glide request on a recycled image view is cleared, so a load
                    // started for a previous element cannot land on this one. With a null or empty
                    // url the view is left cleared.
                    if (vImages is AppCompatImageView) Glide.with(context).clear(vImages)
                    if (!imgData.url.isNullOrEmpty()) {
                        if (vImages is AppCompatImageView) {
                            // For types other than "sdefault", a bundled icon id is loaded when
                            // one was found; otherwise the url is wrapped in a GlideUrl that
                            // carries the User-Agent from SettingsStore.
                            if (imgData.type != "sdefault") {
                                Glide.with(context).also {var objreq: Any? = null
                                    if (iconId == -1) objreq = GlideUrl(imgData.url, LazyHeaders.Builder().addHeader("User-Agent", SettingsStore.getUserAgent()).build())
                                    if (iconId > -1) objreq = iconId
                                    it.load(objreq).listener(NoOpImageRequestListener()).apply(requestOptions).into(vImages as ImageView)
                                }
                            } else if (imgData.type == "sdefault") {
                                // "sdefault" images are looked up by shaUrl in
                                // AppState.keyValueCache; on a miss, the message's actionListener
                                // is asked to fetch the image with the "quotes" tag, and the view
                                // keeps only its cleared state. On a hit, the cached path is
                                // loaded as a File.
                                val hasImage = AppState.keyValueCache.containsKey(imgData.shaUrl)
                                if (!hasImage) {
                                    callback?.also {
                                        (it as QuoteItem).message.also {
                                            it.actionListener?.requestImage(imgData, it.messageState.message, "quotes")
                                        }
                                    }
                                } else {
                                    val filePath = AppState.keyValueCache.get(imgData.shaUrl)
                                    val file: File? = if (filePath != null) {
                                        File(filePath)
                                    } else {
                                        null
                                    }
                                    Glide.with(context).load(file).apply(requestOptions).into(vImages as AppCompatImageView)
                                }
                            }
                        } else {
                            // Any view that is not an AppCompatImageView at this point is cast to
                            // ViewAvatar, and the avatar is loaded from the url.
                            val avatarView = vImages as ViewAvatar
                            val dataUrl = imgData.url
                            avatarView.setAvatarSingleDefault("")
                            avatarView.loadAvatarImage(avatarView.avatarSingle, "", dataUrl)
                        }
                    }
                    // Every image gets a listener, but dispatchDataActionClick forwards the tap
                    // only when the element has an action.
                    vImages.setOnClickListener {
                        dispatchDataActionClick(imgData, this, vImages)
                    }
                    binding.llView.addView(vImages)
                }

                "context" -> {
                    val autoRangeViewItem: ViewAutoRange
                    if (autoRangePool.isEmpty()) {
                        autoRangeViewItem = ViewAutoRange(context).also { autoRangeViews.add(it) }
                    } else {
                        autoRangeViewItem = autoRangePool.pop()
                    }
                    // Range views get 12dp at position 0 and 8dp elsewhere, the reverse of the
                    // text and image cases.
                    val vmtop = if (position == 0) {
                        12
                    } else {
                        8
                    }
                    val clp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    clp.setMargins(dpToPx(8), dpToPx(vmtop), dpToPx(0), dpToPx(0))

                    // 8dp is taken off the width to match the 8dp left margin set just above.
                    val width = defaultWidth - dpToPx(8)

                    autoRangeViewItem.layoutParams = clp
                    autoRangeViewItem.setWidthView(width)

                    // With a single element the range is filled at once; otherwise the fill is
                    // posted 80ms later on rangeHandler and is dropped if setElement runs again
                    // first.
                    if (list.size == 1) {
                        autoRangeViewItem.setElement(viewElement.elements)
                    } else {
                        rangeHandler
                            .postDelayed(
                                {
                                    setRangeElements(autoRangeViewItem, viewElement)
                                },
                                80
                            )
                    }

                    // Actions chosen inside the range view go straight to the message's
                    // actionListener through dispatchActionClick.
                    autoRangeViewItem.setCallback { action ->
                        dispatchActionClick(this, action)
                    }

                    binding.llView.addView(autoRangeViewItem)

                }
            }
        }
    }

    /**
     * Called from the delayed post, with the view and element captured when the post was made.
     */
    private fun setRangeElements(rangView: ViewAutoRange, viewElement: ComponentElement) {
        rangView.setElement(viewElement.elements)
    }

    /**
     * Needs both a callback and a non-null action, and sends the action to
     * message.actionListener.onAction, not to onQuoteAction.
     */
    private fun dispatchDataActionClick(data: Data, quotesView: ItemBotQuotesView, dataView: View) {
        val action = data.action
        val callback = quotesView.callback
        if (callback != null && action != null) {
            val quoteItem = callback as QuoteItem
            quoteItem.message.actionListener?.onAction(action)
        }
    }

    /**
     * Needs only a callback, and passes the action to onQuoteAction as it is.
     */
    private fun dispatchDataClick(data: Data, quotesView: ItemBotQuotesView, dataView: View) {
        val action = data.action
        val callback = quotesView.callback
        if (callback != null) {
            val quoteItem = callback as QuoteItem
            quoteItem.onQuoteAction(action)
        }
    }


    /**
     * Sends a range view's action to the message's actionListener; nothing happens while callback
     * is null.
     */
    private fun dispatchActionClick(quotesView: ItemBotQuotesView, action: Action) {
        val callback = quotesView.callback
        if (callback != null) {
            val quoteItem = callback as QuoteItem
            quoteItem.message.also { it.actionListener?.onAction(action) }
        }
    }

    /**
     * Only stores the width; children already built keep their old sizes until setElement runs
     * again.
     */
    fun setDefaultWidth(defaultWidth: Int) {
        this.defaultWidth = defaultWidth
    }

    /**
     * The stored instance is passed to AppUtils.applyDataStyle for each text; until this is
     * called, null is passed.
     */
    fun setMarkon(markwon: Markwon) {
        this.markwon = markwon
    }

    /**
     * The divider is placed at its left margin, starting contentTop down, and llView starts at the
     * divider's right edge and the top of this view. llView's own margins are not added here.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val bottomDivider = binding.divider
        val dividerLayoutParams = bottomDivider.layoutParams as ViewGroup.MarginLayoutParams
        val dividerLeft = dividerLayoutParams.leftMargin

        bottomDivider.layout(
            dividerLeft,
            contentTop,
            dividerLeft + bottomDivider.measuredWidth,
            contentTop + bottomDivider.measuredHeight
        )

        val content = binding.llView
        content.layout(
            bottomDivider.right,
            0,
            bottomDivider.right + content.measuredWidth,
            content.measuredHeight
        )
    }

    /**
     * Only the size of the width spec is used, whatever its mode; llView is measured with an
     * unspecified height. For width 1000, a 4px divider with a 20px left margin and 10px content
     * margins on each side, llView is measured exactly 956 wide.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        val content = binding.llView
        val contentLayoutParams = content.layoutParams as ViewGroup.MarginLayoutParams
        val bottomDivider = binding.divider

        val dividerLayoutParams = bottomDivider.layoutParams as ViewGroup.MarginLayoutParams
        val contentWidthSpec = MeasureSpec.makeMeasureSpec(
            width - dividerLayoutParams.width - dividerLayoutParams.leftMargin - contentLayoutParams.leftMargin - contentLayoutParams.rightMargin,
            MeasureSpec.EXACTLY
        )
        content.measure(contentWidthSpec, height)

        val contentHeight = content.measuredHeight
        // With no children, contentTop and bottomSpacing keep their values from the previous
        // measure.
        if (content.childCount > 0) {
            val firstChildLayoutParams = content.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams
            val lastChildLayoutParams =
                content.getChildAt(content.childCount - 1).layoutParams as ViewGroup.MarginLayoutParams
            contentTop = firstChildLayoutParams.topMargin
            bottomSpacing = lastChildLayoutParams.bottomMargin
        }
        // The divider height is the content height minus the first child's top margin and the last
        // child's bottom margin; for content 500 tall with margins 24 and 0 it is 476.
        binding.divider.measure(
            MeasureSpec.makeMeasureSpec(dividerLayoutParams.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                contentHeight - contentTop - bottomSpacing,
                MeasureSpec.EXACTLY
            )
        )
        // This view's height is llView's measured height; the divider fits inside it.
        setMeasuredDimension(width, contentHeight)
    }

    /**
     * Callers must supply a QuoteItem, since every use casts to it.
     */
    interface Callback {
        /**
         * Receives the action of a tapped text element, which may be null.
         */
        fun onQuoteAction(action: Action?)
    }

    companion object {
        /**
         * Link taps in quote text are not consumed here, so the link opens as usual.
         */
        @JvmStatic
        fun allowTextSelect(textView: android.widget.TextView, text: String): Boolean = false
    }
}
