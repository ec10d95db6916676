/*
 * Tells RecyclerView's DiffUtil how the conversation list changed between two snapshots of
 * ChatItem rows. Rows are told apart by getType: 2 is a conversation, 1 a header, 0 a loading row,
 * 3 an empty-state row. areItemsTheSame pairs rows by type and, for conversations, by conversation
 * id. areContentsTheSame then compares the fields a row shows. For pairs judged the same but
 * changed, getChangePayload packs only the changed conversation fields into a Bundle keyed by
 * name, so a row can be updated in part.
 */
package app.conversation.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.chat.items.ChatItem;
import app.chat.items.ConversationItem;
import app.chat.items.EmptyItem;
import app.chat.items.HeaderItem;
import app.chat.items.LoadingItem;

import java.util.ArrayList;
import java.util.List;

public class ConversationDiffCallback extends DiffUtil.Callback {

    public final List<ChatItem> oldItems = new ArrayList<>();
    public final List<ChatItem> newItems = new ArrayList<>();

    /**
     * Takes the new list first and the old second, and copies both into its own lists, so later
     * edits to the caller's lists do not shift positions during the diff; a null argument fails in
     * addAll.
     */
    public ConversationDiffCallback(List<ChatItem> newItems, List<ChatItem> oldItems) {
        this.newItems.addAll(newItems);
        this.oldItems.addAll(oldItems);
    }

    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two conversation rows are the same item when their conversations share an id, even if
        // every other field changed; their contents are checked later.
        if (newItems.get(newItemPosition).getType() == 2 && oldItems.get(oldItemPosition).getType() == 2) {
            // Conversation of the item in the old list
            Conversation oldConversation = ((ConversationItem) oldItems.get(oldItemPosition)).conversation;
            // Conversation of the item in the new list
            Conversation newConversation = ((ConversationItem) newItems.get(newItemPosition)).conversation;
            return oldConversation.id == newConversation.id;
        } else if (newItems.get(newItemPosition).getType() == 1 && oldItems.get(oldItemPosition).getType() == 1) {
            HeaderItem oldContact = (HeaderItem) oldItems.get(oldItemPosition);
            HeaderItem newContact = (HeaderItem) newItems.get(newItemPosition);
            // Two header items count as the same row
            return true;
        }

        // Any other pair matches only by type, so two loading rows or two empty rows always pair
        // up, and rows of different types never do.
        return newItems.get(newItemPosition).getType() == oldItems.get(oldItemPosition).getType();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Conversations and messages compare by toString, so a field absent from those strings is
        // not detected; expanded, selected, pin state and the search key are compared directly,
        // and a null new search key throws.
        if (newItems.get(newItemPosition).getType() == 2 && oldItems.get(oldItemPosition).getType() == 2) {
            ConversationItem oldConversationItem = (ConversationItem) oldItems.get(oldItemPosition);
            ConversationItem newConversationItem = (ConversationItem) newItems.get(newItemPosition);

            Conversation oldConversation = ((ConversationItem) oldItems.get(oldItemPosition)).conversation;
            Conversation newConversation = ((ConversationItem) newItems.get(newItemPosition)).conversation;

            String oldSearchKey = ((ConversationItem) oldItems.get(oldItemPosition)).searchKey;
            String newSearchKey = ((ConversationItem) newItems.get(newItemPosition)).searchKey;

            // Type-1 conversations also compare the contact record's string form, so a contact
            // change alone marks the row changed; type 5 and other types leave the contact out.
            if (oldConversation.type == newConversation.type && newConversation.type == 1) {
                return (newConversationItem.contacts.toString().equals(oldConversationItem.contacts.toString())) && (newConversation.toString().equals(oldConversation.toString())) && (newConversationItem.messages.toString().equals(oldConversationItem.messages.toString())) && (newConversationItem.expanded == oldConversationItem.expanded) && (newConversationItem.selected == oldConversationItem.selected) && newConversationItem.conversation.hasTimePin() == oldConversationItem.conversation.hasTimePin() && newSearchKey.equals(oldSearchKey);
            } else if (oldConversation.type == newConversation.type && newConversation.type == 5) {
                return (newConversation.toString().equals(oldConversation.toString())) && (newConversationItem.messages.toString().equals(oldConversationItem.messages.toString())) && (newConversationItem.expanded == oldConversationItem.expanded) && (newConversationItem.selected == oldConversationItem.selected) && newConversationItem.conversation.hasTimePin() == oldConversationItem.conversation.hasTimePin() && newSearchKey.equals(oldSearchKey);
            } else {
                return (newConversation.toString().equals(oldConversation.toString())) && (newConversationItem.messages.toString().equals(oldConversationItem.messages.toString())) && (newConversationItem.expanded == oldConversationItem.expanded) && (newConversationItem.selected == oldConversationItem.selected) && newConversationItem.conversation.hasTimePin() == oldConversationItem.conversation.hasTimePin() && newSearchKey.equals(oldSearchKey);
            }
        } else if (newItems.get(newItemPosition).getType() == 1 && oldItems.get(oldItemPosition).getType() == 1) {
            HeaderItem oldContact = (HeaderItem) oldItems.get(oldItemPosition);
            HeaderItem newContact = (HeaderItem) newItems.get(newItemPosition);
            // Header rows depend on their own equals implementation to detect changes
            return (oldContact.equals(newContact));
        } else if (newItems.get(newItemPosition).getType() == 0 && oldItems.get(oldItemPosition).getType() == 0) {
            // Loading and empty rows, like headers, rely on each class's equals to decide whether
            // to rebind.
            LoadingItem oldHeader = (LoadingItem) oldItems.get(oldItemPosition);
            LoadingItem newHeader = (LoadingItem) newItems.get(newItemPosition);

            return (oldHeader.equals(newHeader));
        } else if (newItems.get(newItemPosition).getType() == 3 && oldItems.get(oldItemPosition).getType() == 3) {
            EmptyItem oldHeader = (EmptyItem) oldItems.get(oldItemPosition);
            EmptyItem newHeader = (EmptyItem) newItems.get(newItemPosition);

            return (oldHeader.equals(newHeader));
        }
        // Reached for mismatched types or a type with no branch; equal types count as unchanged.
        return newItems.get(newItemPosition).getType() == oldItems.get(oldItemPosition).getType();
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Called by DiffUtil for pairs that are the same item with different contents; each
        // changed conversation field becomes one Bundle entry holding the new value.
        ChatItem oldItem = oldItems.get(oldItemPosition);
        ChatItem newItem = newItems.get(newItemPosition);

