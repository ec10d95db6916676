/*
 * Shows a full-height bottom sheet where the user picks a save duration from a resource-defined
 * integer list, for either messages or files depending on an integer type passed in the arguments.
 * onViewCreated reads that type once, sets the title, binds the matching adapter to one recycler,
 * observes the view model's time data through a handler and starts the matching loader in the view
 * model's scope. Adapter taps come back through onItemSelected, which records the index and
 * toggles the save button. Pressing save opens a confirmation action built from the selected
 * duration.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.timeSave

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import app.ui.binding.RingStoneSheetBinding
import app.util.Preconditions.toPx as px
import app.ui.profile.settings.list.NotificationSettingAdapter
import app.profile.timesave.TimeSaveAdapter
import app.ui.timesave.SaveFileAction
import app.ui.timesave.SaveMessageAction
import app.ui.timesave.TimeSaveFileLoadJob
import app.ui.timesave.TimeSaveMsgLoader
import app.ui.timesave.TimeSaveViewModel
import app.ui.timesave.TimeSelectListener
import app.ui.timesave.TimeSelectedHandler
import app.ui.util.AppUtils
import kotlinx.coroutines.launch

/**
 * Acts as the item-selection listener for the file adapter directly; the message adapter reaches
 * it through TimeSelectListener.
 */
