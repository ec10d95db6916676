/*
 * Shows a message's attached files in a RecyclerView, either as one large preview or as tiles of a
 * grid. onCreateViewHolder inflates item_file and wraps its views in a
 * RoundedSelectableRowBinding. The full bind sizes a single preview from the image's dimensions,
 * styles its corners and badges, loads the thumbnail with Glide and then passes the item to
 * FileViewHolder.updateDownloadState. A partial bind carries a Bundle payload and only reruns
 * updateDownloadState, sometimes also replacing the stored item. The adapter's context is captured
 * when a view is created and is then used by binding, by the holder and by the companion click
 * handlers.
 */
package app.chat.item.file

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import lib.ui.display.util.DisplayUtils
import app.ui.util.DeviceUtils
import app.util.Preconditions
import app.pin.widget.AppConfig
import app.media.files.MediaFileUtils
import app.ui.interaction.DialogHelper
import app.ui.binding.RoundedSelectableRowBinding
import app.chat.viewholder.AbstractChatViewHolder
import com.android.library.ui.ImageViewRoundedSelectable
import com.android.library.ui.loading.DownloadButtonProgress
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

/**
 * maxWidth and maxHeight bound the single-item preview and are written straight into layout
 * params, so they are pixel values. items is read by every bind and click, and a "status" payload
 * can replace entries in it.
 */
