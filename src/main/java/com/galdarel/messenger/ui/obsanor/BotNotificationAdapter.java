/*
 * Shows bot messages in a RecyclerView as date section headers, plain content rows, approve rows
 * and loading rows. getItemViewType takes each item's own view type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder passes the position to that holder's bindPosition,
 * which casts the list item to the class it expects. Content and approve rows change a message's
 * status from 7 to 6 when first bound and report it through the listener, and the approve button
 * also reports clicks. Holders read the adapter's items list and the Context taken from the last
 * parent inflated into.
 */
package com.galdarel.messenger.ui.obsanor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import e.i.a.o.h.items.ListItem;
import e.i.a.o.h.items.DateItem;
import e.i.a.o.h.items.AttachmentItem;
import e.i.a.o.h.items.ChatItem;
import app.ui.util.DeviceUtils;
import app.pin.widget.view.BaseAdapterHolder;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.util.List;

public class BotNotificationAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy, so changes to it show up here once the adapter
     * is notified.
     */
    public List<ListItem> items;
    /**
     * Set in onCreateViewHolder, so holders can use it in bindPosition only after a view has been
     * created. It supplies strings and the Markwon builder.
     */
    public Context context;
    /**
     * May be null; every call through it is guarded.
     */
    public ItemActionListener listener;

    public BotNotificationAdapter(List<ListItem> collection) {
        this.items = collection;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null entry maps to -1, the loading row. Any type other than -1, 1, 2 or 3 makes creation
     * and binding throw.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            return items.get(position).getViewType();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case only casts the holder to the class that onCreateViewHolder built for that
        // type, and an unknown type throws IllegalStateException before anything is bound.
        BindableViewHolder packetHolder = (BindableViewHolder) holder;

        switch (getItemViewType(position)) {
            case -1:
                packetHolder = (LoadingHolder) holder;
                break;

            case 1:
                packetHolder = (BotSectionHolder) holder;
                break;

            case 3:
                packetHolder = (BotApproveHolder) holder;
                break;

            case 2:
                packetHolder = (BotContentHolder) holder;
                break;

            default:
                throw new IllegalStateException("unsupported item type");
        }
        packetHolder.bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced on every creation, so all holders share the most recent parent's Context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_chat_bot_section, parent, false);
                viewHolder = new BotSectionHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.item_chat_bot_approve, parent, false);
                viewHolder = new BotApproveHolder(view);
                break;

            case 2:
                view = inflater.inflate(R.layout.item_chat_bot_content, parent, false);
                viewHolder = new BotContentHolder(view);
                break;

            case -1:
                view = inflater.inflate(R.layout.row_loading, parent, false);
                viewHolder = new LoadingHolder(view);
                break;

            default:
                throw new IllegalStateException("unsupported item type");
        }

        return viewHolder;
    }

    public class LoadingHolder extends BindableViewHolder {

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public class BotApproveHolder extends BindableViewHolder {

        @BindView(R.id.txt_text_content)
        public TextView tvContent;

        @BindView(R.id.btn_approve)
        public TextView btnApprove;

        @BindView(R.id.av_user)
        public ViewAvatar vaUserApprove;

        @BindView(R.id.tv_alias)
        public TextView tvAlias;

        public BotApproveHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @Override
        public void bindPosition(int position) {
            // A type-3 entry must be an AttachmentItem, otherwise this cast throws
            // ClassCastException.
            AttachmentItem item = (AttachmentItem) items.get(position);

            Messages message = item.message;
            // cmdAuthor feeds both the avatar and the alias text, with an empty string as the
            // second avatar argument.
            vaUserApprove.setAvatarSingle(message.cmdAuthor, "");

            String msgBody = message.body;
            tvAlias.setText(message.cmdAuthor);

            // Status 7 becomes 6 once the item is shown
            if (message.status == 7) {
                message.status = 6;
                // The status is changed on the in-memory message before the listener is told, so
                // rebinding the same row sees 6 and does not report it again.
                if (listener != null) {
                    listener.onItemSeen(item);
                }
            }

            // A cmdId of 0 or more counts as approved and disables the button. A cmdId of -1 or
            // below keeps it enabled with the approve label.
            if (message.cmdId > -1) {
                btnApprove.setEnabled(false);
                btnApprove.setText(context.getString(R.string.approved));
            } else {
                btnApprove.setEnabled(true);
                btnApprove.setText(context.getString(R.string.approve));
            }

            // A new Markwon instance is built on every bind, with HTML, three link-detection
            // plugins and strikethrough, and then renders the message body into tvContent.
            Markwon.Builder builder = Markwon.builder(context);
            builder.usePlugin(HtmlPlugin.create());
            builder.usePlugin(LinkifyPlugin.create());
            builder.usePlugin(LinkifyPlugin.create(7));
            builder.usePlugin(LinkifyPlugin.create(2));
            builder.usePlugin(new StrikethroughPlugin());
            builder.build().setMarkdown(tvContent, msgBody);

            // Each bind replaces the previous click listener, so a click always reports the item
            // now bound to this recycled row.
            btnApprove.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onApproveClick(item);
                    }
                }
            });
        }
    }

    public class BotContentHolder extends BindableViewHolder {
        @BindView(R.id.txt_text_content)
        public TextView tvContent;

        public BotContentHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @Override
        public void bindPosition(int position) {
            // A type-2 entry must be a ChatItem, otherwise this cast throws ClassCastException.
            ChatItem item = (ChatItem) items.get(position);

            Messages message = item.message;
            String msgBody = message.body;

            // Status 7 becomes 6 once the item is shown
            if (message.status == 7) {
                // Changed before notifying, so a rebind of the same row does not report it twice.
                message.status = 6;
                if (listener != null) {
                    listener.onItemSeen(item);
                }
            }

            Markwon.Builder builder = Markwon.builder(context);
            builder.usePlugin(HtmlPlugin.create());
            builder.usePlugin(LinkifyPlugin.create());
            builder.usePlugin(LinkifyPlugin.create(7));
            builder.usePlugin(LinkifyPlugin.create(2));
            builder.usePlugin(new StrikethroughPlugin());
            builder.build().setMarkdown(tvContent, msgBody);
        }
    }

    public class BotSectionHolder extends BindableViewHolder {
        @BindView(R.id.tv_section)
        public TextView tvSection;

        public BotSectionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindPosition(int position) {
            // A type-1 entry must be a DateItem; its timestamp is formatted as the section header
            // text.
            DateItem dateItem = (DateItem) items.get(position);
            tvSection.setText(DeviceUtils.formatSectionDate(context, dateItem.timestamp));
        }

    }

    /**
     * Both callbacks receive the list item rather than its message.
     */
    public interface ItemActionListener {
        void onApproveClick(ListItem item);

        void onItemSeen(ListItem item);
    }

}
