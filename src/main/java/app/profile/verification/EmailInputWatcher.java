/*
 * Watches the email field of the verification fragment. Each edit clears any error state. After a
 * change, the clear icon shows only while the field has text and focus. Save is enabled only for a
 * well-formed address that differs from fragment.inputValue.
 */
package app.profile.verification;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodFragment;

import java.util.Locale;

public class EmailInputWatcher implements TextWatcher {
    public final VerificationMethodFragment fragment;

    public EmailInputWatcher(VerificationMethodFragment emailVerificationFragment) {
        this.fragment = emailVerificationFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A previous error message and its text colour are cleared as soon as the user edits.
        fragment.binding.statusText.setVisibility(View.GONE);
        fragment.binding.nameInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.binding.deleteImage.setVisibility(((s.length() > 0) && fragment.binding.nameInput.hasFocus()) ? View.VISIBLE : View.GONE);

        CustomPrimaryButton buttonSave = fragment.binding.saveButton;

        boolean isActiveAndValidatePhone = fragment.binding.nameInput.length() > 0 && !s.toString().toLowerCase(Locale.ROOT).equals(fragment.inputValue.toLowerCase(Locale.ROOT))
                && Patterns.EMAIL_ADDRESS.matcher(fragment.binding.nameInput.getText()).matches();

        buttonSave.setEnableButton(isActiveAndValidatePhone);
    }
}