        Bundle diff = new Bundle();
        if (newItem.getType() == 2 && oldItem.getType() == newItem.getType()) {
            Conversation newConversation = ((ConversationItem) newItem).conversation;
            Conversation oldConversation = ((ConversationItem) oldItem).conversation;

            String newSearchKey = ((ConversationItem) newItem).searchKey;
            String oldSearchKey = ((ConversationItem) oldItem).searchKey;

            // For type-5 conversations the favorite flag is sent under the unread_portal key.
            if (newConversation.type == 5) {
                if (newConversation.favorite != oldConversation.favorite) {
                    diff.putBoolean("unread_portal", newConversation.favorite);
                }
            }
            // Example: if only totalUnread went from 3 to 5, the result is a Bundle holding just
            // unread = 5.
            if (newConversation.totalUnread != oldConversation.totalUnread) {
                diff.putLong("unread", newConversation.totalUnread);
            }
            // A change in selection also resends the notification-off time, so that entry is
            // refreshed whenever the row is selected or deselected.
            if (newConversation.timeOffNotification != oldConversation.timeOffNotification || ((ConversationItem) newItem).selected != ((ConversationItem) oldItem).selected) {
                diff.putLong("time_notify", newConversation.timeOffNotification);
            }
            // A search key change resends the time even when the time itself is unchanged, so a
            // search-only change still yields a payload.
            if (newConversation.time != oldConversation.time || !newSearchKey.equals(oldSearchKey)) {
                diff.putLong("time", newConversation.time);
            }
            // Messages are compared by toString but sent as the Parcelable object itself, which
            // Bundle.putParcelable requires.
            if (!((ConversationItem) oldItem).messages.toString().equals(((ConversationItem) newItem).messages.toString())) {
                diff.putParcelable("last_message", ((ConversationItem) newItem).messages);
            }
            if (((ConversationItem) oldItem).expanded != ((ConversationItem) newItem).expanded) {
                diff.putBoolean("background", ((ConversationItem) newItem).expanded);
            }

            // Type-1 conversations detect alias, avatar and trust changes on the contact record,
            // while the alias and avatar values stored come from the conversation; an avatar entry
            // is also written when only lastTimeOnline changed.
            if (newConversation.type == oldConversation.type && newConversation.type == 1) {
                Contacts newContact = ((ConversationItem) newItem).contacts;
                Contacts oldContact = ((ConversationItem) oldItem).contacts;

                if (!newContact.getAlias().equals(oldContact.getAlias()))
                    diff.putString("alias", newConversation.alias);

                if (!newContact.checksum.equals(oldContact.checksum) || newContact.lastTimeOnline != oldContact.lastTimeOnline)
                    diff.putString("avatar", newConversation.avatar);

                if (newContact.isTrusted != oldContact.isTrusted)
                    diff.putBoolean("trusted", newContact.isTrusted);
            } else {
                // Other conversation types compare alias and avatar checksum on the conversation
                // itself; a null alias or checksum on the new conversation throws.
                if (!newConversation.alias.equals(oldConversation.alias))
                    diff.putString("alias", newConversation.alias);

                if (!newConversation.avatarChecksum.equals(oldConversation.avatarChecksum))
                    diff.putString("avatar", newConversation.avatar);
            }
            if (((ConversationItem) oldItem).conversation.hasTimePin() != ((ConversationItem) newItem).conversation.hasTimePin()) {
                diff.putBoolean("is_pinned", ((ConversationItem) newItem).conversation.hasTimePin());
            }
        } else {
            // Any non-conversation pair gets a type entry, so its payload is never null here.
            diff.putInt("type", newItem.getType());
        }

        // An empty Bundle becomes null, meaning no payload and so a full rebind of the row; for
        // example, a conversation whose toString differed only in an unchecked field.
        if (diff.size() == 0) {
            return null;
        } else {
            return diff;
        }
    }
}
