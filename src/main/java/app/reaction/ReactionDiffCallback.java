/*
 * Tells DiffUtil how the reaction list changed between two snapshots: the single header row always
 * matches itself, reaction rows match by reaction id, and a changed reaction type is sent as a
 * Bundle payload that ReactionDetailAdapter uses to swap only the icon.
 */
package app.reaction;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import app.calling.items.ChatItem;
import app.calling.items.ReactionItem;

import java.util.ArrayList;
import java.util.List;

// Item type 0 is the header row, item type 1 a reaction row
public class ReactionDiffCallback extends DiffUtil.Callback {
    /**
     * The initial empty lists are replaced by the constructor's arguments; both lists are only
     * read here.
     */
    public List<ChatItem> oldItems = new ArrayList<>();
    public List<ChatItem> newItems = new ArrayList<>();

    public ReactionDiffCallback(List<ChatItem> oldItems, List<ChatItem> newItems) {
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

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ChatItem old = oldItems.get(oldItemPosition);
        ChatItem newI = newItems.get(newItemPosition);
        // Rows of different types never match, so a header is never paired with a reaction row.
        if(old.getItemType() != newI.getItemType()){
            return false;
        }

        // There is one header per list, so any two headers are the same row.
        if(old.getItemType() == 0){
            return true;
        }
        ReactionItem oldMessage = (ReactionItem) old;
        ReactionItem newMessage = (ReactionItem) newI;
        // Rows with the same reaction id are the same row even if the type or contact changed;
        // those changes surface in areContentsTheSame.
        boolean check =  oldMessage.reaction.id == newMessage.reaction.id;

        return check;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatItem old = oldItems.get(oldItemPosition);
        ChatItem newI = newItems.get(newItemPosition);

        // Header contents never compare equal, so row 0 is rebound on every replaceItems call.
        if(old.getItemType() == 0 && newI.getItemType() == 0){
            return  false;
        }

        if(old.getItemType() == 1 && newI.getItemType() == 1){
            ReactionItem oItem = (ReactionItem) old;
            ReactionItem nItem = (ReactionItem) newI;
            // Contents match only when the toString text of both the reaction and the contact is
            // identical; any difference in that text triggers a rebind.
            return nItem.reaction.toString().equals(oItem.reaction.toString()) && nItem.contact.toString().equals(oItem.contact.toString());
        }

        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for rows that are the same item but whose contents differ.
        Bundle diff = new Bundle();
        ChatItem old = oldItems.get(oldItemPosition);
        ChatItem newI = newItems.get(newItemPosition);

        if(old.getItemType() == 0 && newI.getItemType() == 0) {
            // Makes the header's payload non-null; the adapter ignores this key, so the header
            // still goes through the full bind.
            diff.putBoolean("update_header", false);
        }

        if(old.getItemType() == 1 && newI.getItemType() == 1) {
            ReactionItem oItem = (ReactionItem) old;
            ReactionItem nItem = (ReactionItem) newI;

            // Example: old type 3 and new type 1 gives a bundle holding update_type_reaction = 1;
            // a contact-only change leaves the bundle empty.
            if (nItem.reaction.type != oItem.reaction.type) {
                diff.putInt("update_type_reaction", nItem.reaction.type);
            }
        }

        // A null payload reaches onBindViewHolder as an empty payload list, so the row gets a full
        // rebind, which is how contact changes reach the screen.
        if (diff.size() == 0) {
            return null;
        }
        return diff;
    }
}
