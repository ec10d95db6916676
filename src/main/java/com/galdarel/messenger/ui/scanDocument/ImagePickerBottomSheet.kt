/*
 * Shows a gallery picker in a bottom sheet that opens expanded, with its behaviour chosen by a
 * select type passed in through the fragment arguments by newInstance. onCreateView inflates a
 * frame, and onViewCreated builds a GalleryView for that type, adds it to the frame and registers
 * this fragment as its callback. In scan-document mode, selection changes show or hide the import
 * button or flash a limit warning, and importing hands the media to onImportListener before
 * dismissing. In avatar mode, every selection change passes the first selected item to
 * onSingleSelectListener and dismisses at once. onResume refreshes the gallery's permission state,
 * which covers a return from the settings screen that onOpenSettings opens.
 */
package com.galdarel.messenger.ui.scanDocument

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.android.library.ui.gallery.src.data.Album
import com.android.library.ui.gallery.src.data.Media
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.customview.viewpicker.gallery.GalleryView
import app.log.Logger
import app.ui.binding.SingleFrameBinding
import app.ui.util.DeviceUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList

class ImagePickerBottomSheet : BottomSheetDialogFragment(), GalleryView.GalleryCallback {

    private var galleryView: GalleryView? = null
    /**
     * Stays -1 until onViewCreated reads the argument; -1 matches neither mode, so the setup and
     * selection branches do nothing for it.
     */
    private var selectType: Int = -1

    @JvmField
    var onImportListener: ((List<Media>) -> Unit)? = null

    /**
     * Assigned only in onCreateDialog.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Gets the first selected item, or null when nothing is selected, and the sheet then
     * dismisses.
     */
    var onSingleSelectListener: ((Media?) -> Unit)? = null
    private lateinit var binding: SingleFrameBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root must be a FrameLayout or this cast throws; onViewCreated adds the
        // GalleryView to it.
        val view =
            inflater.inflate(R.layout.bottom_sheet_pick_image_layout, container, false) as FrameLayout
        binding = SingleFrameBinding(view)
        return binding.rootView
    }


    companion object {
        private const val ARG_SELECT_TYPE = "arg_select_type"
        private const val SELECT_TYPE_SCAN_DOCUMENT = 1
        private const val SELECT_TYPE_EXCHANGE_AVATAR = 2
        private const val REQUEST_CODE_PERMISSION = 9

        @JvmStatic
        fun newInstance(selectType: Int): ImagePickerBottomSheet {
            return ImagePickerBottomSheet()
                .apply {
                    arguments = bundleOf(ARG_SELECT_TYPE to selectType)
                }
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog = CustomBottomSheetDialog(requireContext())

        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return bottomSheetDialog
    }

    override fun onResume() {
        super.onResume()
        galleryView?.updatePermissionState(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments exist but lack the key, getInt returns 0, which, like -1, matches no
        // mode.
        selectType = arguments?.getInt(ARG_SELECT_TYPE) ?: -1
        galleryView = GalleryView(requireContext(), selectType)
        when (selectType) {
            SELECT_TYPE_SCAN_DOCUMENT -> {
                galleryView?.imageOnly = true
                // This limit and the imageCount check in onSelectionChanged both use 15, so change
                // them together.
                galleryView?.setPickerLimit(15)
            }

            SELECT_TYPE_EXCHANGE_AVATAR -> {
                galleryView?.imageOnly = false
                galleryView?.setPickerLimit(1)
            }
        }
        galleryView?.includeGif = false
        galleryView?.addCameraItem = false
        galleryView?.permanentlyDenied = true
        galleryView?.apply {
            ctContent.setBackgroundResource(R.drawable.bg_border_top)
            ctHeader.setBackgroundResource(R.drawable.bg_border_top)
            // Converts 16dp to pixels for the current screen density.
            ctHeader.setPadding(0, DeviceUtils.dpToPx(resources, 16f).toInt(), 0, 0)
            ctHeader.setVisibility(View.VISIBLE)
        }
        galleryView?.setCallBack(this)

        galleryView?.setFromChat(false)

        // binding was set in onCreateView, which runs before this method.
        binding.rootView.addView(galleryView)

    }

    /**
     * These callbacks are required by GalleryCallback and do nothing in this sheet.
     */
    override fun onMediaSelected(mediaList: ArrayList<Media>, type: Int) {
    }

    override fun onAlbumSelected(
        gifSelect: View?,
        name: String?,
        album: Album?,
        type: Int
    ) {

    }

    override fun onRequestPermission() {
    }

    override fun onHide() {
    }

    /**
     * While true, further over-limit changes start coroutines that return at once, so warnings do
     * not overlap.
     */
    private var exceedWarningShown = false

    override fun onSelectionChanged(
        selectedCount: Int, imageCount: Int,
    ) {
        when (selectType) {

            SELECT_TYPE_SCAN_DOCUMENT -> {

                // INVISIBLE keeps the button's layout space while hiding it.
                if (selectedCount == 0) {
                    galleryView?.btnImportImages?.apply {
                        visibility = View.INVISIBLE
                        isClickable = false
                        isEnabled = false
                    }

                } else {
                    // For example, with 16 images selected imageCount is 16, so the button state
                    // is left as it was and the warning is shown instead.
                    val isWithinLimit = imageCount <= 15

                    if (isWithinLimit) {
                        galleryView?.btnImportImages?.apply {
                            visibility = View.VISIBLE
                            isClickable = true
                            isEnabled = true
                        }
                    } else {
                        // Show the limit warning for three seconds, once at a time
                        viewLifecycleOwner.lifecycleScope.launch {
                            if (exceedWarningShown) return@launch

                            exceedWarningShown = true
                            galleryView?.tvErrorExceed?.visibility = View.VISIBLE
                            delay(3000)
                            galleryView?.tvErrorExceed?.visibility = View.GONE
                            exceedWarningShown = false
                        }
                    }
                }
            }

            SELECT_TYPE_EXCHANGE_AVATAR -> {
                // A selection change down to zero also lands here, so the listener gets null and
                // the sheet still closes.
                onSingleSelectListener?.invoke(galleryView?.getItemSelect()?.firstOrNull())
                dismiss()
            }
        }

    }

    override fun onImportImages(selectImages: List<Media>) {
        // If the listener or logging throws, the exception is printed and dismiss is skipped, so
        // the sheet stays open.
        lifecycleScope.launch {
            try {
                onImportListener?.invoke(selectImages)
                Logger.logAction("012", "004", "012004001", 1, null)
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onOpenSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        // This fragment handles no result from this call; onResume refreshes the permission state
        // when the sheet is shown again.
        startActivityForResult(intent, REQUEST_CODE_PERMISSION)
    }

    override fun onCancel() {
        // A cancel from the gallery closes the whole sheet.
        dismiss()
    }

}
