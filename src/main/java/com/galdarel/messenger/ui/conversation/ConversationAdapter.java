package com.galdarel.messenger.ui.conversation;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.chat.items.ChatItem;
import app.chat.items.ConversationItem;
import app.chat.items.EmptyItem;
import app.chat.items.LoadingItem;
import app.chat.viewholder.ChatNotificationHolder;
import app.conversation.ui.ExpiredMessageHider;
import app.pin.widget.view.timer.ViewCountdowns;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import java.util.List;

/**
 * The Chats tab list. Row 0 is the header (a LoadingItem carrying the current filter in count and
 * whether bot conversations exist in muted), then ConversationItem rows or one EmptyItem. A null
 * entry at the end is the load-more footer. Rows are laid out by ChatItem.getType().
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<ChatItem> items;
    /**
     * The header state the fragment copies into row 0 on every update: count is the filter (0 all,
     * 1 groups, 2 bots), muted shows the bot filter, checked makes the filters search by keyword.
     */
    public LoadingItem filterState = new LoadingItem();
    /**
     * Runs the per-row countdowns that hide the muted icon when a timed mute ends. Null while the
     * fragment has no view.
     */
    public ViewCountdowns avatarLoader;
    public ConversationActionListener actionListener;
    public HeaderActionListener headerListener;

    public boolean permissionNotificationVisible = false;
    public boolean inAppNotificationVisible = false;
    public boolean firstBindDone = false;

    public ConversationAdapter(List<ChatItem> items) {
        this.items = items;
    }

    public void setPermissionNotificationVisible(boolean visible) {
        permissionNotificationVisible = visible;
        notifyHeaderChanged();
    }

    public void setInAppNotificationVisible(boolean visible) {
        inAppNotificationVisible = visible;
        notifyHeaderChanged();
    }

    public final void notifyHeaderChanged() {
        if (!items.isEmpty() && items.get(0) instanceof LoadingItem) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = items.get(position);
        // The footer is the null entry the fragment appends while the next page loads.
        return item == null ? 4 : item.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new HeaderHolder(inflater.inflate(R.layout.row_conversation_header, parent, false));
            case 2:
                return new ConversationHolder(inflater.inflate(R.layout.row_conversation, parent, false));
            case 3:
                return new EmptyHolder(inflater.inflate(R.layout.row_conversation_list_empty, parent, false));
            default:
                return new FooterHolder(inflater.inflate(R.layout.row_conversation_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatItem item = items.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind((LoadingItem) item);
        } else if (holder instanceof ConversationHolder) {
            ((ConversationHolder) holder).bind((ConversationItem) item);
            if (!firstBindDone) {
                firstBindDone = true;
                if (actionListener != null) {
                    actionListener.onFirstBind();
                }
            }
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).bind((EmptyItem) item);
        }
    }

    /**
     * Taps on a row, long presses, the trusted mark, the end of a timed mute and a changed row.
     */
    public interface ConversationActionListener {
        void onItemClick(ChatItem item);

        void onItemLongClick(ChatItem item, ViewGroup parent);

        void onTrustedIconClick(View view);

        void onConversationOptionSelected(Conversation conversation);

        void onConversationMuteToggled(Conversation conversation);

        void onFirstBind();
    }

    /**
     * The header's filters and its two banners (notification permission, in-app notifications).
     */
    public interface HeaderActionListener {
        void onFilterAll();

        void onFilterGroup();

        void onFilterBotChat();

        void onCloseInAppNotiClick();

        void onOpenPermissionNotiClick();

        void onClosePermissionNotiClick();

        void onOpenInAppNoti();
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public final LinearLayout llPermissionNoti;
        public final LinearLayout llInAppNoti;
        public final TextView tvFilterAll;
        public final TextView tvFilterGroup;
        public final TextView tvFilterBot;

        public HeaderHolder(View view) {
            super(view);
            llPermissionNoti = view.findViewById(R.id.ll_permission_noti);
            llInAppNoti = view.findViewById(R.id.ll_in_app_noti);
            tvFilterAll = view.findViewById(R.id.tv_filter_all);
            tvFilterGroup = view.findViewById(R.id.tv_filter_group);
            tvFilterBot = view.findViewById(R.id.tv_filter_bot);
            view.findViewById(R.id.tv_open_permission_noti).setOnClickListener(v -> {
                if (headerListener != null) headerListener.onOpenPermissionNotiClick();
            });
            view.findViewById(R.id.iv_close_permission_noti).setOnClickListener(v -> {
                if (headerListener != null) headerListener.onClosePermissionNotiClick();
            });
            view.findViewById(R.id.tv_open_in_app_noti).setOnClickListener(v -> {
                if (headerListener != null) headerListener.onOpenInAppNoti();
            });
            view.findViewById(R.id.iv_close_in_app_noti).setOnClickListener(v -> {
                if (headerListener != null) headerListener.onCloseInAppNotiClick();
            });
            // The chosen filter is stored in filterState.count before the fragment reads it.
            tvFilterAll.setOnClickListener(v -> {
                filterState.count = 0;
                if (headerListener != null) headerListener.onFilterAll();
            });
            tvFilterGroup.setOnClickListener(v -> {
                filterState.count = 1;
                if (headerListener != null) headerListener.onFilterGroup();
            });
            tvFilterBot.setOnClickListener(v -> {
                filterState.count = 2;
                if (headerListener != null) headerListener.onFilterBotChat();
            });
        }

        public void bind(LoadingItem header) {
            llPermissionNoti.setVisibility(permissionNotificationVisible ? View.VISIBLE : View.GONE);
            llInAppNoti.setVisibility(inAppNotificationVisible ? View.VISIBLE : View.GONE);
            tvFilterBot.setVisibility(header.muted || header.count == 2 ? View.VISIBLE : View.GONE);
            tvFilterAll.setSelected(header.count == 0);
            tvFilterGroup.setSelected(header.count == 1);
            tvFilterBot.setSelected(header.count == 2);
        }
    }

    public final class ConversationHolder extends RecyclerView.ViewHolder {
        public final ViewAvatar avConversation;
        public final TextView tvName;
        public final TextView tvLastMessage;
        public final TextView tvTime;
        public final TextView tvUnread;
        public final AppCompatImageView ivOffNotify;
        public final AppCompatImageView ivPinned;
        public final AppCompatImageView ivVerified;

        public ConversationHolder(View view) {
            super(view);
            avConversation = view.findViewById(R.id.av_conversation);
            tvName = view.findViewById(R.id.tv_conversation_name);
            tvLastMessage = view.findViewById(R.id.tv_last_message);
            tvTime = view.findViewById(R.id.tv_time);
            tvUnread = view.findViewById(R.id.tv_unread);
            ivOffNotify = view.findViewById(R.id.iv_off_notify);
            ivPinned = view.findViewById(R.id.iv_pinned);
            ivVerified = view.findViewById(R.id.iv_verified);
            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && actionListener != null) {
                    actionListener.onItemClick(items.get(position));
                }
            });
            view.setOnLongClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && actionListener != null) {
                    actionListener.onItemLongClick(items.get(position), (ViewGroup) v);
                }
                return true;
            });
            ivVerified.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onTrustedIconClick(v);
            });
        }

        public void bind(ConversationItem item) {
            Context context = itemView.getContext();
            Conversation conversation = item.conversation;
            // Avatar and name follow the conversation type, as in the pinned list: type 1 shows
            // the other person, 7 its own alias and avatar, 8 and 9 the group default.
            switch (conversation.type) {
                case 1:
                    if (item.contacts != null) {
                        avConversation.setAvatarWithLastSeen(item.contacts, item.contacts.getTimeSinceOnline());
                    } else {
                        avConversation.setAvatar(conversation);
                    }
                    break;
                case 7:
                    avConversation.setBorderOnline(false);
                    avConversation.setAvatarSingle(conversation.alias, conversation.avatar);
                    break;
                case 8:
                case 9:
                    avConversation.setBorderOnline(false);
                    avConversation.setAvatarGroupDefault(conversation.type);
                    break;
                default:
                    avConversation.setBorderOnline(false);
                    avConversation.setAvatar(conversation);
                    break;
            }
            String name;
            if (conversation.type == 1 && item.contacts != null) {
                name = item.contacts.getAlias();
            } else if (conversation.type == 9) {
                name = context.getString(R.string.saved_messages);
            } else {
                name = conversation.alias;
            }
            tvName.setText(name);

            // The stored last-message text, prefixed in groups by the sender's name (label).
            String text = conversation.lastMessage;
            if (TextUtils.isEmpty(text) && item.messages != null) {
                text = item.messages.type == 12 ? item.messages.cmdBody : item.messages.body;
            }
            // a photo, video, file, sticker, top file or voice note is named by its kind, as its
            // notification names it (ConversationMessageNotification)
            if (item.messages != null) {
                switch (item.messages.type) {
                    case 2: text = context.getString(R.string.image_default_text); break;
                    case 3: text = context.getString(R.string.video_default_text); break;
                    case 4: text = context.getString(R.string.txt_file); break;
                    case 9: text = context.getString(R.string.sticker_default_text); break;
                    case 10: text = context.getString(R.string.top_file); break;
                    case 11: text = context.getString(R.string.voice_message_default_text); break;
                }
                // a recalled message (cmd 15) is worded as its notification words it
                if (item.messages.cmd == 15) text = context.getString(R.string.message_was_recalled);
            }
            // a notice (type 5) is told in words, as the chat tells it, naming who did it itself
            boolean notice = item.messages != null && item.messages.type == 5;
            if (notice) {
                text = ChatNotificationHolder.text(context, item.messages,
                        AppState.getAccountName().equals(item.messages.author) ? context.getString(R.string.txt_you) : item.label);
            }
            if (!notice && !TextUtils.isEmpty(item.label) && (conversation.type == 2 || conversation.type == 3)) {
                text = item.label + ": " + text;
            }
            tvLastMessage.setText(text);
            tvTime.setText(conversation.time > 0 ? DeviceUtils.formatTime(context, conversation.time) : "");

            if (conversation.totalUnread > 0) {
                tvUnread.setText(String.valueOf(conversation.totalUnread));
                tvUnread.setVisibility(View.VISIBLE);
            } else {
                tvUnread.setVisibility(View.GONE);
            }

            // selected is false while notifications are off (forever, or until a time still
            // ahead); a timed mute hides its icon once the time is reached.
            ivOffNotify.setVisibility(item.selected ? View.GONE : View.VISIBLE);
            if (avatarLoader != null) {
                long left = conversation.timeOffNotification - AppState.getNetworkTime();
                if (!item.selected && conversation.timeOffNotification > 0 && left > 0) {
                    avatarLoader.start(ivOffNotify, SystemClock.elapsedRealtime() + left, 1000L,
                            new ExpiredMessageHider(ConversationAdapter.this, conversation));
                } else {
                    avatarLoader.stop(ivOffNotify);
                }
            }

            ivPinned.setVisibility(conversation.hasTimePin() ? View.VISIBLE : View.GONE);
            // a verified bot gets the bot's signet, a trusted friend the trusted mark, as the
            // search rows give them (SearchConversationAdapter)
            if (conversation.type == 10) {
                ivVerified.setVisibility(conversation.botVerified ? View.VISIBLE : View.GONE);
                ivVerified.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_signet_botname));
            } else if (conversation.type == 1 && item.contacts != null) {
                ivVerified.setVisibility(item.contacts.relationStatus == 1 && item.contacts.isTrusted ? View.VISIBLE : View.GONE);
                ivVerified.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trusted));
            } else {
                ivVerified.setVisibility(View.GONE);
            }
            // expanded marks the conversation open in the detail pane.
            itemView.setBackgroundColor(item.expanded
                    ? ContextCompat.getColor(context, R.color.bg_pinned_conversation)
                    : 0);
        }
    }

    public static final class EmptyHolder extends RecyclerView.ViewHolder {
        public final TextView tvEmpty;

        public EmptyHolder(View view) {
            super(view);
            tvEmpty = view.findViewById(R.id.tv_empty);
        }

        public void bind(EmptyItem item) {
            tvEmpty.setText(R.string.no_conversation);
        }
    }

    public static final class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
}
