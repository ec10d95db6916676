/*
 * Click handler that moves the chat search one entry further along the fragment's keyword list,
 * from the current keyword's index i to i + 1. It reruns the search with the new keyword, writes a
 * 1-based position and total into the result text, and stores the new current keyword. It then
 * updates the enabled state of the next and previous buttons.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.pin.widget.view.BaseAdapterHolder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchPreviousClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public SearchPreviousClickListener(ItemChatFragment itemChatFragment) {
        this.fragment = itemChatFragment;
    }

    @Override
    public void onViewClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Clicks are ignored while the fragment is refreshing.
        if (fragment.isRefreshing)
            return;
        // If the current keyword is not in the list, indexOf gives -1 and the move lands on index
        // 0.
        int keywordIndex = CollectionsKt.indexOf(fragment.keywords, fragment.chatKeyword);
        int maxIndex = fragment.keywords.size();
        // Already at the last entry, so nothing changes.
        if (keywordIndex + 1 >= maxIndex)
            return;

        var keyword = fragment.keywords.get(keywordIndex + 1);
        ItemChatFragment.searchKeyword(fragment, keyword, null);
        String format = fragment.getString(com.galdarel.messenger.R.string.desc_search_msg);
        Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.desc_search_msg)");
        Object[] args = new Object[2];
        // The shown position is 1-based: moving from index 0 to 1 with 5 keywords shows 2 of 5.
        args[0] = keywordIndex + 2;
        args[1] = maxIndex;
        String countText = CommonHelpers.formatArgs(args, 2, format, "format(format, *args)");
        fragment.getMainBinding().searchResultText.setText(android.text.Html.fromHtml(countText, 0));
        fragment.chatKeyword = keyword;
        // After this move the next result (toward index 0) exists, so that button is re-enabled.
        fragment.getMainBinding().searchNextButton.setEnabled(true);
        fragment.getMainBinding().searchNextButton.setAlpha(1F);

        // last result reached: disable the previous button
        if (keywordIndex + 2 >= maxIndex) {
            // For example, with 5 keywords a move from index 3 to 4 gives 3 + 2 >= 5, so the
            // previous button is disabled and dimmed to half alpha.
            fragment.getMainBinding().searchPreviousButton.setEnabled(false);
            fragment.getMainBinding().searchPreviousButton.setAlpha(0.5F);
        }
    }
}
