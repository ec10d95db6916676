/*
 * Runs one image-editing screen over a PhotoEditor canvas, in the TEXT, DRAW or SHAPE mode named
 * by a Parcelable bundle in the fragment arguments. setupViews builds the editor, takes the
 * bundle's saved color, size, alignment, fill and shape as starting values, and wires the buttons.
 * After that, user actions arrive through the color, slider, item-click and photo-editor
 * callbacks. They update a shared TextStyleBuilder or ShapeBuilder and report each choice to the
 * host activity when it is an EditImageActivity. Text editing is a cycle: scheduleTextFieldShow or
 * onEditTextChangeListener opens an input overlay, and finishTextEdit either adds a new text view
 * or writes into the one being edited. Done saves a JPEG to a cache file only when there is
 * history to undo.
 */
package com.galdarel.messenger.ui.editdetail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.common.ui.util.KeyboardHelper as KeyboardUtils

import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseActivity
import com.galdarel.messenger.base.BaseFragment
import com.galdarel.messenger.ui.customview.verticalseekbar.CustomSeekbarVertical
import com.galdarel.messenger.ui.editimage.EditImageActivity

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.TextBorder
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import ja.burhanrashid52.photoeditor.ViewType
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import ja.burhanrashid52.photoeditor.shape.ShapeType
import com.bumptech.glide.Glide

import app.client.core.databinding.FragmentEditDetailBinding
import app.client.core.util.FileUtils
import app.client.core.util.click
import app.client.core.util.dimen
import app.client.core.util.dpToPx
import app.client.core.util.enable
import app.client.core.util.getScreenWidth
import app.client.core.util.gone
import app.client.core.util.hideKeyboard
import app.client.core.util.invisible
import app.client.core.util.shapeRectMake
import app.client.core.util.showDiscardDialog
import app.client.core.util.visible
import app.ui.editdetail.Alignment
import app.ui.editdetail.ColorAdapter
import app.ui.editdetail.ColorCallback
import app.ui.editdetail.EditMode
import app.ui.editdetail.FillMode
import app.ui.editdetail.ImageUploadCallback
import app.ui.color.model.ColorItem
import app.signet.editimage.EditImageSettingsListener
import app.ui.album.model.ItemListener

/**
 * Acts as its own listener for color picks, editor events, slider progress and item clicks, so
 * those callbacks read and write the fields below directly. binding and photoEditor are set only
 * in onCreateView and setupViews, so no callback may run before them.
 */
