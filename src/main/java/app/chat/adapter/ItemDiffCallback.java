/*
 * Compares two snapshots of search result rows for RecyclerView's DiffUtil. The constructor copies
 * both lists into its own lists, so later adds or removals on the caller's lists do not change the
 * diff, though the row objects are shared. Rows are matched by type: conversation and contact rows
 * by conversation id, title rows by text, and any other rows by type alone. Contents are compared
 * through string forms, unread counts and search keys. getChangePayload turns changed fields into
 * a Bundle so the adapter can rebind part of a row.
 */
package app.chat.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.Conversation;

import app.chat.adapter.rows.ContactRow;
import app.chat.adapter.rows.ConversationRow;
import app.chat.adapter.rows.EmptyRow;
import app.chat.adapter.rows.FlagRow;
import app.chat.adapter.rows.SearchRow;
import app.chat.adapter.rows.TitleRow;

import java.util.ArrayList;
import java.util.List;

public class ItemDiffCallback extends DiffUtil.Callback {

    /**
     * DiffUtil positions index into these two lists; the row type numbers 0 to 4 map to FlagRow,
     * TitleRow, ConversationRow, ContactRow and EmptyRow, which is what makes the casts below
     * valid.
     */
    public final List<SearchRow> newItems = new ArrayList<>();

    public final List<SearchRow> oldItems = new ArrayList<>();

