/*
 * Lists the forward-picker items already selected, each as an avatar and name row. getItemViewType
 * reports each item's own view type, but onCreateViewHolder inflates the same layout for every
 * type. onBindViewHolder passes the position to the holder, which reads the item from the shared
 * items list. Clicking a row hands its item to listener when one is set.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import e.i.a.o.forwardpicker.item.ContactItem;
import e.i.a.o.forwardpicker.item.ConversationItem;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;
import app.common.helpers.CommonHelpers;

import java.util.List;

public class ForwardItemSelectedAdapter extends RecyclerView.Adapter {
    /**
     * Compared with 3 when binding contacts to choose the avatar with last-seen time.
     */
    public int mode;
    /**
     * Held by reference, not copied; changes to the caller's list show up after the adapter is
     * notified.
     */
    public List<ForwardPickerItem> items;
    /**
     * Public and not set by the constructor; while null, row clicks do nothing.
     */
    public ItemSelectListener listener;

    public interface ItemSelectListener {
        void onItemSelected(ForwardPickerItem item);
    }

    public ForwardItemSelectedAdapter(List<ForwardPickerItem> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ForwardItemSelectedHolder(CommonHelpers.inflateLayout(parent, R.layout.row_forward_item_selected, parent, false));
    }

    public class ForwardItemSelectedHolder extends BindableViewHolder {
        @BindView(R.id.va_avatar_picker)
        public ViewAvatar vaPicker;
        @BindView(R.id.tv_picker_name)
        public TextView tvPickerName;

        public ForwardItemSelectedHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindPosition(int position) {
            // An item that is neither a ConversationItem nor a ContactItem keeps whatever avatar
            // and name the recycled row showed before.
            ForwardPickerItem item = items.get(position);
            if (item instanceof ConversationItem) {
                final Conversation conversation = ((ConversationItem) item).conversation;
                // Conversations of type 9 get the default group avatar for that type instead of
                // their own.
                if (conversation.type == 9) {
                    vaPicker.setAvatarGroupDefault(conversation.type);
                } else {
                    vaPicker.setAvatar(conversation);
                }
                tvPickerName.setText(conversation.alias);
            }
            if (item instanceof ContactItem) {
                final Contacts contact = ((ContactItem) item).contact;
                if (mode == 3) {
                    vaPicker.setAvatarWithLastSeen(contact, contact.getTimeSinceOnline());
                } else {
                    vaPicker.setAvatar(contact);
                }
                tvPickerName.setText(contact.getAlias());
            }

            // The click listener is set again on each bind, replacing the one from the row's
            // previous item, and captures this item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });

        }
    }
}
