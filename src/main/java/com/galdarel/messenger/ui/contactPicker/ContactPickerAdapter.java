/*
 * Feeds a RecyclerView that lists pickable contacts plus an empty-or-search-result row, with each
 * item's type choosing its holder. Full binds go through each holder's bindPosition, while partial
 * updates arrive as a Bundle payload whose keys name the parts to refresh. Tapping a contact row
 * toggles its selection: removing calls the listener, and adding checks a limit set by the hosting
 * ContactPickerActivity's pickType, then updates that activity's selected list and panels
 * directly. updateItems replaces the list through DiffUtil so only changed rows rebind.
 */
package com.galdarel.messenger.ui.contactPicker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import app.sync.CallManager;
import app.contacts.select.ContactDiffCallback;
import app.contacts.select.row.ContactItem;
import app.contacts.select.row.ContactListItem;
import app.contacts.select.row.SearchItem;
import app.ui.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

public class ContactPickerAdapter extends RecyclerView.Adapter {
    /**
     * Holders read this list by position; the constructor keeps the caller's list rather than
     * copying it, and updateItems refills it in place.
     */
    public List<ContactListItem> items = new ArrayList<>();
    /**
     * When null, a tap can still deselect a row but can never select one, because the whole
     * selection path runs through the listener's activity.
     */
    public ContactSelectionListener listener;
    public String searchText = "";
    public ContactPickerAdapter(List<ContactListItem> data) {
        this.items = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 0: contact row, 1: empty / search result row
        switch (viewType) {
            case 0:
                View cv = inflater.inflate(R.layout.row_contact_picker, parent, false);
                return new ContactHolder(cv);
            case 1:
                View vEmpty = inflater.inflate(R.layout.row_contacts_empty, parent, false);
                return new EmptyViewHolder(vEmpty);
            default:
                // Rows must report type 0 or 1; any other value fails here.
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's own type decides which holder onCreateViewHolder builds.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        // Holders read their data from items by position, so the list must already hold the new
        // data when this runs.
        bindableViewHolder.bindPosition(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;

        // With no items there is nothing to bind, and any payload is ignored.
        if(items.size() == 0) return;

        if (payloads.isEmpty()) {
            // The base adapter's three-argument version falls back to the two-argument
            // onBindViewHolder, which is a full bindPosition.
            super.onBindViewHolder(bindableViewHolder, position, payloads);
        } else { //Payloads come from bundle
            // Only the first Bundle is read; each key in it is checked against every name below,
            // so one Bundle can refresh several parts of the row in one pass.
            Bundle o = (Bundle) payloads.get(0);
            Set<String> keys = o.keySet();
            for (String key : keys) {
                // The 'type' key triggers a full rebind of the row.
                if(key.equals("type")){
                    bindableViewHolder.bindPosition(position);
                }
                if (key.equals("alias")) {
                    // The alias, avatar, is_selected and is_pending keys cast to ContactHolder and
                    // ContactItem, so they must only be sent for contact rows.
                    ContactHolder cvh = (ContactHolder) bindableViewHolder;
                    ContactItem item = (ContactItem) items.get(position);
                    Contacts ci = item.contact;
                    cvh.tvAliasName.setText(ci.getAlias());
                }
                if(key.equals("avatar")){
                    ContactHolder cvh2 = (ContactHolder) bindableViewHolder;
                    ContactItem item2 = (ContactItem) items.get(position);
                    Contacts ci2 = item2.contact;
                    cvh2.avContactPicker.setAvatarWithLastSeen(ci2, ci2.getTimeSinceOnline());
                }
                if(key.equals("is_selected")){
                    ContactHolder cvh = (ContactHolder) bindableViewHolder;
                    ContactItem item = (ContactItem) items.get(position);
                    Contacts ci = item.contact;
                    int style = Typeface.NORMAL;
                    // Same as bindPosition: a selected contact gets a checked icon and a bold
                    // name.
                    if (item.selected) {
                        cvh.ivCheckSelected.setSelected(true);
                        style = Typeface.BOLD;
                    } else {
                        cvh.ivCheckSelected.setSelected(false);
                    }
                    cvh.tvAliasName.setTypeface(null, style);

                    // A disabled contact shows its check icon at 30% opacity.
                    float alpha = ci.enabled ? 1f : 0.3f;
                    cvh.ivCheckSelected.setAlpha(alpha);
                }

                if(key.equals("is_pending")){
                    ContactHolder cvh = (ContactHolder) bindableViewHolder;
                    ContactItem contactItem = (ContactItem) items.get(position);
                    Contacts contact = contactItem.contact;

                    float alpha = contact.enabled ? 1f : 0.3f;
                    cvh.ivCheckSelected.setAlpha(alpha);
                    boolean isPending = contactItem.pending;
                    // The row is clickable only while pending; a row that is not pending looks
                    // checked and shows tvIsEnable, as in bindPosition.
                    cvh.itemView.setEnabled(isPending);

                    if (!isPending) {
                        cvh.ivCheckSelected.setSelected(true);
                        cvh.tvIsEnable.setVisibility(View.VISIBLE);
                    } else {
                        cvh.tvIsEnable.setVisibility(View.GONE);
                        // The checked state comes back from selected here, because this partial
                        // path skips the selected step that bindPosition runs first.
                        cvh.ivCheckSelected.setSelected(contactItem.selected);
                    }
                }

                if(key.equals("is_search")){
                    // The is_search and new_key keys cast to EmptyViewHolder and SearchItem, so
                    // they apply only to type 1 rows.
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) bindableViewHolder;
                    emptyViewHolder.bindEmptyState(position);
                }

                if(key.equals("new_key")){
                    EmptyViewHolder cvh = (EmptyViewHolder) bindableViewHolder;
                    SearchItem item = (SearchItem) items.get(position);
                    // Puts the search key into the not_found string as a format argument and
                    // renders the result as HTML, as bindEmptyState does.
                    cvh.tvSearchEmpty.setText(Html.fromHtml(String.format(CallManager.getContext().getResources().getString(R.string.not_found),item.key), Html.FROM_HTML_MODE_LEGACY ));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void deselectContact(Contacts contact){
        // Finds the first type 0 row whose contact equals the given one; other rows never match,
        // and -1 means none did.
        int index = IntStream.range(0, this.items.size())
                .filter(i -> items.get(i).getItemType() == 0 ? ((ContactItem) items.get(i)).contact.equals(contact) : false)
                .findFirst().orElse(-1);
        if(index > -1){
            // The flag is cleared on the item itself, then an is_selected payload refreshes only
            // that row's check and name style.
            Bundle payload = new Bundle();
            ((ContactItem) items.get(index)).selected = false;
            payload.putBoolean("is_selected", false);
            notifyItemChanged(index, payload);
        }
        // The listener is told even when no row matched.
        if(listener != null){
            ((app.contacts.select.ContactSelectionListener) listener).onContactRemoved(contact);
        }
    }

    public void updateItems(List<ContactListItem> data){
        // A copy of the incoming list goes to the diff callback, and the current items are the
        // other list, so the diff compares against the rows as they were before this call.
        ArrayList<ContactListItem> cloneData = new ArrayList<>(data);
        ContactDiffCallback contactDiffCallback = new ContactDiffCallback(cloneData, this.items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(contactDiffCallback);
        // Updates are dispatched before the refill, and the list is refilled in place, so it stays
        // the object the constructor received.
        diffResult.dispatchUpdatesTo(ContactPickerAdapter.this);
        this.items.clear();
        this.items.addAll(data);
    }

    /**
     * Row for a type 0 item; it reads its ContactItem from the outer items list by position.
     */
    public class ContactHolder extends BindableViewHolder{
        @BindView(R.id.av_contact_picker) public ViewAvatar avContactPicker;
        @BindView(R.id.tv_alias_name) public TextView tvAliasName;
        @BindView(R.id.iv_check_selected) public ImageView ivCheckSelected;
        @BindView(R.id.tv_is_enable) public TextView tvIsEnable;

        public ContactHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            ContactItem item = (ContactItem) items.get(position);
            Contacts ci = item.contact;
            tvAliasName.setText(ci.getAlias());
            avContactPicker.setAvatarWithLastSeen(ci, ci.getTimeSinceOnline());
            int style = Typeface.NORMAL;
            if (item.selected) {
                ivCheckSelected.setSelected(true);
                style = Typeface.BOLD;
            } else {
                ivCheckSelected.setSelected(false);
            }
            tvAliasName.setTypeface(null, style);

            float alpha = ci.enabled ? 1f : 0.3f;
            ivCheckSelected.setAlpha(alpha);


            boolean isPending = item.pending;
            // Only pending rows are selectable: the row is enabled just then, and a row that is
            // not pending is forced to look checked and shows tvIsEnable.
            itemView.setEnabled(isPending);

            if (!isPending) {
                ivCheckSelected.setSelected(true);
                tvIsEnable.setVisibility(View.VISIBLE);
            } else {
                tvIsEnable.setVisibility(View.GONE);
            }

            // A new listener is set on each bind; it reads the position at tap time, so it acts on
            // the row as it now stands in items.
            itemView.setOnClickListener(v -> {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                ContactItem contactLi = (ContactItem) items.get(getBindingAdapterPosition());
                Contacts c = contactLi.contact;
                // indexOf matches by equals; the refresh below runs only when a match exists.
                int column = items.indexOf(contactLi);
                // Taps on rows that are not pending do nothing.
                if (!contactLi.pending) {
                    return;
                }
                if (contactLi.selected) {
                    // Deselecting needs no limit check: the flag is cleared, the listener is told,
                    // and only the check and style are refreshed.
                    contactLi.selected = false;
                    if (listener != null) {
                        ((app.contacts.select.ContactSelectionListener) listener).onContactRemoved(c);
                    }
                    if (column > -1) {
                        Bundle payload = new Bundle();
                        payload.putBoolean("is_selected", contactLi.selected);
                        notifyItemChanged(column, payload);
                    }
                } else {
                    if (listener != null) {
                        app.contacts.select.ContactSelectionListener handler = (app.contacts.select.ContactSelectionListener) listener;
                        Contacts picked = contactLi.contact;
                        // Selection state lives on the activity reached through the listener, so
                        // the listener must be the app.contacts.select type and hold a non-null
                        // activity.
                        ContactPickerActivity activity = handler.activity;
                        int pickType = activity.pickType;
                        // 199: maximum group members, 9: maximum call participants
                        if (pickType == 0) {
                            if (activity.selectedContacts.size() < 199) {
                                ContactPickerActivity.selectItem(activity, contactLi);
                                activity.refreshSelectedContact(picked);
                                activity.binding.textView4.setVisibility(View.GONE);
                            } else {
                                ContactPickerActivity.showTip(activity, activity.getString(R.string.exceed_maximum_selected_contacts_member));
                            }
                        } else if (pickType == 2 || pickType == 4) {
                            if (activity.selectedContacts.size() < 9) {
                                ContactPickerActivity.selectItem(activity, contactLi);
                                activity.refreshSelectedContact(picked);
                                activity.binding.textView4.setVisibility(View.GONE);
                            } else {
                                ContactPickerActivity.showTip(activity, activity.getString(R.string.exceed_maximum_selected_calling_member));
                            }
                        } else if (pickType == 1) {
                            int size = activity.selectedContacts.size();
                            // Existing members count too: with 190 members and 9 picked the total
                            // is 199, which reaches the limit, so the tip shows unless the
                            // presenter allows going over.
                            if (activity.presenter.getMemberCount() + size >= 199 && !activity.presenter.canExceedMemberLimit()) {
                                ContactPickerActivity.showTip(activity, activity.getString(R.string.exceed_maximum_selected_contacts_member));
                            } else {
                                ContactPickerActivity.selectItem(activity, contactLi);
                                activity.refreshSelectedContact(picked);
                                activity.binding.textView4.setVisibility(View.GONE);
                            }
                        } else if (pickType == 3) {
                            int size = activity.selectedContacts.size();
                            // Excluded contacts count toward the nine: with 3 excluded and 5
                            // picked, 8 < 9 allows one more, and a sixth pick makes 9 and shows
                            // the tip.
                            if (activity.excludedContacts.size() + size < 9) {
                                ContactPickerActivity.selectItem(activity, contactLi);
                                activity.refreshSelectedContact(picked);
                                activity.binding.textView4.setVisibility(View.GONE);
                            } else {
                                ContactPickerActivity.showTip(activity, activity.getString(R.string.exceed_maximum_selected_calling_member));
                            }
                        } else {
                            // Other pick types have no limit.
                            activity.binding.textView4.setVisibility(View.GONE);
                            ContactPickerActivity.selectItem(activity, contactLi);
                            activity.refreshSelectedContact(picked);
                        }
                        if (!DeviceUtils.isTablet(activity)) {
                            Window window = activity.getWindow();
                            window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.mainTabColor));
                        }
                        // These views refresh after every selection attempt, refused ones
                        // included, from the current size of selectedContacts.
                        activity.binding.selectedPanel.setVisibility(activity.selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
                        activity.binding.dividerBottom.setVisibility(activity.selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
                        activity.binding.tvQrSection.setVisibility(activity.selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
                        activity.binding.tvAddMember.setEnableButton(activity.selectedContacts.size() > 0);
                        // emptyLayout shows only for pickType 5 with at least one contact picked.
                        activity.binding.emptyLayout.setVisibility(activity.selectedContacts.size() > 0 && activity.pickType == 5 ?
                                View.VISIBLE : View.GONE);
                        if (activity.pickType == 0) {
                            activity.binding.tvAddMember.setButtonText(activity.getString(R.string.btn_continue));
                        }
                    }
                }
            });
        }
    }

    /**
     * Row for a type 1 item; it switches between the plain empty list and the search-empty
     * message.
     */
    public class EmptyViewHolder extends BindableViewHolder{
        @BindView(R.id.ll_empty_list) public LinearLayout llEmptyList;
        @BindView(R.id.ll_search_empty_view) public LinearLayout llSearchEmptyView;
        @BindView(R.id.tv_search_empty) public TextView tvSearchEmpty;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindEmptyState(int position){
            SearchItem item = (SearchItem) items.get(position);
            // While searching, the plain empty view hides and the message shows the key formatted
            // into not_found; otherwise only the plain empty view shows.
            if(item.searching){
                llSearchEmptyView.setVisibility(View.VISIBLE);
                llEmptyList.setVisibility(View.GONE);
                tvSearchEmpty.setText(Html.fromHtml(String.format(CallManager.getContext().getResources().getString(R.string.not_found), item.key), Html.FROM_HTML_MODE_LEGACY ));
            }else{
                llSearchEmptyView.setVisibility(View.GONE);
                llEmptyList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindPosition(int position) {
           // A full bind and an is_search payload take the same path.
           bindEmptyState(position);
        }
    }

    /**
     * Told when a picked contact is removed; callers cast the listener to
     * app.contacts.select.ContactSelectionListener, which throws for any other implementation.
     */
    public interface ContactSelectionListener{
        void onContactRemoved(Contacts contact);
    }
}
