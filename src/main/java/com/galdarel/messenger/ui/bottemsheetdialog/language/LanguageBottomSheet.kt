/*
 * Shows a bottom-sheet dialog that lists languages from a string array resource and asks the view
 * model to change the API language when a row is tapped. onCreateDialog builds the styled dialog
 * and onCreateView inflates the layout into a binding, which onViewCreated then relies on, so the
 * binding must be set before onViewCreated runs. The view model's error messages and language
 * results are observed against the view lifecycle and passed to LanguageSelectCallback and
 * LanguageSelectHandler, both built with this fragment. On tablets the back icon is hidden and the
 * root is padded by the status bar height.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.language

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.language.LanguageAdapter

import app.ui.binding.RecyclerLayoutBinding
import app.ui.util.DeviceUtils
import lib.ui.display.util.DisplayUtils
import app.language.LanguageSelectCallback
import app.language.LanguageSelectHandler
import app.language.LanguageViewModel

import java.util.Arrays

class LanguageBottomSheet : BottomSheetDialogFragment() {
    /**
     * viewModels() scopes the view model to this fragment, creates it lazily on first access and
     * keeps it across configuration changes.
     */
    val viewModel: LanguageViewModel by viewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RecyclerLayoutBinding
    /**
     * Exposed as a plain field, with no getter or setter, to Java callers.
     */
    @JvmField var onLanguageSelected: ((String) -> Unit)? = null
    /**
     * Filled in onViewCreated; the adapter's click positions index into this list, so its order
     * must match the rows.
     */
    var languages: List<String> = emptyList()
    var adapter: LanguageAdapter? = null
    var languageChanged = false

    /**
     * Inflate the layout for this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_language_layout, container, false)

        val guideline25 = view.findViewById<Guideline>(R.id.gl_25)
        val guideline75 = view.findViewById<Guideline>(R.id.gl_75)
        // Each required view fails fast with a NullPointerException naming it if the layout lacks
        // that ID.
        val ivBack = view.findViewById<AppCompatImageView>(R.id.iv_back)
            ?: throw NullPointerException("Missing required view with ID: ivBack")
        val llHeader = view.findViewById<LinearLayout>(R.id.ll_header)
            ?: throw NullPointerException("Missing required view with ID: llHeader")
        val rvLanguageList = view.findViewById<RecyclerView>(R.id.rv_language)
            ?: throw NullPointerException("Missing required view with ID: rvLanguage")
        val tvTitle = view.findViewById<CustomTextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: tvTitle")
        // The root is cast to ConstraintLayout, so a layout with any other root type throws
        // ClassCastException here.
        binding = RecyclerLayoutBinding(
            view as ConstraintLayout,
            guideline25,
            guideline75,
            ivBack,
            llHeader,
            rvLanguageList,
            tvTitle
        )

        return binding.root
    }

    /**
     * Called when the view is created. Sets up language adapter and list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconView.setOnClickListener { action -> onBackClicked(action) }
        // Arrays.asList wraps the resource array as a fixed-size list, keeping the resource order
        // as the row order.
        languages = Arrays.asList(*resources.getStringArray(R.array.arr_languages))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // On tablets the back button is hidden and the sheet is padded at the top
        if (DeviceUtils.isTablet(requireContext())) {
            binding.iconView.visibility = View.GONE
            val paddingTop = DisplayUtils.getStatusBarHeight(resources)
            binding.root.setPadding(0, paddingTop, 0, 0)
        }

        // Set up the adapter and click listener for language selection
        adapter = LanguageAdapter(requireActivity(), languages,
            { position, _ ->
                val selectedLanguage = languages[position]
                // The tapped row's position selects the language, for example the third row passes
                // languages[2] and 2.
                viewModel.changeApiLanguage(selectedLanguage, position)
            })
        binding.recyclerView.adapter = adapter
        val onError = LanguageSelectCallback(this)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed and
        // re-registers on a new view.
        viewModel.errorMessage.observe(viewLifecycleOwner) { onError(it) }

        val onLanguageResult = LanguageSelectHandler(this)
        viewModel.languageResult.observe(viewLifecycleOwner) { onLanguageResult(it) }
    }

    /**
     * Creates the custom bottom sheet dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = CustomBottomSheetDialog(requireContext())
        // The sheet is set to expanded before showing, so it opens fully instead of at its peek
        // height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.setOnShowListener { dialog -> expandBottomSheet(dialog) }
        return bottomSheetDialog
    }

    /**
     * Handles back button click to close the bottom sheet.
     */
    private fun onBackClicked(view: View) {
        dismiss()
    }

    /**
     * Looks up the bottom sheet view when the dialog is shown.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        // The cast holds because onCreateDialog returns a BottomSheetDialog subclass.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
    }

    /**
     * Custom bottom sheet dialog with a custom style.
     */
    class CustomBottomSheetDialog(context: Context) :
        BottomSheetDialog(context, R.style.CustomBottomSheetStyle) {
    }
}