class TimeSaveBottomSheet : BottomSheetDialogFragment(),
    NotificationSettingAdapter.OnItemSelectedListener {
    lateinit var binding: RingStoneSheetBinding
    var dismissCallback: (() -> Unit)? = null
    lateinit var listTime: IntArray
    lateinit var timeSaveFileAdapter : NotificationSettingAdapter
    lateinit var timeSaveMessageAdapter : TimeSaveAdapter
    /**
     * Index into listTime of the chosen duration; it stays -1 until onItemSelected runs.
     */
    @JvmField var selectedIndex = -1
    private val viewModel: TimeSaveViewModel by viewModels()
    @JvmField var saveType = -1
    /**
     * Position the save button's visibility is compared against; while it stays -1, every tap
     * shows the button.
     */
    @JvmField var initialIndex = -1

    enum class SaveType(@JvmField val value: Int) {
        /**
         * These values are what newInstance stores and what onViewCreated compares saveType
         * against.
         */
        SAVE_MESSAGE(0x01), SAVE_FILE(0x2)
    }

    companion object {
        private const val ARG_TYPE_SAVE = " ARG_TYPE_SAVE"

        @JvmStatic
        fun newInstance(type: Int) = TimeSaveBottomSheet().apply {
            // The type is read back in onViewCreated, so the sheet must be created through this
            // method for a title, adapter and loader to be chosen.
            arguments = bundleOf(ARG_TYPE_SAVE to type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflate the layout
        binding = RingStoneSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init data
        // model save type
        saveType = arguments?.getInt(ARG_TYPE_SAVE) ?: -1
        // getInt yields 0 when arguments exist without the key, and the fallback -1 only when
        // arguments are null. Neither value matches a SaveType, so the title stays as inflated, no
        // adapter is attached and nothing loads.
        if (saveType == SaveType.SAVE_FILE.value) {
            binding.titleText.text = getString(R.string.btn_time_save_file)
        } else if (saveType == SaveType.SAVE_MESSAGE.value) {
            binding.titleText.text = getString(R.string.btn_time_save_message)
        }
        // model time array
        listTime = resources.getIntArray(R.array.arr_time_save)
        //model adapter
        timeSaveFileAdapter = NotificationSettingAdapter(requireContext(), listTime,  this)
        // Both adapters are built over the same listTime, so a position from either maps to the
        // same duration; only one of them is attached below.
        timeSaveMessageAdapter = TimeSaveAdapter(requireContext(), listTime, TimeSelectListener(this))
        // model view
        val notificationRecycler: RecyclerView = binding.notificationRecycler
        notificationRecycler.overScrollMode = View.OVER_SCROLL_NEVER
        if (saveType == SaveType.SAVE_FILE.value) {
            notificationRecycler.adapter = timeSaveFileAdapter
        } else if (saveType == SaveType.SAVE_MESSAGE.value) {
            notificationRecycler.adapter = timeSaveMessageAdapter
        }
        notificationRecycler.layoutManager = LinearLayoutManager(requireContext())
        notificationRecycler.setHasFixedSize(true)
        // With clipToPadding off, the side padding insets the rows without clipping them at the
        // edges while they scroll.
        notificationRecycler.clipToPadding = false
        notificationRecycler.setPadding(px(16), 0, px(16), 0)
        // events
        binding.backIcon.setOnClickListener(::onCancelClicked)
        binding.saveButton.setOnClickListener(::onSaveClicked)
        // observe the saved time
        TimeSelectedHandler(this).let { onTime -> viewModel.timeLiveData.observe(viewLifecycleOwner) { onTime.invoke(it) } }

        // load data
        when (saveType) {
            SaveType.SAVE_MESSAGE.value -> {
                // viewModelScope ties the load to the view model, so it is cancelled when the view
                // model is cleared, not when this view is destroyed.
                viewModel.viewModelScope.launch { TimeSaveMsgLoader(viewModel).invoke() }
            }

            SaveType.SAVE_FILE.value -> {
                viewModel.viewModelScope.launch { TimeSaveFileLoadJob(viewModel).invokeSuspend() }
            }
        }
    }

    private fun onSaveClicked(view: View) {
        if (saveType == SaveType.SAVE_FILE.value) {
            // Relies on selectedIndex having been set by onItemSelected to a valid position in
            // listTime.
            val timeExpire = listTime[selectedIndex]
            val formatted = AppUtils.formatExpiry(requireContext(), timeExpire)
            val dialog2 = SaveFileAction(this, timeExpire, requireContext())
            dialog2.titleView.text = getString(R.string.title_noti_time_save_file)
            // The formatted duration fills the string resource through String.format, and the
            // result is parsed as HTML so that markup in the resource is rendered.
            dialog2.contentView.text = Html.fromHtml(resources.getString(R.string.noti_time_save_file).format(formatted), Html.FROM_HTML_MODE_LEGACY)
            dialog2.setButtonTexts(getString(R.string.cancel), getString(R.string.accept))
            dialog2.hideCantUndone()
            dialog2.show()
        } else if (saveType == SaveType.SAVE_MESSAGE.value) {
            val timeExpire = listTime[selectedIndex]
            val formatted = AppUtils.formatExpiry(requireContext(), timeExpire)
            val dialog2 = SaveMessageAction(this, timeExpire, requireContext())
            dialog2.titleView.text = getString(R.string.title_noti_time_save_msg)
            dialog2.contentView.text = Html.fromHtml(resources.getString(R.string.noti_time_save_msg).format(formatted), Html.FROM_HTML_MODE_LEGACY)
            dialog2.setButtonTexts(getString(R.string.cancel), getString(R.string.accept))
            dialog2.hideCantUndone()
            dialog2.show()
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Example: with initialIndex 2, tapping row 2 hides the button again and tapping row 0 shows
     * it; selectedIndex is updated in either case.
     */
    override fun onItemSelected(position: Int) {
        // show the save button only when the selection differs from the initial one
        binding.saveButton.visibility = if (initialIndex != position) {View.VISIBLE} else { View.INVISIBLE }
        // assign data
        selectedIndex = position
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = TimeSaveBottomSheetDialog(requireContext())
        // Opens the sheet fully expanded instead of at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // The sheet container is looked up only once the dialog is shown, and its height is then
        // set to the screen height. If the lookup returns null, the size is left unchanged.
        dialog.setOnShowListener { dialogInterface ->
            val bs = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            bs?.let {
                val lp = it.layoutParams
                lp.height = AppUtils.getScreenHeight(requireActivity()) // full screen
                it.layoutParams = lp
            }
        }
        return dialog
    }

    /**
     * Applies the custom bottom sheet style to the dialog that onCreateDialog returns.
     */
    private class TimeSaveBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.CustomBottomSheetStyle) {

    }
}
