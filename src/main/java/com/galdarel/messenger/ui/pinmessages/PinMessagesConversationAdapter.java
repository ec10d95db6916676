/*
 * Feeds the pinned-message list, where each ChatItem's view type from 0 to 4 chooses one of five
 * holders: header, pinned message, pinned poll, loading or empty. Every holder extends
 * BindableViewHolder, and onBindViewHolder hands the position to its bindPosition, which reads the
 * row from the shared items list. Message and poll rows report taps to OnPinActionListener with
 * the row's MessagePin. items is public and changed by its owner, which must make the notify calls
 * itself.
 */
package com.galdarel.messenger.ui.pinmessages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import app.chat.item2.ChatItem;
import app.chat.item2.ContactMessageDetailItem;
import app.chat.item2.ContactMessageItem;
import app.ui.util.DeviceUtils;
import app.data.state.BindableViewHolder;
import app.common.helpers.CommonHelpers;
import app.pin.widget.view.BaseAdapterHolder;

import java.util.List;

public class PinMessagesConversationAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Shared with the owner, which mutates it in place; a null list is shown as no rows.
     */
    public List<ChatItem> items;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bindPosition runs; the
     * poll row uses it to format its time line.
     */
    public Context context;
    /**
     * Set by the owner after construction; the row click handlers check it for null before use.
     */
    public OnPinActionListener listener;

    /**
     * The cast holds because each holder created in onCreateViewHolder extends BindableViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                View view = CommonHelpers.inflateLayout(parent, R.layout.row_pin_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            }
            case 1: {
                View view = CommonHelpers.inflateLayout(parent, R.layout.row_pin_message_of_conversation, parent, false);
                holder = new ViewHolder(view);
                break;
            }
            case 2: {
                View view = CommonHelpers.inflateLayout(parent, R.layout.row_pin_poll_of_conversation, parent, false);
                holder = new PinPollViewHolder(view);
                break;
            }
            case 3:
                holder = new LoadingViewHolder(CommonHelpers.inflateLayout(parent, R.layout.row_loading, parent, false));
                break;
            case 4:
                holder = new EmptyViewHolder(CommonHelpers.inflateLayout(parent, R.layout.row_conversation_empty, parent, false));
                break;
            default:
                throw new IllegalStateException();
        }
        return holder;
    }

    /**
     * Header row holding the message and poll filter tabs; it reads nothing from items, so
     * bindPosition leaves the row as inflated.
     */
    public class HeaderViewHolder extends BindableViewHolder {

        @BindView(R.id.filter_message)
        public CustomTabItem filterMessage;
        @BindView(R.id.filter_poll)
        public CustomTabItem filterPoll;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            filterMessage.setOnClickListener(v -> {
            });
            filterPoll.setOnClickListener(v -> {
            });
        }

        @Override
        public void bindPosition(int position) {
        }
    }

    /**
     * Row for a pinned message; its item must be a ContactMessageItem, or the casts in the click
     * handlers and bindPosition fail.
     */
    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.av_contact_avatar)
        public ViewAvatar viewAvatar;
        @BindView(R.id.tv_author_pin)
        public TextView tvAuthorPin;
        @BindView(R.id.tv_time_pin)
        public TextView tvTimePin;
        @BindView(R.id.tv_author_msg_pin)
        public TextView tvMsgAuthorPin;
        @BindView(R.id.tv_content_msg_pin)
        public TextView tvMsgContentPin;
        @BindView(R.id.iv_more)
        public ImageView ivMore;
        @BindView(R.id.av_sender)
        public ViewAvatar avSender;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The position is read when the click happens, not when the holder is built, so a
            // recycled holder always reports its current row.
            view.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClicked(View view) {
                    if (listener != null) {
                        ContactMessageItem item = (ContactMessageItem) items.get(getBindingAdapterPosition());
                        listener.onPinClicked(item.pin);
                    }
                }
            });
            this.ivMore.setOnClickListener(view1 -> {
                ContactMessageItem item = (ContactMessageItem) items.get(getBindingAdapterPosition());
                // The adapter position is passed on as anchorItemId.
                listener.onPinMoreClicked(item.pin, getBindingAdapterPosition());
            });
        }

        @Override
        public void bindPosition(int position) {
            ContactMessageItem item = (ContactMessageItem) items.get(position);
            MessagePin message = item.pin;
            // A negative contact id makes the row show the account's alias and avatar in place of
            // the contact's.
            if (item.contact.id > -1) {
                tvAuthorPin.setText(item.contact.getAlias());
                viewAvatar.setAvatar(item.contact);
            } else {
                tvAuthorPin.setText(item.account.alias);
                viewAvatar.setAvatarSingle(item.account.alias, item.account.avatar);
            }
            // The same test on peer picks the sender line and avatar, falling back to the account
            // for a negative id.
            if (item.peer.id > -1) {
                tvMsgAuthorPin.setText(item.peer.getAlias());
                avSender.setAvatar(item.peer);
            } else {
                tvMsgAuthorPin.setText(item.account.alias);
                avSender.setAvatarSingle(item.account.alias, item.account.avatar);
            }
            tvMsgContentPin.setText(message.body);
            long timestamp = message.time;
            // Timestamps with fewer than 13 digits are in seconds
            String timeString = String.valueOf(timestamp);
            // For example 1234567890 has 10 digits and becomes 1234567890000, while a 13-digit
            // value is kept as it is.
            if (timeString.length() < 13) {
                timestamp *= 1000L;
            }
            tvTimePin.setText(DeviceUtils.formatTime(tvTimePin.getContext(), timestamp));
        }
    }

    /**
     * Row for a pinned poll; its item must be a ContactMessageDetailItem for the casts below.
     */
    public class PinPollViewHolder extends BindableViewHolder {

        @BindView(R.id.av_contact_avatar)
        public ViewAvatar viewAvatar;
        @BindView(R.id.tv_author_pin)
        public TextView tvAuthorPin;
        @BindView(R.id.tv_time_pin)
        public TextView tvTimePin;
        @BindView(R.id.iv_more)
        public ImageView ivMore;
        @BindView(R.id.tv_time_of_poll)
        public TextView tvTimeOfPoll;
        @BindView(R.id.tv_title_poll)
        public TextView tvTitlePoll;
        @BindView(R.id.tv_not_vote)
        public TextView tvNotVote;
        @BindView(R.id.tv_vote)
        public TextView tvVote;

        public PinPollViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClicked(View view) {
                    if (listener != null) {
                        ContactMessageDetailItem item = (ContactMessageDetailItem) items.get(getBindingAdapterPosition());
                        listener.onPinClicked(item.pin);
                    }
                }
            });
            this.ivMore.setOnClickListener(view1 -> {
                ContactMessageDetailItem item =(ContactMessageDetailItem) items.get(getBindingAdapterPosition());
                listener.onPinMoreClicked(item.pin, getBindingAdapterPosition());
            });
        }

        @Override
        public void bindPosition(int position) {
            ContactMessageDetailItem item = (ContactMessageDetailItem) items.get(position);
            MessagePin message = item.pin;
            if (item.contact.id > -1) {
                tvAuthorPin.setText(item.contact.getAlias());
                this.viewAvatar.setAvatar(item.contact);
            } else {
                tvAuthorPin.setText(item.account.alias);
                viewAvatar.setAvatarSingle(item.account.alias, item.account.avatar);
            }
            // The poll line joins the peer alias, or the account alias for a negative peer id,
            // with item.timestamp, which is formatted as stored with no seconds check.
            if (item.peer.id > -1) {
                String timeText = String.format(context.getString(R.string.alias_time),
                        item.peer.getAlias(), DeviceUtils.formatTime(context, item.timestamp));
                this.tvTimeOfPoll.setText(timeText);
            } else {
                String timeText = String.format(context.getString(R.string.alias_time),
                        item.account.alias, DeviceUtils.formatTime(context, item.timestamp));
                tvTimeOfPoll.setText(timeText);
            }
            // tvVote and tvNotVote are shown exclusively: selected shows the first and hides the
            // second.
            this.tvVote.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            this.tvNotVote.setVisibility(item.selected ? View.GONE : View.VISIBLE);
            this.tvTitlePoll.setText(item.payload.title);
            // As in the message row, a message.time with fewer than 13 digits is in seconds and
            // is converted to milliseconds before formatting.
            long pinTime = message.time;
            if (String.valueOf(pinTime).length() < 13) {
                pinTime *= 1000L;
            }
            this.tvTimePin.setText(DeviceUtils.formatTime(this.tvTimePin.getContext(), pinTime));
        }
    }

    /**
     * Loading row with a fixed layout; it binds no data.
     */
    public class LoadingViewHolder extends BindableViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindPosition(int position) {
        }
    }

    /**
     * Empty-state row with a fixed layout; it binds no data.
     */
    public class EmptyViewHolder extends BindableViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindPosition(int position) {

        }
    }

    /**
     * Each item reports its own type, which must fall in 0 to 4 or onCreateViewHolder throws.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getViewType();
    }

    public PinMessagesConversationAdapter(List<ChatItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Implemented by the screen that shows the list; anchorItemId receives the tapped row's
     * adapter position.
     */
    public interface OnPinActionListener {

        void onPinClicked(MessagePin pin);

        void onPinMoreClicked(MessagePin pin, int anchorItemId);
    }
}
