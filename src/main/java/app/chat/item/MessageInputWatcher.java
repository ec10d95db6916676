/*
 * Watches the fragment's message input to size the field, switch the send button between send,
 * disabled and microphone looks, cap the text length and drive the mention list. Android calls
 * beforeTextChanged, onTextChanged and then afterTextChanged for each edit, and each of them does
 * nothing while the view model has no conversation. Mentions only apply in conversations of type 2
 * or 3. The fragment.isLoadingMore flag carries an open '@' word between callbacks and between
 * edits: beforeTextChanged checks the text ahead of removed characters, and onTextChanged checks
 * the characters just inserted.
 */
package app.chat.item;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.customview.ViewEditMessage;

import kotlin.jvm.internal.Intrinsics;

public final class MessageInputWatcher implements TextWatcher {
	
	/**
	 * Reference to the fragment containing the message input view.
	 */
	public final ItemChatFragment fragment;
	
	public MessageInputWatcher(ItemChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		Intrinsics.checkNotNullParameter(s, "s");
		if (!fragment.messageViewModel.hasConversation()) return;
		if (s.length() > 0) {
			// Auto expand to max of 5 rows
			fragment.getMainBinding().messageInput.setMaxLines(5);
		} else {
			fragment.getMainBinding().messageInput.setMaxLines(1);
			fragment.getMainBinding().messageInput.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		ViewEditMessage editMessageView = fragment.editMessageView;
		Messages editedMessage = editMessageView != null && editMessageView.hasEditMessage() ? editMessageView.getMessage() : null;
		// The cap is 200 characters when editing a type-2 message and 100000 otherwise; this
		// branch runs only when the text is past the cap that applies, so the delete below always
		// removes at least one character.
		if ((editedMessage != null && editedMessage.type == 2 && s.length() > 200) ||
				s.length() > 100000) {
			fragment.getMainBinding().sendButton.setEnabled(false);
			fragment.getMainBinding().sendButton.setImageDrawable(
					ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_gray_button_send)
			);
			// This is the number shown in the notice, for example 200 for a 250-character edit of
			// a type-2 message.
			int limit = (s.length() > 100000) ? 100000 : 200;
			int length = s.length();
			// The text is cut back to the cap that applies in one step. Changing s here re-enters
			// this watcher, and the check then finds the text within the limit.
			int cap = (editedMessage != null && editedMessage.type == 2) ? 200 : 100000;
			s.delete(cap, length);
			String title = fragment.getString(R.string.btn_notification);
			Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.btn_notification)");
			String content = fragment.getString(R.string.limit_character, Integer.valueOf(limit));
			Intrinsics.checkNotNullExpressionValue(content, "getString(R.string.limit_character, title)");
			String string = fragment.getString(R.string.done);
			Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.done)");
			Context context = fragment.requireContext();
			new LimitNoticeDialog(title, content, context).doneButton.setText(string);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Intrinsics.checkNotNullParameter(s, "s");
		if (!fragment.messageViewModel.hasConversation()) return;
		fragment.getMainBinding().overlayLayout.setVisibility(View.GONE);
		if (fragment.messageViewModel.getConversation().type != 2 && fragment.messageViewModel.getConversation().type != 3) {
			fragment.getMainBinding().mediaList.setVisibility(View.GONE);
			return;
		}
		// count is how many characters are about to be replaced; with none, or with the edit at
		// position 0, there is no preceding character to check, so the list is hidden.
		if (count <= 0 || start <= 0) {
			fragment.getMainBinding().mediaList.setVisibility(View.GONE);
			return;
		}
		char lastChar = s.charAt(start - 1);
		if (lastChar == '@') {
			// Load the list of mentions when the @ starts a word
			if (start == 1 || s.charAt(start - 2) == ' ') {
				fragment.isLoadingMore = true;
				ItemChatFragment.filterMentions(fragment, "");
			} else {
				fragment.isLoadingMore = false;
				fragment.getMainBinding().mediaList.setVisibility(View.GONE);
			}
			return;
		} else if (Character.isWhitespace(lastChar)) {
			fragment.isLoadingMore = false;
			fragment.getMainBinding().mediaList.setVisibility(View.GONE);
			return;
		}
		// Only start loading mentions when the @ is at the beginning of the message / at the beginning of a word
		if (!fragment.isLoadingMore) {
			// The character at the index findWordStart returns is tested for '@', which reopens
			// the lookup when deleting back into an '@' word.
			CharSequence substring = s.subSequence(ItemChatFragment.Companion.findWordStart(s, 0, start - 1), start);
			if (substring.charAt(0) == '@') {
				fragment.isLoadingMore = true;
			}
		}
		if (fragment.isLoadingMore) {
			// Get the string we should be filtering the mentions by
			int wordStart = ItemChatFragment.Companion.findWordStart(s, 0, start - 1);
			// Deleting the last character of "hi @bo" gives start 5; with the '@' at index 3 as
			// the word start, the filter is "b", which is the text left after the deletion.
			CharSequence wordSequence = s.subSequence((wordStart + 1), start);
			ItemChatFragment.filterMentions(fragment, wordSequence.toString());
		} else {
			fragment.getMainBinding().mediaList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Intrinsics.checkNotNullParameter(s, "s");
		if (!fragment.messageViewModel.hasConversation()) return;
		if (s.length() > 0) {
			// Enable the send button when non-empty input
			fragment.getMainBinding().sendButton.setEnabled(true);
			fragment.getMainBinding().sendButton.setSelected(true);
			fragment.getMainBinding().sendButton.setImageDrawable(
					ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_green_button_send)
			);
			
			// Monitor for the mention trigger symbol
			if (fragment.messageViewModel.getConversation().type != 2 && fragment.messageViewModel.getConversation().type != 3)
				return;
			// A start at or past the end means the edit only removed characters from the end;
			// beforeTextChanged already handled that, and returning here keeps isLoadingMore as it
			// was.
			if (start >= s.length()) {
				return;
			}
			// Typing "@" after "hi " gives start 3, count 1, end 4 and lastIndex 3; s[2] is a
			// space and s[3] is '@', so the list opens with an empty filter. lastIndex is below 0
			// only when nothing was inserted at position 0.
			int end = count + start;
			int lastIndex = end - 1;
			if (lastIndex < 0) {
				return;
			}
			if ((lastIndex == 0 || s.charAt(lastIndex - 1) == ' ') && s.charAt(lastIndex) == '@') {
				fragment.isLoadingMore = true;
				ItemChatFragment.filterMentions(fragment, "");
				return;
			}
			// While a mention is open, a change whose character at start is not whitespace
			// refilters with the text from just past the word start up to end, and the flag stays
			// set.
			if (!Character.isWhitespace(s.charAt(start))) {
				if (fragment.isLoadingMore) {
					// Get the string we should be filtering the mentions by
					int wordStart = ItemChatFragment.Companion.findWordStart(s, 0, start);
					CharSequence wordSequence = s.subSequence((wordStart + 1), end);
					ItemChatFragment.filterMentions(fragment, wordSequence.toString());
				}
				return;
			}
		} else {
			// On empty input, show the microphone unless the conversation or edit state blocks sending
			fragment.getMainBinding().sendButton.setSelected(false);
			RelativeLayout editMessageView = fragment.editMessageView;
			if (fragment.messageViewModel.getConversation().type == 9 || fragment.messageViewModel.getConversation().timerValue > 0L
					|| (editMessageView != null && editMessageView.getVisibility() == View.VISIBLE)) {
				fragment.getMainBinding().sendButton.setEnabled(false);
				fragment.getMainBinding().sendButton.setImageDrawable(
						ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_gray_button_send)
				);
			} else {
				fragment.getMainBinding().sendButton.setEnabled(true);
				fragment.getMainBinding().sendButton.setImageDrawable(
						ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_micro)
				);
			}
		}
		// Only two cases reach this reset: an empty field, or a change whose character at start is
		// whitespace in a type 2 or 3 conversation. Every other path returns earlier.
		fragment.isLoadingMore = false;
	}
	
}
