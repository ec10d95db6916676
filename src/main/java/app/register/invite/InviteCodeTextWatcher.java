package app.register.invite;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarel.messenger.ui.loginOrRegister.register.inputQrCode.InputQrCodeActivity;

/**
 * Enables the Next button of the invite-code screen only while a code is typed.
 */
public class InviteCodeTextWatcher implements TextWatcher {
    public final InputQrCodeActivity activity;

    public InviteCodeTextWatcher(InputQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.binding.primaryButton.setEnableButton(s.length() > 0);
    }
}
