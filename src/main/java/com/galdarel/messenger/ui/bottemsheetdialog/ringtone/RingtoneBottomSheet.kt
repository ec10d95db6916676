/*
 * Shows a bottom sheet where the user picks a call or message ringtone from a list, hears a
 * preview and saves the choice. onViewCreated sets the title from the view model's ringtone type,
 * attaches the adapter (which reports taps to onSelected), observes the loaded list and the save
 * result, and then starts loading the list. onSelected plays the chosen sound from the app's
 * resources, stopping any earlier preview, and onDetach stops the last one. Saving runs on an IO
 * thread and writes to saveResult, and only a true result triggers the dismiss lambda.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.ringtone

import android.app.Dialog
import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import app.ui.binding.RingStoneSheetBinding
import app.util.Preconditions.toPx
import app.ui.ringtone.GetAllRingtoneJob
import app.ui.ringtone.RingtoneAdapter
import app.ui.ringtone.RingtoneDismissLambda
import app.ui.ringtone.RingtoneListLambda
import app.ui.ringtone.RingtoneViewModel
import app.ui.util.AppUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

class RingtoneBottomSheet : BottomSheetDialogFragment(), RingtoneAdapter.OnSelectListener {

    private lateinit var binding: RingStoneSheetBinding
    val viewModel by viewModels<RingtoneViewModel>()
    /**
     * Lazy because requireContext only works once the fragment is attached; first access is in
     * onViewCreated.
     */
    val adapter by lazy {
        RingtoneAdapter(requireContext())
    }
    /**
     * Holds the preview currently playing, so it can be stopped before the next one starts and
     * when the sheet detaches.
     */
    var ringtone: Ringtone? = null
    @JvmField var dismissAction: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RingStoneSheetBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 0: call ringtone, 1: message ringtone
        when (viewModel.ringtoneType) {
            0 -> {
                binding.titleText.text = getString(R.string.ringtone)
            }

            1 -> {
                binding.titleText.text = getString(R.string.msg_ringtone)
            }
        }
        binding.backIcon.setOnClickListener {
            dismiss()
        }
        binding.saveButton.setOnClickListener {
            // Local copy so the Rx lambdas below capture the view model rather than the fragment
            // property.
            val ringtoneViewModel = viewModel
            // Saves the selection off the main thread and reports the result on the main thread
            ringtoneViewModel.disposables.add(
                Observable.fromCallable { RingtoneViewModel.saveRingtone(ringtoneViewModel) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { isSaved -> ringtoneViewModel.saveResult.value = isSaved },
                        { error -> error.printStackTrace() }
                    )
            )
        }

        // clipToPadding false lets rows scroll through the 16dp side padding instead of being cut
        // off at it.
        binding.notificationRecycler.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = this@RingtoneBottomSheet.adapter
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            clipToPadding = false
            setPadding(toPx(16), 0, toPx(16), 0)
        }
        // Set after the adapter is attached so taps reach onSelected on this fragment.
        adapter.listener = this
        viewModel.ringtoneListData.observe(viewLifecycleOwner) { ringtoneList ->
            RingtoneListLambda(this).invoke(ringtoneList)
        }
        // A false result is ignored, so the sheet stays open when saving fails.
        viewModel.saveResult.observe(viewLifecycleOwner) { isSave ->
            if (isSave) {
                RingtoneDismissLambda(this).invoke(isSave)
            }
        }
        // The type is read here, before the coroutine starts; the job runs in viewModelScope, so
        // it is tied to the view model and not to this view.
        val ringtoneType = viewModel.ringtoneType
        viewModel.viewModelScope.launch {
            GetAllRingtoneJob(viewModel, ringtoneType).invokeSuspend()
        }
    }

    override fun onSelected(position: Int, notifyOnSelect: Boolean) {
        // position must be a valid index into ringtoneNames, or this throws.
        viewModel.selectedRingtoneName = viewModel.ringtoneNames[position]
        // The save button appears only when the tap differs from selectedIndex: with selectedIndex
        // 2, tapping 3 shows it and tapping 2 hides it again.
        binding.saveButton.visibility =  if (viewModel.selectedIndex!=position) View.VISIBLE else View.INVISIBLE
        // Sound is previewed only when notifyOnSelect is false.
        if (!notifyOnSelect) {
            val ringtoneName = viewModel.selectedRingtoneName
            // Type 0 looks the name up in the background music map, any other type in the
            // notification sounds map; !! throws if the name is missing.
            val ringtoneResourceId = if (viewModel.ringtoneType == 0) {
                AppUtils.getBackgroundMusic(requireContext())[ringtoneName]!!
            } else {
                AppUtils.getNotificationSounds(requireContext())[ringtoneName]!!
            }
            val ringtoneUri: Uri =
                Uri.parse("android.resource://${requireContext().packageName}/$ringtoneResourceId")
            // Stops the old preview first so two sounds never overlap.
            ringtone?.stop()
            ringtone = RingtoneManager.getRingtone(requireContext(), ringtoneUri)
            ringtone?.play()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext()).apply {
            // Set before showing so the sheet opens fully expanded and not at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Once shown, the sheet container's height is set to the full screen height.
            setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as View?
                bottomSheet?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height =
                        AppUtils.getScreenHeight(requireActivity())
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    class CustomBottomSheetDialog(context: Context) :
        BottomSheetDialog(context, R.style.CustomBottomSheetStyle)

    /**
     * Stops any running preview so it does not keep playing after the sheet is gone.
     */
    override fun onDetach() {
        super.onDetach()
        ringtone?.stop()
    }

    companion object {
        @JvmStatic
        fun newInstance(ringtoneType: Int): RingtoneBottomSheet {
            val fragment = RingtoneBottomSheet()
            val args = Bundle()
            // Stores the type in the fragment arguments under this key.
            args.putInt("arg_ring_tone_type", ringtoneType)
            fragment.arguments = args
            return fragment
        }
    }
}
