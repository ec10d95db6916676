/*
 * Shows a mixed list of search results in a RecyclerView, where each ListItem's getItemType value
 * picks both the row layout and the holder. onCreateViewHolder builds the holder for a view type,
 * either through a generated binding's inflate or by looking up each required view by ID and
 * throwing a NullPointerException that names the first missing one. onBindViewHolder casts the
 * holder and the item to the matching concrete classes, fills the row, and wires its clicks to
 * actionListener or, for the tab bar, to tabSelectListener. updateItems diffs the current list
 * against a new one and replaces it, and the payload overload repaints only the parts named by the
 * keys of a Bundle. The items list and the single tabCounts object are shared with the inner
 * holder classes, which read and write them at click and bind time.
 */
package app.recent;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import app.data.state.BindableViewHolder;
import app.ui.chat.holder.BotMessageHolder;
import app.ui.chat.holder.ChipListHolder;
import app.ui.chat.holder.ConversationHolder;
import app.ui.chat.holder.MessageResultHolder;
import app.ui.chat.holder.HighlightedTextHolder;
import app.ui.chat.holder.MessageListHolder;
import app.ui.chat.holder.PhoneBookHolder;
import app.ui.chat.holder.RecentFileHolder;
import app.ui.chat.holder.ResultCountHolder;
import app.ui.chat.holder.TabBarHolder;
import app.ui.chat.holder.TextHolder;
import app.recent.item.ActionItem;
import app.recent.item.DividerItem;
import app.recent.item.FilterItem;
import app.recent.item.ListItem;
import app.recent.item.StringResItem;
import chat.list.bot.BotMessageItem;
import chat.list.bot.BotMessagesItem;
import chat.list.contact.ContactItem;
import chat.list.contact.PhoneBookFriendItem;
import chat.list.conversation.ConversationItem;
import chat.list.file.RecentFileItem;
import chat.list.group.ChatTarget;
import chat.list.group.GroupListItem;
import chat.list.group.TextItem;
import chat.list.message.MessageItem;
import chat.list.message.MessageListItem;
import app.ui.binding.ConstraintTextBinding;
import app.ui.binding.ContactRowBinding;
import app.ui.binding.ContactsSectionBinding;
import app.ui.binding.ConversationSuggestBinding;
import app.ui.binding.EmptyItemBinding;
import app.ui.binding.GuidelineLayoutBinding;
import app.ui.binding.ItemTextBinding;
import app.ui.binding.KeywordRowBinding;
import app.ui.binding.RowSingleMessageBinding;
import app.ui.binding.SearchContactRowBinding;
import app.ui.binding.SearchMessagesBinding;
import app.ui.binding.SharedFileRowBinding;
import app.ui.binding.ShimmerBinding;
import app.ui.binding.SimpleTextBinding;
import app.ui.binding.SearchTabItemBinding;
import app.ui.util.AppUtils;
import app.util.AppState;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so every bind method receives a plain
 * RecyclerView.ViewHolder and casts it to BindableViewHolder or to a concrete holder class itself.
 */
