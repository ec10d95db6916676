/*
 * Asks for a document's password in a bottom sheet before handing the document on. onViewCreated
 * reads the DocumentFile argument, focuses the field with the keyboard shown, adds a filter that
 * blocks whitespace, and wires close, clear, show/hide and continue. Continue compares the trimmed
 * input with the trimmed stored filePassword. On a match, onPasswordVerified receives the document
 * and the sheet closes; otherwise an InvalidDialog appears and the sheet stays open. The view
 * binding exists only from onCreateView to onDestroyView, and every handler reaches the views
 * through it.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.common.ui.util.KeyboardHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;

import app.common.helpers.CommonHelpers;
import app.ui.binding.LinearInputBinding;
import app.ui.document.ClearPasswordLambda;
import app.ui.document.RemovePasswordTextWatcher;
import app.chat.base.InvalidDialog;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RemovePasswordBottomSheet extends BottomSheetDialogFragment {
   public BottomSheetDialog bottomSheetDialog;
   /**
    * Replaced in onViewCreated; until then it is an empty DocumentFile.
    */
   public DocumentFile documentFile = new DocumentFile();
   /**
    * Starts false and is flipped by each toggle tap, which decides the branch the next tap takes.
    */
   public boolean passwordVisible;
   public LinearInputBinding binding;
   /**
    * Set by the caller to receive the document after a correct password; it may stay null.
    */
   public Function1<? super DocumentFile, Unit> onPasswordVerified;

   public static final void onTogglePasswordClick(RemovePasswordBottomSheet sheet, View view) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      LinearInputBinding current = sheet.binding;
      Intrinsics.checkNotNull(current);
      // Focus is put back on the field so that a tap on the toggle does not take it away.
      current.input.requestFocus();
      AppCompatImageView toggleIcon;
      int iconRes;
      // When the flag is set, the transformation method is removed so the text shows as typed, and
      // the eye icon appears. Otherwise the field is passed to CommonHelpers.maskPassword and the
      // slashed-eye icon appears. The flag then flips, so with its initial false the first tap
      // takes the masking branch.
      if (sheet.passwordVisible) {
         LinearInputBinding inputBinding = sheet.binding;
         Intrinsics.checkNotNull(inputBinding);
         inputBinding.input.setTransformationMethod(null);
         LinearInputBinding iconBinding = sheet.binding;
         Intrinsics.checkNotNull(iconBinding);
         iconBinding.actionButton.setImageResource(0);
         LinearInputBinding targetBinding = sheet.binding;
         Intrinsics.checkNotNull(targetBinding);
         toggleIcon = targetBinding.actionButton;
         iconRes = R.drawable.ic_eye_gr;
      } else {
         LinearInputBinding inputBinding = sheet.binding;
         Intrinsics.checkNotNull(inputBinding);
         CommonHelpers.maskPassword(inputBinding.input);
         LinearInputBinding iconBinding = sheet.binding;
         Intrinsics.checkNotNull(iconBinding);
         iconBinding.actionButton.setImageResource(0);
         LinearInputBinding targetBinding = sheet.binding;
         Intrinsics.checkNotNull(targetBinding);
         toggleIcon = targetBinding.actionButton;
         iconRes = R.drawable.ic_gray_eyeslashed;
      }

      toggleIcon.setImageResource(iconRes);
      sheet.passwordVisible ^= true;
      // Keep the cursor at the end after switching the transformation method.
      LinearInputBinding inputBinding = sheet.binding;
      Intrinsics.checkNotNull(inputBinding);
      EditText input = inputBinding.input;
      LinearInputBinding lengthBinding = sheet.binding;
      Intrinsics.checkNotNull(lengthBinding);
      input.setSelection(lengthBinding.input.length());
   }

   public static final void onContinueClick(RemovePasswordBottomSheet sheet, View view) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      LinearInputBinding current = sheet.binding;
      Intrinsics.checkNotNull(current);
      // The entered text and the stored password are both trimmed before the equality check,
      // so both sides get the same treatment. A null documentFile.password throws before any
      // comparison.
      String entered = StringsKt.trim(String.valueOf(current.input.getText())).toString();
      String password = sheet.documentFile.filePassword;
      Intrinsics.checkNotNullExpressionValue(password, "documentFile.password");
      // The comparison is exact and case-sensitive after trimming. For example, typed "secret" and
      // stored "secret " both become "secret" and match, while "Secret" does not.
      if (Intrinsics.areEqual(entered, StringsKt.trim(password).toString())) {
         Function1 callback = sheet.onPasswordVerified;
         if (callback != null) {
            // The callback runs before dismiss, while the sheet is still attached.
            callback.invoke(sheet.documentFile);
         }

         sheet.dismiss();
      } else {
         Context context = sheet.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         // On a mismatch the sheet stays open, and the InvalidDialog gets a ClearPasswordLambda
         // bound to this sheet as its callback.
         InvalidDialog invalidDialog = new InvalidDialog(context);
         invalidDialog.callback = new ClearPasswordLambda(sheet);
         invalidDialog.dialog.show();
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Children are looked up in a fixed order, and the first one that is missing names itself in
      // the exception. For example, a layout without iv_show_pwd throws "Missing required view
      // with ID: ivShowPwd".
      View view = inflater.inflate(R.layout.bottom_sheet_remove_password_layout, container, false);
      CustomPrimaryButton btnContinue = (CustomPrimaryButton) view.findViewById(R.id.btn_continue);
      String missingId;
      if (btnContinue != null) {
         CustomEditText edtPassword = (CustomEditText) view.findViewById(R.id.edt_password);
         if (edtPassword != null) {
            AppCompatImageButton imgClose = (AppCompatImageButton) view.findViewById(R.id.img_close);
            if (imgClose != null) {
               AppCompatImageView ivClearPassword = (AppCompatImageView) view.findViewById(R.id.iv_clear_password);
               if (ivClearPassword != null) {
                  AppCompatImageView ivShowPwd = (AppCompatImageView) view.findViewById(R.id.iv_show_pwd);
                  if (ivShowPwd != null) {
                     // The binding is kept in this field until onDestroyView clears it.
                     this.binding = new LinearInputBinding((LinearLayout) view, btnContinue, edtPassword, imgClose, ivClearPassword, ivShowPwd);
                     LinearInputBinding created = this.binding;
                     Intrinsics.checkNotNull(created);
                     return created.rootLayout;
                  }

                  missingId = "ivShowPwd";
               } else {
                  missingId = "ivClearPassword";
               }
            } else {
               missingId = "imgClose";
            }
         } else {
            missingId = "edtPassword";
         }
      } else {
         missingId = "btnContinue";
      }

      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      DocumentFile argFile;
      Bundle arguments = this.getArguments();
      readDocumentFile: {
         if (arguments != null) {
            argFile = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
               // The caller must store the document under "arg_document_file". From API 33 the
               // typed getParcelable is used; older versions check the type by hand. A missing or
               // mismatched value falls through to a fresh DocumentFile.
               argFile = arguments.getParcelable("arg_document_file", DocumentFile.class);
            } else {
               Parcelable parcelable = arguments.getParcelable("arg_document_file");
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
      LinearInputBinding viewBinding = this.binding;
      Intrinsics.checkNotNull(viewBinding);
      viewBinding.input.requestFocus();
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      CustomEditText input = viewBinding.input;
      Intrinsics.checkNotNullExpressionValue(input, "this.edtPassword");
      // The keyboard opens at once, on the field that was just focused.
      KeyboardHelper.Companion.showKeyboard(context, input);
      AppCompatImageButton closeButton = viewBinding.secondIcon;
      closeButton.setOnClickListener(clicked -> onCloseClick(this, clicked));
      TextView inputText = viewBinding.input;
      Intrinsics.checkNotNullExpressionValue(inputText, "edtPassword");
      // RemovePasswordTextWatcher receives the binding and this sheet, and it sees every edit,
      // including those from the clear button.
      inputText.addTextChangedListener(new RemovePasswordTextWatcher(viewBinding, this));
      AppCompatImageView toggleButton = viewBinding.actionButton;
      toggleButton.setOnClickListener(clicked -> onTogglePasswordClick(this, clicked));
      AppCompatImageView clearButton = viewBinding.firstIcon;
      clearButton.setOnClickListener(clicked -> onClearClick(viewBinding, clicked));
      // Whitespace is blocked as it is entered. ArraysKt.plus builds the new filter array from the field's
      // current filters and this one.
      InputFilter whitespaceFilter = RemovePasswordBottomSheet::filterWhitespace;
      EditText passwordField = viewBinding.input;
      InputFilter[] filters = passwordField.getFilters();
      Intrinsics.checkNotNullExpressionValue(filters, "edtPassword.filters");
      // Appending keeps the field's existing filters in force; setting a one-element array would
      // drop them.
      passwordField.setFilters(ArraysKt.plus(filters, whitespaceFilter));
      CustomPrimaryButton continueButton = viewBinding.primaryButton;
      continueButton.setOnClickListener(clicked -> onContinueClick(this, clicked));
   }

   // Rejects the whole inserted text if it contains any whitespace.
   public static final CharSequence filterWhitespace(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      Intrinsics.checkNotNullParameter(source, "source");
      // Only the inserted range from start to end is scanned. For a deletion start equals end, so
      // the loop does not run, null is returned and deletions always pass.
      for (int index = start; index < end; index++) {
         if (Character.isWhitespace(source.charAt(index))) {
            // Returning "" replaces the insertion with nothing. For example, pasting "ab c"
            // inserts none of it, because index 2 is a space.
            return "";
         }
      }
      // Returning null tells the framework to keep the source text unchanged; for example, typing
      // "x" is accepted as is.
      return null;
   }

   public static final void onCloseClick(RemovePasswordBottomSheet sheet, View view) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      sheet.dismiss();
   }

   public static final void onClearClick(LinearInputBinding viewBinding, View view) {
      Intrinsics.checkNotNullParameter(viewBinding, "$this_with");
      // Clearing goes through setText, so RemovePasswordTextWatcher sees the empty text.
      viewBinding.input.setText("");
   }

   /**
    * Uses the EditDocumentName theme and opens fully expanded.
    */
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context context = this.requireContext();
      BottomSheetDialog dialog = new RemovePasswordDialog(context);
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
