/*
 * One-shot layout callback: on the first global layout it copies the fragment's searchKeyword into
 * the search adapter's searchQuery, then unregisters itself from rvConversationsSearch's observer
 * so later layouts skip it.
 */
package app.conversation.ui;

import android.view.ViewTreeObserver;

import com.galdarel.messenger.ui.conversation.ConversationFragment;

public class ConversationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ConversationFragment fragment;

    public ConversationLayoutListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.searchAdapter.searchQuery = fragment.searchKeyword;
        fragment.rvConversationsSearch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