class EditDetailFragment :
    BaseFragment(),
    ColorCallback,
    OnPhotoEditorListener,
    CustomSeekbarVertical.ProgressListener,
    ItemListener {
    /**
     * Reads the EditDetailBundle under the fixed key on first access: the typed getParcelable on
     * API 33 and later, the deprecated cast form below that. It yields null when there are no
     * arguments or the stored value is not an EditDetailBundle, and then setupViews skips all mode
     * setup and image loading.
     */
    private val bundleDelegate = lazy {
        arguments?.let { arguments ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("arg_edit_detail_bundle", EditDetailBundle::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>("arg_edit_detail_bundle") as? EditDetailBundle
            }
        }
    }
    /**
     * One ShapeBuilder shared by every brush or shape change, so color, size and type build up on
     * the same instance before each setShape call.
     */
    private val shapeSettingsDelegate = lazy { ShapeBuilder() }
    private val bundle: EditDetailBundle?
        get() = bundleDelegate.value

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: FragmentEditDetailBinding

    private lateinit var photoEditor: PhotoEditor
    /**
     * Index into colors; it is also the position reported to the host and is compared with
     * defaultColorIndex to pick the text color on filled text.
     */
    private var selectedColorIndex = 0
    /**
     * Fixed ARGB palette shown by the color list; colorIndex values from the bundle index into it,
     * so they must lie in 0..5.
     */
    private val colorsDelegate =
        lazy { listOf(-65528, -25600, -16740609, -16719361, -7448833, -1) }
    private val colors: List<Int> get() = colorsDelegate.value
    /**
     * Index of the last palette entry; when it is selected in FILL mode the text is drawn in
     * 0xFF000000 instead of 0xFFFFFFFF.
     */
    private val defaultColorIndex = 5
    /**
     * Used as the AT_MOST width bound when finishTextEdit measures text.
     */
    private val screenWidthDelegate =
        lazy { requireContext().getScreenWidth() }
    private val screenWidth get() = screenWidthDelegate.value
    private val screenHeightDelegate =
        lazy { requireContext().resources.displayMetrics.heightPixels }
    private val cornerRadiusDelegate =
        lazy { dimen(R.dimen.radius_small) }
    private val cornerRadius get() = cornerRadiusDelegate.value
    private val paddingDelegate =
        lazy { dimen(R.dimen.padding_micro).toInt() }
    private val padding get() = paddingDelegate.value
    private val colorAdapterDelegate =
        lazy { ColorAdapter(this) }
    private val colorAdapter get() = colorAdapterDelegate.value
    /**
     * Brush and shape size bounds: slider progress 0..100 maps linearly onto min..max. For
     * example, min 2 and max 22 give 12 at progress 50.
     */
    private val minThicknessDelegate =
        lazy { dimen(R.dimen.min_draw_thick) }
    private val minThickness get() = minThicknessDelegate.value
    private val maxThicknessDelegate =
        lazy { dimen(R.dimen.max_draw_thick) }
    private val maxThickness get() = maxThicknessDelegate.value
    private val defaultThicknessDelegate =
        lazy { dimen(R.dimen.default_draw_thick) }
    private val defaultThickness get() = defaultThicknessDelegate.value
    /**
     * Text size bounds, using the same linear 0..100 progress mapping as the thickness bounds.
     */
    private val minTextSizeDelegate =
        lazy { dimen(R.dimen.min_size_text) }
    private val minTextSize get() = minTextSizeDelegate.value
    private val maxTextSizeDelegate =
        lazy { dimen(R.dimen.max_size_text) }
    private val maxTextSize get() = maxTextSizeDelegate.value
    private val defaultTextSizeDelegate =
        lazy { dimen(R.dimen.default_size_text) }
    private val defaultTextSize get() = defaultTextSizeDelegate.value
    /**
     * Set only when the attaching context is an EditImageActivity; otherwise it stays null and
     * every report call is skipped.
     */
    private var editImageListener: EditImageSettingsListener? = null
    /**
     * Last chosen shape. It is re-applied after a color change in SHAPE mode and used when the
     * bundle's shapeType is outside 1..3.
     */
    private var currentShape: ShapeType = ShapeType.Rectangle
    /**
     * Public fields; alignmentValues and fillModeValues give the order that cycleAlignment and
     * cycleFillMode step through.
     */
    @JvmField var textAlignment: Alignment = Alignment.ALIGN_LEFT
    @JvmField val alignmentValues: Array<Alignment> = Alignment.values()
    @JvmField var fillMode: FillMode = FillMode.NO_FILL
    @JvmField val fillModeValues: Array<FillMode> = FillMode.values()
    /**
     * True from onStartViewChangeListener until onStopViewChangeListener or finishTextEdit clears
     * it, while the header, footer and slider may be hidden; onTextEditStart ignores requests
     * while it is set.
     */
    private var textInputActive = false
    /**
     * Mirrors whether the editor history is non-empty; decides whether Back asks before leaving
     * and whether Done saves.
     */
    private var canUndo = false
    /**
     * Set on the first Done tap that saves, and checked so later taps return early; this class
     * never clears it.
     */
    @JvmField var saving = false

    /**
     * Text view currently open in the input overlay; null means finishTextEdit adds a new text
     * view instead.
     */
    private var editingView: View? = null
    /**
     * Translation, scale and rotation the edited view had before it was moved to neutral;
     * finishTextEdit animates back to them and clears this field when the animation ends.
     */
    private var pendingViewProperties: ViewProperties? = null

    /**
     * Style for the next added or edited text; changed by the color, fill, alignment and size
     * calls below.
     */
    private val textStyle = TextStyleBuilder()
    /**
     * Snapshot of the style each text view was drawn with, keyed by view, so tapping the view
     * later restores its color, fill, gravity and size. Each snapshot is a new HashMap, so later
     * changes to textStyle do not alter it.
     */
    private val textStyles = HashMap<View, Map<TextStyleBuilder.TextStyle, Any>>()

    @JvmField var textResultCallback: ((String) -> Unit)? = null
    /**
     * Active for the view's lifecycle and routes system back through the same check as the back
     * icon. dismiss disables it first, so its own onBackPressed call reaches the next handler
     * instead of coming back here.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding.imgBack.performClick()
        }
    }

    /**
     * Keeps the activity as the settings listener only when it is an EditImageActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EditImageActivity) {
            editImageListener = context
        }
    }

    /**
     * Runs after onCreateView. Setup order matters: the editor must exist before any mode block
     * calls setShape, onColorChange or applyFillMode.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setupViews(view: View) {
        with(binding) {
            tvDone.shapeRectMake(100f, -14772892)
            flColors.shapeRectMake(100f, 822083583)
            // Draws a ring with a 2 dp border around the color option.
            imgOptionColor.imgHighlight.shapeRectMake(100f, 0, -1, requireContext().dpToPx(2))
            imgOptionColor.imgHighlight.visible()
            rcvColors.adapter = colorAdapter
            rcvColors.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Fills the list before mode setup, so it shows index 0 as selected until
            // onColorChange runs below.
            updateColorList()

            // imgDeleteText becomes the drop target for removing added views.
            val builder = PhotoEditor.Builder(requireContext(), imgMain)
            builder.deleteView = imgDeleteText
            builder.isTextPinchScalable = true
            builder.clipSourceImage = true
            photoEditor = builder.build()
            photoEditor.setOnPhotoEditorListener(this@EditDetailFragment)
            imgMain.source.scaleType = ImageView.ScaleType.FIT_CENTER

            bundle?.let { bundle ->
                val type = bundle.type
                val drawingConfig = bundle.drawingConfig
                val textConfig = bundle.textConfig
                when (type) {
                    EditMode.TEXT -> {
                        imgOptionColor.root.visible()
                        imgAlign.visible()
                        imgText.visible()
                        imgCloseColor.visible()
                        // Shows the current index's swatch before the bundle's color is applied;
                        // the onColorChange call below replaces it.
                        imgOptionColor.imgColor.shapeRectMake(100f, colors[selectedColorIndex])
                        applyAlignment(textConfig.align ?: textAlignment)
                        // isFilled true maps to FILL and false to NO_FILL; null keeps the current
                        // fillMode.
                        applyFillMode(textConfig.isFilled?.let { isFilled -> if (isFilled) FillMode.FILL else FillMode.NO_FILL } ?: fillMode)
                        val calculatedTextSize = textConfig.textSize ?: defaultTextSize
                        applyTextSize(calculatedTextSize)
                        // Posted so the slider is laid out before its progress is set. For
                        // example, a size halfway between the text bounds sets progress 50.
                        seekBar.post { syncTextSizeSlider(binding, this@EditDetailFragment, calculatedTextSize) }
                        val selectedTextColor = textConfig.colorIndex ?: selectedColorIndex
                        // A bundle colorIndex outside 0..5 throws here, since colors has six
                        // entries.
                        onColorChange(colors[selectedTextColor], selectedTextColor)
                        updateTextColor()
                        // Opens the input overlay at once, so the screen starts ready for new
                        // text.
                        scheduleTextFieldShow()

                        imgAlign.click { cycleAlignment() }
                        imgText.click { cycleFillMode() }
                        flAddText.click { finishTextEdit() }

                        with(binding.edtAddText) {
                            // Shows the keyboard on focus and hides it on focus loss, skipping
                            // both when the fragment is detached.
                            setOnFocusChangeListener { _, hasFocus ->
                                val ctx = this@EditDetailFragment.context
                                if (hasFocus) {
                                    if (ctx != null) KeyboardUtils.showKeyboard(ctx, edtAddText)
                                } else if (ctx != null) {
                                    ctx.hideKeyboard(edtAddText)
                                }
                            }
                            val currentFilters = filters
                            // Adds a 255-character limit to any filters already on the field
                            // instead of replacing them.
                            filters = currentFilters + InputFilter.LengthFilter(255)
                        }
                    }
                    EditMode.DRAW -> {
                        flColors.visible()
                        // DRAW mode turns brush drawing on with shape type Brush, then applies
                        // color and size from drawingConfig, using the same fallbacks as text
                        // mode.
                        photoEditor.setBrushDrawingMode(true)
                        photoEditor.setShape(shapeSettings.withShapeType(ShapeType.Brush))
                        val selectedDrawColor = drawingConfig.colorIndex ?: selectedColorIndex
                        onColorChange(colors[selectedDrawColor], selectedDrawColor)
                        val calculatedThicknessDraw = drawingConfig.drawSize ?: defaultThickness
                        photoEditor.setShape(shapeSettings.withShapeSize(calculatedThicknessDraw))
                        seekBar.post { syncThicknessSlider(binding, this@EditDetailFragment, calculatedThicknessDraw) }
                    }
                    EditMode.SHAPE -> {
                        imgShapeFill.visible()
                        imgOptionColor.root.visible()
                        imgOval.visible()
                        imgRectangle.visible()
                        imgCloseColor.visible()
                        imgLine.visible()
                        imgOptionColor.imgColor.shapeRectMake(100f, colors[selectedColorIndex])

                        // Builds a two-state drawable with the first icon when the view is
                        // selected and the second otherwise, so toggling isSelected switches the
                        // icon.
                        val selectableDrawable = { selectedRes: Int, defaultRes: Int ->
                            StateListDrawable().apply {
                                addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(requireContext(), selectedRes))
                                addState(intArrayOf(), ContextCompat.getDrawable(requireContext(), defaultRes))
                            }
                        }
                        imgShapeFill.setImageDrawable(selectableDrawable(R.drawable.ic_shape_fill, R.drawable.ic_shape))
                        imgShapeFill.isSelected = false
                        imgRectangle.setImageDrawable(selectableDrawable(R.drawable.ic_rectangle_fill, R.drawable.ic_rectangle))
                        imgRectangle.isSelected = false
                        imgOval.setImageDrawable(selectableDrawable(R.drawable.ic_oval_fill, R.drawable.ic_oval))
                        imgOval.isSelected = false
                        photoEditor.setBrushDrawingMode(true)
                        val selectedShapeColor = drawingConfig.colorIndex ?: selectedColorIndex
                        onColorChange(colors[selectedShapeColor], selectedShapeColor)
                        val calculatedShapeSize = drawingConfig.drawSize ?: defaultThickness
                        photoEditor.setShape(shapeSettings.withShapeSize(calculatedShapeSize))
                        seekBar.post { syncDrawSlider(binding, this@EditDetailFragment, calculatedShapeSize) }
                        // shapeType codes 1, 2 and 3 select Oval, Rectangle and Line; any other
                        // value, or null, keeps currentShape, which starts as Rectangle.
                        setShape(
                            when (drawingConfig.shapeType) {
                                1 -> ShapeType.Oval
                                2 -> ShapeType.Rectangle
                                3 -> ShapeType.Line
                                else -> currentShape
                            }
                        )
                        // A null isFilled counts as unfilled.
                        setFillSelected(drawingConfig.isFilled ?: false)
                        imgShapeFill.click { setFillSelected(!imgShapeFill.isSelected) }
                        imgOval.click { setShape(ShapeType.Oval) }
                        imgRectangle.click { setShape(ShapeType.Rectangle) }
                        imgLine.click { setShape(ShapeType.Line) }
                    }
                    else -> Unit
                }

                // Runs for every mode in the bundle, including modes with no setup above, and
                // loads the image fitted into the editor's source view.
                Glide.with(this@EditDetailFragment)
                    .load(bundle.pathImage)
                    .fitCenter()
                    .into(imgMain.source)
            }

            // With undoable history, Back asks before discarding; otherwise it leaves at once.
            imgBack.click {
                if (canUndo) {
                    requireContext().showDiscardDialog { dismiss() }
                } else {
                    dismiss()
                }
            }
            // Consumes taps on the footer so they do not reach the editor below
            cslFooter.click { }
            // Swaps the tool icons for the color list; imgCloseColor swaps them back.
            imgOptionColor.root.click { setToolIconsVisible(visible = true) }
            imgCloseColor.click { setToolIconsVisible(visible = false) }
            imgUndo.click { photoEditor.undo() }
            // Nothing to undo means nothing was drawn, so Done just leaves. Otherwise the canvas
            // is saved once, and ImageUploadCallback receives the result.
            tvDone.click {
                if (!canUndo) {
                    dismiss()
                } else {
                    if (saving) return@click
                    saving = true
                    val cacheFilePath = FileUtils.getCacheFilePath()
                    val saveSettingsBuilder = SaveSettings.Builder()
                    // Saves an opaque JPEG at quality 100, with view clearing enabled in the save
                    // settings.
                    saveSettingsBuilder.isTransparencyEnabled = false
                    saveSettingsBuilder.isClearViewsEnabled = true
                    saveSettingsBuilder.compressFormat = Bitmap.CompressFormat.JPEG
                    saveSettingsBuilder.compressQuality = 100
                    val saveSettings = saveSettingsBuilder.build()
                    photoEditor.saveAsFile(
                        cacheFilePath,
                        saveSettings,
                        ImageUploadCallback(this@EditDetailFragment)
                    )
                }
            }

            seekBar.setProgressListener(this@EditDetailFragment)

            (activity as? BaseActivity)?.listeners?.add(this@EditDetailFragment)

            // Bound to viewLifecycleOwner, so the callback is dropped when the view is destroyed.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? BaseActivity)?.listeners?.remove(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val shapeSettings get() = shapeSettingsDelegate.value

    /**
     * Stores the shape, pushes it to the editor and reports a code through setOpacity: 1 Oval, 2
     * Rectangle, 3 Line, 0 for anything else. These are the same codes setupViews reads from
     * drawingConfig.shapeType.
     */
    private fun setShape(shape: ShapeType) {
        currentShape = shape
        photoEditor.setShape(shapeSettings.withShapeType(shape))
        editImageListener?.setOpacity(
            when {
                shape == ShapeType.Oval -> 1
                shape == ShapeType.Rectangle -> 2
                shape == ShapeType.Line -> 3
                else -> 0
            }
        )
        val highlight = { selected: Boolean, img: ImageView ->
            if (selected) {
                img.shapeRectMake(100f, 872415231)
            } else {
                img.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Highlights the shape button that matches and clears the other two. For Arrow none of the
        // three is imgArrow, so all three are cleared; for any other shape the loop leaves every
        // background unchanged.
        listOf(binding.imgLine, binding.imgRectangle, binding.imgOval).forEach { img ->
            val selectedView = when {
                shape == ShapeType.Line -> binding.imgLine
                shape == ShapeType.Rectangle -> binding.imgRectangle
                shape == ShapeType.Oval -> binding.imgOval
                shape is ShapeType.Arrow -> binding.imgArrow
                else -> return@forEach
            }
            highlight(img == selectedView, img)
        }
    }

    /**
     * Selects the fill button and the rectangle and oval icons together, so their state-list
     * drawables switch to the filled icons; reports the choice through setFlipVertical.
     */
    private fun setFillSelected(filled: Boolean) {
        editImageListener?.setFlipVertical(filled)
        binding.imgShapeFill.isSelected = filled
        binding.imgRectangle.isSelected = filled
        binding.imgOval.isSelected = filled
    }

    /**
     * true shows the color list in place of the tool icons. false hides the list and restores only
     * the icons that belong to the bundle's mode.
     */
    private fun setToolIconsVisible(visible: Boolean) {
        if (visible) {
            binding.flColors.visible()
            binding.imgOptionColor.root.gone()
            binding.imgAlign.gone()
            binding.imgText.gone()
            binding.imgOval.gone()
            binding.imgRectangle.gone()
            binding.imgLine.gone()
        } else {
            binding.flColors.gone()
            binding.imgOptionColor.root.visible()
            when (bundle?.type) {
                EditMode.TEXT -> {
                    binding.imgAlign.visible()
                    binding.imgText.visible()
                }
                EditMode.SHAPE -> {
                    binding.imgOval.visible()
                    binding.imgRectangle.visible()
                    binding.imgLine.visible()
                }
                else -> Unit
            }
        }
    }

    /**
     * Inverse of onProgressChanged's text mapping, truncated to Int. For example, min 10, max 30
     * and size 25 give (15*100/20) = 75.
     */
    private fun syncTextSizeSlider(binding: FragmentEditDetailBinding, fragment: EditDetailFragment, value: Float) {
        binding.seekBar.setProgress(((value - fragment.minTextSize) * 100 / (fragment.maxTextSize - fragment.minTextSize)).toInt())
    }

    /**
     * Same inverse mapping for brush thickness in DRAW mode.
     */
    private fun syncThicknessSlider(binding: FragmentEditDetailBinding, fragment: EditDetailFragment, value: Float) {
        binding.seekBar.setProgress(((value - fragment.minThickness) * 100 / (fragment.maxThickness - fragment.minThickness)).toInt())
    }

    /**
     * Same thickness mapping, used for shape size in SHAPE mode.
     */
    private fun syncDrawSlider(binding: FragmentEditDetailBinding, fragment: EditDetailFragment, value: Float) {
        binding.seekBar.setProgress(((value - fragment.minThickness) * 100 / (fragment.maxThickness - fragment.minThickness)).toInt())
    }

    /**
     * In TEXT mode, progress becomes a text size that is applied and reported through setScale. In
     * every other mode, including a null bundle, it becomes a brush or shape size reported through
     * setRotation. For example, bounds 2..22 at progress 25 give 20*25/100 + 2 = 7.
     */
    override fun onProgressChanged(progress: Int) {
        when (bundle?.type) {
            EditMode.TEXT -> {
                val calculatedScale = (maxTextSize - minTextSize) * progress / 100 + minTextSize
                applyTextSize(calculatedScale)
                editImageListener?.setScale(calculatedScale)
            }
            else -> {
                val calculatedRotation = (maxThickness - minThickness) * progress / 100 + minThickness
                photoEditor.setShape(shapeSettings.withShapeSize(calculatedRotation))
                editImageListener?.setRotation(calculatedRotation)
            }
        }
    }

    /**
     * Sets the footer's bottom margin to the given value. A change from a nonzero margin to 0
     * finishes any open text edit. The slider's constraints are then set: centered in the parent
     * with no margin at 0, or pinned 30 dp above the footer otherwise.
     */
    override fun onItemClick(bottomMargin: Int) {
        with(binding) {
            val params = cslFooter.layoutParams as? ViewGroup.MarginLayoutParams
            val previousMargin = params?.bottomMargin ?: 0
            params?.bottomMargin = bottomMargin
            cslFooter.layoutParams = params
            if (bottomMargin == 0 && previousMargin != 0) finishTextEdit()
            val seekBarParams = seekBar.layoutParams as ConstraintLayout.LayoutParams
            val targetMargin = if (bottomMargin == 0) {
                seekBarParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                seekBarParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                seekBarParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                requireContext().dpToPx(0)
            } else {
                seekBarParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                seekBarParams.bottomToTop = cslFooter.id
                requireContext().dpToPx(30)
            }
            seekBarParams.bottomMargin = targetMargin
        }
    }

    /**
     * Runs from a delayed post, and focuses the field only if the overlay is still visible by
     * then.
     */
    private fun requestTextFocus(binding: FragmentEditDetailBinding, fragment: EditDetailFragment) {
        if (binding.flAddText.visibility == View.VISIBLE) {
            fragment.binding.edtAddText.requestFocus()
        }
    }

    /**
     * Runs when the tapped view reaches neutral: hides the view while its text sits in the
     * overlay, then opens the overlay.
     */
    private fun showRootAndScroll(rootView: View, fragment: EditDetailFragment) {
        rootView.gone()
        fragment.scheduleTextFieldShow()
    }

    /**
     * Runs at the end of the restore animation, after the text was written at its start.
     */
    private fun clearPendingView(fragment: EditDetailFragment) {
        fragment.pendingViewProperties = null
    }

    /**
     * Does nothing if the overlay is already open. Otherwise it shows the overlay, hides the
     * header and requests focus 500 ms later, and that focus makes the listener show the keyboard.
     */
    private fun scheduleTextFieldShow() {
        if (binding.flAddText.visibility == View.VISIBLE) return

        binding.flAddText.visible()
        binding.cslHeader.gone()
        binding.flAddText.postDelayed({ requestTextFocus(binding, this) }, 500L)
    }

    /**
     * Closes the overlay and commits its text. There are three cases: no editingView adds a new
     * text view; an edited view with no saved transform is rewritten in place; an edited view with
     * a saved transform is animated back over 400 ms. Empty text is committed like any other.
     */
    private fun finishTextEdit() {
        if (binding.flAddText.visibility != View.VISIBLE) return
        // Restores the chrome hidden when a drag started, since onStopViewChangeListener skipped
        // it while a view was being edited.
        if (textInputActive) {
            setChromeVisible(true)
            textInputActive = false
        }
        binding.edtAddText.clearFocus()
        binding.flAddText.gone()
        binding.cslHeader.visible()
        // Shows the edited view again after showRootAndScroll hid it.
        editingView?.visible()
        setToolIconsVisible(visible = false)
        val text = binding.edtAddText.text.toString()
        val targetView = editingView
        // Cleared before committing; from here on, onStopViewChangeListener no longer returns
        // early.
        editingView = null
        val context = requireContext()
        val sizeWidth = screenWidth
        val textHorizontal = requireContext().dpToPx(48)
        val textVertical = requireContext().dpToPx(44)
        val currentTextStyle = textStyle
        // Lays the text out as it will be drawn to find the height of the text view
        val element = TextView(context).apply {
            includeFontPadding = false
            setLineSpacing(0f, 1.1f)
            setPadding(textHorizontal, paddingTop, textHorizontal, paddingBottom)
            setPadding(paddingLeft, textVertical, paddingRight, textVertical)
            setText(text, TextView.BufferType.SPANNABLE)
            currentTextStyle.applyStyle(this)
            measure(
                View.MeasureSpec.makeMeasureSpec(sizeWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        }
        val heightPx = element.measuredHeight
        if (targetView != null) {
            val props = pendingViewProperties
            if (props == null) {
                // No saved transform: the text is rewritten in place and a fresh style snapshot is
                // stored.
                photoEditor.editText(targetView, text, textStyle)
                textStyles[targetView] = HashMap(textStyle.values)
            } else {
                // The saved transform is replayed; updateTextInView writes the text and snapshot
                // as the animation starts.
                targetView.visible()
                targetView.animate()
                    .translationX(props.translateX)
                    .translationY(props.translateY)
                    .rotation(props.rotate)
                    .scaleX(props.scaleX)
                    .scaleY(props.scaleY)
                    .setDuration(400L)
                    .withStartAction { updateTextInView(targetView, text) }
                    .withEndAction { clearPendingView(fragment = this) }
                    .start()
            }
        } else {
            photoEditor.addText(text, textStyle)
            // The new view is taken as imgMain's last child; getChildAt gives null when there are
            // no children, and then no snapshot is stored.
            binding.imgMain.getChildAt(binding.imgMain.childCount - 1)?.let { textStyles[it] = HashMap(textStyle.values) }
        }
        // Empties the field for the next edit.
        binding.edtAddText.setText("")
    }

    // Loads the tapped text into the input field and moves its view back to a neutral position
    override fun onEditTextChangeListener(
        rootView: View,
        text: String,
        colorCode: Int
    ) {
        // Only views with a stored snapshot restore their style; others still open for editing
        // with the current settings.
        val viewText = textStyles[rootView]
        if (viewText != null) {
            binding.edtAddText.setText(text)
            binding.edtAddText.setSelection(text.length)
            // A nonzero border background marks filled text. Its palette color is then the border
            // color, because filled text carries a contrast text color instead.
            val isFilled = (viewText[TextStyleBuilder.TextStyle.BORDER] as TextBorder?)?.backGroundColor?.let { it != 0 }
            val textColor = if (isFilled == true) (viewText[TextStyleBuilder.TextStyle.BORDER] as TextBorder?)?.backGroundColor else viewText[TextStyleBuilder.TextStyle.COLOR] as Int?
            val gravity = viewText[TextStyleBuilder.TextStyle.GRAVITY] as Int?
            val size = viewText[TextStyleBuilder.TextStyle.SIZE] as Float? ?: defaultTextSize
            val progress = ((size - minTextSize) * 100 / (maxTextSize - minTextSize)).toInt()
            binding.seekBar.setProgress(progress)
            editImageListener?.setScale(size)
            // Only a color found in the palette changes the selection, and only if it differs from
            // the current index. For example, filled text with border colors[2] selects index 2.
            val tab = colors.indexOf(textColor).takeIf { it >= 0 }
            if (tab != null) {
                if (selectedColorIndex != tab && textColor != null) {
                    onColorChange(textColor, tab)
                }
            }
            applyFillMode(if (isFilled == true) FillMode.FILL else FillMode.NO_FILL)
            // Any other gravity keeps the current alignment.
            when (gravity) {
                Gravity.START -> applyAlignment(Alignment.ALIGN_LEFT)
                Gravity.CENTER -> applyAlignment(Alignment.ALIGN_CENTER)
                Gravity.END -> applyAlignment(Alignment.ALIGN_RIGHT)
                else -> Unit
            }
        }
        // Set for every tapped view, even one without a snapshot, so finishTextEdit writes back
        // into it.
        editingView = rootView
        pendingViewProperties = ViewProperties(
            translateX = rootView.translationX,
            translateY = rootView.translationY,
            scaleX = rootView.scaleX,
            scaleY = rootView.scaleY,
            rotate = rootView.rotation
        )
        // Moves the view to no translation, rotation or scaling over 400 ms, then hides it and
        // opens the overlay.
        rootView.animate()
            .translationX(0f)
            .translationY(0f)
            .rotation(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400L)
            .withEndAction { showRootAndScroll(rootView, this) }
            .start()
    }

    /**
     * Applies the selected palette color. In NO_FILL it becomes the text color; in FILL it becomes
     * a rounded background, with 0xFF000000 text for the last palette entry and 0xFFFFFFFF for the
     * rest. Both the field and textStyle are set, so the overlay shows what will be drawn. The
     * FILL border here takes padding, where applyFillMode passes 0.
     */
    private fun updateTextColor() {
        val currentColorCode = colors[selectedColorIndex]
        textStyle.withTextColor(currentColorCode)
        when (fillMode) {
            FillMode.NO_FILL -> {
                binding.edtAddText.setTextColor(currentColorCode)
                textStyle.withTextColor(currentColorCode)
            }
            FillMode.FILL -> {
                binding.edtAddText.shapeRectMake(cornerRadius, currentColorCode, 0xFFFFFF)
                textStyle.withTextBorder(TextBorder(cornerRadius, currentColorCode, padding, 0xFFFFFF))
                val textColor = if (selectedColorIndex == defaultColorIndex) {
                    0xFF000000.toInt()
                } else {
                    0xFFFFFFFF.toInt()
                }
                binding.edtAddText.setTextColor(textColor)
                textStyle.withTextColor(textColor)
            }
        }
    }

    /**
     * Transform captured from a text view before it is moved to neutral for editing.
     */
    data class ViewProperties(
        val translateX: Float,
        val translateY: Float,
        val scaleX: Float,
        val scaleY: Float,
        val rotate: Float
    )

    /**
     * Stores the index, refreshes the list and swatch, then acts by mode. TEXT restyles the text
     * and reports through setStrokeWidth. DRAW and SHAPE set the builder color and report through
     * setColor, and SHAPE also re-runs setShape so the editor receives the builder with the new
     * color.
     */
    override fun onColorChange(color: Int, position: Int) {
        selectedColorIndex = position
        updateColorList()
        with(binding) {
            imgOptionColor.imgColor.shapeRectMake(100f, color)
            when (bundle?.type) {
                EditMode.TEXT -> {
                    updateTextColor()
                    editImageListener?.setStrokeWidth(position)
                }
                EditMode.DRAW -> {
                    photoEditor.setShape(shapeSettings.withShapeColor(color))
                    editImageListener?.setColor(position)
                }
                EditMode.SHAPE -> {
                    photoEditor.setShape(shapeSettings.withShapeColor(color))
                    setShape(currentShape)
                    editImageListener?.setColor(position)
                }
                else -> Unit
            }
        }
    }

    /**
     * Rebuilds all six items with the selected flag and redraws the whole list.
     */
    private fun updateColorList() {
        colorAdapter.setItems(
            colors.mapIndexed { index, color -> ColorItem(color, selectedColorIndex == index) }.toMutableList()
        )
        colorAdapter.notifyDataSetChanged()
    }

    /**
     * Called with the editor's history size after each add or remove. For example, 0 disables
     * undo, and then Done and Back leave without saving or asking.
     */
    private fun setUndoEnabled(historySize: Int) {
        canUndo = historySize > 0
        binding.imgUndo.enable(canUndo)
    }

    /**
     * Writes the text with the current style and stores a new snapshot for the view.
     */
    private fun updateTextInView(view: View, newText: String) {
        photoEditor.editText(view, newText, textStyle)
        textStyles[view] = HashMap(textStyle.values)
    }

    /**
     * Drag start: outside TEXT mode it hides the header, footer and slider, while in TEXT mode a
     * and b hide them on touch. It marks input active in both cases.
     */
    override fun onStartViewChangeListener(viewType: ViewType) {
        if (bundle?.type != EditMode.TEXT) setChromeVisible(visible = false)
        textInputActive = true
    }

    /**
     * In TEXT mode this hides the delete target. While a view is being edited, it leaves the
     * chrome hidden and the flag set for finishTextEdit to restore.
     */
    override fun onStopViewChangeListener(viewType: ViewType) {
        if (bundle?.type == EditMode.TEXT) {
            binding.imgDeleteText.invisible()
            if (editingView != null) return
        }
        setChromeVisible(visible = true)
        textInputActive = false
    }

    private fun setChromeVisible(visible: Boolean) {
        if (visible) {
            binding.cslHeader.visible()
            binding.cslFooter.visible()
            binding.seekBar.visible()
        } else {
            binding.cslHeader.gone()
            binding.cslFooter.gone()
            binding.seekBar.gone()
        }
    }

    /**
     * Hides the chrome in TEXT mode.
     */
    fun a(x: Float, y: Float, event: MotionEvent) {
        if (bundle?.type == EditMode.TEXT) setChromeVisible(visible = false)
    }

    override fun onTouchSourceImage(event: MotionEvent) = Unit

    /**
     * Same as a: hides the chrome in TEXT mode.
     */
    fun b(event: MotionEvent) {
        if (bundle?.type == EditMode.TEXT) setChromeVisible(visible = false)
    }

    /**
     * Add and remove both refresh undo state from the new history size.
     */
    override fun onAddViewListener(viewType: ViewType, historySize: Int) {
        setUndoEnabled(historySize)
    }

    override fun onRemoveViewListener(viewType: ViewType, historySize: Int) {
        setUndoEnabled(historySize)
    }

    /**
     * Opens the overlay for new text in TEXT mode, unless a drag or edit is already in progress.
     */
    fun onTextEditStart() {
        if (bundle?.type == EditMode.TEXT && !textInputActive) scheduleTextFieldShow()
    }

    /**
     * Disables the callback first, so the back press goes past this fragment instead of
     * re-entering imgBack's handler.
     */
    fun dismiss() {
        backPressedCallback.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Sets the fill mode, updates the toggle icon, reports it through setFlipHorizontal and
     * restyles. NO_FILL clears the background and border color; FILL matches updateTextColor
     * except for a border padding of 0.
     */
    fun applyFillMode(mode: FillMode) {
        fillMode = mode
        val currentColorCode = colors[selectedColorIndex]
        binding.imgText.setImageResource(mode.iconResource)
        editImageListener?.setFlipHorizontal(mode == FillMode.FILL)
        when (mode) {
            FillMode.NO_FILL -> {
                binding.edtAddText.shapeRectMake(cornerRadius, 0, 0xFFFFFF)
                binding.edtAddText.setTextColor(currentColorCode)
                textStyle.withTextBorder(TextBorder(cornerRadius, 0, 0, 0xFFFFFF))
                textStyle.withTextColor(currentColorCode)
            }
            FillMode.FILL -> {
                binding.edtAddText.shapeRectMake(cornerRadius, currentColorCode, 0xFFFFFF)
                textStyle.withTextBorder(TextBorder(cornerRadius, currentColorCode, 0, 0xFFFFFF))
                val textColor = if (selectedColorIndex == defaultColorIndex) {
                    0xFF000000.toInt()
                } else {
                    0xFFFFFFFF.toInt()
                }
                binding.edtAddText.setTextColor(textColor)
                textStyle.withTextColor(textColor)
            }
        }
    }

    /**
     * Steps to the next FillMode in enum order and wraps from the last value to the first.
     */
    private fun cycleFillMode() {
        val currentIndex = fillModeValues.indexOf(fillMode)
        val nextIndex = if (currentIndex + 1 < fillModeValues.size) currentIndex + 1 else 0
        applyFillMode(fillModeValues[nextIndex])
    }

    /**
     * Steps to the next Alignment in enum order and wraps from the last value to the first.
     */
    private fun cycleAlignment() {
        val currentIndex = alignmentValues.indexOf(textAlignment)
        val nextIndex = if (currentIndex + 1 < alignmentValues.size) currentIndex + 1 else 0
        applyAlignment(alignmentValues[nextIndex])
    }

    /**
     * Maps the alignment to a Gravity, reports it through setTool, and applies it to the icon, the
     * input field and textStyle.
     */
    fun applyAlignment(alignment: Alignment) {
        textAlignment = alignment
        editImageListener?.setTool(alignment)
        val calculatedGravity = when (alignment) {
            Alignment.ALIGN_LEFT -> Gravity.START
            Alignment.ALIGN_CENTER -> Gravity.CENTER
            Alignment.ALIGN_RIGHT -> Gravity.END
        }
        textStyle.withGravity(calculatedGravity)
        binding.imgAlign.setImageResource(alignment.iconResource)
        binding.edtAddText.gravity = calculatedGravity
    }

    /**
     * Gives the field a pixel size (COMPLEX_UNIT_PX) and puts the same number on textStyle, so the
     * preview and the drawn text match.
     */
    private fun applyTextSize(size: Float) {
        binding.edtAddText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        textStyle.withTextSize(size)
    }

    // The names app.ui.editdetail's Java callbacks call these private steps by.
    companion object {
        @JvmStatic fun dismissFragment(fragment: EditDetailFragment) = fragment.dismiss()

        @JvmStatic fun runFinishTextEdit(fragment: EditDetailFragment) = fragment.finishTextEdit()

        /**
         * Goes through setShape, so the shape code is also reported and the button highlights are
         * updated.
         */
        @JvmStatic fun selectMode(fragment: EditDetailFragment, shape: ShapeType) = fragment.setShape(shape)

        @JvmStatic fun applyFillSelected(fragment: EditDetailFragment, filled: Boolean) = fragment.setFillSelected(filled)
    }
}
