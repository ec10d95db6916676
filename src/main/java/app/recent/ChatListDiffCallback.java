/*
 * Compares two snapshots of the recent/chat list for RecyclerView's DiffUtil and decides three
 * things: which rows are the same entry, whether their shown data changed, and what changed.
 * DiffUtil first calls areItemsTheSame, which matches rows by item type and then by a key chosen
 * for each type. Only for matched pairs does it call areContentsTheSame, and only for pairs found
 * changed does it call getChangePayload. The payload is a Bundle of string keys holding just the
 * changed values, or null when none of the checked fields differ. Each method casts both items
 * from the new item's type code, relying on the earlier type match.
 */
package app.recent;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.recent.item.ActionItem;
import app.recent.item.ListItem;
import app.recent.item.StringResItem;
import chat.list.bot.BotMessageItem;
import chat.list.bot.BotMessagesItem;
import chat.list.contact.ContactItem;
import chat.list.contact.PhoneBookFriendItem;
import chat.list.conversation.ConversationItem;
import chat.list.file.RecentFileItem;
import chat.list.group.TextItem;
import chat.list.message.MessageItem;
import chat.list.message.MessageListItem;

import java.util.List;

public class ChatListDiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are kept as passed, not copied, and read by position on every callback, so
     * positions from DiffUtil index straight into them.
     */
    public final List<ListItem> oldItems;
    public final List<ListItem> newItems;

    /**
     * There is no null check here; a null list fails later in getOldListSize or getNewListSize.
     */
    public ChatListDiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    /**
     * Returns false whenever the two item types differ. Type codes without a case here, such as 1
     * and 4, fall through to the last line and count as the same item whenever their types match,
     * so a row of such a type keeps its place across updates.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem newItem = newItems.get(newItemPosition);
        ListItem oldItem = oldItems.get(oldItemPosition);
        // The casts below hold only because both items share a type code. Each case compares the
        // stable key of its row, such as a database id, row id, message id, action value or string
        // resource id.
        if (newItem.getItemType() == oldItem.getItemType()) {
            switch (newItem.getItemType()) {
                case 9:
                    return ((ConversationItem) newItem).conversation.id == ((ConversationItem) oldItem).conversation.id;

                case 8:
                    return ((ContactItem) newItem).contact.id == ((ContactItem) oldItem).contact.id;

                // Phone book entries are matched by rowId, not by any contact id.
                case 17:
                    return ((PhoneBookFriendItem) newItem).phoneBookFriend.rowId == ((PhoneBookFriendItem) oldItem).phoneBookFriend.rowId;

                // Example: two MessageItem rows whose messageId is 42 in both lists are one entry
                // even if the body differs, and areContentsTheSame then decides whether the row
                // needs rebinding.
                case 6:
                    return ((MessageItem) newItem).message.messageId == ((MessageItem) oldItem).message.messageId;

                case 7:
                    return ((MessageListItem) newItem).conversation.id == ((MessageListItem) oldItem).conversation.id;

                case 10:
                    return ((RecentFileItem) oldItem).recentFile.id == ((RecentFileItem) newItem).recentFile.id;

                case 12:
                    return ((BotMessagesItem) newItem).conversation.id == ((BotMessagesItem) oldItem).conversation.id;

                case 11:
                    return ((BotMessageItem) newItem).botMessage.rowId == ((BotMessageItem) oldItem).botMessage.rowId;

                // Text rows have no id, so their text is the key. A text change makes DiffUtil
                // treat the row as one removal plus one insertion rather than as an update.
                case 5:
                    return ((TextItem) newItem).text2.equals(((TextItem) oldItem).text2);

                case 16:
                    return ((ActionItem) newItem).action == ((ActionItem) oldItem).action;

                case 15:
                    return ((StringResItem) newItem).textResId == ((StringResItem) oldItem).textResId;

            }
        }

        return newItem.getItemType() == oldItem.getItemType();
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted, so both items share the
     * type code switched on. Most row cases compare the toString output of the database row, so
     * which fields count depends on what each table class prints. The item's text is compared as
     * well, and for some types the enabled flag.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        //Trả về true nếu dữ liệu không thay đổi,và ngược lại
        ListItem newItem = newItems.get(newItemPosition);
        ListItem oldItem = oldItems.get(oldItemPosition);
        switch (newItem.getItemType()) {
            case 9:
                Conversation newConversation = ((ConversationItem) newItem).conversation;
                Conversation oldConversation = ((ConversationItem) oldItem).conversation;
                // The item text is compared too, so the same conversation shown under a different
                // text is rebound, which lets getChangePayload pass the alias again.
                return newConversation.toString().equals(oldConversation.toString()) &&
                        newItem.text.equals(oldItem.text) &&
                        newItem.enabled == oldItem.enabled;
            case 8:
                Contacts newContact = ((ContactItem) newItem).contact;
                Contacts oldContact = ((ContactItem) oldItem).contact;
                return newContact.toString().equals(oldContact.toString()) &&
                        newItem.text.equals(oldItem.text) &&
                        newItem.enabled == oldItem.enabled;
            case 6:
                Messages newMessage = ((MessageItem) newItem).message;
                Messages oldMessage = ((MessageItem) oldItem).message;
                return newMessage.toString().equals(oldMessage.toString()) &&
                        newItem.text.equals(oldItem.text) &&
                        newItem.enabled == oldItem.enabled;
            // Message lists compare only the size of their messages. Swapping one message for
            // another while keeping the count goes unseen here unless the conversation string
            // changed.
            case 7:
                Conversation newMessages = ((MessageListItem) newItem).conversation;
                Conversation oldMessages = ((MessageListItem) oldItem).conversation;
                return newMessages.toString().equals(oldMessages.toString()) &&
                        ((MessageListItem) newItem).messages.size() == ((MessageListItem) oldItem).messages.size() &&
                        newItem.text.equals(oldItem.text) &&
                        newItem.enabled == oldItem.enabled;
            case 10:
                RecentFile newRecentFile = ((RecentFileItem) oldItem).recentFile;
                RecentFile oldRecentFile = ((RecentFileItem) newItem).recentFile;
                String fileName = ((RecentFileItem) oldItem).fileName;
                String newFileName = ((RecentFileItem) newItem).fileName;
                String filePath = ((RecentFileItem) oldItem).filePath;
                String newFilePath = ((RecentFileItem) newItem).filePath;
                int fileState = ((RecentFileItem) oldItem).fileState;
                int newFileState = ((RecentFileItem) newItem).fileState;
                int progressState = ((RecentFileItem) oldItem).progressState;
                int newProgressState = ((RecentFileItem) newItem).progressState;

                // Recent files also compare name, path, file state and progress state, so a
                // progress change alone makes the row rebind.
                return newRecentFile.toString().equals(oldRecentFile.toString())
                        && fileName.equals(newFileName) && filePath.equals(newFilePath)
                        && fileState == newFileState && progressState == newProgressState
                        && newItem.text.equals(oldItem.text);
            // Like case 7, the bot message group checks the conversation and the list size, but it
            // does not check the enabled flag.
            case 12:
                Conversation newBotConversation = ((BotMessagesItem) newItem).conversation;
                Conversation oldBotConversation = ((BotMessagesItem) oldItem).conversation;
                int newBotMessageSize = ((BotMessagesItem) newItem).botMessages.size();
                int oldBotMessageSize = ((BotMessagesItem) oldItem).botMessages.size();
                return newBotConversation.toString().equals(oldBotConversation.toString()) &&
                        newBotMessageSize == oldBotMessageSize &&
                        newItem.text.equals(oldItem.text);
            case 11:
                BotMessage newBotMessage = ((BotMessageItem) newItem).botMessage;
                BotMessage oldBotMessage = ((BotMessageItem) oldItem).botMessage;
                return newBotMessage.toString().equals(oldBotMessage.toString()) &&
                        newItem.text.equals(oldItem.text);
            case 1:
                return newItem.text.equals(oldItem.text);
            // Type 4 never counts as unchanged, so every diff rebinds it and getChangePayload
            // always gets called for it.
            case 4:
                return false;
            case 5:
                String newTexts = ((TextItem)newItem).text2;
                String oldTexts = ((TextItem)oldItem).text2;
                return newTexts.equals(oldTexts);
            case 15:
                // String resource rows and action rows repeat their identity test, so once matched
                // they always compare as unchanged.
                return ((StringResItem) newItem).textResId==((StringResItem) oldItem).textResId;
            case 16:
                return ((ActionItem)newItem).action==((ActionItem)oldItem).action;
            case 17:
                PhoneBookFriends newData = ((PhoneBookFriendItem) newItem).phoneBookFriend;
                PhoneBookFriends oldData = ((PhoneBookFriendItem) oldItem).phoneBookFriend;
                return newData.toString().equals(oldData.toString()) &&
                        newItem.text.equals(oldItem.text) &&
                        newItem.enabled == oldItem.enabled;
            // Unlisted types are always treated as unchanged and are never rebound by the diff.
            default:
                return true;
        }
    }

    /**
     * DiffUtil calls this only for pairs that areContentsTheSame rejected. Each case puts a key
     * only for the fields that differ, so the binding code can update just those. Returning null
     * leaves the adapter to bind the row without a payload.
     */
    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Bundle diffBundle = new Bundle();
        ListItem newItem = newItems.get(newItemPosition);
        ListItem oldItem = oldItems.get(oldItemPosition);
        switch (newItem.getItemType()) {

            case 9:
                Conversation newConversation = ((ConversationItem) newItem).conversation;
                Conversation oldConversation = ((ConversationItem) oldItem).conversation;
                // The alias is sent when either it or the item text changed, so a new text alone
                // still delivers the unchanged alias for redrawing.
                if (!newConversation.alias.equals(oldConversation.alias)
                        || !newItem.text.equals(oldItem.text)) {
                    diffBundle.putString("group_alias", newConversation.alias);
                }

                if (!newConversation.avatar.equals(oldConversation.avatar)) {
                    diffBundle.putString("group_avatar", newConversation.avatar);
                }

                //Checking has_line
                if (newItem.enabled != oldItem.enabled) {
                    diffBundle.putBoolean("group_line", newItem.enabled);
                }

                if (newItem.enabled != oldItem.enabled) {
                    diffBundle.putBoolean("group_conv_line", newItem.enabled);
                }
                break;


            case 8:
                Contacts newContact = ((ContactItem) newItem).contact;
                Contacts oldContact = ((ContactItem) oldItem).contact;
                // As with conversations, a change in item text alone still puts the current
                // contact alias.
                if (!newContact.getAlias().equals(oldContact.getAlias()) || !newItem.text.equals(oldItem.text)) {
                    diffBundle.putString("contact_alias", newContact.getAlias());
                }

                // Avatar changes are detected by checksum, and only when both rows have an avatar.
                // A row that gains or loses its avatar adds no avatar key.
                if (newContact.avatar != null && oldContact.avatar != null) {
                    if (!newContact.checksum.equals(oldContact.checksum)) {
                        diffBundle.putString("contact_avatar", newContact.avatar);
                    }
                }

                if (newContact.isTrusted != oldContact.isTrusted) {
                    diffBundle.putBoolean("contact_trusted", newContact.isTrusted);
                }

                // Online time is sent only while the relation status stays the same and equals 1.
                // Example: with status 1 in both rows and lastTimeOnline going from 1000 to 2000,
                // contact_time_online 2000 is put. If the status goes from 0 to 1, only
                // contact_relation_status 1 is put.
                if (newContact.relationStatus == oldContact.relationStatus) {
                    if (newContact.relationStatus == 1) {
                        if (newContact.lastTimeOnline != oldContact.lastTimeOnline) {
                            diffBundle.putLong("contact_time_online", newContact.lastTimeOnline);
                        }
                    }
                }

                if (newContact.relationStatus != oldContact.relationStatus) {
                    diffBundle.putInt("contact_relation_status", newContact.relationStatus);
                }

                //Checking has_line
                if (newItem.enabled != oldItem.enabled) {
                    diffBundle.putBoolean("contacts_has_line", newItem.enabled);
                }
                break;

            case 6:
                MessageItem newMessItem = (MessageItem) newItem;
                MessageItem oldMessItem = (MessageItem) oldItem;
                Messages newMessage = newMessItem.message;
                Messages oldMessage = oldMessItem.message;
                // The key carries the item text, not the body, although a change to the body alone
                // also triggers it.
                if (!newItem.text.equals(oldItem.text) || !newMessage.body.equals(oldMessage.body)) {
                    diffBundle.putString("key_message", newItem.text);
                }

                // The contact's alias and avatar are used only when both items have a contact. If
                // either one is null, the conversation's alias and avatar are compared instead.
                if ((newMessItem.contact != null && oldMessItem.contact != null)) {
                    if (!newMessItem.contact.getAlias().equals(oldMessItem.contact.getAlias())) {
                        diffBundle.putString("single_message_alias", newMessItem.contact.getAlias());
                    }

                    if (!newMessItem.contact.avatar.equals(oldMessItem.contact.avatar)) {
                        diffBundle.putString("single_message_avatar", newMessItem.contact.avatar);
                    }
                } else {
                    if (!newMessItem.conversation.alias.equals(oldMessItem.conversation.alias)) {
                        diffBundle.putString("single_message_alias", newMessItem.conversation.alias);
                    }

                    if (!newMessItem.conversation.avatar.equals(oldMessItem.conversation.avatar)) {
                        diffBundle.putString("single_message_avatar", newMessItem.conversation.avatar);
                    }
                }


                //Checking has_line
                if (newItem.enabled != oldItem.enabled) {
                    diffBundle.putBoolean("single_msg_line", newItem.enabled);
                }
                break;

            case 7:
                MessageListItem newMessListItem = (MessageListItem) newItem;
                MessageListItem oldMessListItem = (MessageListItem) oldItem;
                Conversation conversation = newMessListItem.conversation;
                Conversation conversation2 = oldMessListItem.conversation;
                // Only the new count is sent, not which messages changed.
                if (newMessListItem.messages.size() != oldMessListItem.messages.size()) {
                    diffBundle.putInt("msg_size", newMessListItem.messages.size());
                }

                if ((newMessListItem.contact != null && oldMessListItem.contact != null)) {
                    if (!newMessListItem.contact.getAlias().equals(oldMessListItem.contact.getAlias())) {
                        diffBundle.putString("group_message_alias", newMessListItem.contact.getAlias());
                    }

                    if (!newMessListItem.contact.avatar.equals(oldMessListItem.contact.avatar)) {
                        diffBundle.putString("group_message_avatar", newMessListItem.contact.avatar);
                    }
                } else {
                    if (!conversation.alias.equals(conversation2.alias)) {
                        diffBundle.putString("group_message_alias", newMessListItem.conversation.alias);
                    }

                    if (!conversation.avatar.equals(conversation2.avatar)) {
                        diffBundle.putString("group_message_avatar", newMessListItem.conversation.avatar);
                    }
                }

                //Checking has_line
                if (newItem.enabled != oldItem.enabled) {
                    diffBundle.putBoolean("group_msg_line", newItem.enabled);
                }
                break;

            case 10:
                RecentFileItem newRecentItem = (RecentFileItem) newItem;
                // Only a text change yields a key. Changes of name, path or state that made
                // areContentsTheSame fail leave the bundle empty, so the payload is null.
                if (!newItem.text.equals(oldItem.text)) {
                    diffBundle.putString("file_search_change", newItem.text);
                }

                break;

            case 11:
                BotMessageItem newBotMessItem = (BotMessageItem) newItem;
                BotMessageItem oldBotMessItem = (BotMessageItem) oldItem;
                BotMessage newBotMessage = newBotMessItem.botMessage;
                BotMessage oldBotMessage = oldBotMessItem.botMessage;
                // The key holds the new body even when only the text changed.
                if (!newBotMessage.body.equals(oldBotMessage.body)
                        || !newBotMessItem.text.equals(oldBotMessItem.text)) {
                    diffBundle.putString("key_bot_message", newBotMessage.body);
                }

                break;

            case 12:
                BotMessagesItem newBotMessListItem = (BotMessagesItem) newItem;
                BotMessagesItem oldBotMessListItem = (BotMessagesItem) oldItem;
                // As in case 7, just the new count of bot messages goes in the bundle.
                if (newBotMessListItem.botMessages.size() != oldBotMessListItem.botMessages.size()) {
                    diffBundle.putInt("bot_msg_size", newBotMessListItem.botMessages.size());
                }

                break;

            case 1:
                if (!newItem.text.equals(oldItem.text)) {
                    diffBundle.putString("empty_search", newItem.text);
                }
                break;

            case 4:
                // The fixed value "reload" is put on every call, so a type 4 row always receives a
                // non-null payload.
                diffBundle.putString("reload_list_suggest", "reload");
                break;

            case 15:
                int newTextDiff = ((StringResItem)newItem).textResId;
                int oldTextDiff = ((StringResItem)oldItem).textResId;
                // Example: when the old resource id differs from the new one, new_res_id is put
                // with the new id.
                if(oldTextDiff!=newTextDiff) diffBundle.putInt("new_res_id",newTextDiff);
                break;

            case 16:
                // Only a fixed flag of 1 is sent; the new action value itself is not in the
                // bundle.
                if(((ActionItem)newItem).action!=((ActionItem)oldItem).action)
                    diffBundle.putInt("new_show_more",1);
                break;

            case 17:
                // Phone book rows send the new text under their own key and the enabled flag under
                // phonebook_has_line. Their row contents are not compared here.
                if (!newItem.text.equals(oldItem.text)) {
                    diffBundle.putString("change_search_phoneboook", newItem.text);
                }

                //Checking has_line
                if (newItem.enabled != oldItem.enabled) {
                    diffBundle.putBoolean("phonebook_has_line", newItem.enabled);
                }
                break;

            default:
                break;
        }

        // An empty bundle becomes null, so DiffUtil sees no payload for a pair whose checked
        // fields all match.
        if (diffBundle.size() == 0) {
            return null;
        }
        return diffBundle;
    }
}
