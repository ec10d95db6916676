/*
 * Lays out one file attachment row for a chat bot message: an icon on the left, an optional
 * download indicator on the right, and a text column between them with a name line and up to two
 * detail lines beneath it. Construction inflates a layout into this frame, binds its children into
 * a DownloadProgressBinding and applies a bordered, padded default look. onMeasure sizes the
 * children from the available width, and onLayout positions each bound child itself without
 * calling the FrameLayout layout. setDataForViewPdf parses a query-style file string, fills the
 * row and reports taps through onItemClick.
 */
package com.galdarel.messenger.ui.chatbot.itemBot.viewitem

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.View.MeasureSpec.AT_MOST
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galdarel.messenger.R
import app.ui.binding.DownloadProgressBinding
import app.util.updateInsets as applyPadding
import app.client.core.util.gone
import app.util.lazyValue
import kotlin.collections.listOf as listOfItems
import app.client.core.util.shapeRectMake as setBackgroundWithCornerRadius
import app.util.setDebouncedClickListener as setOnSingleClick
import com.galdarel.messenger.ui.chatbot.model.Data
import java.text.DecimalFormat
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class ItemBotSingleFileView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  data class FileInfo(
    val id: String,
    val name: String,
    val size: Long,
    val key: String,
    val uploadTime: Long,
    @JvmField val hashKey: String
  ) {
    /** The names the Java callers read the fields by. */
    @JvmField val fileId: String = id
    @JvmField val fileName: String = name
    @JvmField val fileSize: Long = size
    @JvmField val fileKey: String = key
    /** The file's hash ("h"), checked against the downloaded copy. */
    @JvmField val checksum: String = hashKey
  }

  /**
   * Receives the parsed FileInfo plus the raw file string as mediaUrl; while null, taps do
   * nothing.
   */
  var onItemClick: ((fileInfo: FileInfo, mediaUrl: String) -> Unit)? = null

  /**
   * Default insets applied in bindData; setDataForViewPdf replaces them with zero.
   */
  private val paddingHorizontal: Int by lazyValue { context.resources.getDimensionPixelSize(R.dimen.padding_large) }
  private val paddingVertical: Int by lazyValue { context.resources.getDimensionPixelSize(R.dimen.padding_normal) }

  private val radius: Float by lazyValue { context.resources.getDimension(R.dimen.radius_small) }
  private val borderColor: Int by lazyValue { ContextCompat.getColor(context, R.color.bot_divider_color) }

  /**
   * Returns the same object as the binding field.
   */
  fun getFileViewBinding(): DownloadProgressBinding {
    return binding
  }

  /**
   * Kotlin runs initializers in declaration order, so inflation must happen here, before the
   * binding property below looks up child views.
   */
  init {
    LayoutInflater.from(context).inflate(R.layout.item_bot_single_file_view, this, true)
  }

  /**
   * bindViews throws a NullPointerException naming the first missing child if the layout lacks a
   * required ID.
   */
  @JvmField val binding: DownloadProgressBinding = bindViews()

  /**
   * Runs last because bindData styles views through binding, which is set only once the property
   * above is initialised.
   */
  init {
    bindData()
  }

  /**
   * Private class methods
   */
  private fun bindViews(): DownloadProgressBinding {
    // The arguments are positional, so their order must follow the DownloadProgressBinding
    // constructor.
    return DownloadProgressBinding(
      this,
      findViewById(R.id.img_file)
        ?: throw java.lang.NullPointerException("Missing required view with ID: imgFile"),
      findViewById(R.id.iv_error)
        ?: throw java.lang.NullPointerException("Missing required view with ID: ivError"),
      findViewById(R.id.iv_remove) ?: throw
      java.lang.NullPointerException("Missing required view with ID: ivRemove"),
      findViewById(R.id.pg_circle) ?: throw
      java.lang.NullPointerException("Missing required view with ID: pgCircle"),
      findViewById(R.id.rl_download_wait)
        ?: throw java.lang.NullPointerException("Missing required view with ID: rlDownloadWait"),
      findViewById(R.id.tv_name) ?: throw
      java.lang.NullPointerException("Missing required view with ID: tvName"),
      findViewById(R.id.tv_size) ?: throw
      java.lang.NullPointerException("Missing required view with ID: tvSize"),
      findViewById(R.id.tv_time) ?: throw
      java.lang.NullPointerException("Missing required view with ID: tvTime")
    )
  }

  private fun bindData() {
    binding.rootView.applyPadding(
      paddingHorizontal,
      paddingVertical,
      paddingHorizontal,
      paddingVertical
    )
    binding.rootView.setBackgroundWithCornerRadius(
      color = Color.TRANSPARENT,
      radius = radius,
      strokeColor = borderColor
    )
    // The name is underlined by default; setDataForViewPdf turns this off.
    binding.textOne.paint.isUnderlineText = true
  }

  /**
   * Layout class methods
   */
  override fun onLayout(
    changed: Boolean, l: Int, t: Int, r: Int, b: Int
  ) {
    val parentRight = measuredWidth - paddingRight
    // Vertical centring uses half the measured height, so unequal top and bottom padding does not
    // shift the centre.
    val parentCenterVertical = measuredHeight / 2

    /* imageOne */
    val imageOneMarginLayoutParams: ViewGroup.MarginLayoutParams =
      binding.imageOne.layoutParams as ViewGroup.MarginLayoutParams
    val imageOneLeft = paddingLeft
    // With an odd height the integer halves lose a pixel: height 25 around centre 40 gives top 28
    // and bottom 52.
    val imageOneTop = parentCenterVertical - binding.imageOne.measuredHeight / 2
    val imageOneRight = paddingLeft + binding.imageOne.measuredWidth
    val imageOneBottom = parentCenterVertical + binding.imageOne.measuredHeight / 2
    binding.imageOne.layout(
      imageOneLeft, imageOneTop, imageOneRight, imageOneBottom
    )

    /* layoutContainer */
    if (binding.layoutContainer.visibility != View.GONE) {
      // The indicator is right-aligned to the inner edge and centred; INVISIBLE still occupies
      // space, matching onMeasure.
      val layoutWaitLeft = parentRight - binding.layoutContainer.measuredWidth
      val layoutWaitTop = parentCenterVertical - binding.layoutContainer.measuredHeight / 2
      val layoutWaitRight = parentRight
      val layoutWaitBottom = parentCenterVertical + binding.layoutContainer.measuredHeight / 2
      binding.layoutContainer.layout(
        layoutWaitLeft, layoutWaitTop, layoutWaitRight, layoutWaitBottom
      )
    }
    // The top margin of textTwo serves as the gap under the name for both detail lines, and counts
    // only while textTwo is VISIBLE.
    val spaceVertical = if (binding.textTwo.visibility == View.VISIBLE) {
      (binding.textTwo.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    } else {
      0
    }
    // Only the name and textTwo form the centred block; textThree's height is not included.
    val totalContentHeight: Int
    if (binding.textTwo.visibility == View.VISIBLE) totalContentHeight =
      binding.textOne.measuredHeight + spaceVertical + binding.textTwo.measuredHeight
    else totalContentHeight = binding.textOne.measuredHeight

    // With measuredHeight 100, a 40 px name, 8 px gap and 20 px detail line, the block is 68 high
    // and starts at 50 - 34 = 16.
    val paddingTextTop = measuredHeight / 2 - totalContentHeight / 2

    /* textName */
    val textNameLeft = binding.imageOne.right + imageOneMarginLayoutParams.rightMargin
    val textNameTop = paddingTextTop
    // The name starts after the icon's right margin and uses the exact width from onMeasure, which
    // already excludes the indicator.
    val textNameRight =
      binding.imageOne.right + imageOneMarginLayoutParams.rightMargin + binding.textOne.measuredWidth
    val textNameBottom = paddingTextTop + binding.textOne.measuredHeight
    binding.textOne.layout(
      textNameLeft, textNameTop, textNameRight, textNameBottom
    )

    /* textSize */
    var rightOfText = binding.textOne.left
    // textThree sits under the name at its left edge and pushes textTwo right by its width plus
    // right margin.
    if (binding.textThree.visibility == View.VISIBLE) {
      val layoutSizeMarginLayoutParams: ViewGroup.MarginLayoutParams =
        binding.textThree.layoutParams as ViewGroup.MarginLayoutParams
      binding.textThree.layout(
        binding.textOne.left,
        binding.textOne.bottom + spaceVertical,
        binding.textOne.left + binding.textThree.measuredWidth,
        binding.textOne.bottom + spaceVertical + binding.textThree.measuredHeight
      )
      rightOfText = binding.textThree.right + layoutSizeMarginLayoutParams.rightMargin
    }

    // textTwo shares the row with textThree; rightOfText is the name's left edge when textThree is
    // not VISIBLE.
    if (binding.textTwo.visibility == VISIBLE) {
      val textSizeLeft = rightOfText
      val textSizeTop = binding.textOne.bottom + spaceVertical
      val textSizeRight = rightOfText + binding.textTwo.measuredWidth
      val textSizeBottom = binding.textOne.bottom + spaceVertical + binding.textTwo.measuredHeight
      binding.textTwo.layout(
        textSizeLeft, textSizeTop, textSizeRight, textSizeBottom
      )
    }

  }

  /*
   * Height is the tallest of the icon, the download indicator and the text column, plus vertical padding.
   */
  override fun onMeasure(
    widthMeasureSpec: Int, heightMeasureSpec: Int
  ) {
    // The spec size becomes the final width whatever its mode, so an UNSPECIFIED spec of size 0
    // yields a zero-width row.
    val parentWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
    val unspecifiedSpec = makeMeasureSpec(0, UNSPECIFIED)

    val imageOneMarginLayoutParams: ViewGroup.MarginLayoutParams =
      binding.imageOne.layoutParams as ViewGroup.MarginLayoutParams
    // The icon is measured at exactly its layout params width and height, so those must be fixed
    // pixel sizes.
    binding.imageOne.measure(
      makeMeasureSpec(imageOneMarginLayoutParams.width, EXACTLY),
      makeMeasureSpec(imageOneMarginLayoutParams.height, EXACTLY)
    )
    val imageOneDimension = binding.imageOne.measuredHeight

    // Width left for text: 360 - 16 - 16 - 40 - 12, minus a 48 px indicator below, gives 228.
    var remainForText =
      parentWidth - paddingLeft - paddingRight - binding.imageOne.measuredWidth - imageOneMarginLayoutParams.rightMargin
    var layoutWaitDimension = 0
    if (binding.layoutContainer.visibility != View.GONE) {
      binding.layoutContainer.measure(unspecifiedSpec, unspecifiedSpec)
      layoutWaitDimension = binding.layoutContainer.measuredHeight
      remainForText -= binding.layoutContainer.measuredWidth
    }

    val marginTextTwoLayoutParams: ViewGroup.MarginLayoutParams =
      binding.textTwo.layoutParams as ViewGroup.MarginLayoutParams
    // The name is forced to exactly remainForText wide, while the detail lines may be narrower.
    binding.textOne.measure(
      makeMeasureSpec(remainForText, EXACTLY), unspecifiedSpec
    )

    if (binding.textThree.visibility == View.VISIBLE) {
      binding.textThree.measure(
        makeMeasureSpec(remainForText, AT_MOST), unspecifiedSpec
      )
    }

    if (binding.textTwo.visibility == View.VISIBLE) {
      binding.textTwo.measure(
        makeMeasureSpec(remainForText, AT_MOST), unspecifiedSpec
      )
    }

    val totalContentHeight: Int = binding.textOne.measuredHeight

    // As in onLayout, textThree's height is left out; textTwo and its top margin count when
    // VISIBLE.
    val textContent = if (binding.textTwo.visibility == View.VISIBLE) {
      totalContentHeight + binding.textTwo.measuredHeight + marginTextTwoLayoutParams.topMargin
    } else {
      totalContentHeight
    }
    // An indicator of 48, an icon of 40 and text of 68 give 68 plus top and bottom padding.
    val maxHeight = maxOf(layoutWaitDimension, imageOneDimension, textContent)
    setMeasuredDimension(parentWidth, maxHeight + paddingTop + paddingBottom)
  }

  @SuppressLint("SetTextI18n")
  fun setDataForViewPdf(data: Data) {
    val file = data.file

    // A null or empty string hides the row and leaves the earlier text and click listener
    // untouched.
    if (file.isNullOrEmpty()) {
      binding.rootView.gone()
      return
    }

    // Undoes the bordered, padded, underlined default from bindData and hides both detail lines.
    binding.rootView.background = null
    binding.textThree.gone()
    binding.textTwo.gone()
    binding.rootView.applyPadding(0, 0, 0, 0)
    binding.textOne.paint.isUnderlineText = false
    binding.textOne.setTextColor(ContextCompat.getColor(context, R.color.normal_color_input_field))
    binding.textOne.typeface = context.resources.getFont(R.font.app_font_semibold)

    // The leading ? lets Uri read the string as a query, so i=7&f=a.pdf&s=2048 yields decoded i, f
    // and s; absent keys read as null.
    val uri = Uri.parse("?$file")
    val fileId: String? = uri.getQueryParameter("i")
    val fileName: String? = uri.getQueryParameter("f")
    val fileSize: String? = uri.getQueryParameter("s")
    val fileKey: String? = uri.getQueryParameter("k")
    val uploadTime = uri.getQueryParameter("t")
    val hashKey = uri.getQueryParameter("h")

    binding.imageOne.setImageResource(R.drawable.ic_red_pdf)
    binding.textOne.text = fileName

    // The label is set only when s parses as a Long; s=2048 gives PDF • 2.05 KB.
    fileSize?.let {
      it.toLongOrNull()?.let { size: Long ->
        binding.textTwo.text = "PDF \u2022 ${formatSize(size)}"
      }
    }
    // The listener captures this call's values; missing text becomes empty strings and unparsable
    // numbers become 0.
    binding.rootView.setOnSingleClick {
      onItemClick?.invoke(
        FileInfo(
          id = fileId ?: "",
          name = fileName ?: "",
          size = fileSize?.toLongOrNull() ?: 0L,
          key = fileKey ?: "",
          uploadTime = uploadTime?.toLongOrNull() ?: 0L,
          hashKey = hashKey ?: ""
        ), file
      )
    }
  }

  companion object {
    /**
     * Scales by powers of 1000, not 1024: 1536 has floor(log10) 3 and power 1, so 1536 / 1000
     * prints as 1.54 KB.
     */
    @JvmStatic
    fun formatSize(size: Long): String {
      val units = listOfItems(" B", " KB", " MB", " GB", " TB")
      // For 0 the logarithm is negative infinity and toInt gives Int.MIN_VALUE; for negatives it
      // is NaN and toInt gives 0; both take the plain branch.
      val log10 = floor(log10(size.toDouble())).toInt()
      val power = log10 / 3
      // Values under 1000 print as whole numbers; from 10^15 power reaches 5, past the last unit,
      // so the full count prints with the default locale's grouping.
      return if (log10 >= 3 && power < units.size) {
        DecimalFormat("#0.00").format(size.toDouble() / 10.0.pow((power * 3).toDouble())) + units[power]
      } else {
        DecimalFormat("#,##0").format(size)
      }
    }
  }
}
