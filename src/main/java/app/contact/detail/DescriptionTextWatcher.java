package app.contact.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;

/**
 * Follows the friend-request text on the contact screen: keeps it as the pending description that
 * the add button sends, shows the clear icon while there is text, and shows the text's length.
 */
public class DescriptionTextWatcher implements TextWatcher {
    public final ContactDetailActivity activity;

    public DescriptionTextWatcher(ContactDetailActivity activity) {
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
        String text = s.toString();
        activity.pendingDescription = text;
        activity.requestBinding.ivClearText.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        activity.requestBinding.versionText.setText(String.valueOf(text.length()));
    }
}
