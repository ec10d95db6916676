/*
 * Watches the phone field of the verification fragment. Each edit clears any error state. After a
 * change, the clear icon shows only while the field has text and focus. Save is enabled only for a
 * non-empty entry that differs from fragment.inputValue and is a valid number for the selected
 * country.
 */
package app.profile.verification;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodFragment;

import app.ui.util.DeviceUtils;

public class PhoneVerificationWatcher implements TextWatcher {
    public final VerificationMethodFragment fragment;
    public PhoneVerificationWatcher(VerificationMethodFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A previous error message and its colour are cleared as soon as the user types.
        fragment.binding.statusText.setVisibility(View.GONE);
        fragment.binding.nameInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon needs both text and focus, so an unfocused field with text keeps it
        // hidden.
        fragment.binding.deleteImage.setVisibility(((s.length() > 0) && fragment.binding.nameInput.hasFocus()) ? View.VISIBLE : View.GONE);

        CustomPrimaryButton buttonSave = fragment.binding.saveButton;

        // The number is only normalized and validated once the input differs from the current value
        boolean isActiveAndValidatePhone = fragment.binding.nameInput.length() > 0 && !s.toString().equals(fragment.inputValue)
                && DeviceUtils.isValidPhoneNumber(fragment.country.isoCode,
                DeviceUtils.normalizePhoneNumber(fragment.country.isoCode, fragment.binding.nameInput.getText().toString()));

        // Unlike the email watcher, the comparison with inputValue is case-sensitive. Validation
        // reads fragment.country.isoCode, so a country must be set before any text is entered.
        buttonSave.setEnableButton(isActiveAndValidatePhone);
    }
}
