/*
 * Click handler that moves the chat search to the keyword before the current one in the fragment's
 * keyword list. It scrolls to that keyword, sets the count text and enables the previous button.
 * It does nothing while the fragment is refreshing, or when the current keyword is first in the
 * list or absent from it.
 */
package app.chat.item;

import android.text.Html;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.pin.widget.view.BaseAdapterHolder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchNextClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    @Override
    public void onSingleClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (!this.fragment.isRefreshing) {
            // indexOf returns -1 for a keyword not in the list, and the index > 0 check rejects
            // that case as well as the first entry.
            int index = CollectionsKt.indexOf(this.fragment.keywords, this.fragment.chatKeyword);
            int count = this.fragment.keywords.size();
            if (index > 0) {
                // The next step moves toward lower list indices; from index 3 it selects the
                // keyword at index 2.
                String nextKeyword = this.fragment.keywords.get(index - 1);
                ItemChatFragment.scrollToMessage(this.fragment, nextKeyword, null);
                String searchFormat = this.fragment.getString(R.string.desc_search_msg);
                Intrinsics.checkNotNullExpressionValue(searchFormat, "getString(R.string.desc_search_msg)");
                // The old index is shown, which equals the new keyword's 1-based position. Moving
                // from index 3 to 2 formats 3 with the list size.
                Object[] formatArgs = new Object[] {index, count};
                String text = CommonHelpers.formatArgs(formatArgs, 2, searchFormat, "format(format, *args)");
                this.fragment.getMainBinding().tvSearchCount.setText(Html.fromHtml(text, 0));
                // The current keyword is updated only after scrolling and formatting, so the next
                // click starts from the new keyword.
                this.fragment.chatKeyword = nextKeyword;
                this.fragment.getMainBinding().btnSearchPrevious.setEnabled(true);
                this.fragment.getMainBinding().btnSearchPrevious.setAlpha(1.0F);
                // Index 1 means the new keyword is at position 0 and no further step exists, so
                // the next button is disabled and dimmed to half alpha.
                if (index == 1) {
                    this.fragment.getMainBinding().btnSearchNext.setEnabled(false);
                    this.fragment.getMainBinding().btnSearchNext.setAlpha(0.5F);
                }
            }
        }

    }

    public SearchNextClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }
}
