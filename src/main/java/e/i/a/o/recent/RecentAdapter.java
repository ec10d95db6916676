/*
 * Backs the recent-search list, whose items are chat-target strips, keyword rows and a keyword
 * section header, told apart by getType values 1, 0 and 2. onCreateViewHolder picks a holder for
 * each type, and onBindViewHolder hands the position to that holder, which reads its own item.
 * When the user deletes an entry, the holder edits the shared items list itself and notifies the
 * adapter. It then reports the change through the optional Listener, ending with onListEmpty once
 * items is empty.
 */
package e.i.a.o.recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.ui.util.AppUtils;
import app.ui.binding.ContactsSectionBinding;
import app.ui.binding.ConversationSuggestBinding;
import app.ui.binding.KeywordRowBinding;
import app.recent.SearchSuggestAdapter;
import chat.list.group.ChatTarget;
import app.ui.model2.ContentType;
import app.ui.model2.ListContent;
import app.ui.model2.TextContent;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate every row and to build the nested layout manager of each conversation strip.
     */
    public Context context;
    /**
     * Backing list, filled from outside; holders remove entries from it directly, so getItemCount
     * and positions follow those edits.
     */
    public List<ContentType> items = new ArrayList<>();
    /**
     * May be null; deletions still update the list and adapter, but then no callback fires.
     */
    public Listener listener;

    public RecentAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * True for keyword rows (0) and the header (2); a conversation strip of type 1 gives false.
     */
    public static boolean isDismissible(ContentType item) {
        boolean dismissible;
        if (item.getType() != 2 && item.getType() != 0) {
            dismissible = false;
        } else {
            dismissible = true;
        }

        return dismissible;
    }

    /**
     * Type 1 marks the horizontal conversation strip.
     */
    public boolean isConversationItem(int position) {
        return items.get(position).getType() == 1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type that onCreateViewHolder switches on.
        return items.get(position).getType();
    }

    /**
     * Each holder casts and reads items itself from this position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BindableViewHolder viewHolder;
        // 0 inflates a keyword row, 1 a conversation strip and 2 the keyword section header; any
        // other type throws.
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType != 2) {
                    throw new IllegalStateException("unsupported item type");
                }

                ContactsSectionBinding sectionBinding = ContactsSectionBinding.inflate(LayoutInflater.from(this.context), parent, false);
                viewHolder = new KeywordHeaderHolder(sectionBinding);
            } else {
                ConversationSuggestBinding suggestBinding = ConversationSuggestBinding.inflate(LayoutInflater.from(this.context), parent, false);
                viewHolder = new ConversationsHolder(suggestBinding);
            }
        } else {
            KeywordRowBinding rowBinding = KeywordRowBinding.inflate(LayoutInflater.from(this.context), parent, false);
            viewHolder = new KeywordHolder(rowBinding);
        }

        return viewHolder;
    }


    public class KeywordHolder extends BindableViewHolder {
        public final KeywordRowBinding binding;

        public KeywordHolder(KeywordRowBinding binding) {
            super(binding.root);
            this.binding = binding;
            // The delete icon is shown for every keyword row when its holder is created.
            binding.removeIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindPosition(int position) {
            final TextContent textContent = (TextContent) RecentAdapter.this.items.get(position);
            this.binding.keywordText.setText(textContent.text);
            this.binding.removeIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at click time rather than captured at bind, since earlier
                    // removals shift rows; NO_POSITION means the holder is no longer bound.
                    int i = getBindingAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TextContent removed = (TextContent) RecentAdapter.this.items.get(i);
                    // remove(Object) drops the first element equal to removed, and i is reported
                    // as the removed row.
                    RecentAdapter.this.items.remove(removed);
                    RecentAdapter.this.notifyItemRemoved(i);
                    // The scan keeps the last type 2 index seen before the first keyword. For
                    // example, [strip, header] left after deleting the only keyword gives
                    // sectionPos 1 and no keyword, so the header is removed as well.
                    boolean hasOtherKeywords = false;
                    int sectionPos = -1;

                    // The keyword section header goes once no keyword is left
                    for (int index = 0; index < RecentAdapter.this.items.size(); ++index) {
                        ContentType item = RecentAdapter.this.items.get(index);
                        if (item.getType() == 2) {
                            sectionPos = index;
                        } else if (item.getType() == 0) {
                            hasOtherKeywords = true;
                            break;
                        }
                    }

                    if (!hasOtherKeywords && sectionPos > -1) {
                        RecentAdapter.this.items.remove(sectionPos);
                        RecentAdapter.this.notifyItemRemoved(sectionPos);
                    }

                    // onKeywordRemoved fires after both removals; onListEmpty is checked only
                    // inside this listener guard.
                    if (RecentAdapter.this.listener != null) {
                        RecentAdapter.this.listener.onKeywordRemoved(removed.text);
                        if (RecentAdapter.this.items.size() == 0) {
                            RecentAdapter.this.listener.onListEmpty();
                        }
                    }

                }
            });
        }
    }

    public class KeywordHeaderHolder extends BindableViewHolder {
        public ContactsSectionBinding binding;

        public KeywordHeaderHolder(ContactsSectionBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            // Header text, font and the clear-all link are set on every bind; the link reports
            // onHistoryClicked.
            AppUtils.setFontById(this.binding.sectionText, R.font.app_font_semibold);
            this.binding.sectionText.setText(R.string.history_keyword);
            this.binding.clearAllText.setVisibility(View.VISIBLE);
            this.binding.clearAllText.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RecentAdapter.this.listener != null) {
                        RecentAdapter.this.listener.onHistoryClicked();
                    }

                }
            });
        }
    }

    public class ConversationsHolder extends BindableViewHolder {
        public SearchSuggestAdapter adapter;
        public ConversationSuggestBinding binding;

        public ConversationsHolder(ConversationSuggestBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            // Each strip owns one nested SearchSuggestAdapter, created with delete buttons on;
            // orientation 0 lays the targets out horizontally.
            this.adapter = new SearchSuggestAdapter();
            this.adapter.deleteVisible = true;
            binding.rvContacts.setLayoutManager(new LinearLayoutManager(RecentAdapter.this.context, 0, false));
            binding.rvContacts.setAdapter(this.adapter);
            binding.tvClearAll.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindPosition(int position) {
            final ListContent listContent = (ListContent) RecentAdapter.this.items.get(position);
            // Clear-all on the strip only reports onClearClicked; the list is not touched here.
            this.binding.tvClearAll.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RecentAdapter.this.listener != null) {
                        RecentAdapter.this.listener.onClearClicked();
                    }

                }
            });
            // Runs when a target's delete is tapped in the nested list. The strip's position is
            // looked up at that moment, and the target leaves both the model's items and the
            // nested adapter. The strip itself leaves items once its own list is empty.
            this.adapter.listener = chatTarget -> {
                ListContent content = (ListContent) RecentAdapter.this.items.get(getBindingAdapterPosition());
                content.items.remove(chatTarget);
                SearchSuggestAdapter suggestAdapter = ConversationsHolder.this.adapter;
                // An index of -1 means the nested list no longer holds the target, so nothing is
                // removed or notified there.
                int indexOf = suggestAdapter.items.indexOf(chatTarget);
                if (indexOf > -1) {
                    suggestAdapter.items.remove(indexOf);
                    suggestAdapter.notifyItemRemoved(indexOf);
                }
                if (content.items.size() == 0) {
                    RecentAdapter.this.items.remove(content);
                    RecentAdapter.this.notifyItemRemoved(getBindingAdapterPosition());
                }

                if (RecentAdapter.this.listener != null) {
                    RecentAdapter.this.listener.onConversationRemoved(chatTarget);
                    if (RecentAdapter.this.items.size() == 0) {
                        RecentAdapter.this.listener.onListEmpty();
                    }
                }
            };
            // Fills the nested adapter with this row's targets after the delete listener is in
            // place.
            this.adapter.setItems(listContent.items);
        }
    }

    /**
     * Callbacks to the host screen; removal callbacks fire after the list and adapter are already
     * updated.
     */
    public interface Listener {
        void onConversationRemoved(ChatTarget chatTarget);

        void onKeywordRemoved(String keyword);

        void onListEmpty();

        void onHistoryClicked();

        void onClearClicked();
    }
}
