/*
 * Drives the conversation search list: one RecyclerView adapter over SearchRow items, where each
 * row's getType value picks one of five holders: search header, section title, conversation with
 * matching messages, plain conversation, or empty state. The header's search view writes the typed
 * text into searchQuery and searchState, and forwards it to SearchListener once the header is
 * expanded. The owner then supplies new rows through updateItems, which diffs them against the
 * current list. Holders read items, context and the listeners from the adapter when they are bound
 * or clicked.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.data.state.BindableViewHolder;
import app.sync.CallManager;
import app.chat.adapter.ExpandClickListener;
import app.chat.adapter.ItemDiffCallback;
import app.chat.adapter.rows.ContactRow;
import app.chat.adapter.rows.ConversationRow;
import app.chat.adapter.rows.FlagRow;
import app.chat.adapter.rows.MessageRow;
import app.chat.adapter.rows.SearchRow;
import app.chat.adapter.rows.TitleRow;
import app.ui.datepicker.BottomSpacingItemDecoration;
import app.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class SearchConversationAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the parent in onCreateViewHolder; holders use it for strings, drawables and the
     * nested layout manager, so it stays null until the first holder is created.
     */
    public Context context;

    /**
     * Shared with the caller: updateItems clears and refills this same instance rather than
     * replacing it, so the list passed to the constructor must be mutable.
     */
    public List<SearchRow> items;
    public ItemClickListener itemListener;
    /**
     * Last text typed in the header; every SearchMessagesHolder bind passes it to a new
     * ListMessagesAdapter.
     */
    public String searchQuery;
    public SearchListener searchListener;
    /**
     * Header state kept across rebinds: expanded decides whether the cancel label shows and
     * whether text changes are forwarded, and title mirrors the typed text.
     */
    public FlagRow searchState;
    /**
     * Read by EmptyViewHolder to choose between the search-empty view and the plain empty list;
     * updateItems resets it to false.
     */
    public boolean searching = false;
    public ConversationActionListener actionListener;
    /**
     * Last header holder created; each inflation of a type 0 row overwrites it.
     */
    public SearchHeaderHolder headerHolder;

    /**
     * Receives taps on plain conversation rows and on their badge icon.
     */
    public interface ItemClickListener {
        void onSearchItemClick(SearchRow row);

        void onTrustedIconClick(View view);
    }

    /**
     * onSearchTextChanged is called only while searchState.expanded is true; onCancelSearch comes
     * from the header's cancel label.
     */
    public interface SearchListener {
        void onSearchTextChanged(String query);
        void onCancelSearch();
    }

    /**
     * Receives taps inside conversation-with-messages rows; the message and show-all callbacks
     * carry that row's conversation and aliases.
     */
    public interface ConversationActionListener {
        void onMessageClick(Conversation conversation, String messageId, List<String> aliases);
        void onTrustedIconClick(View view);
        void onShowAllClick(Conversation conversation, List<String> aliases);
    }

    /**
     * Keeps the given list reference as it is and starts with a new FlagRow.
     */
    public SearchConversationAdapter(List<SearchRow> items) {
        this.items = items;
        this.searchState = new FlagRow();
    }

    /**
     * Copies newItems, diffs the copy against the current rows with ItemDiffCallback, then
     * replaces the contents of items in place and dispatches the computed changes, so only the
     * affected rows rebind.
     */
    public void updateItems(List<SearchRow> newItems) {
        // The copy keeps later changes to the caller's list from reaching the adapter's rows.
        List<SearchRow> oldItems = new ArrayList<>(newItems);
        searching = false;
        // Computed before items is cleared, because the callback is given the items list itself
        // and reads it during the diff.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, items));
        items.clear();
        items.addAll(oldItems);
        // Dispatched only after the list is refilled, so RecyclerView sees the new rows when it
        // rebinds; changed rows may reach the payload overload of onBindViewHolder.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Counts every row, including header, section titles and the empty row.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // Refreshed before any holder constructor runs, because SearchMessagesHolder builds its
        // layout manager from it.
        context = parent.getContext();
        View v;
        // viewType is the row's getType value from getItemViewType; any value outside 0 to 4
        // throws.
        switch (viewType) {
            case 0: // header
                v = layoutInflater.inflate(R.layout.row_search_header, parent, false);
                SearchHeaderHolder headerHolder = new SearchHeaderHolder(v);
                vh = headerHolder;
                // Remembered so the adapter keeps a handle on the header; if a second header is
                // inflated, it replaces the reference.
                this.headerHolder = headerHolder;
                break;
            case 1: // section title
                v = layoutInflater.inflate(R.layout.row_search_section, parent, false);
                vh = new SearchSectionHolder(v);
                break;
            case 2: { // conversation with matching messages
                v = layoutInflater.inflate(R.layout.row_search_messages, parent, false);
                vh = new SearchMessagesHolder(v);
                break;
            }
            case 3: { // conversation
                v = layoutInflater.inflate(R.layout.row_search_conversation, parent, false);
                vh = new SearchConversationHolder(v);
                break;
            }
            case 4: // empty view
                v = layoutInflater.inflate(R.layout.row_conversation_empty, parent, false);
                vh = new EmptyViewHolder(v);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return vh;
    }

    /**
     * Full bind, used when no payload applies.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // All five holder classes extend BindableViewHolder, so this cast holds for every
        // supported type.
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        // Switches on the row's type rather than the holder's class; the two match because
        // getItemViewType returned this same value when the holder was chosen.
        int type = items.get(position).getType();
        switch (type) {
            case 0:
                ((SearchHeaderHolder) bindableViewHolder).bindPosition(position);
                break;
            case 1:
                ((SearchSectionHolder) bindableViewHolder).bindPosition(position);
                break;
            case 2:
                ((SearchMessagesHolder) bindableViewHolder).bindPosition(position);
                break;
            case 3:
                ((SearchConversationHolder) bindableViewHolder).bindPosition(position);
                break;
            case 4:
                ((EmptyViewHolder) bindableViewHolder).bindPosition(position);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Handles partial updates. With no payloads, the base adapter falls back to the full bind.
     * Otherwise the first payload is read as a Bundle, and each key present rebinds only its part
     * of the row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        super.onBindViewHolder(viewHolder, position, payloads);
        // With no rows there is nothing to rebind.
        if (items.size() == 0) {
            return;
        } if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            // Contains payloads!
            Bundle o = (Bundle) payloads.get(0);
            // Only the first payload is read. count_msg, avatar_msg, alias_msg,
            // time_off_notification_message and new_search_key must only be sent for
            // SearchMessagesHolder rows, and avatar_conv, alias_conv and time_off_notification
            // only for SearchConversationHolder rows, because the holder is cast without a type
            // check.
            for (String key : o.keySet()) {
                if (key.equals("type")) {
                    // A type key rebinds the whole row through the holder's own bindPosition.
                    viewHolder.bindPosition(position);
                }
                if (key.equals("count_msg")) {
                    ((SearchMessagesHolder) viewHolder).bindCount(position);
                }
                if (key.equals("avatar_msg")) {
                    ((SearchMessagesHolder) viewHolder).bindAvatar(position);
                }
                if (key.equals("alias_msg")) {
                    ((SearchMessagesHolder) viewHolder).bindName(position);
                }
                if (key.equals("time_off_notification_message")) {
                    ((SearchMessagesHolder) viewHolder).bindOffNotify(position);
                }
                // A new search key only updates the nested adapter's keyword and redraws it,
                // leaving the bound message list as it is; this is skipped when the holder has no
                // nested adapter yet.
                if (key.equals("new_search_key")) {
                    SearchMessagesHolder searchMessagesHolder = (SearchMessagesHolder) viewHolder;
                    String searchKey = items.get(position).searchKey;
                    ListMessagesAdapter messagesAdapter = searchMessagesHolder.messagesAdapter;
                    if (messagesAdapter != null) {
                        messagesAdapter.keyword = searchKey;
                        messagesAdapter.notifyDataSetChanged();
                    }
                }
                if (key.equals("avatar_conv")) {
                    ((SearchConversationHolder) viewHolder).bindAvatar(position);
                }
                if (key.equals("alias_conv")) {
                    ((SearchConversationHolder) viewHolder).bindName(position);
                }
                if (key.equals("time_off_notification")) {
                    ((SearchConversationHolder) viewHolder).bindOffNotify(position);
                }
            }
        }
    }

    /**
     * The row type is also the view type, so rows of the same type share recycled holders.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Row for a conversation matched by name. Its items are expected to be ContactRow and are read
     * again from items on every bind.
     */
    public class SearchConversationHolder extends BindableViewHolder {
        @BindView(R.id.tv_conversation_name)
        public TextView tvConversationName;
        @BindView(R.id.av_conversation)
        public ViewAvatar avConversation;
        @BindView(R.id.tv_last_time)
        public TextView tvLastTime;

        @BindView(R.id.ll_bot_chat_type)
        public LinearLayout llChatBotType;
        @BindView(R.id.img_type_approve)
        public ImageView imgTypeApprove;
        @BindView(R.id.tv_bot_chat_type)
        public TextView tvChatBotType;
        @BindView(R.id.iv_off_notify)
        public ImageView ivOffNotify;

        @BindView(R.id.iv_verified)
        public ImageView ivVerified;

        SearchConversationHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The position is read at click time through getBindingAdapterPosition, so the
            // reported row matches the list after any diff.
            view.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onSearchItemClick(items.get(getBindingAdapterPosition()));
                }
            });
        }

        /**
         * Runs the same name and avatar steps that the payload path uses for alias_conv and
         * avatar_conv, then the time, bot label, notify icon and badge.
         */
        @Override
        public void bindPosition(int position) {
            bindName(position);
            bindAvatar(position);
            Conversation conversation = ((ContactRow) items.get(position)).conversation;
            // The time is hidden when notificationMode is 1, or for type 9 with time 0; otherwise
            // DeviceUtils formats it. For example, type 9 with time 0 shows nothing, while type 9
            // with any non-zero time shows the formatted time.
            if (conversation.notificationMode == 1 || (conversation.type == 9 && conversation.time == 0)) {
                tvLastTime.setVisibility(View.GONE);
            }
            else {
                String stringTime = DeviceUtils.formatTime(tvLastTime.getContext(), conversation.time);
                tvLastTime.setText(stringTime);
                tvLastTime.setVisibility(View.VISIBLE);
            }

            conversation = ((ContactRow) items.get(position)).conversation;
            // Only type 8 shows the bot-chat label. typeBot 1 picks the send text and shows the
            // approve icon while approveBotUser is 0; any other typeBot picks the receive text and
            // hides the icon.
            if (conversation.type == 8) {
                llChatBotType.setVisibility(View.VISIBLE);
                if (conversation.typeBot == 1) {
                    tvChatBotType.setText(context.getString(R.string.chat_bot_type_send));
                    imgTypeApprove.setVisibility(conversation.approveBotUser == 0 ? View.VISIBLE : View.GONE);
                } else {
                    tvChatBotType.setText(context.getString(R.string.chat_bot_type_receive));
                    imgTypeApprove.setVisibility(View.GONE);
                }
            } else llChatBotType.setVisibility(View.GONE);
            bindOffNotify(position);
            conversation = ((ContactRow) items.get(position)).conversation;
            // Type 10 shows the signet icon when botVerified is set, type 1 shows the trusted icon
            // only when relationStatus is 1 and isTrusted are both true, and every other type
            // hides the badge. Visibility is set on every bind because holders are recycled
            // between rows.
            if (conversation.type == 10) {
                ivVerified.setVisibility(conversation.botVerified ? View.VISIBLE : View.GONE);
                ivVerified.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_signet_botname));
            } else if (conversation.type == 1) {
                Contacts contacts = ((ContactRow) items.get(position)).contacts;
                ivVerified.setVisibility(contacts.relationStatus == 1 && contacts.isTrusted ? View.VISIBLE : View.GONE);
                ivVerified.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trusted));
                // This tap listener is attached only in the type 1 branch and passes the tapped
                // view to itemListener.
                ivVerified.setOnClickListener(view -> {
                    if (itemListener != null) {
                        itemListener.onTrustedIconClick(view);
                    }
                });
            } else {
                ivVerified.setVisibility(View.GONE);
            }
        }

        /**
         * Type 1 shows the contact's alias, type 9 the saved-messages string, and every other type
         * the conversation's own alias.
         */
        public void bindName(int position) {
            Conversation conversation = ((ContactRow) items.get(position)).conversation;
            if (conversation.type == 1) {
                Contacts contacts = ((ContactRow) items.get(position)).contacts;
                tvConversationName.setText(contacts.getAlias());
            } else if (conversation.type == 9) {
                tvConversationName.setText(context.getString(R.string.saved_messages));
            } else {
                tvConversationName.setText(conversation.alias);
            }
        }

        /**
         * Type 1 shows the contact's avatar with its time since online, and type 7 always uses the
         * single avatar. Types 8 and 9 get the default group avatar for that type. Any other type
         * uses the single avatar only when conversation.avatar is non-empty, and otherwise passes
         * the whole conversation to setAvatar.
         */
        public void bindAvatar(int position) {
            Conversation conversation = ((ContactRow) items.get(position)).conversation;
            if (conversation.type == 1) {
                Contacts contacts = ((ContactRow) items.get(position)).contacts;
                avConversation.setAvatarWithLastSeen(contacts, contacts.getTimeSinceOnline());
            } else if (conversation.type == 7) {
                avConversation.setAvatarSingle(conversation.alias, conversation.avatar);
            } else {
                if (conversation.type == 8 || conversation.type == 9) {
                    avConversation.setAvatarGroupDefault(conversation.type);
                } else {
                    if (TextUtils.isEmpty(conversation.avatar)) {
                        avConversation.setAvatar(conversation);
                    } else avConversation.setAvatarSingle(conversation.alias, conversation.avatar);
                }
            }
        }

        /**
         * Shows the icon when timeOffNotification is 0 or still later than
         * AppState.getNetworkTime(), and hides it once that time has passed. With a network time
         * of 1000, the values 0 and 1500 show it and 800 hides it.
         */
        public final void bindOffNotify(int position) {
            long t = ((ContactRow) items.get(position)).conversation.timeOffNotification;
            if (t == 0 || t > AppState.getNetworkTime()) {
                ivOffNotify.setVisibility(View.VISIBLE);
            } else {
                ivOffNotify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for a conversation whose messages match the query, listed in a nested RecyclerView. Its
     * items are expected to be ConversationRow. It also acts as the nested adapter's click
     * listener, turning a tapped message into an actionListener call.
     */
    public class SearchMessagesHolder extends BindableViewHolder implements ListMessagesAdapter.OnMessageClickListener{

        @BindView(R.id.tv_conversation_name)
        public TextView tvConversationName;
        @BindView(R.id.av_conversation)
        public ViewAvatar avConversation;
        @BindView(R.id.tv_desc_count_msg)
        public TextView tvDescCount;

        @BindView(R.id.rl_conv_header) public RelativeLayout rlConvHeader;

        @BindView(R.id.rv_messages)
        public RecyclerView rvMessages;
        @BindView(R.id.rl_expand)
        public RelativeLayout rlMessagesExpand;
        @BindView(R.id.iv_expand)
        public ImageView ivExpand;

        @BindView(R.id.btn_show_all) public TextView btnShowAll;

        @BindView(R.id.iv_off_notify)
        public ImageView ivOffNotify;

        @BindView(R.id.iv_verified)
        public ImageView ivVerified;

        /**
         * Same list instance as the bound row's messages; it is handed directly to the nested
         * adapter.
         */
        public List<MessageRow> messages;

        /**
         * Rebuilt on every bindPosition. Payload updates reuse it and must cope with it being null
         * before the first full bind.
         */
        public ListMessagesAdapter messagesAdapter;

        public LinearLayoutManager layoutManager;

        /**
         * Starts false for every new holder; the header's ExpandClickListener is given this
         * holder.
         */
        public boolean expanded = false;

        public SearchMessagesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Depends on context having been set in onCreateViewHolder before this constructor
            // runs.
            layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            // 12 dp converted to pixels for BottomSpacingItemDecoration. The decoration is added
            // once here, not in bindPosition, because each addItemDecoration call adds another
            // decoration to a recycled holder.
            int space = AppUtils.dpToPxByYdpi(12, CallManager.getContext());
            rvMessages.addItemDecoration(new BottomSpacingItemDecoration(space));
            rvMessages.setLayoutManager(layoutManager);
        }

        /**
         * A new nested adapter is built on each bind from the row's messages and the current
         * searchQuery, and this holder registers as its click listener.
         */
        @Override
        public void bindPosition(int position) {
            bindName(position);
            bindAvatar(position);
            bindCount(position);
            messages = ((ConversationRow) items.get(position)).messages;
            messagesAdapter = new ListMessagesAdapter(messages, searchQuery);
            messagesAdapter.clickListener = this;
            rvMessages.setAdapter(messagesAdapter);
            rlConvHeader.setOnClickListener(new ExpandClickListener(this));

            // Show all appears only for more than five messages; five or fewer hide it.
            if (messages.size() > 5) {
                btnShowAll.setVisibility(View.VISIBLE);
            } else {
                btnShowAll.setVisibility(View.GONE);
            }

            // Conversation and aliases are looked up at click time through
            // getBindingAdapterPosition, so the callback reports the row currently shown.
            btnShowAll.setOnClickListener(v -> {
                if (actionListener != null) {
                    Conversation conversation = ((ConversationRow) items.get(getBindingAdapterPosition())).conversation;
                    List<String> aliases = ((ConversationRow) items.get(getBindingAdapterPosition())).aliases;
                    actionListener.onShowAllClick(conversation, aliases);
                }
            });

            bindOffNotify(position);
            Conversation conversation = ((ConversationRow) items.get(position)).conversation;
            // Same badge rules as in SearchConversationHolder, but the type 1 tap goes to
            // actionListener and the contact comes from the ConversationRow.
            if (conversation.type == 10) {
                ivVerified.setVisibility(conversation.botVerified ? View.VISIBLE : View.GONE);
                ivVerified.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_signet_botname));
            } else if (conversation.type == 1) {
                Contacts contacts = ((ConversationRow) items.get(position)).contacts;
                ivVerified.setVisibility(contacts.relationStatus == 1 && contacts.isTrusted ? View.VISIBLE : View.GONE);
                ivVerified.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trusted));
                ivVerified.setOnClickListener(view -> {
                    if (actionListener != null) {
                        actionListener.onTrustedIconClick(view);
                    }
                });
            } else {
                ivVerified.setVisibility(View.GONE);
            }
        }

        public final void bindCount(int position) {
            // The row's unreadCount is formatted into count_search_msg, and the nested adapter is
            // redrawn when one exists.
            int unreadMsgCount = ((ConversationRow) items.get(position)).unreadCount;
            tvDescCount.setText(
                context.getString(R.string.count_search_msg, unreadMsgCount)
            );
            if (messagesAdapter != null) {
                messagesAdapter.notifyDataSetChanged();
            }
        }

        public void bindName(int position) {
            Conversation conversation = ((ConversationRow) items.get(position)).conversation;
            if (conversation.type == 1) {
                Contacts contacts = ((ConversationRow) items.get(position)).contacts;
                tvConversationName.setText(contacts.getAlias());
            }
            else if (conversation.type == 9) {
                tvConversationName.setText(context.getString(R.string.saved_messages));
            }
            else {
                tvConversationName.setText(conversation.alias);
            }
        }

        public void bindAvatar(int position) {
            Conversation conversation = ((ConversationRow) items.get(position)).conversation;
            if (conversation.type == 1) {
                Contacts contacts = ((ConversationRow) items.get(position)).contacts;
                avConversation.setAvatarWithLastSeen(contacts, contacts.getTimeSinceOnline());
            } else if (conversation.type == 7) {
                avConversation.setAvatarSingle(conversation.alias, conversation.avatar);
            } else {
                if (conversation.type == 8 || conversation.type == 9){
                    avConversation.setAvatarGroupDefault(conversation.type);
                }else {
                    if (TextUtils.isEmpty(conversation.avatar)){
                        avConversation.setAvatar(conversation);
                    }else avConversation.setAvatarSingle(conversation.alias, conversation.avatar);
                }
            }
        }

        public final void bindOffNotify(int position) {
            long t = ((ConversationRow) items.get(position)).conversation.timeOffNotification;
            if (t == 0 || t > AppState.getNetworkTime()) {
                ivOffNotify.setVisibility(View.VISIBLE);
            } else {
                ivOffNotify.setVisibility(View.GONE);
            }
        }

        /**
         * Called by the nested ListMessagesAdapter. Sends the tapped message's messageIdentity
         * together with the conversation and aliases of the row at the current adapter position.
         */
        @Override
        public void onMessageClick(MessageRow messageRow) {
            Conversation conversation = ((ConversationRow) items.get(getBindingAdapterPosition())).conversation;
            List<String> aliases = ((ConversationRow) items.get(getBindingAdapterPosition())).aliases;
            Messages msgFound = messageRow.message;
            if (actionListener != null) {
                actionListener.onMessageClick(conversation, msgFound.messageIdentity, aliases);
            }
        }
    }

    /**
     * Row that shows a section title; its items are expected to be TitleRow.
     */
    public class SearchSectionHolder extends BindableViewHolder {
        @BindView(R.id.tv_section)  public TextView tvSection;

        public SearchSectionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindPosition(int position) {
            String title = ((TitleRow) items.get(position)).title;
            tvSection.setText(title);
        }
    }

    /**
     * Search field row. Its expanded state and text live in the adapter's searchState, so they
     * survive rebinding and recycling.
     */
    public class SearchHeaderHolder extends BindableViewHolder {

        @BindView(R.id.sv_conversation)
        public SearchView svConversations;

        @BindView(R.id.tv_state_search)
        public TextView tvCancelSearch;

        public SearchHeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the hint on every bind. When the header is not expanded, the field also loses focus
         * and the cancel label is hidden.
         */
        @Override
        public void bindPosition(int position) {
            svConversations.setSearchHint(context.getString(R.string.search_conversation));
            if (searchState.expanded) {
                tvCancelSearch.setVisibility(View.VISIBLE);
            } else {
                svConversations.clearFocus();
                tvCancelSearch.setVisibility(View.GONE);
            }
            // Each bind installs a new listener in place of the previous one.
            svConversations.setListener(new SearchView.SearchListener() {
                @Override
                public void onTextChanged2(String s) {
                    // searchQuery and searchState.title change on every keystroke, but the owner
                    // is told only while expanded, so text entered before focus sets expanded is
                    // stored without being forwarded.
                    searchQuery = s;
                    searchState.title = s;
                    if (searchListener != null && searchState.expanded) {
                        searchListener.onSearchTextChanged(s);
                    }
                }

                @Override
                public void onTextEdited(String s) {
                }

                // Gaining focus sets expanded and shows the cancel label; losing focus leaves both
                // unchanged.
                @Override
                public void onFocusChanged(boolean b) {
                    if (b) {
                        getAdapter().searchState.expanded = true;
                        tvCancelSearch.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Gives the generated view binding access to the enclosing adapter.
        @NonNull
        final SearchConversationAdapter getAdapter() {
            return SearchConversationAdapter.this;
        }
    }

    /**
     * Empty-state row. The adapter's searching flag picks the no-results message or the plain
     * empty-list view, and both visibilities are set on each bind so a recycled holder shows only
     * one of them.
     */
    public class EmptyViewHolder extends BindableViewHolder {

        @BindView(R.id.ll_content_empty)
        public LinearLayout llEmptyList;

        @BindView(R.id.ll_search_empty_view)
        public LinearLayout llSearchEmptyView;

        @BindView(R.id.tv_search_empty)
        public TextView tvSearchEmpty;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            if (searching) {
                llSearchEmptyView.setVisibility(View.VISIBLE);
                llEmptyList.setVisibility(View.GONE);
                tvSearchEmpty.setText(context.getString(R.string.txt_not_found));
            } else {
                llSearchEmptyView.setVisibility(View.GONE);
                llEmptyList.setVisibility(View.VISIBLE);
            }
        }
    }
}