public class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate every row layout and, inside EmptySearchViewHolder, to load the empty-result
     * string resource.
     */
    public final Context context;
    /**
     * The only list the adapter reads positions from; it is final and is changed in place by
     * updateItems, and the inner holder classes index into it directly.
     */
    public final List<ListItem> items;
    /**
     * Captured into the tab bar holder each time that row binds, and read again at click time by
     * ShowMoreViewHolder, where a null value means the click does nothing.
     */
    public TabSelectListener tabSelectListener;
    /**
     * One FilterItem for the adapter's whole life, handed to every tab bar bind as its model;
     * ShowMoreViewHolder and the file-only tab rule both write its messageType.
     */
    public final FilterItem tabCounts = new FilterItem();
    /**
     * The holder most recently created for a view type 3 row.
     */
    public TabBarHolder tabHolder;
    /**
     * Copied into each row's click lambdas when the row binds, so a newly assigned listener
     * reaches rows already on screen only once they are bound again; EditKeywordViewHolder instead
     * reads this field at click time.
     */
    public SearchActionListener actionListener;

    /**
     * The list starts empty, so getItemCount is 0 and nothing is shown until updateItems supplies
     * items.
     */
    public SearchResultAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * The int argument is a view type from getItemViewType, which is the item's getItemType value.
     * Types 0, 1, 3, 9, 14, 15, 16 and 18 build their binding from findViewById lookups, and the
     * rest use a generated inflate method. Any other value throws IllegalStateException.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Set by every case that ends in break; case 3 returns its holder directly, and the
        // failing lookup paths throw before reaching the shared return.
        BindableViewHolder holder;
        switch (i) {
            // The lookups run in the order imageView, glTop, tvEmptySearch. missingId starts as
            // "tvEmptySearch" because the path where only the last lookup fails has no else branch
            // that sets it. For example, with imageView and glTop found but tvEmptySearch null,
            // the exception message ends in "tvEmptySearch".
            case 0: {
                View root = LayoutInflater.from(context).inflate(R.layout.row_icon_empty_search_history, viewGroup, false);
                String missingId = "tvEmptySearch";
                AppCompatImageView imageView = root.findViewById(R.id.appCompatImageView);
                if (imageView != null) {
                    Guideline glTop = root.findViewById(R.id.gl_top);
                    if (glTop != null) {
                        CustomTextView tvEmptySearch = root.findViewById(R.id.tv_empty_search);
                        if (tvEmptySearch != null) {
                            // The cast assumes the layout's root view is a ConstraintLayout; any
                            // other root type would throw ClassCastException here.
                            GuidelineLayoutBinding bind = new GuidelineLayoutBinding((ConstraintLayout) root, imageView, glTop, tvEmptySearch);
                            holder = new EmptyHistoryViewHolder(bind);
                            break;
                        }
                    } else {
                        missingId = "glTop";
                    }
                } else {
                    missingId = "appCompatImageView";
                }
                // Reached only after a failed lookup, because the success path breaks out of the
                // switch first.
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // Same three view checks as case 0, but against a different layout, wrapped in
            // ItemTextBinding and given to EmptySearchViewHolder, which later fills the text from
            // a DividerItem.
            case 1: {
                View root = LayoutInflater.from(context).inflate(R.layout.row_icon_empty_search, viewGroup, false);
                String missingId = "tvEmptySearch";
                AppCompatImageView imageView = root.findViewById(R.id.appCompatImageView);
                if (imageView != null) {
                    Guideline glTop = root.findViewById(R.id.gl_top);
                    if (glTop != null) {
                        CustomTextView tvEmptySearch = root.findViewById(R.id.tv_empty_search);
                        if (tvEmptySearch != null) {
                            ItemTextBinding bind = new ItemTextBinding((ConstraintLayout) root, imageView, glTop, tvEmptySearch);
                            holder = new EmptySearchViewHolder(bind);
                            break;
                        }
                    } else {
                        missingId = "glTop";
                    }
                } else {
                    missingId = "appCompatImageView";
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // Types 8 and 17 inflate the same SearchContactRowBinding layout but get different
            // holders, so their bind code and payload keys differ.
            case 8: {
                SearchContactRowBinding bind = SearchContactRowBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new HighlightedTextHolder(bind);
                break;
            }

            // The section header holder sets its font, size and text once in its constructor, so
            // binding this type later changes nothing in the text.
            case 13: {
                ContactsSectionBinding bind = ContactsSectionBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new HistoryKeywordViewHolder(bind);
                break;
            }

            // Five lookups in order; missingId needs no initial value here because every failing
            // branch assigns it before the throw.
            case 9: {
                View root = LayoutInflater.from(context).inflate(R.layout.row_filter_conversation, viewGroup, false);
                String missingId;
                ViewAvatar avConversation = root.findViewById(R.id.av_conversation);
                if (avConversation != null) {
                    AppCompatImageView ivOffNotify = root.findViewById(R.id.iv_off_notify);
                    if (ivOffNotify != null) {
                        AppCompatImageView ivVerified = root.findViewById(R.id.iv_verified);
                        if (ivVerified != null) {
                            CustomTextView tvConversationName = root.findViewById(R.id.tv_conversation_name);
                            if (tvConversationName != null) {
                                View viewLine = root.findViewById(R.id.view_line);
                                if (viewLine != null) {
                                    ContactRowBinding bind = new ContactRowBinding((ConstraintLayout) root, avConversation,
                                            ivOffNotify, ivVerified, tvConversationName, viewLine);
                                    holder = new ConversationHolder(bind);
                                    break;
                                }
                                missingId = "viewLine";
                            } else {
                                missingId = "tvConversationName";
                            }
                        } else {
                            missingId = "ivVerified";
                        }
                    } else {
                        missingId = "ivOffNotify";
                    }
                } else {
                    missingId = "avConversation";
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // Keyword rows; the remove icon in this layout is hidden on every bind in
            // onBindViewHolder.
            case 5: {
                KeywordRowBinding bind = KeywordRowBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new TextHolder(bind);
                break;
            }

            // Phone book friend rows share the contact row layout used by type 8.
            case 17: {
                SearchContactRowBinding bind = SearchContactRowBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new PhoneBookHolder(bind);
                break;
            }

            // Tab bar row; its six CustomTabItem views are bound by the type 3 case of
            // onBindViewHolder from the shared tabCounts.
            case 3: {
                View root = LayoutInflater.from(context).inflate(R.layout.item_search_tab, viewGroup, false);
                String missingId;
                // Lookups run from the scroll view down to tabMessage, and the first one that
                // returns null is the one named in the exception.
                HorizontalScrollView hvScroll = root.findViewById(R.id.hv_scroll);
                if (hvScroll != null) {
                    LinearLayout llContainer = root.findViewById(R.id.ll_container);
                    if (llContainer != null) {
                        CustomTabItem tabAll = root.findViewById(R.id.tab_all);
                        if (tabAll != null) {
                            CustomTabItem tabBot = root.findViewById(R.id.tab_bot);
                            if (tabBot != null) {
                                CustomTabItem tabContact = root.findViewById(R.id.tab_contact);
                                if (tabContact != null) {
                                    CustomTabItem tabFile = root.findViewById(R.id.tab_file);
                                    if (tabFile != null) {
                                        CustomTabItem tabGroup = root.findViewById(R.id.tab_group);
                                        if (tabGroup != null) {
                                            CustomTabItem tabMessage = root.findViewById(R.id.tab_message);
                                            if (tabMessage != null) {
                                                SearchTabItemBinding bind = new SearchTabItemBinding((ConstraintLayout) root, hvScroll,
                                                        llContainer, tabAll, tabBot, tabContact, tabFile, tabGroup, tabMessage);
                                                // Each call creates a new tab bar holder.
                                                tabHolder = new TabBarHolder(bind);
                                                // Returning here skips the shared return at the end
                                                // of the method.
                                                return tabHolder;
                                            }
                                            missingId = "tabMessage";
                                        } else {
                                            missingId = "tabGroup";
                                        }
                                    } else {
                                        missingId = "tabFile";
                                    }
                                } else {
                                    missingId = "tabContact";
                                }
                            } else {
                                missingId = "tabBot";
                            }
                        } else {
                            missingId = "tabAll";
                        }
                    } else {
                        missingId = "llContainer";
                    }
                } else {
                    missingId = "hvScroll";
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // Types 6 and 11 share RowSingleMessageBinding but use different holders.
            case 6: {
                RowSingleMessageBinding bind = RowSingleMessageBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new MessageResultHolder(bind);
                break;
            }

            // Types 7 and 12 share SearchMessagesBinding; type 12 rows hold a BotMessagesItem and
            // show a result count.
            case 7: {
                SearchMessagesBinding bind = SearchMessagesBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new MessageListHolder(bind);
                break;
            }

            case 10: {
                SharedFileRowBinding bind = SharedFileRowBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new RecentFileHolder(bind);
                break;
            }

            case 12: {
                SearchMessagesBinding bind = SearchMessagesBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new ResultCountHolder(bind);
                break;
            }

            case 11: {
                RowSingleMessageBinding bind = RowSingleMessageBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new BotMessageHolder(bind);
                break;
            }

            // Chip list row; its inner adapter is filled from a GroupListItem on bind and on the
            // "reload_list_suggest" payload.
            case 4: {
                ConversationSuggestBinding bind = ConversationSuggestBinding.inflate(LayoutInflater.from(context), viewGroup, false);
                holder = new ChipListHolder(bind);
                break;
            }

            // A single required view; the holder wires the click to onEditKeywordClick in its
            // constructor, so there is no per-item bind.
            case 14: {
                View root = LayoutInflater.from(context).inflate(R.layout.row_edit_keyword, viewGroup, false);
                CustomTextView tvEditKeyword = root.findViewById(R.id.tv_edit_keyword);
                if (tvEditKeyword == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvEditKeyword"));
                }
                ConstraintTextBinding bind = new ConstraintTextBinding((ConstraintLayout) root, tvEditKeyword);
                holder = new EditKeywordViewHolder(bind);
                break;
            }

            // Checks run in the order llShowMore, tvShowMore, vLine, and missingId is always
            // assigned before the throw.
            case 16: {
                View root = LayoutInflater.from(context).inflate(R.layout.row_show_more, viewGroup, false);
                String missingId;
                LinearLayout llShowMore = root.findViewById(R.id.ll_show_more);
                if (llShowMore != null) {
                    CustomTextView tvShowMore = root.findViewById(R.id.tv_show_more);
                    if (tvShowMore != null) {
                        View vLine = root.findViewById(R.id.v_line);
                        if (vLine != null) {
                            EmptyItemBinding bind = new EmptyItemBinding((ConstraintLayout) root, llShowMore, tvShowMore, vLine);
                            holder = new ShowMoreViewHolder(bind);
                            break;
                        }
                        missingId = "vLine";
                    } else {
                        missingId = "tvShowMore";
                    }
                } else {
                    missingId = "llShowMore";
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // Loading placeholder row; its shimmer animation starts each time the row binds.
            case 18: {
                View root = LayoutInflater.from(context).inflate(R.layout.item_skeleton_search, viewGroup, false);
                ShimmerLayout skeleon = root.findViewById(R.id.skeleon);
                if (skeleon == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("skeleon"));
                }
                ShimmerBinding bind = new ShimmerBinding((ConstraintLayout) root, skeleon);
                holder = new SkeletonViewHolder(bind);
                break;
            }

            // Section title row; the text comes from the StringResItem at the bound position.
            case 15: {
                View root = LayoutInflater.from(context).inflate(R.layout.row_title, viewGroup, false);
                CustomTextView tvTitle = root.findViewById(R.id.tv_title);
                if (tvTitle == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
                }
                SimpleTextBinding bind = new SimpleTextBinding((ConstraintLayout) root, tvTitle);
                holder = new TitleViewHolder(bind);
                break;
            }
            // An item type with no case here ends row creation with an exception rather than an
            // empty row.
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return holder;
    }


    /**
     * The switch reads the item type at the position instead of the holder's view type; the two
     * agree because getItemViewType reads the same list. Each case casts the holder and the item
     * to the classes that type expects, so an item whose getItemType does not match its class
     * throws ClassCastException. The listener is read once into a local, which the lambdas then
     * keep.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        switch (items.get(position).getItemType()) {
            // The remove icon is set to GONE every time, so recycled keyword rows never show it.
            case 5: {
                TextHolder textHolder = (TextHolder) viewHolder;
                TextItem textItem = (TextItem) items.get(position);
                SearchActionListener listener = actionListener;
                textHolder.binding.keywordText.setText(textItem.text);
                textHolder.binding.removeIcon.setVisibility(View.GONE);
                // The lambda holds this bind's item and listener, so rebinding the row replaces
                // both.
                textHolder.binding.rootView.setOnClickListener(view -> TextHolder.dispatchClick(listener, textItem, view));
                break;
            }
            case 8: {
                HighlightedTextHolder containerHolder = (HighlightedTextHolder) viewHolder;
                ContactItem contactItem = (ContactItem) items.get(position);
                SearchActionListener listener = actionListener;
                // Stores the item on the holder so the holder's own click dispatch can reach it.
                containerHolder.selection = contactItem;
                Contacts contact = contactItem.contact;
                // The verified icon uses GONE and the trust icon uses INVISIBLE, so a hidden trust
                // icon still keeps its space in the layout.
                containerHolder.binding.verifiedIcon.setVisibility(contact.isVerified ? View.VISIBLE : View.GONE);
                containerHolder.binding.trustIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.INVISIBLE);
                // A relationStatus of 1 loads the avatar from the display name and URL and hides
                // the relation label; any other value uses the contact-based avatar. Of the other
                // values, 0 and -1 show the label with two different strings, and any other value
                // changes neither the label's visibility nor its text.
                if (contact.relationStatus == 1) {
                    containerHolder.binding.avatar.setAvatarUrl(contact.getDisplayName(), contact.avatar);
                    containerHolder.binding.relationStatus.setVisibility(View.GONE);
                } else {
                    containerHolder.binding.avatar.setAvatar(contact);
                    int relationStatus = contact.relationStatus;
                    if (relationStatus == 0) {
                        containerHolder.binding.relationStatus.setVisibility(View.VISIBLE);
                        containerHolder.binding.relationStatus.setText(containerHolder.context.getString(R.string.send_friend_request));
                    } else if (relationStatus == -1) {
                        containerHolder.binding.relationStatus.setVisibility(View.VISIBLE);
                        containerHolder.binding.relationStatus.setText(containerHolder.context.getString(R.string.search_friend_request));
                    }
                }
                containerHolder.binding.aliasName.setText(contact.getDisplayName());
                // The item text is trimmed before highlighting, so a query of "  ann " highlights
                // matches of "ann".
                containerHolder.adapter.setQuery(contactItem.text.trim(), TextHighlighter.wordBoundaryMatcher);
                // enabled controls only the divider line; INVISIBLE keeps the row height the same
                // whether or not the line shows.
                containerHolder.binding.lineView.setVisibility(contactItem.enabled ? View.VISIBLE : View.INVISIBLE);
                containerHolder.binding.rootView.setOnClickListener(view -> containerHolder.dispatchClick(listener, view));
                containerHolder.binding.trustIcon.setOnClickListener(view -> HighlightedTextHolder.trustMarkClicked(listener, view));
                break;
            }
            case 9: {
                // Binds the name and the avatar through the same two holder methods that the
                // "group_alias" and "group_avatar" payloads call one at a time.
                ConversationHolder conversationHolder = (ConversationHolder) viewHolder;
                ConversationItem conversationItem = (ConversationItem) items.get(position);
                SearchActionListener listener = actionListener;
                conversationHolder.item = conversationItem;
                conversationHolder.bind(conversationItem);
                conversationHolder.bindAvatar(conversationItem);
                // A zero mutedUntil always shows the off-notify icon. A nonzero value at or before
                // AppState.getNetworkTime() hides it, and a later one shows it. With mutedUntil 1000
                // and a current time of 2000 the icon is hidden; with mutedUntil 3000 it is shown.
                // Both values must use the same time unit.
                long mutedUntil = conversationItem.conversation.timeOffNotification;
                if (mutedUntil != 0L && mutedUntil <= AppState.getNetworkTime()) {
                    conversationHolder.binding.ivOffNotify.setVisibility(View.GONE);
                } else {
                    conversationHolder.binding.ivOffNotify.setVisibility(View.VISIBLE);
                }
                // This is the same object assigned two lines above, read back through the holder's
                // field as a ListItem for its enabled flag.
                ListItem current = conversationHolder.item;
                conversationHolder.binding.viewLine.setVisibility(current.enabled ? View.VISIBLE : View.INVISIBLE);
                conversationHolder.binding.rootView.setOnClickListener(view -> conversationHolder.dispatchClick(listener, view));
                conversationHolder.binding.ivVerified.setOnClickListener(view -> conversationHolder.dispatchTrustMarkClick(listener, view));
                break;
            }
            // The add-request container is made visible on every bind, whatever the friend's data.
            case 17: {
                PhoneBookHolder friendHolder = (PhoneBookHolder) viewHolder;
                PhoneBookFriendItem friendItem = (PhoneBookFriendItem) items.get(position);
                SearchActionListener listener = actionListener;
                friendHolder.item = friendItem;
                PhoneBookFriends friend = friendItem.phoneBookFriend;
                friendHolder.binding.lnAddRequest.setVisibility(View.VISIBLE);
                friendHolder.binding.avatar.setAvatarUrl(friend.displayName, friend.avatar);
                friendHolder.bind(friendItem);
                // Like the contact row, the highlight query is the item text with surrounding
                // spaces trimmed.
                friendHolder.textProcessor.setQuery(friendItem.text.trim(), TextHighlighter.wordBoundaryMatcher);
                friendHolder.binding.rootView.setOnClickListener(view -> friendHolder.dispatchClick(listener, view));
                friendHolder.binding.trustIcon.setOnClickListener(view -> PhoneBookHolder.dispatchTrustMarkClick(listener, view));
                break;
            }
            // Avatar, title and message are bound by three separate methods; the payload overload
            // calls each one alone for its own key.
            case 6: {
                MessageResultHolder messageHolder = (MessageResultHolder) viewHolder;
                MessageItem messageItem = (MessageItem) items.get(position);
                SearchActionListener listener = actionListener;
                messageHolder.item = messageItem;
                messageHolder.bindAvatar(messageItem);
                messageHolder.bindTitle(messageItem);
                messageHolder.bindMessage(messageItem);
                messageHolder.binding.viewLine.setVisibility(messageItem.enabled ? View.VISIBLE : View.INVISIBLE);
                messageHolder.binding.rootView.setOnClickListener(view -> messageHolder.dispatchClick(listener, view));
                messageHolder.binding.ivVerified.setOnClickListener(view -> MessageResultHolder.trustMarkClicked(listener, view));
                break;
            }
            // Binds name, avatar and message count through the holder methods that the
            // "group_message_alias", "group_message_avatar" and "msg_size" payloads reuse.
            case 7: {
                MessageListHolder listHolder = (MessageListHolder) viewHolder;
                MessageListItem itemList = (MessageListItem) items.get(position);
                SearchActionListener listener = actionListener;
                listHolder.item = itemList;
                listHolder.bind(itemList);
                listHolder.bindAvatar(itemList);
                listHolder.bindAvatar(itemList);
                listHolder.bindCount(itemList);
                listHolder.binding.lineView.setVisibility(itemList.enabled ? View.VISIBLE : View.INVISIBLE);
                listHolder.binding.rootView.setOnClickListener(view -> listHolder.dispatchClick(listener, view));
                listHolder.binding.verifiedImage.setOnClickListener(view -> MessageListHolder.dispatchTrustMarkClick(listener, view));
                break;
            }
            // File rows combine the file name, a trimmed highlight query, preview, progress,
            // direction icon, sender line and size, then attach four separate listeners.
            case 10: {
                RecentFileHolder recentFileHolder = (RecentFileHolder) viewHolder;
                RecentFileItem recentFileItem = (RecentFileItem) items.get(position);
                SearchActionListener listener = actionListener;
                recentFileHolder.item = recentFileItem;
                RecentFile recentFile = recentFileItem.recentFile;
                Messages message = recentFileItem.message;
                // Trimmed the same way as the contact and phone book queries.
                String keyword = recentFileItem.text.trim();
                recentFileHolder.binding.tvSharedFileName.setText(recentFileItem.recentFile.fileName);
                recentFileHolder.textProcessor.setQuery(keyword, TextHighlighter.wordBoundaryMatcher);
                recentFileHolder.bindPreview(recentFile, message);
                recentFileHolder.bindProgress(recentFileItem);
                String senderText;
                // The direction icon and the to/from wording both follow whether this account sent the file.
                if (recentFileItem.recentFile.author.equals(AppState.getAccountName())) {
                    recentFileHolder.binding.ivSharedFileType.setImageResource(R.drawable.ic_file_out);
                    // The format argument is the item's fileName field, not recentFile.fileName,
                    // which is the value shown as the file name above.
                    senderText = String.format(recentFileHolder.context.getString(R.string.recent_file_to), recentFileItem.fileName);
                } else {
                    recentFileHolder.binding.ivSharedFileType.setImageResource(R.drawable.ic_file_in);
                    senderText = String.format(recentFileHolder.context.getString(R.string.recent_file_from), recentFileItem.fileName);
                }
                // The resource string is formatted first and then parsed with Html.fromHtml, so
                // any markup in it is rendered as styled text.
                recentFileHolder.binding.tvSharedFileFrom.setText(Html.fromHtml(senderText, Html.FROM_HTML_MODE_LEGACY));
                // The view named for a time shows the file size, formatted by
                // DeviceUtils.formatFileSize.
                recentFileHolder.binding.tvSharedFileTime.setText(DeviceUtils.formatFileSize(recentFileItem.recentFile.fileSize));
                recentFileHolder.bindBackground(recentFileItem);
                // A tap, a long press, a tap on the progress circle and a tap on the info icon
                // each go to a different holder dispatch method.
                recentFileHolder.binding.rootView.setOnClickListener(view -> recentFileHolder.dispatchClick(listener, view));
                recentFileHolder.binding.rootView.setOnLongClickListener(view -> recentFileHolder.dispatchLongClick(listener, view));
                recentFileHolder.binding.pgCircle.setOnClickListener(view -> recentFileHolder.dispatchSelectClick(listener, view));
                recentFileHolder.binding.ivInfo.setOnClickListener(view -> recentFileHolder.dispatchAvatarClick(listener, view));
                break;
            }
            // A BotMessagesItem row: it shows the conversation alias, a verified icon only when
            // botVerified is true, the avatar and the result count.
            case 12: {
                ResultCountHolder botGroupHolder = (ResultCountHolder) viewHolder;
                BotMessagesItem botMessagesItem = (BotMessagesItem) items.get(position);
                SearchActionListener listener = actionListener;
                botGroupHolder.item = botMessagesItem;
                botGroupHolder.binding.conversationNameText.setText(botMessagesItem.conversation.alias);
                botGroupHolder.binding.verifiedImage.setVisibility(botMessagesItem.conversation.botVerified ? View.VISIBLE : View.GONE);
                botGroupHolder.bindAvatar(botMessagesItem);
                botGroupHolder.bindResultCount(botMessagesItem);
                botGroupHolder.binding.rootView.setOnClickListener(view -> botGroupHolder.dispatchClick(listener, view));
                break;
            }
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // conversation-based avatar instead of a URL.
            case 11: {
                BotMessageHolder botMessageHolder = (BotMessageHolder) viewHolder;
                BotMessageItem item = (BotMessageItem) items.get(position);
                SearchActionListener listener = actionListener;
                botMessageHolder.item = item;
                botMessageHolder.binding.tvAlias.setText(item.conversation.alias);
                botMessageHolder.binding.ivVerified.setVisibility(item.conversation.botVerified ? View.VISIBLE : View.GONE);
                Conversation conversation = item.conversation;
                if (!TextUtils.isEmpty(conversation.avatar)) {
                    botMessageHolder.binding.avAvatar.setAvatarUrl(conversation.alias, conversation.avatar);
                } else {
                    botMessageHolder.binding.avAvatar.setAvatar(conversation);
                }
                botMessageHolder.bind(item);
                botMessageHolder.binding.rootView.setOnClickListener(view -> botMessageHolder.dispatchClick(listener, view));
                break;
            }
            case 3: {
                // The holder shares the adapter's tabCounts object, so a write to messageType from
                // either side is seen by both.
                TabBarHolder tab = (TabBarHolder) viewHolder;
                FilterItem counts = tabCounts;
                TabSelectListener selectListener = tabSelectListener;
                tab.model = counts;
                tab.listener = selectListener;
                // Selects the tab stored in the shared model first; the file-only rule further
                // down may replace this choice.
                tab.selectTab(counts.messageType);
                // Each of the five category tabs is shown only for a positive count, with the
                // count passed as the first MessageFormat argument. A messageCount of 3 shows the
                // message tab formatted with 3, and a count of 0 hides it with GONE.
                if (tab.model.messageCount > 0) {
                    tab.binding.tabMessage.setVisibility(View.VISIBLE);
                    String format = tab.context.getString(R.string.tab_message);
                    tab.binding.tabMessage.setText(MessageFormat.format(format, tab.model.messageCount));
                } else {
                    tab.binding.tabMessage.setVisibility(View.GONE);
                }
                if (tab.model.contactCount > 0) {
                    tab.binding.tabContact.setVisibility(View.VISIBLE);
                    String format = tab.context.getString(R.string.tab_contacts);
                    tab.binding.tabContact.setText(MessageFormat.format(format, tab.model.contactCount));
                } else {
                    tab.binding.tabContact.setVisibility(View.GONE);
                }
                if (tab.model.fileCount > 0) {
                    tab.binding.tabFile.setVisibility(View.VISIBLE);
                    String format = tab.context.getString(R.string.tab_file_search);
                    tab.binding.tabFile.setText(MessageFormat.format(format, tab.model.fileCount));
                } else {
                    tab.binding.tabFile.setVisibility(View.GONE);
                }
                if (tab.model.botCount > 0) {
                    tab.binding.tabBot.setVisibility(View.VISIBLE);
                    String format = tab.context.getString(R.string.tab_bot);
                    tab.binding.tabBot.setText(MessageFormat.format(format, tab.model.botCount));
                } else {
                    tab.binding.tabBot.setVisibility(View.GONE);
                }
                if (tab.model.groupCount > 0) {
                    tab.binding.tabGroup.setVisibility(View.VISIBLE);
                    String format = tab.context.getString(R.string.tab_group);
                    tab.binding.tabGroup.setText(MessageFormat.format(format, tab.model.groupCount));
                } else {
                    tab.binding.tabGroup.setVisibility(View.GONE);
                }
                FilterItem current = tab.model;
                // Only file results: hide the "all" tab and switch to the file tab.
                if (current.messageCount <= 0 && current.contactCount <= 0 && current.groupCount <= 0
                        && current.botCount <= 0 && current.fileCount > 0) {
                    tab.binding.tabAll.setVisibility(View.GONE);
                    // The assignment writes TYPE_FILE into the shared tabCounts before selecting
                    // it. With counts of 0 messages, 0 contacts, 0 groups, 0 bots and 2 files, the
                    // all tab is hidden and the file tab selected; if the file count is 0 as well,
                    // the else branch shows the all tab.
                    tab.selectTab(tab.model.messageType = FilterItem.MessageTypeFilter.TYPE_FILE);
                } else {
                    tab.binding.tabAll.setVisibility(View.VISIBLE);
                }
                // Tab clicks go to the holder, which works with the model and listener assigned
                // above rather than with the adapter's fields.
                tab.binding.tabMessage.setOnClickListener(view -> tab.onMessageTabClick(view));
                tab.binding.tabContact.setOnClickListener(view -> tab.onContactsTabClick(view));
                tab.binding.tabGroup.setOnClickListener(view -> tab.onGroupTabClick(view));
                tab.binding.tabFile.setOnClickListener(view -> tab.onFileTabClick(view));
                tab.binding.tabBot.setOnClickListener(view -> tab.onBotTabClick(view));
                tab.binding.tabAll.setOnClickListener(view -> tab.onAllTabClick(view));
                break;
            }
            case 1: {
                EmptySearchViewHolder emptySearchViewHolder = (EmptySearchViewHolder) viewHolder;
                // The DividerItem's text is fed into the empty-result message by bindEmptySearch.
                emptySearchViewHolder.bindEmptySearch((DividerItem) items.get(position));
                break;
            }
            case 4: {
                ChipListHolder chipListHolder = (ChipListHolder) viewHolder;
                GroupListItem groupListItem = (GroupListItem) items.get(position);
                // The chip holder gets the listener as a field rather than in a lambda, so this
                // bind replaces whatever listener an earlier bind gave it.
                chipListHolder.listener = actionListener;
                chipListHolder.adapter.setItems(groupListItem.items);
                break;
            }
            // The empty-history row's content is fixed by its layout, so there is nothing to bind.
            case 0:
                break;

            case 15:
                // TitleViewHolder reads the StringResItem at this position itself.
                viewHolder.bindPosition(position);
                break;

            // These four types let their holder's bindPosition do the work: the show-more holder's
            // is empty and the skeleton holder's starts the shimmer.
            case 16:
            case 13:
            case 14:
            case 18:
                viewHolder.bindPosition(position);
                break;
            // Mirrors the default in onCreateViewHolder for item types with no bind case.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * The diff compares the current contents with the new list and sends the insert, remove, move
     * and change notifications before the contents are replaced. DiffUtil.calculateDiff runs on
     * the calling thread, so the callback has finished reading this.items before clear runs.
     * addAll copies the element references, so later changes to the caller's list object do not
     * reach this adapter.
     */
    public void updateItems(List<ListItem> items) {
        ChatListDiffCallback diffCallback = new ChatListDiffCallback(this.items, items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Partial updates come here with a Bundle of changed keys, while an empty payload list falls
     * back to the full bind through the superclass, which calls the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        // With no items, any position would be out of range, so the bind is skipped.
        if (items.size() == 0) return;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            // Only the first payload is read; each key in that Bundle then picks a partial
            // repaint.
            Bundle bundle = (Bundle) payloads.get(0);
            // The keys are checked with separate if statements, so a Bundle holding several keys
            // applies each matching update, and a key with no branch is ignored. Each branch casts
            // the holder and item to the types its key implies.
            for (String key : bundle.keySet()) {

                // The three single-message keys map one to one onto the message, title and avatar
                // bind methods used in the full bind.
                if (key.equals("key_message")) {
                    MessageResultHolder holder2 = (MessageResultHolder) viewHolder;
                    holder2.bindMessage((MessageItem) items.get(position));
                }

                if (key.equals("single_message_alias")) {
                    MessageResultHolder holder2 = (MessageResultHolder) viewHolder;
                    holder2.bindTitle((MessageItem) items.get(position));
                }

                if (key.equals("single_message_avatar")) {
                    MessageResultHolder holder2 = (MessageResultHolder) viewHolder;
                    holder2.bindAvatar((MessageItem) items.get(position));
                }

                // The message-list keys repaint the count, the name or the avatar through
                // MessageListHolder.
                if (key.equals("msg_size")) {
                    MessageListHolder holder2 = (MessageListHolder) viewHolder;
                    holder2.bindCount((MessageListItem) items.get(position));
                }

                if (key.equals("group_message_alias")) {
                    MessageListHolder holder2 = (MessageListHolder) viewHolder;
                    holder2.bind((MessageListItem) items.get(position));
                }

                if (key.equals("group_message_avatar")) {
                    MessageListHolder holder2 = (MessageListHolder) viewHolder;
                    holder2.bindAvatar((MessageListItem) items.get(position));
                }

                // The group keys rebind the conversation name or avatar without touching the mute
                // icon or click listeners.
                if (key.equals("group_alias")) {
                    ConversationHolder holder2 = (ConversationHolder) viewHolder;
                    holder2.bind((ConversationItem) items.get(position));
                }

                if (key.equals("group_avatar")) {
                    ConversationHolder holder2 = (ConversationHolder) viewHolder;
                    holder2.bindAvatar((ConversationItem) items.get(position));
                }

                // The avatar is replaced with the contact-based avatar only when the contact has
                // no avatar URL; the name and the trimmed highlight query are always refreshed.
                if (key.equals("contact_alias")) {
                    HighlightedTextHolder holder2 = (HighlightedTextHolder) viewHolder;
                    ContactItem contactItem = (ContactItem) items.get(position);
                    Contacts contact = contactItem.contact;
                    if (TextUtils.isEmpty(contact.avatar)) {
                        holder2.binding.avatar.setAvatar(contact);
                    }
                    holder2.binding.aliasName.setText(contact.getDisplayName());
                    holder2.adapter.setQuery(contactItem.text.trim(), TextHighlighter.wordBoundaryMatcher);
                }

                // Always uses the contact-based avatar, even when relationStatus is 1, where the
                // full bind uses the URL instead.
                if (key.equals("contact_avatar")) {
                    HighlightedTextHolder holder2 = (HighlightedTextHolder) viewHolder;
                    ContactItem contactItem = (ContactItem) items.get(position);
                    Contacts contact = contactItem.contact;
                    holder2.binding.avatar.setAvatar(contact);
                }

                // Same INVISIBLE rule as the full bind, so the trust icon keeps its space when
                // hidden.
                if (key.equals("contact_trusted")) {
                    HighlightedTextHolder holder2 = (HighlightedTextHolder) viewHolder;
                    ContactItem contactItem = (ContactItem) items.get(position);
                    Contacts contact = contactItem.contact;
                    holder2.binding.trustIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.INVISIBLE);
                }

                // Repeats the relation status branch from the full bind, including leaving the
                // label as it was for values other than 1, 0 and -1.
                if (key.equals("contact_relation_status")) {
                    HighlightedTextHolder holder2 = (HighlightedTextHolder) viewHolder;
                    ContactItem contactItem = (ContactItem) items.get(position);
                    Contacts contact = contactItem.contact;
                    if (contact.relationStatus == 1) {
                        holder2.binding.avatar.setAvatarUrl(contact.getDisplayName(), contact.avatar);
                        holder2.binding.relationStatus.setVisibility(View.GONE);
                    } else {
                        holder2.binding.avatar.setAvatar(contact);
                        int relationStatus = contact.relationStatus;
                        if (relationStatus == 0) {
                            holder2.binding.relationStatus.setVisibility(View.VISIBLE);
                            holder2.binding.relationStatus.setText(holder2.context.getString(R.string.send_friend_request));
                        } else if (relationStatus == -1) {
                            holder2.binding.relationStatus.setVisibility(View.VISIBLE);
                            holder2.binding.relationStatus.setText(holder2.context.getString(R.string.search_friend_request));
                        }
                    }
                }

                // The bot keys call the same holder methods as the full binds for types 11 and 12.
                if (key.equals("key_bot_message")) {
                    BotMessageHolder holder2 = (BotMessageHolder) viewHolder;
                    holder2.bind((BotMessageItem) items.get(position));
                }

                if (key.equals("bot_msg_size")) {
                    ResultCountHolder holder2 = (ResultCountHolder) viewHolder;
                    holder2.bindResultCount((BotMessagesItem) items.get(position));
                }

                // The highlight query is this key's own value in the Bundle, not the item's text,
                // and it is not trimmed here.
                if (key.equals("file_search_change")) {
                    String filename = bundle.getString("file_search_change", "");
                    RecentFileHolder holder2 = (RecentFileHolder) viewHolder;
                    RecentFileItem recentFileItem = (RecentFileItem) items.get(position);
                    RecentFile recentFile = recentFileItem.recentFile;
                    holder2.binding.tvSharedFileName.setText(recentFile.fileName);
                    holder2.textProcessor.setQuery(filename, TextHighlighter.wordBoundaryMatcher);
                }

                // Rebuilds the empty-result text from the DividerItem now at this position.
                if (key.equals("empty_search")) {
                    EmptySearchViewHolder holder2 = (EmptySearchViewHolder) viewHolder;
                    holder2.bindEmptySearch((DividerItem) items.get(position));
                }

                // Refills the chip list's inner adapter from the current GroupListItem; the
                // listener set at full bind stays as it was.
                if (key.equals("reload_list_suggest")) {
                    ChipListHolder holder2 = (ChipListHolder) viewHolder;
                    GroupListItem groupListItem = (GroupListItem) items.get(position);
                    holder2.adapter.setItems(groupListItem.items);
                }

                // "status" reruns the whole progress bind, while "percent" only moves the circle
                // to the item's fileState.
                if (key.equals("status")) {
                    RecentFileHolder holder2 = (RecentFileHolder) viewHolder;
                    holder2.bindProgress((RecentFileItem) items.get(position));
                }

                if (key.equals("percent")) {
                    RecentFileHolder holder2 = (RecentFileHolder) viewHolder;
                    RecentFileItem recentFileItem = (RecentFileItem) items.get(position);
                    holder2.binding.pgCircle.setCurrentProgress(recentFileItem.fileState);
                }

                // Both keys fall back to the holder's bindPosition for this position.
                if (key.equals("new_res_id") || key.equals("new_show_more")) {
                    viewHolder.bindPosition(position);
                }

                // Rebinds the friend's data through the holder but leaves the avatar, highlight
                // query and listeners from the last full bind.
                if (key.equals("change_search_phoneboook")) {
                    PhoneBookHolder holder2 = (PhoneBookHolder) viewHolder;
                    holder2.bind((PhoneBookFriendItem) items.get(position));
                }

                // The five line keys each repaint only the divider, using the item's enabled flag
                // and the same VISIBLE or INVISIBLE rule as the full binds.
                if (key.equals("single_msg_line")) {
                    MessageResultHolder holder2 = (MessageResultHolder) viewHolder;
                    ListItem item = (MessageItem) items.get(position);
                    holder2.binding.viewLine.setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
                }

                if (key.equals("group_msg_line")) {
                    MessageListHolder holder2 = (MessageListHolder) viewHolder;
                    ListItem item = (MessageListItem) items.get(position);
                    holder2.binding.lineView.setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
                }

                if (key.equals("group_conv_line")) {
                    ConversationHolder holder2 = (ConversationHolder) viewHolder;
                    ListItem item = (ConversationItem) items.get(position);
                    holder2.binding.viewLine.setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
                }

                if (key.equals("contacts_has_line")) {
                    HighlightedTextHolder holder2 = (HighlightedTextHolder) viewHolder;
                    ListItem item = (ContactItem) items.get(position);
                    holder2.binding.lineView.setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
                }

                if (key.equals("phonebook_has_line")) {
                    PhoneBookHolder holder2 = (PhoneBookHolder) viewHolder;
                    ListItem item = (PhoneBookFriendItem) items.get(position);
                    holder2.binding.lineView.setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Counts the same list that getItemViewType and both bind methods index into.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The value returned here is the switch key in onCreateViewHolder, so any item type missing
     * from that switch ends row creation with an exception.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    /**
     * Returns false for any row that is not type 10 and otherwise compares the whole RecentFile
     * with equals; a position outside the list throws IndexOutOfBoundsException.
     */
    public boolean isSameItem(RecentFileItem recentFileItem, int pos) {
        if (items.get(pos).getItemType() == 10)
            return ((RecentFileItem) items.get(pos)).recentFile.equals(recentFileItem.recentFile);
        return false;
    }

    /**
     * Unlike isSameItem, this compares only the id fields, using ==.
     */
    public boolean isSameFile(RecentFile recentFile, int pos) {
        return items.get(pos).getItemType() == 10
                && ((RecentFileItem) items.get(pos)).recentFile.id == recentFile.id;
    }

    /**
     * ShowMoreViewHolder calls this with the action it has just stored in tabCounts.messageType,
     * and the tab bar holder receives the same listener on each bind.
     */
    public interface TabSelectListener {
        void onTabSelected(FilterItem.MessageTypeFilter tabType);
    }

    /**
     * The holder dispatch methods wired in onBindViewHolder lead to these callbacks, while
     * EditKeywordViewHolder calls onEditKeywordClick directly.
     */
    public interface SearchActionListener {

        void onTextClick(TextItem textItem);

        void onConversationClick(ConversationItem conversationItem);

        void onPhoneBookFriendClick(PhoneBookFriendItem friendItem);

        void onMessageClick(MessageItem item);

        void onMessageClick(MessageListItem item);

        void onContactClick(ContactItem contactItem);

        void onConversationClick(ChatTarget chatTarget);

        void onBotMessageClick(BotMessagesItem botMessagesItem);

        void onBotMessageClick(BotMessageItem item);

        void onTrustMarkClick(View view);

        void onRecentFileClick(RecentFileItem item);

        void onRecentFileAvatarClick(RecentFileItem item);

        void onRecentFileSelected(RecentFileItem recentFile, boolean isSelect);

        void onEditKeywordClick();
    }

    /**
     * The holder keeps no reference to its binding, since the type 0 bind case does nothing with
     * it.
     */
    public static class EmptyHistoryViewHolder extends BindableViewHolder {

        public EmptyHistoryViewHolder(GuidelineLayoutBinding binding) {
            super(binding.rootView);
        }
    }

    /**
     * An inner class, because bindEmptySearch reads the adapter's context.
     */
    public class EmptySearchViewHolder extends BindableViewHolder {

        public final ItemTextBinding binding;

        public EmptySearchViewHolder(ItemTextBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        public void bindEmptySearch(DividerItem dividerItem) {
            // getText keeps any styling spans in the resource string, which a plain getString call
            // would drop.
            SpannableStringBuilder spannable = new SpannableStringBuilder(SearchResultAdapter.this.context.getText(R.string.empty_search_result));
            // The item's text is passed as the only element of the argument array.
            CharSequence htmlText = AppUtils.applyAnnotationSpans(SearchResultAdapter.this.context, spannable, new String[]{dividerItem.text});
            binding.tvContent.setText(htmlText);
        }
    }

    /**
     * Static, since it needs nothing from the adapter: font, 14sp size and header text are all
     * fixed once per holder in the constructor.
     */
    public static class HistoryKeywordViewHolder extends BindableViewHolder {

        public HistoryKeywordViewHolder(ContactsSectionBinding binding) {
            super(binding.rootView);
            AppUtils.setFontById(binding.sectionText, R.font.app_font_semibold);
            binding.sectionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.sectionText.setText(R.string.history_keyword);
        }
    }

    /**
     * An inner class so the click can read the adapter's current actionListener each time; when
     * that field is null, a click does nothing.
     */
    public class EditKeywordViewHolder extends BindableViewHolder {

        public EditKeywordViewHolder(ConstraintTextBinding binding) {
            super(binding.rootView);
            binding.fileNameTv.setOnClickListener(view -> {
                SearchActionListener listener = actionListener;
                if (listener != null) {
                    listener.onEditKeywordClick();
                }
            });
        }
    }

    /**
     * An inner class so bindPosition can read the adapter's items list.
     */
    public class TitleViewHolder extends BindableViewHolder {

        public final SimpleTextBinding rowTitleBinding;

        public TitleViewHolder(SimpleTextBinding rowTitleBinding) {
            super(rowTitleBinding.rootView);
            this.rowTitleBinding = rowTitleBinding;
        }

        @Override
        public void bindPosition(int position) {
            // The cast assumes the item at a title position is a StringResItem; any other class
            // throws ClassCastException.
            StringResItem stringResItem = (StringResItem) items.get(position);
            rowTitleBinding.textView.setText(stringResItem.textResId);
        }
    }

    /**
     * The click looks up the holder's position when it happens, so it sees moves made after the
     * last bind. NO_POSITION ends the click early, and the type 16 check makes sure the item there
     * is still an ActionItem before the cast.
     */
    public class ShowMoreViewHolder extends BindableViewHolder {

        public ShowMoreViewHolder(EmptyItemBinding binding) {
            super(binding.rootView);
            binding.rootView.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ListItem item = items.get(position);
                if (item.getItemType() == 16) {
                    ActionItem actionItem = (ActionItem) item;
                    if (SearchResultAdapter.this.tabSelectListener != null) {
                        // The item's action is written into the shared tabCounts only when a
                        // listener is set, and the listener then receives that same value.
                        SearchResultAdapter.this.tabSelectListener.onTabSelected(
                                tabCounts.messageType = actionItem.action);
                    }
                }
            });
        }

        /**
         * Empty, because the row's text and click handling are fixed when the holder is created.
         */
        @Override
        public void bindPosition(int position) {
        }
    }

    /**
     * Static, since the shimmer row holds no adapter state and reads no item data.
     */
    public static class SkeletonViewHolder extends BindableViewHolder {

        public ShimmerBinding binding;

        public SkeletonViewHolder(ShimmerBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            // Starts the animation on every bind, including when a recycled skeleton row is bound
            // again.
            this.binding.shimerLayout.startShimmerAnimation();
        }
    }
}
