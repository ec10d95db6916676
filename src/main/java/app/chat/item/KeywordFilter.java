package app.chat.item;

import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.TextEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Filters the picker entries by keyword; an empty keyword returns all picker items.
 */
public final class KeywordFilter extends Lambda implements Function1 {
    public final MessageViewModel viewModel;
    public final List<ListEntry> contentList;

    public KeywordFilter(MessageViewModel viewModel, List<ListEntry> contentList) {
        super(1);
        this.viewModel = viewModel;
        this.contentList = contentList;
    }

    @Override
    public Object invoke(Object value) {
        String keyword = (String) value;
        Intrinsics.checkNotNullParameter(keyword, "nKeyword");
        if (keyword.length() == 0) {
            if (viewModel.pickerItems.size() == 1) {
                List<ListEntry> items = (List<ListEntry>) viewModel.pickerItems;
                TextEntry entry = new TextEntry();
                entry.selected = false;
                items.add(entry);
            }
            return viewModel.pickerItems;
        } else {
            return viewModel.searchPhoneBookFriends(contentList, keyword);
        }
    }
}
