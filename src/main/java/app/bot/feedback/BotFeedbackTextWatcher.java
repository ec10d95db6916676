/*
 * Text watcher on the feedback input. On each change it enables the save button only for non-blank
 * text, and it updates a character counter in the title.
 */
package app.bot.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galdarel.messenger.ui.botfeedback.BotFeedBackActivity;

public class BotFeedbackTextWatcher implements TextWatcher {


    public final BotFeedBackActivity activity;

    public BotFeedbackTextWatcher(BotFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter uses the raw length, spaces included. Example: typing three spaces shows
        // "3/" followed by maxLength, while the save button stays disabled because the trimmed
        // text is empty.
        int currentLength = s.length();
        activity.binding.saveButton.setEnableButton(!(activity.binding.searchInput.getText() == null
                || TextUtils.isEmpty(activity.binding.searchInput.getText().toString().trim())));
        activity.binding.titleText.setText(String.format("%d/%d", currentLength, activity.maxLength));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
