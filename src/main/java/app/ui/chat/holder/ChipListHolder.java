/*
 * Holds a horizontal row of suggestion items inside a search result list and passes taps on them
 * to a search action listener. The constructor builds a SearchSuggestAdapter, registers itself as
 * that adapter's click listener and attaches it to the horizontal contacts list. onItemClick
 * forwards the tapped ChatTarget to listener when one is set.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.state.BindableViewHolder;
import app.recent.SearchResultAdapter;
import app.recent.SearchSuggestAdapter;
import app.ui.binding.ConversationSuggestBinding;
import chat.list.group.ChatTarget;

public class ChipListHolder extends BindableViewHolder implements SearchSuggestAdapter.OnItemClickListener {

    public ConversationSuggestBinding binding;
    public Context context;
    /**
     * Assigned from outside after construction; while it is null, suggestion taps are dropped.
     */
    public SearchResultAdapter.SearchActionListener listener;
    public SearchSuggestAdapter adapter;

    public ChipListHolder(ConversationSuggestBinding binding) {
        super(binding.rootView);
        this.binding = binding;
        this.context = binding.rootView.getContext();
        binding.rvSearchResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        adapter = new SearchSuggestAdapter();
        adapter.listener = this;
        binding.rvContacts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvContacts.setAdapter(adapter);
    }


    @Override
    public void onItemClick(ChatTarget target) {
        if (listener != null) {
            listener.onConversationClick(target);
        }
    }
}
