/*
 * Lets the user edit a document's name in a bottom sheet. newInstance packs the DocumentFile, the
 * current name and a from code into the arguments, and onViewCreated reads them back, prefills and
 * selects the name, opens the keyboard and wires close, clear, continue and a text watcher. A
 * DocumentViewModel scoped to this fragment is created lazily through the supplier classes, and it
 * reloads document files on an IO coroutine at every resume. Continue launches
 * EditDocumentNameSaveCoroutine with this sheet. The view binding exists only from onCreateView to
 * onDestroyView, and every handler reaches the views through it.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.common.ui.util.KeyboardHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.ChatInputBarBinding;
import app.util.Preconditions;
import app.ui.document.DocumentViewModel;
import app.ui.document.EditDocumentNameSaveCoroutine;
import app.ui.document.DocumentNameWatcher;
import app.ui.document.LoadDocumentFilesCoroutine;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Dispatchers;

public final class EditDocumentNameBottomSheet extends BottomSheetDialogFragment {
   public BottomSheetDialog bottomSheetDialog;
   public DocumentFile documentFile;
   /**
    * Code read from "arg_from"; it stays -1 when the argument is absent.
    */
   public int from;
   public String name;
   public ChatInputBarBinding binding;
   public final Lazy viewModelLazy;
   /**
    * Set by the caller and may stay null.
    */
   public Function1<? super String, Unit> onNameConfirmed;

   public EditDocumentNameBottomSheet() {
      FragmentSupplier fragmentSupplier = new FragmentSupplier(this);
      // LazyThreadSafetyMode.NONE does no locking, so the owner must be resolved from a single
      // thread; here that is the main thread during lifecycle callbacks.
      Lazy ownerLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerSupplier(fragmentSupplier));
      // FragmentSupplier yields this fragment, and the store, extras and factory suppliers all
      // read the same owner Lazy, so the DocumentViewModel lives in this fragment's own
      // ViewModelStore. Nothing is created until viewModelLazy.getValue runs, as in onResume.
      this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(DocumentViewModel.class), new ViewModelStoreSupplier(ownerLazy), new CreationExtrasSupplier(null, ownerLazy), new ViewModelFactorySupplier(this, ownerLazy));
      // These defaults hold only until onViewCreated replaces them from the arguments.
      this.name = "";
      this.from = -1;
      this.documentFile = new DocumentFile();
   }

   /**
    * The keys "arg_id", "arg_name" and "arg_from" must match the ones onViewCreated reads. The
    * DocumentFile must be Parcelable so that it can come back through getParcelable.
    */
   public static final EditDocumentNameBottomSheet newInstance(DocumentFile documentFile, String name, int from) {
      Intrinsics.checkNotNullParameter(documentFile, "documentFile");
      Intrinsics.checkNotNullParameter(name, "name");
      EditDocumentNameBottomSheet fragment = new EditDocumentNameBottomSheet();
      Pair[] arguments = new Pair[]{
         TuplesKt.to("arg_id", documentFile),
         TuplesKt.to("arg_name", name),
         TuplesKt.to("arg_from", from)
      };
      fragment.setArguments(BundleKt.bundleOf(arguments));
      return fragment;
   }

   public static final void onContinueClick(EditDocumentNameBottomSheet sheet, View view) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      // The save coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
      // fragment is destroyed first. Each tap launches another coroutine.
      Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(sheet), null, null, new EditDocumentNameSaveCoroutine(sheet, null), 3, null);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Each required child is looked up in a fixed order, and the first one that is missing names
      // itself in the exception thrown at the end. For example, a layout without ll_error throws
      // "Missing required view with ID: llError".
      View view = inflater.inflate(R.layout.bottom_sheet_edit_document_name_layout, container, false);
      CustomPrimaryButton btnContinue = (CustomPrimaryButton) view.findViewById(R.id.btn_continue);
      String missingId;
      if (btnContinue != null) {
         CustomEditText edtUserName = (CustomEditText) view.findViewById(R.id.edt_user_name);
         if (edtUserName != null) {
            AppCompatImageButton imgClose = (AppCompatImageButton) view.findViewById(R.id.img_close);
            if (imgClose != null) {
               ImageView ivClearEdtUserName = (ImageView) view.findViewById(R.id.iv_clear_edt_user_name);
               if (ivClearEdtUserName != null) {
                  LinearLayout llError = (LinearLayout) view.findViewById(R.id.ll_error);
                  if (llError != null) {
                     CustomTextView tvError = (CustomTextView) view.findViewById(R.id.tv_error);
                     if (tvError != null) {
                        // The binding is kept in this field until onDestroyView clears it.
                        this.binding = new ChatInputBarBinding((LinearLayout) view, btnContinue, edtUserName, imgClose, ivClearEdtUserName, llError, tvError);
                        ChatInputBarBinding created = this.binding;
                        return created != null ? created.rootLayout : null;
                     }

                     missingId = "tvError";
                  } else {
                     missingId = "llError";
                  }
               } else {
                  missingId = "ivClearEdtUserName";
               }
            } else {
               missingId = "imgClose";
            }
         } else {
            missingId = "edtUserName";
         }
      } else {
         missingId = "btnContinue";
      }

      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public void onResume() {
      super.onResume();
      DocumentViewModel viewModel = (DocumentViewModel) this.viewModelLazy.getValue();
      // This runs on every resume, not only the first, so the document files are reloaded on an IO
      // thread each time the sheet returns to the foreground. viewModelScope ties the job to the
      // view model rather than to this fragment's view.
      Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null, new LoadDocumentFilesCoroutine(viewModel, null), 2, null);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      Bundle arguments = this.getArguments();
      String argName;
      if (arguments != null) {
         // getString with a default gives "" for a missing key. A null Bundle leaves null here,
         // and the next step turns that into "".
         argName = arguments.getString("arg_name", "");
      } else {
         argName = null;
      }

      this.name = argName != null ? argName : "";

      arguments = this.getArguments();
      int argFrom;
      if (arguments != null) {
         argFrom = arguments.getInt("arg_from", -1);
      } else {
         argFrom = -1;
      }

      this.from = argFrom;
      DocumentFile argFile;
      arguments = this.getArguments();
      readDocumentFile: {
         if (arguments != null) {
            argFile = null;
            // From API 33 the typed getParcelable is used. Older versions use the untyped call and
            // keep the value only if it is a DocumentFile. A missing or mismatched value falls
            // through to a fresh DocumentFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
               argFile = arguments.getParcelable("arg_id", DocumentFile.class);
            } else {
               Parcelable parcelable = arguments.getParcelable("arg_id");
               if (parcelable instanceof DocumentFile) {
                  argFile = (DocumentFile) parcelable;
               }
            }

            if (argFile != null) {
               break readDocumentFile;
            }
         }

         argFile = new DocumentFile();
      }

      this.documentFile = argFile;
      ChatInputBarBinding viewBinding = this.binding;
      // This holds because onCreateView either set the binding or threw.
      Intrinsics.checkNotNull(viewBinding);
      // A tap on the root layout hides the keyboard.
      viewBinding.rootLayout.setOnClickListener(clicked -> onRootClick(this, clicked));
      AppCompatImageButton closeButton = viewBinding.actionButton;
      closeButton.setOnClickListener(clicked -> onCloseClick(this, clicked));
      viewBinding.inputField.requestFocus();
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      CustomEditText inputField = viewBinding.inputField;
      Intrinsics.checkNotNullExpressionValue(inputField, "this.edtUserName");
      KeyboardHelper.Companion.showKeyboard(context, inputField);
      viewBinding.inputField.setText(this.name);
      // The whole prefilled name is selected, so typing replaces it; for "Scan 1" the selection
      // runs from 0 to 6.
      viewBinding.inputField.setSelection(0, this.name.length());
      ImageView clearButton = viewBinding.imageView;
      Intrinsics.checkNotNullExpressionValue(clearButton, "ivClearEdtUserName");
      // The clear button is VISIBLE only when the prefilled name is non-empty, and GONE
      // otherwise.
      int hasName = this.name.length() > 0 ? 1 : 0;
      int visibility;
      if (hasName == 0) {
         visibility = View.GONE;
      } else {
         visibility = View.VISIBLE;
      }

      clearButton.setVisibility(visibility);
      TextView inputText = viewBinding.inputField;
      Intrinsics.checkNotNullExpressionValue(inputText, "edtUserName");
      // The watcher is attached after setText, so the prefill never reaches it. Later edits do,
      // including the clear button's.
      inputText.addTextChangedListener(new DocumentNameWatcher(viewBinding, this));
      CustomPrimaryButton continueButton = viewBinding.primaryButton;
      continueButton.setOnClickListener(clicked -> onContinueClick(this, clicked));
      ImageView clearIcon = viewBinding.imageView;
      clearIcon.setOnClickListener(clicked -> onClearClick(viewBinding, clicked));
   }

   public static final void onRootClick(EditDocumentNameBottomSheet sheet, View view) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      Context context = sheet.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      // The tapped view is what is handed to hideKeyboard.
      Preconditions.hideKeyboard(context, view);
   }

   public static final void onClearClick(ChatInputBarBinding viewBinding, View view) {
      Intrinsics.checkNotNullParameter(viewBinding, "$this_with");
      // Clearing goes through setText, so DocumentNameWatcher sees the empty text like any other
      // edit.
      viewBinding.inputField.setText("");
   }

   public static final void onCloseClick(EditDocumentNameBottomSheet sheet, View view) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      sheet.dismiss();
   }

   /**
    * Uses the EditDocumentName theme and opens fully expanded.
    */
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context context = this.requireContext();
      BottomSheetDialog dialog = new EditDocumentNameDialog(context);
      // The new dialog is kept in bottomSheetDialog, and that same instance is returned to the
      // framework.
      this.bottomSheetDialog = dialog;
      if (dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
         throw null;
      }

      dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
      BottomSheetDialog current = this.bottomSheetDialog;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
         throw null;
      } else {
         return current;
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The fragment outlives its view, so the binding is dropped here to release the view tree. A
      // handler that ran after this would fail its non-null check.
      this.binding = null;
   }
}
