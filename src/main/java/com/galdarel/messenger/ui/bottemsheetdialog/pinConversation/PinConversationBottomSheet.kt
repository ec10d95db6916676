/*
 * Shows a bottom sheet that pins the conversation passed in its arguments and lists the already
 * pinned conversations, each of which can be unpinned by tapping it. onCreateView builds the
 * binding, onViewCreated reads the conversation and attaches the list, and only then does buildUI
 * wire the buttons, start the pinned-list load and observe the view model's conversations. The
 * dialog opens expanded and stretched to the screen height. The companion hide helper and the
 * showPinMessage extension toggle textThree, so both need the view to exist.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.pinConversation

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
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
import com.galdarel.messenger.data.db.table.Conversation
import android.widget.LinearLayout
import app.pinconversation.DoPinConversationAction
import app.pinconversation.GetPinnedConversationAction
import app.pinconversation.PinConfirmAction
import app.pinconversation.PinnedConversationAdapter
import app.pinconversation.UnpinConversationClickHandler
import app.pinconversation.PinnedConversationListObserver
import app.pinconversation.PinnedConversationViewModel
import app.ui.binding.PinConversationSheetBinding
import app.ui.util.AppUtils
import app.util.Preconditions
import kotlinx.coroutines.launch

class PinConversationBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; touching it earlier, including from the textThree helpers, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PinConversationSheetBinding

    // ViewModel to handle pinning and pinned conversations
    val pinViewModel: PinnedConversationViewModel by viewModels()
    /**
     * Placeholder until onViewCreated reads the argument, which happens before buildUI uses the
     * alias.
     */
    var conversation = Conversation()
    /**
     * Lazy, so requireContext runs on first access from onViewCreated, when the fragment is
     * attached.
     */
    val adapter by lazy {
        PinnedConversationAdapter(requireContext())
            .apply { onItemClick = UnpinConversationClickHandler(this@PinConversationBottomSheet) }
    }


    private fun buildUI() {
        binding.apply {
            titleText.setOnClickListener { dismiss() }


            // getString puts the alias into the resource text, and fromHtml then renders any
            // markup in the result.
            textOne.text = Html.fromHtml(
                getString(R.string.maximum_pin_conversation_desc, conversation.alias),
                Html.FROM_HTML_MODE_LEGACY
            )

            button.setOnClickListener {
                // The action runs in the view model's scope, so it is cancelled only when that
                // ViewModel is cleared, not when the view goes away.
                pinViewModel.viewModelScope.launch {
                    // The conversation property is read at click time, after onViewCreated has
                    // replaced the placeholder.
                    DoPinConversationAction(
                        onComplete = PinConfirmAction(this@PinConversationBottomSheet),
                        conversation
                    ).execute()
                }
            }
        }

        // Starts a fresh load each time the view is created.
        pinViewModel.viewModelScope.launch { GetPinnedConversationAction(pinViewModel).execute() }

        val conversationsObserver = PinnedConversationListObserver(this)
        // Bound to viewLifecycleOwner, so it stops at onDestroyView and is not added twice when
        // the view is rebuilt.
        pinViewModel.conversations.observe(viewLifecycleOwner) { conversations ->
            conversationsObserver.invoke(conversations)
        }
    }

    class ThemedBottomSheetDialog(context: Context) :
        BottomSheetDialog(context, R.style.CustomBottomSheetStyle)

    /**
     * Plain Java field, null until a caller sets it.
     */
    @JvmField
    var pinResultCallback: ((Boolean) -> Unit)? = null

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.bottom_sheet_pin_conversation_layout, container, false
        )
        // Views are passed in the constructor's parameter order; the root cast fails with
        // ClassCastException unless the layout root is a LinearLayout.
        binding = PinConversationSheetBinding(
            view as LinearLayout,
            view.findViewById(R.id.btn_pin),
            view.findViewById(R.id.rv_conv),
            view.findViewById(R.id.tv_cancel),
            view.findViewById(R.id.tv_desc),
            view.findViewById(R.id.tv_empty),
            view.findViewById(R.id.tv_pin_conv_message)
        )
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedBottomSheetDialog(requireContext())
        dialog.behavior.apply {
            // Opens fully instead of at the peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setOnShowListener {
            // Stretch the sheet container to the height given by AppUtils
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            // findViewById may return null, and in that case the height is left unchanged.
            if (bottomSheet != null) {
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = AppUtils.getScreenHeight(requireActivity())
                bottomSheet.layoutParams = layoutParams
            }
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and later use the typed getParcelable; older releases use the deprecated untyped
        // call with a safe cast. Missing arguments or a wrong type fall back to an empty
        // Conversation.
        conversation = arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getParcelable("arg_conversation", Conversation::class.java)
            else getParcelable<Parcelable>("arg_conversation") as? Conversation
        } ?: Conversation()

        binding.recyclerList.apply {
            adapter = this@PinConversationBottomSheet.adapter
            layoutManager = LinearLayoutManager(requireContext())
            // Tells RecyclerView that adapter changes don't alter its own size.
            setHasFixedSize(true)
        }
        buildUI()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Hides the removed-conversation message again once PinRemoveAction's 3000 ms are up.
         */
        @JvmStatic
        fun onPinMessageTimeout(sheet: PinConversationBottomSheet) {
            Preconditions.hide(sheet.binding.textThree)
        }
    }
}

/**
 * Counterpart to onPinMessageTimeout, which hides the same view.
 */
fun PinConversationBottomSheet.showPinMessage() {
    Preconditions.show(binding.textThree)
}
