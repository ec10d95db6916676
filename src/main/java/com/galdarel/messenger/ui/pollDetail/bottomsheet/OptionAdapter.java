/*
 * Shows a flat list of poll items in which each item's getType chooses the row: a filter header, a
 * collapsible option group with its own nested user list, or a single user. Every holder reads its
 * data from items at bind time by position, so the adapter's list is the only data source. The
 * header writes the selected filter into filterState and then calls filterListener, and the
 * listener owner is expected to refill the list through setItems. An option group renders its
 * contacts through a UserAdapter that belongs to the holder.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.tagView.ItemHeaderTabFilter;

import app.data.state.BindableViewHolder;
import e.i.a.o.o0.m0.model.ContactGroup;
import e.i.a.o.o0.m0.model.ContactItem;
import e.i.a.o.o0.m0.model.CountItem;
import e.i.a.o.o0.m0.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter {
    /**
     * The constructor and setItems copy the given elements into this list, so later changes to the
     * caller's list are not seen until setItems is called again.
     */
    public List<ListItem> items = new ArrayList<>();
    public Context context;

    // count: 0 = voted, 1 = not voted yet
    public CountItem filterState = new CountItem();
    /**
     * This may be null; the header click handlers check for that before calling it.
     */
    public OnFilterChangeListener filterListener;

    public OptionAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items.addAll(items);
    }

    /**
     * Replaces every item and redraws all rows, including the header, which then re-reads
     * filterState.
     */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType. Any value other than 0, 1 or 2 throws here.
        BindableViewHolder holder;
        // 0: header, 1: option content, 2: user
        switch (viewType) {
            case 0:
                holder = new HeaderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_poll_option_header, parent, false));
                break;
            case 1:
                holder = new ContentViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_poll_option_content, parent, false));
                break;
            case 2:
                holder = new UserOptionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_user_option, parent, false));
                break;
            default:
                throw new IllegalStateException("unsupported item type");

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must match the item's class: the holders cast type 1 items to ContactGroup and
        // type 2 items to ContactItem, so a mismatch fails at bind time.
        return this.items.get(position).getType();
    }

    public class UserOptionViewHolder extends BindableViewHolder {
        @BindView(R.id.va_contacts)
        public ViewAvatar vaAvatar;
        @BindView(R.id.txt_alias)
        public TextView tvAlias;

        public UserOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            ContactItem item = (ContactItem) items.get(position);
            Contacts contacts = item.contact;
            this.vaAvatar.setAvatar(contacts);
            this.tvAlias.setText(contacts.getAlias());
        }
    }

    public class ContentViewHolder extends BindableViewHolder {
        @BindView(R.id.ll_title)
        public ConstraintLayout llTitle;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.rv_user)
        public RecyclerView rvUser;
        @BindView(R.id.iv_chevron)
        public ImageView ivChevron;

        public UserAdapter userAdapter;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each content holder creates its nested adapter once and reuses it whenever the
            // holder is rebound to another group.
            this.userAdapter = new UserAdapter(context);
            rvUser.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rvUser.setAdapter(this.userAdapter);
        }

        @Override
        public void bindPosition(int position) {
            ContactGroup item = (ContactGroup) items.get(position);
            this.tvTitle.setText(item.title);
            this.ivChevron.setSelected(item.expanded);
            // The user list shows only when the group is expanded and has at least one contact.
            // For example, an expanded group with 0 contacts stays hidden.
            if (item.expanded) {
                rvUser.setVisibility(item.contacts.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                rvUser.setVisibility(View.GONE);
            }
            // The nested list is refilled on every bind so that a recycled holder does not keep
            // showing the previous group's users.
            this.userAdapter.contacts.clear();
            this.userAdapter.contacts.addAll(item.contacts);
            this.userAdapter.notifyDataSetChanged();

            // The chevron is hidden for empty groups, in line with the click handler, which
            // ignores those groups.
            this.ivChevron.setVisibility(item.contacts.isEmpty() ? View.GONE : View.VISIBLE);

            // The listener is replaced on each bind and looks up the holder's current position
            // when clicked, because the row may have moved since it was bound.
            this.llTitle.setOnClickListener(view -> {
                // NO_POSITION means the holder is no longer tied to an item, for example while it
                // is being removed, so the click is ignored.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                ContactGroup contactGroup = (ContactGroup) items.get(getBindingAdapterPosition());
                if (contactGroup.contacts.size() == 0) return;

                // The chevron's selected state is toggled first and then copied into the group's
                // expanded flag, so a later bind restores the same open or closed state.
                this.ivChevron.setSelected(!this.ivChevron.isSelected());

                contactGroup.expanded = this.ivChevron.isSelected();
                if (item.expanded) {
                    rvUser.setVisibility(item.contacts.size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    rvUser.setVisibility(View.GONE);
                }
            });
        }
    }


    public class HeaderViewHolder extends BindableViewHolder {
        @BindView(R.id.filter_voted)
        public ItemHeaderTabFilter filterVoted;
        @BindView(R.id.filter_not_voted_yet)
        public ItemHeaderTabFilter filterNotVotedYet;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.filterVoted.setOnClickListener(v -> {
                // The shared filterState is written before the listener runs, so the listener can
                // read the new choice from it. The tab highlight changes only when this header is
                // bound again.
                filterState.count = 0;
                if (filterListener != null) filterListener.onFilterChanged(0);
            });

            this.filterNotVotedYet.setOnClickListener(v -> {
                filterState.count = 1;
                if (filterListener != null) filterListener.onFilterChanged(1);
            });
        }

        @Override
        public void bindPosition(int position) {
            // A count of 0 highlights the voted tab, and any other value highlights the
            // not-voted-yet tab.
            if (filterState.count == 0) {
                this.filterVoted.setFilter(true);
                this.filterNotVotedYet.setFilter(false);
            } else {
                this.filterVoted.setFilter(false);
                this.filterNotVotedYet.setFilter(true);
            }
        }
    }

    /**
     * Header clicks pass 0 for voted and 1 for not voted yet.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(int filter);
    }
}