class FileAdapter(
        var items: MutableList<ItemFileDto>,
        val maxWidth: Int,
        val maxHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder from the parent view. Binding, the holder and the companion
     * handlers all read it, so none of them may run before a view holder has been created.
     */
    lateinit var context: Context
    /**
     * When this is null, taps and long taps are dropped without any callback. A tap on a selected
     * item still shows its toast.
     */
    var listener: ItemListener? = null
    /**
     * Full bind. The cast to FileViewHolder holds because onCreateViewHolder only ever returns
     * that type. The method sizes the preview, styles the progress button, badges and corners,
     * loads the thumbnail, applies the download state and installs the click listeners.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as AbstractChatViewHolder
        val holder = item as FileViewHolder
        holder.binding.run {
            val itemPosition = items[position]
            val itemFile = itemPosition.file

            // div sets the smallest preview side to a third of maxWidth. The corner values are
            // passed unchanged to setCornerRadii in the single-item branch.
            val div = 3
            val compactSize = maxWidth * 2 / 3
            val widthItem = 14.0f
            val heightItem = 14.0f
            val cornerImageRadius = 14f
            val cornerSmallImageRadius = 4f
            // These are the dp icon sizes and the sp text size used for grid tiles. Only the
            // single-item branch enlarges them.
            var widthErrorImage = 12
            var heightErrorImageViewPx = 24
            var textErrorSize = 9.0f

            var width = 0f
            var height = 0f
            // Only a lone item gets a computed size. For grid tiles width and height stay 0, so
            // the size block further down is skipped and the tiles keep their XML layout size.
            if (items.size == 1) {
                width = (maxWidth / div).toFloat()

                val imageWidth = itemFile.imageWidth
                val imageWidthFl = imageWidth.toFloat()
                val imageHeightFl = itemFile.imageHeight.toFloat()
                // These are the aspect ratios width/height and height/width. A 0x0 image gives 0/0
                // = NaN for both, which selects the fallback branch below.
                val seekToPercent = imageWidthFl / imageHeightFl
                val seekToTime = imageHeightFl / imageWidthFl

                // Integer division happens before the multiply, so maxWidth 900 gives 600 and
                // maxWidth 901 gives 300*2 = 600 as well. The starting box is maxWidth wide by two
                // thirds of maxWidth tall.
                val maxSizePortrait = (maxWidth / 3 * 2).toFloat()
                var previewWidth = maxWidth.toFloat()
                var previewHeight = maxSizePortrait
                // A square image at least two thirds of maxWidth wide gets a full maxWidth/3*3
                // height. For maxWidth 900 and a 1000x1000 image the height becomes 900, and the
                // equal-ratio branch below then makes the preview 900x900.
                if (imageWidth >= compactSize && itemFile.imageHeight == imageWidth) {
                    previewHeight = (maxWidth / 3 * 3).toFloat()
                }

                // This is twice the box height and is used as the height cap when a tall image is
                // cropped.
                val imageSize = previewHeight * 2
                val minSize = imageSize
                // h1 is a scale factor. For a taller image it is box height over image width,
                // otherwise box width over image height. selectImageWidth is the image height
                // multiplied by it. For a 500x1000 image in a 900-wide box: h1 = 600/500 = 1.2 and
                // selectImageWidth = 1200.
                val h1 = if (seekToPercent < seekToTime) {
                    previewHeight / itemFile.imageWidth
                } else {
                    previewWidth / itemFile.imageHeight
                }
                val selectImageWidth = itemFile.imageHeight * h1
                // This fallback is used when the ratios are NaN. With maxWidth 900 it gives
                // 600x450.
                if (seekToPercent.isNaN() || seekToTime.isNaN()) {
                    previewWidth = previewHeight
                    previewHeight *= 0.75f
                } else if (seekToPercent > seekToTime) {
                    previewHeight = if (selectImageWidth > previewWidth) {
                        maxHeight.toFloat()
                    } else {
                        previewWidth * seekToTime
                    }
                } else if (seekToPercent < seekToTime) {
                    if (selectImageWidth > imageSize) {
                        roundedImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        previewWidth = previewHeight
                        previewHeight = minSize
                    } else {
                        previewWidth = previewHeight
                        previewHeight *= seekToTime
                    }
                } else {
                    // Equal ratios give a square whose side is the box height.
                    previewWidth = previewHeight
                }

                // This enforces a minimum side of maxWidth/3. For a 3000x100 image the height
                // comes out as 900/30 = 30, below 300, so it is raised to 300 and the width
                // becomes min(300*30, 900) = 900. The second branch does the same for a narrow
                // width, capping the height at maxHeight.
                if (previewHeight < width) {
                    val h1 = width
                    val w1 = (width * seekToPercent).coerceAtMost(maxWidth.toFloat())
                    previewWidth = w1
                    previewHeight = h1
                } else if (previewWidth < width) {
                    val w1 = width
                    val h1 = (width * seekToTime).coerceAtMost(maxHeight.toFloat())
                    previewWidth = w1
                    previewHeight = h1
                }
                width = previewWidth
                height = previewHeight

                // A lone item gets larger progress and icon sizes, 32/18 dp when fileExtension is
                // 1 and 28/14 dp otherwise, and a 13sp duration label.
                val isImage = itemFile.fileExtension == 1
                heightErrorImageViewPx = if (isImage) 32 else 28
                widthErrorImage = if (isImage) 18 else 14
                textErrorSize = 13.0f
            }

            // Both icon dimensions use widthErrorImage, so the icons stay square. The button
            // itself and iconImage share the heightErrorImageViewPx side, converted from dp to
            // pixels.
            progress.setCancelIconWidth(DisplayUtils.DensityUtils.dpToPx(widthErrorImage, context).toInt())
            progress.setCancelIconHeight(DisplayUtils.DensityUtils.dpToPx(widthErrorImage, context).toInt())
            progress.setIdleIconWidth(DisplayUtils.DensityUtils.dpToPx(widthErrorImage, context).toInt())
            progress.setIdleIconHeight(DisplayUtils.DensityUtils.dpToPx(widthErrorImage, context).toInt())
            progress.layoutParams.width = DisplayUtils.DensityUtils.dpToPx(heightErrorImageViewPx, context).toInt()
            progress.layoutParams.height = DisplayUtils.DensityUtils.dpToPx(heightErrorImageViewPx, context).toInt()
            iconImage.layoutParams.width = DisplayUtils.DensityUtils.dpToPx(heightErrorImageViewPx, context).toInt()
            iconImage.layoutParams.height = DisplayUtils.DensityUtils.dpToPx(heightErrorImageViewPx, context).toInt()
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textErrorSize)
            progress.requestLayout()
            progress.setIdleBgDrawable(ContextCompat.getDrawable(context, R.drawable.bg_button_progress_item_file_ide))

            // This is true only after the single-item branch. The overlay view `divider` is sized
            // the same as the image so that it covers the whole image.
            if (width > 0 && height > 0) {
                roundedImage.layoutParams.width = width.toInt()
                roundedImage.layoutParams.height = height.toInt()
                roundedImage.requestLayout()

                divider.layoutParams.width = width.toInt()
                divider.layoutParams.height = height.toInt()
                divider.requestLayout()
            }

            // If there is no thumbnail, the local file path is loaded instead. Glide accepts
            // either one as the load source.
            var thumbUrl = itemFile.thumbnail
            if (thumbUrl.isEmpty()) {
                thumbUrl = itemFile.localPath
            }
            val mediaCaption = itemPosition.message.body

            // For tiles, applyGridCorners picks the corners by position. Whether the message body
            // is non-empty changes the outer corners next to a caption.
            if (items.size > 1) {
                divider.setBackgroundResource(R.drawable.bg_image_multi_error)
                if (mediaCaption.isNotEmpty()) {
                    holder.applyGridCorners(position, true)
                } else {
                    holder.applyGridCorners(position, false)
                }
            } else {
                // A single item has its padding removed, and its lower two radii shrink from 14 to
                // 4 when a caption follows.
                innerLayout.setPadding(0, 0, 0, 0)
                divider.setBackgroundResource(R.drawable.bg_image_single_error)
                if (mediaCaption.isNotEmpty()) {
                    roundedImage.setCornerRadii(widthItem, heightItem, cornerSmallImageRadius, cornerSmallImageRadius)
                } else {
                    roundedImage.setCornerRadii(widthItem, heightItem, cornerImageRadius, cornerImageRadius)
                }
                roundedImage.setBackground(ContextCompat.getDrawable(roundedImage.context, R.drawable.bg_image_single))

            }
            // When fileExtension is 3, iconImage and the duration label are shown over a timed
            // background. A duration of 0 hides the label, but its text is still set.
            if (itemFile.fileExtension == 3) {
                iconImage.isVisible = true
                label.isVisible = true
                if (itemFile.timeDuration == 0L) {
                    label.isVisible = false
                }
                holder.binding.contentLayout.setBackgroundResource(R.drawable.bg_time_video)
                label.text = DialogHelper.formatDuration(itemFile.timeDuration)
            } else {
                iconImage.isVisible = false
                label.isVisible = false
                holder.binding.contentLayout.setBackgroundResource(R.color.transparent)
            }

            // The GIF badge is shown only when the extension equals ".gif", ignoring case. The
            // same test is repeated below to switch between the two badges.
            val extension = MediaFileUtils.getExtension(itemFile.fileName)
            firstText.isVisible = extension.equals(".gif", ignoreCase = true)

            // Every thumbnail is center-cropped to fill the preview size set above.
            val transformation = MultiTransformation(CenterCrop())
            Glide.with(context)
                    .load(thumbUrl)
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .listener(ItemFileImageListener(itemPosition))
                    .into(roundedImage)

            // A non-GIF item shows secondText. When fileExtension is 1 or 3, the badge stays only
            // when isRawData is 2.
            if (extension.equals(".gif", ignoreCase = true)) {
                Preconditions.hide(secondText)
                Preconditions.show(firstText)
            } else {
                Preconditions.show(secondText)
                Preconditions.hide(firstText)
                if (itemPosition.file.fileExtension == 1
                        || itemPosition.file.fileExtension == 3) {
                    if (itemPosition.file.isRawData != 2) {
                        Preconditions.hide(secondText)
                    } else {
                        Preconditions.show(secondText)
                    }
                }
            }
            // update state
            holder.updateDownloadState(itemPosition, itemPosition.count)
            // The handlers capture the bind-time position and read items[position] when they are
            // tapped. A tap on the progress button is reported with isClickSelectIcon = true.
            roundedImage.setOnClickListener { onContentClick(this@FileAdapter, position, it) }
            progress.setOnClickListener { onSelectClick(this@FileAdapter, position, it) }
            // The long-click listener is rebuilt on every bind and is given this adapter.
            roundedImage.setOnLongClickListener(
                    ItemFileLongClickListener(this@FileAdapter)
            )
        }

    }

    /**
     * Each required view is looked up by ID and throws a NullPointerException naming it if it is
     * missing. The root is cast to ConstraintLayout, so item_file's root must be one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false)
        val imageView = view.findViewById<AppCompatImageView>(R.id.img_default)
                ?: throw NullPointerException("Missing required view with ID: imgDefault")
        val roundedImage = view.findViewById<ImageViewRoundedSelectable>(R.id.iv_content)
                ?: throw NullPointerException("Missing required view with ID: ivContent")
        val iconImage = view.findViewById<AppCompatImageView>(R.id.iv_thumb_video)
                ?: throw NullPointerException("Missing required view with ID: ivThumbVideo")
        val contentLayout = view.findViewById<LinearLayout>(R.id.ln_time_video)
                ?: throw NullPointerException("Missing required view with ID: lnTimeVideo")
        val progress = view.findViewById<DownloadButtonProgress>(R.id.pg_circle_video)
                ?: throw NullPointerException("Missing required view with ID: pgCircleVideo")
        val innerLayout = view.findViewById<ConstraintLayout>(R.id.root_item_file)
                ?: throw NullPointerException("Missing required view with ID: rootItemFile")
        val deletedTextView = view.findViewById<AppCompatTextView>(R.id.tv_deleted)
                ?: throw NullPointerException("Missing required view with ID: tvDeleted")
        val label = view.findViewById<TextView>(R.id.tv_duration)
                ?: throw NullPointerException("Missing required view with ID: tvDuration")
        val firstText = view.findViewById<AppCompatTextView>(R.id.tv_gif)
                ?: throw NullPointerException("Missing required view with ID: tvGif")
        val secondText = view.findViewById<AppCompatTextView>(R.id.tv_hd_label)
                ?: throw NullPointerException("Missing required view with ID: tvHdLabel")
        val divider = view.findViewById<View>(R.id.view_blur_upload_image)
                ?: throw NullPointerException("Missing required view with ID: viewBlurUploadImage")
        // The constructor order must match RoundedSelectableRowBinding's parameters, because
        // several of them share a type and a swap would still compile.
        val binding = RoundedSelectableRowBinding(
                view as ConstraintLayout, imageView, roundedImage, iconImage,
                contentLayout, progress, innerLayout, deletedTextView, label, firstText, secondText,
                divider)
        return FileViewHolder(binding)
    }

    /**
     * This is the payload-aware bind. With no payload, super falls through to the full
     * two-argument bind. With a payload, only the download state is refreshed from a Bundle, and
     * nothing else is redrawn.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val item = holder as AbstractChatViewHolder
        // When the adapter is empty, nothing is bound at all.
        if (!getItemCount().equals(0)) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(item, position, payloads)
            } else {
                // Partial update: refresh the download state from the bundled item
                val returnBundle = payloads[0] as Bundle
                // Only the first payload is read. Each key it holds among "status", "percent" and
                // "index" reruns the update, so a bundle with all three applies it three times.
                for (key in returnBundle.keySet()) {
                    when (key) {
                        "status", "percent", "index" -> {
                            // Bundle.getInt returns 0 for a missing key, so a bundle without
                            // "percent" updates with 0 percent.
                            val percent = returnBundle.getInt("percent")
                            // API 33 and higher use the typed getParcelable overload. Older
                            // versions use the untyped one with a safe cast. If there is no
                            // matching parcelable, the let block is skipped and nothing changes.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                returnBundle.getParcelable("A6Y6R", ItemFileDto::class.java)
                            } else {
                                returnBundle.getParcelable<Parcelable>("A6Y6R") as? ItemFileDto
                            }?.let {
                                (item as FileViewHolder).updateDownloadState(it, percent)
                                // Only a "status" key stores the received item back into items, at
                                // the bundle's "index", so later full binds and clicks see it. A
                                // missing index writes slot 0.
                                if (key == "status") {
                                    val position = returnBundle.getInt("index")
                                    items[position] = it
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every position, grid computation and click lookup depends on this count.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This is an inner class, so it reads the adapter's context and getItemCount. It is used both
     * by full binds and by payload binds.
     */
    inner class FileViewHolder(val binding: RoundedSelectableRowBinding) : AbstractChatViewHolder(binding.rootLayout) {

        // Picks the corner radii and background of an item by its place in the grid
        fun applyGridCorners(position: Int, hasCaption: Boolean) {
            val countRow = getItemCount() / 6
            val row = getItemCount() % 6
            val column = position % 6
            val index = position / 6

            // These flags mark a tile's grid role: fiveRow is the first tile, firstRow is the tile
            // ending the top row, evenRow is the last tile and lastRow is the tile starting the
            // bottom row. A tile with no flag gets square corners.
            var firstRow = false
            var fiveRow = false
            var evenRow = false
            var lastRow = false
            // With 2 or 3 tiles there is one row. Tile 0 gets both start flags and the last tile
            // gets both end flags, so with 3 tiles the middle one stays square.
            if (getItemCount() == 2 || getItemCount() == 3) {
                if (position == 0) {
                    fiveRow = true
                    lastRow = true
                } else {
                    if (position + 1 == getItemCount()) {
                        evenRow = true
                        firstRow = true
                    }
                }
            } else if (getItemCount() == 4) {
                // With 4 tiles there are two rows of two. Tile 0 is top-left, 1 is top-right, 3 is
                // the last tile, and 2 is found as count-2 and flagged lastRow.
                if (position == 0) {
                    fiveRow = true
                } else if (position == 1) {
                    firstRow = true
                } else {
                    if (position + 1 == getItemCount()) {
                        evenRow = true
                    } else {
                        val lastRowFirstIndex = getItemCount() - 1
                        if (lastRowFirstIndex - 1 == position) {
                            lastRow = true
                        }
                    }
                }
            } else {
                // For 5 or more tiles, the count modulo 3 decides which tile ends the top row.
                // When it is 0 that tile is 2, for example 6 tiles gives 0 and 2 on top, 3
                // starting the bottom row and 5 last. Counts of 1 and 2 never reach this method,
                // because it is only called when there are more items.
                var lastRowCount = getItemCount() % 3
                if (lastRowCount == 0) {
                    if (position == 0) {
                        fiveRow = true
                    } else if (position == 2) {
                        firstRow = true
                    } else {
                        if (position + 1 == getItemCount()) {
                            evenRow = true
                        } else {
                            val indexFirstRow = getItemCount() - 1
                            if (indexFirstRow - 2 == position) {
                                lastRow = true
                            }
                        }
                    }
                } else if (lastRowCount == 1 || lastRowCount == 2) {
                    // When the count modulo 3 is 1 or 2, tile 1 ends the top row. For 5 tiles: 0
                    // is fiveRow, 1 is firstRow, 2 (count-1-2) is lastRow and 4 is evenRow.
                    if (position == 0) {
                        fiveRow = true
                    } else if (position == 1) {
                        firstRow = true
                    } else {
                        if (position + 1 == getItemCount()) {
                            evenRow = true
                        } else {
                            val indexFirstRow = getItemCount() - 1
                            if (indexFirstRow - 2 == position) {
                                lastRow = true
                            }
                        }
                    }
                }
            }

            // A 1dp padding on every tile leaves a visible gap between neighbours.
            val padding = DeviceUtils.dpToPx(context.resources, 1f).toInt()
            binding.innerLayout.setPadding(padding, padding, padding, padding)

            // The tile carrying both flags, first and top-row end, rounds both of its outer
            // corners unless a caption follows, in which case only one radius stays at 14. The
            // next case mirrors this for the other edge.
            if (fiveRow && lastRow) {
                if (hasCaption) {
                    binding.roundedImage.setBackgroundResource(R.drawable.bg_tr_br_bl_round)
                    binding.roundedImage.setCornerRadii(14f, 0f, 0f, 0f)
                } else {
                    binding.roundedImage.setBackgroundResource(R.drawable.bg_tr_br_round)
                    binding.roundedImage.setCornerRadii(14f, 0f, 14f, 0f)
                }
            } else if (firstRow && evenRow) {
                if (hasCaption) {
                    binding.roundedImage.setCornerRadii(0f, 14f, 0f, 0f)
                    binding.roundedImage.setBackgroundResource(R.drawable.bg_tl_br_bl_round)
                } else {
                    binding.roundedImage.setCornerRadii(0f, 14f, 0f, 14f)
                    binding.roundedImage.setBackgroundResource(R.drawable.bg_tl_bl_round)
                }
            } else if (fiveRow) {
                binding.roundedImage.setBackgroundResource(R.drawable.bg_tr_br_bl_round)
                binding.roundedImage.setCornerRadii(14f, 0f, 0f, 0f)
            } else if (firstRow) {
                binding.roundedImage.setCornerRadii(0f, 14f, 0f, 0f)
                binding.roundedImage.setBackgroundResource(R.drawable.bg_tl_br_bl_round)
            } else if (lastRow && !hasCaption) {
                // Bottom-row corners are rounded only when there is no caption below, because a
                // caption sits under the bottom edge.
                binding.roundedImage.setBackgroundResource(R.drawable.bg_tl_tr_br_round)
                binding.roundedImage.setCornerRadii(0f, 0f, 14f, 0f)
            } else if (!lastRow && evenRow && !hasCaption) {
                binding.roundedImage.setBackgroundResource(R.drawable.bg_tl_tr_bl_round)
                binding.roundedImage.setCornerRadii(0f, 0f, 0f, 14f)
            } else {
                binding.roundedImage.setBackgroundResource(R.drawable.bg_tl_tr_br_bl_round)
                binding.roundedImage.setCornerRadii(0f, 0f, 0f, 0f)
            }
        }

        /**
         * This maps itemFile.fileStatus to the progress button, the overlay and the error image.
         * It is called from the full bind with item.count and from payload binds with the bundle's
         * percent. Each call first shows contentLayout and hides iconImage, so every branch starts
         * from that baseline.
         */
        fun updateDownloadState(itemFileDto: ItemFileDto, percent: Int) {
            val itemFile = itemFileDto.file
            val paymentState = itemFile.fileStatus
            val transactionId = itemFile.id
            val position = position
            binding.contentLayout.visibility = View.VISIBLE
            binding.iconImage.visibility = View.GONE
            when (paymentState) {
                // Status 1 starts a determinate ring at 2.
                1 -> {
                    binding.progress.setDeterminate()
                    binding.progress.setCurrentProgress(2)
                    binding.divider.visibility = View.VISIBLE
                    binding.progress.visibility = View.VISIBLE
                    binding.imageView.visibility = View.GONE
                }
                // Status 2 switches to determinate when the ring is in another state, or when
                // percent is exactly 2. Progress is redrawn only below 95. From 95 to 99 the ring
                // keeps its last value, and at 100 and above it stays visible.
                2 -> {
                    if (binding.progress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE || percent == 2) {
                        binding.progress.setDeterminate()
                    }
                    if (percent < 95) {
                        binding.progress.setCurrentProgress(percent)
                        binding.progress.visibility = View.VISIBLE
                        binding.imageView.visibility = View.GONE
                    } else if (percent >= 100) {
                        binding.progress.visibility = View.GONE
                        binding.progress.visibility = View.VISIBLE
                        binding.imageView.visibility = View.GONE
                    } else {
                        binding.progress.visibility = View.VISIBLE
                        binding.imageView.visibility = View.GONE
                    }
                }
                // Status 4 shows an idle button with the upload icon over the overlay.
                4 -> {
                    binding.imageView.visibility = View.GONE
                    binding.progress.setIdle()
                    binding.divider.visibility = View.VISIBLE
                    binding.progress.visibility = View.VISIBLE
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_white_loading_up)
                    binding.progress.setIdleIcon(drawable)
                }
                // Status 5 shows an idle button with the download arrow and leaves the overlay
                // unchanged.
                5 -> {
                    binding.progress.visibility = View.VISIBLE
                    binding.progress.setIdle()
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_msg_download_arrow)
                    binding.progress.setIdleIcon(drawable)
                    binding.imageView.visibility = View.GONE
                    binding.iconImage.visibility = View.GONE
                }
                // Status 6 shows live progress only while AppConfig.downloadingIds holds this
                // file's id, with 5 being the percent that forces determinate mode. Otherwise it
                // falls back to the idle retry icon.
                6 -> {
                    if (AppConfig.downloadingIds.contains(itemFile.id)) {
                        if (binding.progress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE || percent == 5) {
                            binding.progress.setDeterminate()
                        }
                        if (percent < 95) {
                            binding.progress.setCurrentProgress(percent)
                            binding.progress.visibility = View.VISIBLE
                            binding.imageView.visibility = View.GONE
                        } else if (percent >= 100) {
                            binding.progress.visibility = View.GONE
                            binding.progress.visibility = View.VISIBLE
                            binding.imageView.visibility = View.GONE
                        } else {
                            binding.progress.visibility = View.VISIBLE
                            binding.imageView.visibility = View.GONE
                        }
                    } else {
                        binding.progress.setIdle()
                        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_white_return_down)
                        binding.progress.setIdleIcon(drawable)
                        binding.progress.visibility = View.VISIBLE
                        binding.imageView.visibility = View.GONE
                    }
                }
                // Status 7 is the idle retry state with the overlay visible.
                7 -> {
                    binding.progress.setIdle()
                    binding.progress.visibility = View.VISIBLE
                    binding.divider.visibility = View.VISIBLE
                    binding.imageView.visibility = View.GONE
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_white_return_down)
                    binding.progress.setIdleIcon(drawable)
                }
                // Status 9 only shows the button and leaves its state as it was.
                9 -> {
                    binding.imageView.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                }
                // Statuses 11 and 12 replace the button with the error image. Status 11 also hides
                // contentLayout.
                11 -> {
                    binding.progress.visibility = View.GONE
                    binding.divider.visibility = View.VISIBLE
                    binding.imageView.visibility = View.VISIBLE
                    binding.contentLayout.visibility = View.GONE
                    Glide.with(context).load(R.drawable.ic_green_errormsg).into(binding.imageView)
                }
                12 -> {
                    binding.imageView.visibility = View.VISIBLE
                    binding.divider.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    Glide.with(context).load(R.drawable.ic_green_errormsg).into(binding.imageView)
                }
                else -> {
                    // Any other status hides the button, overlay and error image and marks the
                    // button finished. Items whose fileExtension is 3 show iconImage again after
                    // the baseline hid it.
                    binding.divider.visibility = View.GONE
                    binding.imageView.visibility = View.GONE
                    binding.progress.visibility = View.GONE
                    binding.progress.setFinish()
                    if (itemFileDto.file.fileExtension == 3) {
                        binding.iconImage.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    /**
     * These handlers read items and listener through the adapter passed in, at the position
     * captured when the item was bound.
     */
    companion object {
        /**
         * A selected item shows a short toast and is not forwarded. Any other item is reported
         * with isClickSelectIcon = false.
         */
        fun onContentClick(adapter: FileAdapter, position: Int, view: View?) {
            val item = adapter.items[position]
            if (item.selected) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show()
            } else {
                adapter.listener?.onItemClick(position, item, false)
            }
        }

        /**
         * This forwards the tap regardless of the item's selected flag.
         */
        fun onSelectClick(adapter: FileAdapter, position: Int, view: View?) {
            val item = adapter.items[position]
            adapter.listener?.onItemClick(position, item, true)
        }

        /**
         * This notifies the listener and then always returns false.
         */
        fun onContentLongClick(adapter: FileAdapter, view: View?): Boolean {
            adapter.listener?.onItemLongClick()
            return false
        }
    }

    /**
     * Implemented by the screen hosting the adapter. isClickSelectIcon tells a progress-button tap
     * (true) apart from a tap on the image (false).
     */
    interface ItemListener {
        fun onItemClick(position: Int, item: ItemFileDto, isClickSelectIcon: Boolean)
        fun onItemLongClick()
    }

}
