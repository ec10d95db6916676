/*
 * Asks for a document password twice in a bottom sheet and passes it on once it is confirmed.
 * onViewCreated wires the inputs: whitespace is filtered out of both password fields, text
 * watchers and click handlers are attached, and a symbol filter is added to the check field. On
 * confirm, the trimmed password must be 1 to 32 characters and equal to the repeated one. It is
 * then copied into the check field, and only if the filter leaves it unchanged does
 * onPasswordConfirmed receive it before the sheet closes. The binding exists from onCreateView
 * until onDestroyView, which clears it.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import lib.ui.display.util.DisplayUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.ui.binding.EditFormBinding;
import app.ui.document.CreatePasswordTextWatcher;
import app.ui.document.ReenterPasswordTextWatcher;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CreateDocumentPasswordBottomSheet extends BottomSheetDialogFragment {

    /**
     * Receives the trimmed password after a successful confirm; if it is null, confirming only
     * closes the sheet.
     */
    public Function1<? super String, Unit> onPasswordConfirmed;
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Decides what the next toggle does: when true the text is shown plainly with the eye icon,
     * when false it is masked with the slashed-eye icon, and each click flips it. It starts false,
     * so the first click masks the field.
     */
    public boolean isPasswordVisible;
    /**
     * Same as isPasswordVisible, for the repeated password field and its icon.
     */
    public boolean isRePasswordVisible;
    public EditFormBinding binding;
    /**
     * Set by onConfirmClick from the length check; confirming also needs passwordsMatch.
     */
    public boolean isPasswordValid;
    /**
     * Set only by validatePasswords.
     */
    public boolean passwordsMatch;

    /**
     * Focuses the repeat field, switches its masking and icon according to isRePasswordVisible,
     * then flips the flag; the image is cleared with resource 0 before the new icon is set.
     */
    public static final void toggleRePasswordVisibility(CreateDocumentPasswordBottomSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.binding.thirdInput.requestFocus();
        if (this$0.isRePasswordVisible) {
            this$0.binding.thirdInput.setTransformationMethod(
                 null);
            this$0.binding.iconFour.setImageResource(0);
            this$0.binding.iconFour.setImageResource(R.drawable.ic_eye_gr);
        } else {
            CommonHelpers.hidePassword(this$0.binding.thirdInput);
            this$0.binding.iconFour.setImageResource(0);
            this$0.binding.iconFour.setImageResource(R.drawable.ic_gray_eyeslashed);
        }
        // XOR with true negates the flag.
        this$0.isRePasswordVisible = this$0.isRePasswordVisible ^ true;
        // Di chuyển mục nhập kết thúc vị trí hiện tại
        this$0.binding.thirdInput.setSelection(this$0.binding.thirdInput.length());
    }

    /**
     * Same toggle as toggleRePasswordVisibility, applied to the first password field and its icon.
     */
    public static final void togglePasswordVisibility(CreateDocumentPasswordBottomSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.binding.secondInput.requestFocus();
        if (this$0.isPasswordVisible) {
            this$0.binding.secondInput.setTransformationMethod(
                 null);
            this$0.binding.iconThree.setImageResource(0);
            this$0.binding.iconThree.setImageResource(R.drawable.ic_eye_gr);
        } else {
            CommonHelpers.hidePassword(this$0.binding.secondInput);
            this$0.binding.iconThree.setImageResource(0);
            this$0.binding.iconThree.setImageResource(R.drawable.ic_gray_eyeslashed);
        }

        this$0.isPasswordVisible = this$0.isPasswordVisible ^ true;
        // Di chuyển mục nhập kết thúc vị trí hiện tại
        this$0.binding.secondInput.setSelection(this$0.binding.secondInput.length());
    }

    /**
     * Handles the continue button: checks length and match, then passes the password through the
     * check field before handing it on.
     */
    public static final void onConfirmClick(CreateDocumentPasswordBottomSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        final String password;
        String passRejectEmoji;
        // Valid lengths are 1 to 32, measured on the trimmed text. Example: 32
        // characters passes, while 0 or 33 fails.
        int length = StringsKt.trim(String.valueOf(this$0.binding.secondInput.getText())).toString().length();
        if (1 <= length && length < 33) {
            this$0.isPasswordValid = true;
            this$0.validatePasswords();
        } else {
            this$0.isPasswordValid = false;
        }
        this$0.validatePasswords();
        // Both flags must hold; otherwise the click only updates the error view through
        // validatePasswords. A matching pair with a bad length therefore hides the error and shows
        // no message.
        if (this$0.isPasswordValid && this$0.passwordsMatch) {
            // Get password
            password = StringsKt.trim(String.valueOf(this$0.binding.secondInput.getText())).toString();
            // Writing the password into the check field runs that field's filter, which drops the
            // whole text if any character is a surrogate or other symbol. Example: a password
            // containing an emoji outside the basic plane leaves the field empty, the comparison
            // below fails and the invalid-password message is shown, while plain letters and
            // digits pass unchanged.
            this$0.binding.firstInput.setText(password);
            passRejectEmoji = StringsKt.trim(password).toString();
            if (Intrinsics.areEqual((Object) passRejectEmoji, (Object) StringsKt.trim(String.valueOf(this$0.binding.firstInput.getText())).toString())) {
                Function1<? super String, Unit> function1 = this$0.onPasswordConfirmed;
                // The callback gets the trimmed password before the sheet closes.
                if (function1 != null) function1.invoke(password);
                this$0.dismiss();
            } else {
                this$0.binding.helperText.setText(this$0.getString(R.string.password_is_invalid));
                CustomTextView tvError = this$0.binding.helperText;
                Intrinsics.checkNotNullExpressionValue(tvError, "binding.tvError");
                Preconditions.show(tvError);
            }
        }
    }

    /**
     * Compares the trimmed texts of the two password fields and either shows the mismatch message
     * or hides the error view. Two empty fields count as a match. Only passwordsMatch is set here;
     * the length rule is checked in onConfirmClick.
     */
    public final void validatePasswords() {
        String firstPassword = StringsKt.trim(String.valueOf(binding.secondInput.getText())).toString();
        String secondPassword = StringsKt.trim(String.valueOf(binding.thirdInput.getText())).toString();

        if (Intrinsics.areEqual((Object) firstPassword, (Object) secondPassword)) {
            passwordsMatch = true;
            CustomTextView tvError = binding.helperText;
            Intrinsics.checkNotNullExpressionValue(tvError, "binding.tvError");
            Preconditions.hide(tvError);
        } else {
            passwordsMatch = false;
            binding.helperText.setText(getString(R.string.password_does_not_match_document));
            CustomTextView tvError = binding.helperText;
            Intrinsics.checkNotNullExpressionValue(tvError, "binding.tvError");
            Preconditions.show(tvError);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.bottom_sheet_create_password_layout, container, false);
        ConstraintLayout ctRePassword = rootView.findViewById(R.id.ct_re_password);

        CustomEditText edtPassword = rootView.findViewById(R.id.edt_password);
        CustomEditText edtRePassword = rootView.findViewById(R.id.edt_re_password);

        AppCompatImageButton imgClose = rootView.findViewById(R.id.img_close);
        AppCompatImageView ivClearPassword = rootView.findViewById(R.id.iv_clear_password);
        AppCompatImageView ivClearRePassword = rootView.findViewById(R.id.iv_clear_re_password);
        AppCompatImageView ivShowPwd = rootView.findViewById(R.id.iv_show_pwd);
        AppCompatImageView ivShowRePwd = rootView.findViewById(R.id.iv_show_re_pwd);
        CustomTextView tvError = rootView.findViewById(R.id.tv_error);
        CustomEditText btCheckEmoji = rootView.findViewById(R.id.edt_check_emoji);
        CustomPrimaryButton btnContinue = rootView.findViewById(R.id.btn_continue);
        
        String missingId = "Missing required view with ID: ";
        // Views are checked one by one in this order, and the first null one throws a
        // NullPointerException with its name appended to the message.
        if (btnContinue == null) {
            missingId += "btnContinue";
            throw new NullPointerException(missingId);
        }
        if (ctRePassword == null) {
            missingId += "ctRePassword";
            throw new NullPointerException(missingId);
        }

        if (btCheckEmoji == null) {
            missingId += "edtCheckEmoji";
            throw new NullPointerException(missingId);
        }
        if (edtPassword == null) {
            missingId += "edtPassword";
            throw new NullPointerException(missingId);
        }
        if (edtRePassword == null) {
            missingId += "edtRePassword";
            throw new NullPointerException(missingId);
        }
        if (imgClose == null) {
            missingId += "imgClose";
            throw new NullPointerException(missingId);
        }
        if (ivClearPassword == null) {
            missingId += "ivClearPassword";
            throw new NullPointerException(missingId);
        }
        if (ivClearRePassword == null) {
            missingId += "ivClearRePassword";
            throw new NullPointerException(missingId);
        }

        if (ivShowPwd == null) {
            missingId += "ivShowPwd";
            throw new NullPointerException(missingId);
        }
        if (ivShowRePwd == null) {
            missingId += "ivShowRePwd";
            throw new NullPointerException(missingId);
        }

        if (tvError == null) {
            missingId += "tvError";
            throw new NullPointerException(missingId);
        }
        // The layout root must be a LinearLayout, since it is cast to one here.
        binding = new EditFormBinding(((LinearLayout) rootView), btnContinue, ctRePassword,
                                        btCheckEmoji, edtPassword, edtRePassword,imgClose, ivClearPassword, ivClearRePassword, ivShowPwd, ivShowRePwd,
                                        tvError);
        return binding.rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Continue starts disabled, and the first password field gets focus with the soft keyboard
        // shown.
        binding.submitButton.setEnableButton(false);
        binding.secondInput.requestFocus();
        DisplayUtils.Companion.showKeyboard(requireContext(), binding.secondInput);

        binding.secondInput.addTextChangedListener(new CreatePasswordTextWatcher(binding, this));

        binding.iconThree.setOnClickListener(view1 -> {
            togglePasswordVisibility(this, view1);
        });

        // Clear buttons empty their field with setText, which also runs the text watchers attached
        // to that field.
        binding.iconOne.setOnClickListener(v -> clearPassword(binding, v));

        // Whitespace rejection is combined by ArraysKt.plus with the filters already on each field,
        // not set in place of them.
        InputFilter whitespaceFilter = CreateDocumentPasswordBottomSheet::filterWhitespace;
        binding.secondInput.setFilters(ArraysKt.plus(binding.secondInput.getFilters(), whitespaceFilter));
        binding.thirdInput.setFilters(ArraysKt.plus(binding.thirdInput.getFilters(), whitespaceFilter));
        binding.thirdInput.addTextChangedListener(new ReenterPasswordTextWatcher(binding, this));

        binding.iconFour.setOnClickListener(view1 -> {
            toggleRePasswordVisibility(this, view1);
        });
        binding.iconTwo.setOnClickListener(view1 -> clearRePassword(binding, view1));
        binding.backButton.setOnClickListener(view1 -> onCancelClick(this,view1));
        binding.submitButton.setOnClickListener(view1 -> onConfirmClick(this,view1));

        // The check field gets the symbol filter appended to its existing filters; onConfirmClick
        // relies on it to reject passwords containing such characters.
        InputFilter filterFilter = CreateDocumentPasswordBottomSheet::filterControlChars;

        binding.firstInput.setFilters(ArraysKt.plus(binding.firstInput.getFilters(), filterFilter));

    }

    /**
     * Empties the first password field through the binding it is given, not through this sheet's
     * field.
     */
    public static final void clearPassword(EditFormBinding this_with, View view) {
        Intrinsics.checkNotNullParameter(this_with, "$this_with");
        this_with.secondInput.setText("");
    }

    /**
     * InputFilter: returning "" drops the whole inserted chunk if any of its characters is
     * whitespace, and null keeps it as typed. Example: pasting "ab cd" inserts nothing, while
     * typing "a" inserts a. The existing text in dest is not examined.
     */
    public static final CharSequence filterWhitespace(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }

    /**
     * Same contract as filterWhitespace, but a chunk is dropped when any character is a UTF-16
     * surrogate, as in characters outside the basic plane such as most emoji, or falls in the
     * other-symbol category.
     */
    public static final CharSequence filterControlChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }

    /**
     * Empties the repeat password field through the given binding.
     */
    public static final void clearRePassword(EditFormBinding this_with, View view) {
        Intrinsics.checkNotNullParameter(this_with, "$this_with");
        this_with.thirdInput.setText("");
    }

    /**
     * Close button: dismisses without calling onPasswordConfirmed.
     */
    public static final void onCancelClick(CreateDocumentPasswordBottomSheet this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The one-argument StyledBottomSheetDialog constructor applies the EditDocumentName style,
        // and the sheet opens fully expanded rather than at a peek height.
        Context context = requireContext();
        StyledBottomSheetDialog bottomSheetDialog = new StyledBottomSheetDialog(context);
        this.bottomSheetDialog = bottomSheetDialog;
        if (bottomSheetDialog != null) {
            ((BottomSheetDialog) bottomSheetDialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
        }
        return (Dialog) bottomSheetDialog;
    }

    @Override
    public void onDestroyView() {
        // The binding is cleared along with the view, so any handler that reads binding after this
        // point would throw a NullPointerException.
        super.onDestroyView(); 
        binding = null;
    }

}
