/*
 * Feeds a RecyclerView with phone-book rows and picks each row's layout from its item's getKind: 0
 * gives a suggestion row and 1 gives a show-all row. onBindViewHolder hands each row to its
 * holder's bindPosition. A tap on a suggestion looks the item up again at tap time and passes its
 * PhoneBookFriends to the phone-book action listener, which it reaches through the callback's
 * parent adapter. A tap on the show-all row calls onShowAll on the callback, which every click
 * handler casts to ContactsAdapter.SuggestSection.Callback.
 */
package com.galdarel.messenger.ui.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import app.contacts.list.ContactsAdapter;
import app.ui.contacts.dto.PhoneBookContact;
import app.ui.contacts.dto.PhoneBookItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsSuggestAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods; click handlers cast the stored instance to
     * ContactsAdapter.SuggestSection.Callback, so any other implementation fails with
     * ClassCastException on the first tap.
     */
    public interface SuggestCallback {
    }

    /**
     * Read directly by getItemCount, getItemViewType and every bind and click; items of kind 0
     * must be PhoneBookContact instances because the suggestion holder casts them.
     */
    public List<PhoneBookItem> items = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and used by suggestion binding to load strings,
     * so it is only set once a holder has been created.
     */
    public Context context;
    public SuggestCallback callback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        BindableViewHolder viewHolder;
        View v;
        switch (viewType) {
            case 0:
                v = layoutInflater.inflate(R.layout.row_item_phonebook_suggest, parent, false);
                viewHolder = new PhoneBookSuggestViewHolder(v);
                break;
            case 1:
                v = layoutInflater.inflate(R.layout.row_item_phonebook_show_more, parent, false);
                viewHolder = new AddMorePhoneBookViewHolder(v);
                break;
            default:
                // Any kind other than 0 or 1 from getKind ends here, so a new kind needs its own
                // case and layout.
                throw new IllegalStateException("unsupported item type");
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The kind is used as the view type as it is; for example, an item whose getKind returns 1
        // is inflated with row_item_phonebook_show_more.
        PhoneBookItem item = items.get(position);
        return item.getKind();
    }

    public class PhoneBookSuggestViewHolder extends BindableViewHolder {
        @BindView(R.id.av_contact_avatar)
        public ViewAvatar avContactAvatar;
        @BindView(R.id.tv_contact_name)
        public TextView tvContactsName;
        @BindView(R.id.tv_signet_name)
        public TextView tvSignetName;
        @BindView(R.id.ln_add_request)
        public LinearLayout llAddRequest;
        @BindView(R.id.tv_new)
        public TextView tvNew;
        @BindView(R.id.rl_root)
        public ConstraintLayout rlRoot;
        @BindView(R.id.iv_dismiss)
        public ImageView ivDismiss;

        @Override
        public void bindPosition(int position) {
            // Both casts throw ClassCastException if the item at this position is not a
            // PhoneBookContact.
            PhoneBookContact item =( PhoneBookContact) items.get(position);
            PhoneBookFriends contact = ((PhoneBookContact) items.get(position)).phoneBookFriend;

            tvContactsName.setText(contact.displayName);
            // The alias is passed as the format argument of txt_name_signet.
            tvSignetName.setText(context.getResources().getString(R.string.txt_name_signet, contact.alias));
            avContactAvatar.setAvatarPhoneBook(contact);
            // GONE rather than INVISIBLE, so the view takes no space when the registered flag is
            // false.
            tvNew.setVisibility(item.registered ? View.VISIBLE : View.GONE);

            // Listeners are replaced on every bind. Each one reads the item at
            // getBindingAdapterPosition at tap time, not the bound position, so a row that has
            // moved acts on its current item. A tap while the row has no position, for example
            // during removal, is ignored.
            llAddRequest.setOnClickListener(v -> {
                if (ContactsSuggestAdapter.this.callback != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ContactsAdapter.SuggestSection.Callback listener = (ContactsAdapter.SuggestSection.Callback) callback;
                    PhoneBookFriends selected = ((PhoneBookContact) items.get(getBindingAdapterPosition())).phoneBookFriend;
                    ContactsAdapter.PhoneBookActionListener actionListener =
                            listener.parentAdapter.contactsAdapter.phoneBookActionListener;
                    if (actionListener != null) {
                        actionListener.onInvite(selected);
                    }
                }
            });

            // A tap on the root sends onAddFriend for the same contact that the add-request view
            // sends to onInvite.
            rlRoot.setOnClickListener(v -> {
                if (ContactsSuggestAdapter.this.callback != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ContactsAdapter.SuggestSection.Callback listener = (ContactsAdapter.SuggestSection.Callback) callback;
                    PhoneBookFriends selected = ((PhoneBookContact) items.get(getBindingAdapterPosition())).phoneBookFriend;
                    ContactsAdapter.PhoneBookActionListener actionListener =
                            listener.parentAdapter.contactsAdapter.phoneBookActionListener;
                    if (actionListener != null) {
                        actionListener.onAddFriend(selected);
                    }
                }
            });

            // Same lookup path as the two handlers above, ending in onRejectFriend.
            ivDismiss.setOnClickListener(v -> {
                if (ContactsSuggestAdapter.this.callback != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ContactsAdapter.SuggestSection.Callback listener = (ContactsAdapter.SuggestSection.Callback) callback;
                    PhoneBookFriends selected = ((PhoneBookContact) items.get(getBindingAdapterPosition())).phoneBookFriend;
                    ContactsAdapter.PhoneBookActionListener actionListener =
                            listener.parentAdapter.contactsAdapter.phoneBookActionListener;
                    if (actionListener != null) {
                        actionListener.onRejectFriend(selected);
                    }
                }
            });
        }

        public PhoneBookSuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding in the constructor sets the view fields before the first bindPosition.
            ButterKnife.bind(this, itemView);
        }
    }

    public class AddMorePhoneBookViewHolder extends BindableViewHolder {

        @BindView(R.id.tv_show_all)
        public TextView tvShowAll;
        @BindView(R.id.rl_root)
        public ConstraintLayout rlRoot;

        public AddMorePhoneBookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            // The text and the root both call onShowAll and read no position, so this row behaves
            // the same wherever it sits.
            tvShowAll.setOnClickListener(v -> {
                if (ContactsSuggestAdapter.this.callback != null) {
                    ContactsAdapter.SuggestSection.Callback listener = (ContactsAdapter.SuggestSection.Callback) callback;
                    listener.onShowAll();
                }
            });
            rlRoot.setOnClickListener(v -> {
                if (ContactsSuggestAdapter.this.callback != null) {
                    ContactsAdapter.SuggestSection.Callback listener = (ContactsAdapter.SuggestSection.Callback) callback;
                    listener.onShowAll();
                }
            });
        }
    }
}
