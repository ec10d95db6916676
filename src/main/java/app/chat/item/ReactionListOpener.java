/*
 * Kotlin function object that, for a chat message DTO, builds a reaction-list bottom sheet, wires
 * its pick callback to the fragment's sendReaction and shows it. The dialog is stored in
 * fragment.reactionDialog, and the rest of invoke reads it back from that field.
 */
package app.chat.item;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the popup dialog with the list of reactions to a message.
 *
 */
public final class ReactionListOpener extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
	
	/**
	 * Reference to the fragment containing the message list.
	 *
	 */
	public final ItemChatFragment fragment;
	
	public ReactionListOpener(ItemChatFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	/**
	 * Invoke the lambda function.
	 *
	 */
	@Override
	public Unit invoke(ChatContentBaseDto it) {
		Intrinsics.checkNotNullParameter(it, "it");
		// Show a dialog with the reactions to the message
		Messages message = ((MessageDto) it).message;
		ListReactionBottomDialogFragment dialog = new ListReactionBottomDialogFragment();
		Bundle bundle = new Bundle();
		// The message reaches the dialog only through its arguments, under the key
		// "key_arg_message"; the DTO must be a MessageDto because of the cast above.
		bundle.putParcelable("key_arg_message", message);
		dialog.setArguments(bundle);
		fragment.reactionDialog = dialog;
		ListReactionBottomDialogFragment reactionDialog = fragment.reactionDialog;
		if (reactionDialog != null) {
			// A pick sends the picked message and the reaction's type through sendReaction on this
			// fragment.
			reactionDialog.listener = (pickedMessage, pickedReaction) ->
				ItemChatFragment.sendReaction(fragment, pickedMessage, pickedReaction.type);
		}
		DialogFragment shownDialog = fragment.reactionDialog;
		if (shownDialog != null) {
			// Using the child fragment manager ties the dialog to ItemChatFragment rather than to
			// its activity.
			FragmentManager childFragmentManager = fragment.getChildFragmentManager();
			Fragment currentDialog = fragment.reactionDialog;
			shownDialog.show(childFragmentManager, currentDialog != null ? currentDialog.getTag() : null);
		}
		return Unit.INSTANCE;
	}
	
}
