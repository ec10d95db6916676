/*
 * Shows the contacts passed in through the "arg_selected_contacts" argument as a list of name
 * cards, and returns the final list when the share button is pressed. onCreateDialog copies the
 * argument into mData before any view exists. mData then sets the header text, the list padding,
 * the selection mode and, for two or more contacts, a full-screen sheet height. onViewCreated
 * copies mData into the adapter, and the share click sends the adapter's list. The back button
 * dismisses without calling onSelectionConfirmed.
 */
package com.galdarel.messenger.ui.bottemsheetdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Contacts
import app.ui.binding.RecyclerPanelBinding
import app.ui.util.AppUtils
import app.ui.choosecard.adapter.NameCardContactAdapter
import app.ui.choosecard.adapter.SelectMode
import app.ui.bottomsheet.NameCardDismissAction
import app.ui.bottomsheet.NameCardEditOpener
import app.ui.bottomsheet.NameCardSelectForwarder
import com.galdarel.messenger.ui.customview.CustomPrimaryButton
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import app.util.Preconditions
import java.util.ArrayList

class NameCardBottomSheet : BottomSheetDialogFragment() {

	private lateinit var binding: RecyclerPanelBinding
	/**
	 * Built on first access because it needs requireContext(). In this class that first access is
	 * in onViewCreated, after the fragment is attached.
	 */
	private val adapter: NameCardContactAdapter by Preconditions.lazyValue { NameCardContactAdapter(requireContext()) }
	/**
	 * Receives adapter.contacts when share is pressed; if it is left null, the share button only
	 * dismisses the sheet.
	 */
	var onSelectionConfirmed: ((List<Contacts>) -> Unit)? = null
	@JvmField
	var onSingleContactPicked: ((Contacts) -> Unit)? = null
	/**
	 * Filled once from the arguments in onCreateDialog. Its size, not the adapter's, picks every
	 * size-dependent setting below.
	 */
	private val mData = ArrayList<Contacts>()


	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		// Inflated without attaching (attachToRoot false); the fragment attaches the returned root
		// itself.
		val view = inflater.inflate(R.layout.bottom_sheet_business_card, container, false)
		// Binds the layout's views; yields the name of the first required view that is missing
		val missingId: String = run views@{
			val imgBack = view.findViewById<AppCompatImageButton>(R.id.img_back) ?: return@views "imgBack"
			val imgClose = view.findViewById<AppCompatImageButton>(R.id.img_close) ?: return@views "imgClose"
			val llButton = view.findViewById<LinearLayout>(R.id.ll_button) ?: return@views "llButton"
			val llHeader = view.findViewById<LinearLayout>(R.id.ll_header) ?: return@views "llHeader"
			val rlShare = view.findViewById<CustomPrimaryButton>(R.id.rl_share) ?: return@views "rlShare"
			val rvSelectedContacts = view.findViewById<RecyclerView>(R.id.rv_selected_contacts) ?: return@views "rvSelectedContacts"
			val tvTitle = view.findViewById<CustomTextView>(R.id.tv_title) ?: return@views "tvTitle"
			val vBottomDivider = view.findViewById<View>(R.id.v_bottom_divider) ?: return@views "vBottomDivider"
			// The two guidelines are not checked, so either may reach the binding as null.
			val vGuideline30 = view.findViewById<Guideline>(R.id.vGuideline30)
			val vGuideline70 = view.findViewById<Guideline>(R.id.vGuideline70)
			binding = RecyclerPanelBinding(
					view as ConstraintLayout, imgBack, imgClose, llButton, llHeader,
					rlShare, rvSelectedContacts, tvTitle, vBottomDivider, vGuideline30, vGuideline70
			)
			return binding.root
		}
		// Reached only when a required view is absent; for example, a layout without img_close
		// makes missingId "imgClose".
		throw NullPointerException("Missing required view with ID: " + missingId)
	}

	// The three handlers are raw Java Function types, so they are cast to the adapter's types.
	@Suppress("UNCHECKED_CAST")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val binding = binding
		// With zero contacts neither branch runs, and the header keeps the layout's own text.
		if (mData.size == 1) {
			binding.emptyText.text = context?.getString(R.string.picked_business_card)
		} else if (mData.size > 1) {
			binding.emptyText.text = context?.getString(R.string.picked_business_cards)
		}

		binding.list.layoutManager = LinearLayoutManager(requireContext())
		binding.list.adapter = adapter

		// Two or more cards get 140dp of bottom padding instead of 90dp. With clipToPadding off,
		// rows scroll into that padding instead of being cut off at its edge.
		if (mData.size > 1) {
			binding.list.setPadding(0, AppUtils.dpToPxSystem(20), 0, AppUtils.dpToPxSystem(140))
		} else {
			binding.list.setPadding(0, AppUtils.dpToPxSystem(20), 0, AppUtils.dpToPxSystem(90))
		}
		binding.list.clipToPadding = false

		binding.backButton.setOnClickListener { handleDismissClick(it) }
		binding.submitButton.setOnClickListener { handleShareClick(it) }
		// Each handler object is given this fragment; the adapter invokes them through its
		// onContactClick, onListEmpty and onItemRemoved callbacks.
		adapter.onContactClick = NameCardEditOpener(this) as (Contacts) -> Unit
		adapter.onListEmpty = NameCardDismissAction(this) as () -> Unit
		adapter.onItemRemoved = NameCardSelectForwarder(this) as (Contacts) -> Unit

		when {
			// An empty list matches neither case and leaves the adapter's existing selectMode in
			// place.
			mData.size == 1 -> adapter.selectMode = SelectMode.SINGLE
			mData.size >= 2 -> adapter.selectMode = SelectMode.MULTIPLE
		}
		// adapter.contacts, not mData, is what the share click sends, so edits made through the
		// adapter reach onSelectionConfirmed.
		adapter.contacts.clear()
		adapter.contacts.addAll(mData)
		adapter.notifyDataSetChanged()

	}

	/**
	 * Declared below onViewCreated but initialised at construction, so it is ready when the click
	 * listeners are attached.
	 */
	private val handleDismissClick: (view: View) -> Unit = { dismiss() }

	/**
	 * Passes the adapter's list object itself, not a copy, and then closes the sheet.
	 */
	private val handleShareClick: (view: View) -> Unit = {
		onSelectionConfirmed?.invoke(adapter.contacts)
		dismiss()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val bst = requireContext()
		val dialog = object : BottomSheetDialog(bst, R.style.CustomBottomSheetStyle) {}

		// In the DialogFragment lifecycle the dialog is created before onCreateView, so filling
		// mData here makes it ready for onViewCreated. If the argument is absent, mData stays
		// empty.
		arguments?.getParcelableArrayList<Contacts>("arg_selected_contacts")?.let { data ->
			mData.addAll(data)
		}
		// Starts fully expanded instead of in the collapsed peek state.
		dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

		dialog.setOnShowListener { di ->
			val bottomSheetDialog = di as BottomSheetDialog
			val bottomSheet =
					bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
			// Only with two or more contacts is the sheet container stretched to the screen
			// height; a single card keeps the default height.
			if (bottomSheet != null && mData.size > 1) {
				bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
					height = AppUtils.getScreenHeight(requireActivity())
				}
			}
		}
		return dialog
	}

	companion object {
		/**
		 * The sheet's list adapter, for the edit-result handler that refreshes a renamed card.
		 */
		@JvmStatic
		fun sheetAdapter(sheet: NameCardBottomSheet): NameCardContactAdapter = sheet.adapter
	}

}
