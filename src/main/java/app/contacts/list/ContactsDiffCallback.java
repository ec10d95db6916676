/*
 * Tells RecyclerView's DiffUtil how two snapshots of the contacts list relate, with every check
 * keyed on each entry's kind. DiffUtil first asks areItemsTheSame to pair rows, then
 * areContentsTheSame for paired rows, and getChangePayload for paired rows whose contents differ,
 * so the three methods must agree on which kinds they treat specially. The payload is a Bundle of
 * changed fields for a partial rebind. Entries of different kinds never pair up, since each
 * special case needs both kinds equal and the final check compares kinds.
 */
package app.contacts.list;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.ui.contacts.dto.AlphaHeader;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.PhoneBookEntry;
import app.ui.contacts.dto.RequestEntry;
import app.ui.contacts.dto.SuggestionEntry;
import app.ui.contacts.dto.TextEntry;

import java.util.List;

// Item kinds: 1 request, 2 phone book entry, 4 contact, 5 text, 6 alpha header, 8 suggestion
public class ContactsDiffCallback extends DiffUtil.Callback {

    public List<ListEntry> oldItems;
    public List<ListEntry> newItems;

    /**
     * Takes the new list first and the old list second; swapping the arguments inverts every
     * insert and removal DiffUtil reports.
     */
    public ContactsDiffCallback(List<ListEntry> newList, List<ListEntry> oldList) {
        newItems = newList;
        oldItems = oldList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil has no positions to query in it.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Contact rows pair up only when the SIP id matches and favorite matches, so toggling
        // favorite turns the row into a removal plus an insertion rather than an in-place change.
        if (newItems.get(newItemPosition).getKind() == 4
                && oldItems.get(oldItemPosition).getKind() == 4) {
            Contacts oldContact = ((ContactRow) oldItems.get(oldItemPosition)).contact;
            Contacts newContact = ((ContactRow) newItems.get(newItemPosition)).contact;
            final Boolean oFavor = ((ContactRow) newItems.get(newItemPosition)).favorite;
            final Boolean nFavor = ((ContactRow) oldItems.get(oldItemPosition)).favorite;
            return oldContact.sipId.equals(newContact.sipId) && oFavor == nFavor;
        }
        // Phone book rows match by phone number and need the same trusted state as well.
        if (newItems.get(newItemPosition).getKind() == 2
                && oldItems.get(oldItemPosition).getKind() == 2) {
            final PhoneBookFriends oldFriend = ((PhoneBookEntry) oldItems.get(oldItemPosition)).phoneBookFriend;
            final PhoneBookFriends newFriend = ((PhoneBookEntry) newItems.get(newItemPosition)).phoneBookFriend;
            final Boolean oInvite = ((PhoneBookEntry) newItems.get(newItemPosition)).isTrusted;
            final Boolean nInvite = ((PhoneBookEntry) oldItems.get(oldItemPosition)).isTrusted;
            return oldFriend.phoneNumber.equals(newFriend.phoneNumber) && oInvite == nInvite;
        }
        // Suggestion rows pair by their checked and emptyPhoneBook flags, not by any identity, so
        // flipping either flag replaces the row.
        if (newItems.get(newItemPosition).getKind() == 8
                && oldItems.get(oldItemPosition).getKind() == 8) {
            SuggestionEntry oldEntry = (SuggestionEntry) oldItems.get(oldItemPosition);
            SuggestionEntry newEntry = (SuggestionEntry) newItems.get(newItemPosition);
            boolean oEmpty = ((SuggestionEntry) oldItems.get(oldItemPosition)).emptyPhoneBook;
            boolean nEmpty = ((SuggestionEntry) newItems.get(newItemPosition)).emptyPhoneBook;
            return oldEntry.checked == newEntry.checked && oEmpty == nEmpty;
        }
        // Remaining kinds, such as request, text and alpha header, pair with any entry of the same
        // kind; two alpha headers for A and B count as the same item and are then compared by
        // content.
        return newItems.get(newItemPosition).getKind() == oldItems.get(oldItemPosition).getKind();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        String oldData;
        String newData;

        // Contacts compare by their toString output, so only fields that string includes make a
        // contact row count as changed.
        if (newItems.get(newItemPosition).getKind() == 4
                && oldItems.get(oldItemPosition).getKind() == 4) {
            Contacts oldContact = ((ContactRow) oldItems.get(oldItemPosition)).contact;
            Contacts newContact = ((ContactRow) newItems.get(newItemPosition)).contact;
            oldData = oldContact.toString();
            newData = newContact.toString();
            return oldData.equals(newData);
        }
        // Request rows differ only in the hasNewRequest flag.
        if (newItems.get(newItemPosition).getKind() == 1
                && oldItems.get(oldItemPosition).getKind() == 1) {
            final boolean oDequest = ((RequestEntry) newItems.get(newItemPosition)).hasNewRequest;
            final boolean nRequest = ((RequestEntry) oldItems.get(oldItemPosition)).hasNewRequest;
            return nRequest == oDequest;
        }
        if (newItems.get(newItemPosition).getKind() == 5
                && oldItems.get(oldItemPosition).getKind() == 5) {
            oldData = ((TextEntry) oldItems.get(oldItemPosition)).text;
            newData = ((TextEntry) newItems.get(newItemPosition)).text;
            return oldData.equals(newData);
        }
        // Alpha headers need both the same letter and the same position to be unchanged.
        if (newItems.get(newItemPosition).getKind() == 6
                && oldItems.get(oldItemPosition).getKind() == 6) {
            String oldLtr = ((AlphaHeader) oldItems.get(oldItemPosition)).letter;
            String newLtr = ((AlphaHeader) newItems.get(newItemPosition)).letter;
            final int oldPos = ((AlphaHeader) oldItems.get(oldItemPosition)).position;
            final int newPos = ((AlphaHeader) newItems.get(newItemPosition)).position;
            return oldLtr.equals(newLtr) && oldPos == newPos;
        }
        // Here suggestEmpty and emptyPhoneBook decide content, while checked was already matched
        // by areItemsTheSame.
        if (newItems.get(newItemPosition).getKind() == 8
                && oldItems.get(oldItemPosition).getKind() == 8) {
            final boolean oSugg = ((SuggestionEntry) oldItems.get(oldItemPosition)).suggestEmpty;
            final boolean nSugg = ((SuggestionEntry) newItems.get(newItemPosition)).suggestEmpty;
            final boolean oEmpty = ((SuggestionEntry) oldItems.get(oldItemPosition)).emptyPhoneBook;
            final boolean nEmpty = ((SuggestionEntry) newItems.get(newItemPosition)).emptyPhoneBook;
            return oSugg == nSugg && oEmpty == nEmpty;
        }
        // Other kinds, phone book rows included, report changed contents, so DiffUtil asks for a
        // payload for them whenever they pair up.
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ListEntry oldEntry = oldItems.get(oldItemPosition);
        ListEntry newEntry = newItems.get(newItemPosition);
        // Keys are added only for what changed in the branches below; an empty bundle becomes a
        // null payload.
        Bundle bundle = new Bundle();
        if (oldEntry.getKind() == 4
                && newEntry.getKind() == oldEntry.getKind()) {
            Contacts newContact = ((ContactRow) newEntry).contact;
            Contacts oldContact = ((ContactRow) oldEntry).contact;
            if (!newContact.getAlias().equals(oldContact.getAlias())) {
                bundle.putString("alias", newContact.getAlias());
            }
            // An avatar key is written only when both sides have an avatar and the checksums
            // differ; an avatar that appears or disappears adds nothing here.
            if (newContact.avatar != null
                    && oldContact.avatar != null
                    && !newContact.checksum.equals(oldContact.checksum)) {
                bundle.putString("avatar", newContact.avatar);
            }
            if (!newContact.requestDesc.equals(oldContact.requestDesc)) {
                bundle.putString("description", newContact.requestDesc);
            }
            if (newContact.isTrusted != oldContact.isTrusted) {
                bundle.putBoolean("trusted", newContact.isTrusted);
            }
            // time_online is put unconditionally, so a contact row's payload is never null.
            bundle.putLong("time_online", newContact.lastTimeOnline);
        } else if (oldEntry.getKind() == 1
                && newEntry.getKind() == oldEntry.getKind()) {
            boolean newReq = ((RequestEntry) newItems.get(newItemPosition)).hasNewRequest;
            boolean oldReq = ((RequestEntry) oldItems.get(oldItemPosition)).hasNewRequest;
            if (newReq != oldReq) {
                bundle.putBoolean("has_new_request", newReq);
            }
        } else if (oldEntry.getKind() == 6
                && newEntry.getKind() == oldEntry.getKind()) {
            // Alpha headers carry only their kind as payload, not the changed letter or position.
            bundle.putInt("alpha_type", newEntry.getKind());
        } else if (oldEntry.getKind() == 8
                && newEntry.getKind() == oldEntry.getKind()) {
            boolean nSugg = ((SuggestionEntry) newItems.get(newItemPosition)).suggestEmpty;
            boolean oSugg = ((SuggestionEntry) oldItems.get(oldItemPosition)).suggestEmpty;
            if (nSugg != oSugg) {
                bundle.putBoolean("suggest_empty", nSugg);
            }

            // The flag variables are reused for the emptyPhoneBook check; if neither flag changed,
            // the bundle stays empty and null is returned.
            oSugg = ((SuggestionEntry) oldItems.get(oldItemPosition)).emptyPhoneBook;
            nSugg = ((SuggestionEntry) newItems.get(newItemPosition)).emptyPhoneBook;
            if (oSugg != nSugg) {
                bundle.putBoolean("empty_phone_book", nSugg);
            }
        } else {
            // Any other pairing, such as two phone book rows, yields just a type key holding the
            // new kind, for example type 2.
            bundle.putInt("type", newEntry.getKind());
        }
        if (bundle.size() == 0) {
            return null;
        }
        return bundle;
    }
}
