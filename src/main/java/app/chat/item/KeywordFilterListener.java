/*
 * Maps a search keyword to the entries to display. An empty keyword returns the view model's
 * picker items; otherwise it searches the list given at construction.
 */
package app.chat.item;

import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.TextEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class KeywordFilterListener extends Lambda<List<? extends ListEntry>> implements Function1<String, List<? extends ListEntry>> {
    public final MessageViewModel viewModel;
    public final List<ListEntry> contacts;

    public KeywordFilterListener(MessageViewModel messageViewModel, List<ListEntry> list) {
        super(1);
        this.viewModel = messageViewModel;
        this.contacts = list;
    }

    @Override
    public final List<ListEntry> invoke(String nKeyword) {
        Intrinsics.checkNotNullParameter(nKeyword, "nKeyword");
        if (nKeyword.length() == 0) {
            // With an empty keyword and exactly one picker item, an unselected TextEntry is
            // appended first, so the caller gets two entries. This changes the shared pickerItems
            // list, so a later call sees size 2 and adds nothing.
            if (this.viewModel.pickerItems.size() == 1) {
                List<ListEntry> list = (List<ListEntry>) this.viewModel.pickerItems;
                TextEntry textEntry = new TextEntry();
                textEntry.selected = false;
                list.add(textEntry);
            }
            return (List<ListEntry>) this.viewModel.pickerItems;
        }
        // The search runs on the list given at construction, whatever pickerItems holds now.
        return this.viewModel.searchContacts(this.contacts, nKeyword);
    }
}