    /**
     * Both arguments must be non-null, since addAll on null throws; duplicate rows are copied as
     * they are.
     */
    public ItemDiffCallback(List<SearchRow> newList, List<SearchRow> oldList) {
        newItems.addAll(newList);
        oldItems.addAll(oldList);
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (newItems.get(newItemPosition).getType() == 2 && oldItems.get(
            oldItemPosition).getType() == 2) {
            Conversation oldBean = ((ConversationRow) oldItems.get(oldItemPosition)).conversation;
            Conversation newBean = ((ConversationRow) newItems.get(newItemPosition)).conversation;
            return oldBean.id == (newBean.id);
        } else if (newItems.get(newItemPosition).getType() == 3 && oldItems
            .get(oldItemPosition).getType() == 3) {
            Conversation oldBean = ((ContactRow) oldItems.get(oldItemPosition)).conversation;
            Conversation newBean = ((ContactRow) newItems.get(newItemPosition)).conversation;
            return oldBean.id == (newBean.id);
        } else if (newItems.get(newItemPosition).getType() == 1 && oldItems.get(
            oldItemPosition).getType() == 1) {
            String oldTitleText = ((TitleRow) oldItems.get(oldItemPosition)).title;
            String newTitleText = ((TitleRow) newItems.get(newItemPosition)).title;
            // A null title in the old row throws here.
            return oldTitleText.equals(newTitleText);
        }
        // Flag and empty rows of the same type always count as the same item, so any flag row in
        // the old list matches any flag row in the new one.
        return newItems.get(newItemPosition).getType() == oldItems.get(oldItemPosition).getType();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (newItems.get(newItemPosition).getType() == 2 && oldItems.get(
            oldItemPosition).getType() == 2) {
            ConversationRow oldBean = (ConversationRow) oldItems.get(oldItemPosition);
            ConversationRow newBean = (ConversationRow) newItems.get(newItemPosition);
            Conversation oldConversation = ((ConversationRow) oldItems.get(oldItemPosition)).conversation;
            Conversation newConversation = ((ConversationRow) newItems.get(newItemPosition)).conversation;
            int count = ((ConversationRow) oldItems.get(oldItemPosition)).unreadCount;
            int newCount = ((ConversationRow) newItems.get(newItemPosition)).unreadCount;
            // Search keys start as empty strings; a row given a null key would throw at the equals
            // calls below.
            String currentQuery = newBean.searchKey;
            String query = oldBean.searchKey;
            // conversation type 1 also compares its contact
            if (oldConversation.type == newConversation.type && newConversation.type
                == 1) {
                // For example, two type 1 conversations with equal strings, counts and keys but
                // different contacts strings return false and are redrawn.
                return newBean.contacts.toString().equals(oldBean.contacts.toString()) && newConversation.toString().equals(oldConversation.toString())
                    && count == newCount && currentQuery.equals(query);
            } else {
                return newConversation.toString().equals(oldConversation.toString()) && count == newCount
                    && currentQuery.equals(query);
            }
        } else if (newItems.get(newItemPosition).getType() == 3 && oldItems.get(
            oldItemPosition).getType() == 3) {
            ContactRow oldBean = (ContactRow) oldItems.get(oldItemPosition);
            ContactRow newBean = (ContactRow) newItems.get(newItemPosition);
            Conversation oldConversation = ((ContactRow) oldItems.get(oldItemPosition)).conversation;
            Conversation newConversation = ((ContactRow) newItems.get(newItemPosition)).conversation;
            if (oldConversation.type == newConversation.type && newConversation.type
                == 1) {
                // Contact rows carry no unread count or search key check, so a change in either
                // alone does not mark them changed.
                return newBean.contacts.toString().equals(oldBean.contacts.toString()) && newConversation.toString().equals(oldConversation.toString());
            } else {
                return newConversation.toString().equals(oldConversation.toString());
            }
          } else if (newItems.get(newItemPosition).getType() == 1 && oldItems.get(
            oldItemPosition).getType() == 1) {
            TitleRow oldItem = (TitleRow) oldItems.get(oldItemPosition);
            TitleRow newItem = (TitleRow) newItems.get(newItemPosition);
            return oldItem.title.equals(newItem.title);
        } else if (newItems.get(newItemPosition).getType() == 0 && oldItems.get(
            oldItemPosition).getType() == 0) {
            FlagRow oldItem = (FlagRow) oldItems.get(oldItemPosition);
            FlagRow newItem = (FlagRow) newItems.get(newItemPosition);
            // Flag and empty rows rely on whatever equals their class hierarchy provides.
            return oldItem.equals(newItem);
        } else if (newItems.get(newItemPosition).getType() == 4 && oldItems.get(
            oldItemPosition).getType() == 4) {
            EmptyRow oldItem = (EmptyRow) oldItems.get(oldItemPosition);
            EmptyRow newItem = (EmptyRow) newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }
        // Reached only when the types differ or a type falls outside 0 to 4.
        return newItems.get(newItemPosition).getType() == oldItems.get(oldItemPosition).getType();
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Called by DiffUtil for pairs that are the same item but differ in contents; each changed
        // field adds one Bundle entry.
        SearchRow oldBean = oldItems.get(oldItemPosition);
        SearchRow newBean = newItems.get(newItemPosition);
        Bundle diff = new Bundle();
        if (newBean.getType() == 2 && oldBean.getType()
            == newBean.getType()) {
            ConversationRow newBeenMap = (ConversationRow) newBean;
            Conversation newContact = newBeenMap.conversation;
            ConversationRow oldContact = (ConversationRow) oldBean;
            Conversation oldContacts = oldContact.conversation;
            int newCount = newBeenMap.unreadCount;
            int count = oldContact.unreadCount;
            String currentQuery = newBean.searchKey;
            String query = oldBean.searchKey;
            // Conversation rows use keys ending in "_msg" and a separate time-off key, contact
            // rows the "_conv" keys below, so the adapter must read the keys that belong to the
            // row type.
            long timeOffMessage = newContact.timeOffNotification;
            if (timeOffMessage != oldContacts.timeOffNotification) {
                diff.putLong("time_off_notification_message", timeOffMessage);
            }
            if (newCount != count) {
                diff.putInt("count_msg", newCount);
            }
            if (!currentQuery.equals(query)) {
                diff.putString("new_search_key", currentQuery);
            }
            // Type 1 conversations decide alias and avatar changes from the contacts record, yet
            // store the conversation's own alias and avatar values.
            if (newContact.type == oldContacts.type && newContact.type == 1) {
                if (!newBeenMap.contacts.getAlias()
                    .equals(oldContact.contacts.getAlias())) {
                    diff.putString("alias_msg", newContact.alias);
                }
                // The avatar entry is added when either the checksum or the last online time
                // differs; for example the same checksum with a new online time still adds it.
                if (!(newBeenMap.contacts.checksum.equals(oldContact.contacts.checksum)
                    &&
                    newBeenMap.contacts.lastTimeOnline == oldContact.contacts.lastTimeOnline)) {
                    diff.putString("avatar_msg", newContact.avatar);
                }
            } else {
                // Other conversation types compare the conversation's alias and avatar checksum
                // directly.
                if (!newContact.alias
                    .equals(oldContacts.alias)) {
                    diff.putString("alias_msg", newContact.alias);
                }
                if (!newContact.avatarChecksum.equals(oldContacts.avatarChecksum)) {
                    diff.putString("avatar_msg", newContact.avatar);
                }
            }
        } else if (newBean.getType() == 3 && oldBean.getType()
                == newBean.getType()) {
              ContactRow newBeenMap = (ContactRow) newBean;
              Conversation newContact = newBeenMap.conversation;
              ContactRow oldContact = (ContactRow) oldBean;
              Conversation oldContacts = oldContact.conversation;
              long timeOffConversation = newContact.timeOffNotification;
              if (timeOffConversation != oldContacts.timeOffNotification) {
                  diff.putLong("time_off_notification", timeOffConversation);
              }
              if (newContact.type == oldContacts.type && newContact.type == 1) {
                  if (!newBeenMap.contacts.getAlias()
                    .equals(oldContact.contacts.getAlias())) {
                    diff.putString("alias_conv", newContact.alias);
                }
                if (!(newBeenMap.contacts.checksum.equals(oldContact.contacts.checksum) &&
                    newBeenMap.contacts.lastTimeOnline == oldContact.contacts.lastTimeOnline)) {
                    diff.putString("avatar_conv", newContact.avatar);
                }
            } else {
                if (!newContact.alias
                    .equals(oldContacts.alias)) {
                    diff.putString("alias_conv", newContact.alias);
                }
                if (!newContact.avatarChecksum.equals(oldContacts.avatarChecksum)) {
                    diff.putString("avatar_conv", newContact.avatar);
                }
            }
        } else {
            // Titles, flags, empty rows and mismatched types get a single "type" entry, so their
            // bundle is never empty.
            diff.putInt("type", newBean.getType());
        }
        // For example, conversation rows that differ only in their messages list give an empty
        // bundle, and null makes the adapter bind the row in full.
        if (diff.size() == 0) {
            return null;
        }
        return diff;
    }
}
