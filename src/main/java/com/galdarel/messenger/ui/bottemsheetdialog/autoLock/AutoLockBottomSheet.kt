/*
 * Shows a bottom sheet where the user picks an auto-lock delay from a list of times and saves it.
 * onCreateView inflates and binds the layout. onViewCreated fills the adapter from a resource
 * array, wires the back and save buttons, observes the view model's selected time and dismiss
 * event, and starts loading the current setting. Picking a row stores its value in selectedTime,
 * and the save button passes that value to the view model. The dialog opens expanded and is
 * stretched to the screen height once shown.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.autoLock

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.customview.CustomPrimaryButton
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.securityAndPrivate.applock.autolock.AutoLockAdapter

import app.data.state.AppLifecycleCallbacks
import app.messaging.core.binding.FragmentAutoLockBinding
import app.ui.util.AppUtils
import app.autolock.AutoLockDoneAction
import app.autolock.AutoLockTimeListener
import app.autolock.getTimeAppLockCurrent
import app.autolock.saveTimeAppLock
import app.autolock.AutoLockViewModel

import kotlinx.coroutines.launch

class AutoLockBottomSheet : BottomSheetDialogFragment(), AutoLockAdapter.OnItemSelectListener {
    private lateinit var binding: FragmentAutoLockBinding
    val viewModel: AutoLockViewModel by viewModels()
    @JvmField
    var onDismissListener: (() -> Unit)? = null
    /**
     * Holds a value taken from listTime, not a row index; it stays 0 until a row is picked.
     */
    private var selectedTime = 0
    @JvmField
    var noSelectionIndex = -1
    /**
     * Assigned in onViewCreated, and onItemSelected indexes into it, so selections must come after
     * the view is created.
     */
    lateinit var listTime: IntArray

    /**
     * Makes Java callers see the getter as getAdapter.
     */
    @get:JvmName("getAdapter")
    lateinit var mAdapter: AutoLockAdapter

    private class AutoLockSheetDialog(
        context: Context,
    ) : BottomSheetDialog(context, R.style.CustomBottomSheetStyle)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        /**
         * attachToRoot is false because the fragment attaches the returned view itself.
         */
        val view = inflater.inflate(R.layout.fragment_auto_lock, container, false)
        // Look up every view of the layout, failing on the first one that is missing
        val divider = view.findViewById<View>(R.id.divider)
            ?: throw NullPointerException("Missing required view with ID: divider")
        val ivBack = view.findViewById<AppCompatImageView>(R.id.iv_back)
            ?: throw NullPointerException("Missing required view with ID: ivBack")
        val llHeader = view.findViewById<FrameLayout>(R.id.ll_header)
            ?: throw NullPointerException("Missing required view with ID: llHeader")
        val rlContactDetail = view.findViewById<LinearLayout>(R.id.rl_contact_detail)
            ?: throw NullPointerException("Missing required view with ID: rlContactDetail")
        val rvAutoLock = view.findViewById<RecyclerView>(R.id.rv_auto_lock)
            ?: throw NullPointerException("Missing required view with ID: rvAutoLock")
        val tvSave = view.findViewById<CustomPrimaryButton>(R.id.tv_save)
            ?: throw NullPointerException("Missing required view with ID: tvSave")
        val tvTitle = view.findViewById<CustomTextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: tvTitle")
        /**
         * The root is cast to LinearLayout, so a layout with a different root type throws
         * ClassCastException here.
         */
        binding = FragmentAutoLockBinding(
            view as LinearLayout,
            divider,
            ivBack,
            llHeader,
            rlContactDetail,
            rvAutoLock,
            tvSave,
            tvTitle,
        )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The order of this array sets the mapping from row position to saved time.
        listTime = resources.getIntArray(R.array.arr_time_auto_lock)
        val adapter = AutoLockAdapter(context, listTime)
        mAdapter = adapter

        // The adapter reports row picks back through onItemSelected.
        mAdapter.listener = this

        binding.rvAutoLock.overScrollMode = View.OVER_SCROLL_NEVER
        binding.rvAutoLock.layoutManager = LinearLayoutManager(context)
        binding.rvAutoLock.adapter = mAdapter

        binding.ivBack.setOnClickListener { onCloseClicked() }

        binding.tvSave.setOnClickListener { onSaveClicked() }

        val onTimeLoaded = AutoLockTimeListener(this)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.selectedTime.observe(viewLifecycleOwner) { onTimeLoaded(it) }
        val onDone = AutoLockDoneAction(this)
        viewModel.dismissEvent.observe(viewLifecycleOwner) { onDone(it) }
        // The load runs in the view model's scope, so it is tied to the view model rather than to
        // this view.
        viewModel.viewModelScope.launch {
            viewModel.getTimeAppLockCurrent()
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onSaveClicked() {
        // A selected value of -1 clears AppLifecycleCallbacks.isChecking before the save is
        // launched.
        if (selectedTime == -1) {
            AppLifecycleCallbacks.isChecking = false
        }
        // This method does not dismiss the sheet itself.
        viewModel.viewModelScope.launch {
            viewModel.saveTimeAppLock(selectedTime)
        }
    }

    override fun onItemSelected(position: Int) {
        // Stores the value, not the position. For example, picking position 2 stores listTime[2].
        selectedTime = listTime[position]
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        binding.tvSave.visibility =
            if (position !=
                noSelectionIndex
            ) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AutoLockSheetDialog(requireContext())
        // Set on the behavior before the dialog is shown, so the sheet opens expanded.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet container exists only once the dialog is shown, so the height is set in this
        // listener.
        dialog.setOnShowListener { di -> expandToFullHeight(di) }
        return dialog
    }

    private fun expandToFullHeight(di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.also {
            val params = it.layoutParams
            // Sets the container height to the full screen height returned by AppUtils.
            params.height = AppUtils.getScreenHeight(requireActivity())
            it.layoutParams = params
        }
    }
}
