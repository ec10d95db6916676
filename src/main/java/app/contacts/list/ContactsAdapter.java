/*
 * Shows a mixed contacts list in a RecyclerView, where each ListEntry's getKind() number picks the
 * row layout and the holder class that binds it. The adapter owns two lists: items holds the full
 * data, and filteredItems is what the RecyclerView shows. updateItems, resetItems and the filter
 * replace filteredItems, and every holder reads its entry from filteredItems at bind time. One
 * ZeroEntry, tabState, holds the header's tab and filter choice; it is shared by the header row,
 * resetItems and the suggestion strip's "show all" callback. onCreateViewHolder must run before
 * any binding, because it stores the context that holders later use for strings, fonts and layout
 * managers.
 */
package app.contacts.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.contacts.ContactsSuggestAdapter;
import com.galdarel.messenger.ui.contactsWaitingList.contactsList.ContactsListFragment;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import app.data.state.BindableViewHolder;
import app.chat.base.ConfirmDialog;
import app.sync.CallManager;
import app.ui.binding.RowContactsBinding;
import app.ui.binding.ContactsSectionBinding;
import app.ui.binding.EmptyContactsBinding;
import app.ui.binding.IconTitlePairBinding;
import app.ui.binding.LinearMessageBinding;
import app.ui.binding.ListRowBinding;
import app.ui.binding.LoadingRowBinding;
import app.ui.binding.RowAddContactsByPhoneBinding;
import app.ui.binding.ContactHeaderRowBinding;
import app.ui.binding.TextRecyclerBinding;
import app.ui.binding.SpacerBinding;
import app.ui.binding.RowPhoneBookFriendBinding;
import app.ui.contacts.dto.AlphaHeader;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.GroupEntry;
import app.ui.contacts.dto.HeaderEntry;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.PhoneBookEntry;
import app.ui.contacts.dto.RequestEntry;
import app.ui.contacts.dto.SuggestionEntry;
import app.ui.contacts.dto.TextEntry;
import app.ui.contacts.dto.ZeroEntry;
import app.ui.util.AppUtils;
import app.ui.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a SectionIndexer for fast scrolling and as a Filterable for search. A row's view
 * type is the getKind() of its entry, and the same numbers are matched in both onCreateViewHolder
 * and onBindViewHolder.
 */
public class ContactsAdapter extends RecyclerView.Adapter implements SectionIndexer, Filterable {

    /**
     * Full bind. It asks getItemViewType again for the position and casts the holder to the class
     * that onCreateViewHolder makes for that number, then calls its bindPosition. The two switches
     * must stay in step: if a type number creates one holder class but binds as another, the cast
     * throws a ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends BindableViewHolder, so this cast holds for all
        // rows it produces.
        BindableViewHolder vh = (BindableViewHolder) holder;
        // The type is read from filteredItems, so the entry at this position must be the same one
        // that was present when the holder was created for it.
        switch (getItemViewType(position)) {
            case 0: {
                HeaderHolder headerHolder = (HeaderHolder) vh;
                headerHolder.bindPosition(position);
                break;
            }
            case 3: {
                SectionTitleHolder contactHolder = (SectionTitleHolder) vh;
                contactHolder.bindPosition(position);
                break;
            }
            case 6: {
                AlphaHolder contactHolder = (AlphaHolder) vh;
                contactHolder.bindPosition(position);
                break;
            }
            case 4: {
                ContactHolder contactHolder = (ContactHolder) vh;
                contactHolder.bindPosition(position);
                break;
            }
            case 1: {
                RequestHolder requestHolder = (RequestHolder) vh;
                requestHolder.bindPosition(position);
                break;
            }
            case 2: {
                PhoneBookFriendHolder phoneBookHolder = (PhoneBookFriendHolder) vh;
                phoneBookHolder.bindPosition(position);
                break;
            }
            case 11: {
                PhoneBookFooterHolder phoneBookHolder = (PhoneBookFooterHolder) vh;
                phoneBookHolder.bindPosition(position);
                break;
            }
            case 7: {
                InviteHolder inviteHolder = (InviteHolder) vh;
                inviteHolder.bindPosition(position);
                break;
            }
            case 5: {
                NotFoundHolder notFoundHolder = (NotFoundHolder) vh;
                notFoundHolder.bindPosition(position);
                break;
            }
            // -1 is what getItemViewType returns for a null entry, so a null in the list gets the
            // loading row.
            case -1: {
                EmptyHolder emptyHolder = (EmptyHolder) vh;
                emptyHolder.bindPosition(position);
                break;
            }
            case 8: {
                EmptySuggestHolder suggestHolder = (EmptySuggestHolder) vh;
                suggestHolder.bindPosition(position);
                break;
            }
            case 9: {
                SuggestHolder suggestHolder = (SuggestHolder) vh;
                suggestHolder.bindPosition(position);
                break;
            }
            case 10: {
                LineHolder suggestHolder = (LineHolder) vh;
                suggestHolder.bindPosition(position);
                break;
            }
            // Any getKind() value with no case here ends binding with an exception rather than
            // leaving a row unbound.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Builds the binding for a view type in one of two ways. Some layouts use a generated inflate
     * method. For the others, each child view is looked up by id and the method throws a
     * NullPointerException naming any id that is missing. The root view is then cast to the layout
     * type that the binding constructor expects.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on every holder creation. Holders read this field when they bind, for
        // strings, fonts and toasts, so nothing may bind before at least one holder has been
        // created.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // Type 8, the empty-suggestion row. Eight child views are resolved, and all must exist
            // before the ListRowBinding is built.
            case 8: {
                View view = inflater.inflate(R.layout.row_contacts_empty_suggest, parent, false);
                ImageView emptyIcon = view.findViewById(R.id.iv_empty);
                if (emptyIcon == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("ivEmpty"));
                }
                ImageView syncIcon = view.findViewById(R.id.iv_sync);
                if (syncIcon == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("ivSync"));
                }
                LinearLayout emptyContactsLayout = view.findViewById(R.id.ll_empty_contacts);
                if (emptyContactsLayout == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("llEmptyContacts"));
                }
                LinearLayout emptySyncLayout = view.findViewById(R.id.ll_empty_sync);
                if (emptySyncLayout == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("llEmptySync"));
                }
                LinearLayout updateContactsLayout = view.findViewById(R.id.ll_update_contacts);
                if (updateContactsLayout == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("llUpdateContacts"));
                }
                RelativeLayout contentLayout = view.findViewById(R.id.rlv_layout);
                if (contentLayout == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("rlvLayout"));
                }
                CustomTextView grantPermissionText = view.findViewById(R.id.tv_grant_permission);
                if (grantPermissionText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvGrantPermission"));
                }
                CustomTextView updateNowText = view.findViewById(R.id.tv_update_now);
                if (updateNowText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvUpdateNow"));
                }
                // The root of row_contacts_empty_suggest must be a RelativeLayout, or this cast
                // throws.
                ListRowBinding binding = new ListRowBinding((RelativeLayout) view, emptyIcon, syncIcon,
                        emptyContactsLayout, emptySyncLayout, updateContactsLayout, contentLayout,
                        grantPermissionText, updateNowText);
                return new EmptySuggestHolder(binding);
            }
            // Type 9, the suggestion strip: a title, a hide button and a nested RecyclerView that
            // SuggestHolder fills.
            case 9: {
                View view = inflater.inflate(R.layout.row_contacts_suggest, parent, false);
                CustomTextView hideButton = view.findViewById(R.id.btn_hide);
                if (hideButton == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("btnHide"));
                }
                CustomTextView titleText = view.findViewById(R.id.customTextView3);
                if (titleText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("customTextView3"));
                }
                RecyclerView suggestList = view.findViewById(R.id.rv_suggest_contacts);
                if (suggestList == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("rvSuggestContacts"));
                }
                // The root of row_contacts_suggest must be a ConstraintLayout for this cast to
                // succeed.
                TextRecyclerBinding binding = new TextRecyclerBinding((ConstraintLayout) view, hideButton,
                        titleText, suggestList);
                return new SuggestHolder(binding);
            }
            // Type 10, a plain divider. The root is the only view it needs, so the root is the
            // only thing checked.
            case 10: {
                View view = inflater.inflate(R.layout.row_line, parent, false);
                if (view == null) {
                    throw new NullPointerException("rootView");
                }
                SpacerBinding binding = new SpacerBinding((LinearLayout) view);
                return new LineHolder(binding);
            }
            // Type 0, the header with the two tabs and the "all" / "not friend yet" filter texts.
            case 0: {
                View view = inflater.inflate(R.layout.row_contact_header, parent, false);
                LinearLayout filterBar = view.findViewById(R.id.ll_filter_phonebook_bar);
                if (filterBar == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("llFilterPhonebookBar"));
                }
                CustomTabItem phoneBookTab = view.findViewById(R.id.tab_phonebook);
                if (phoneBookTab == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tabPhonebook"));
                }
                CustomTabItem signetTab = view.findViewById(R.id.tab_signet);
                if (signetTab == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tabSignet"));
                }
                CustomTextView allText = view.findViewById(R.id.tv_all);
                if (allText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvAll"));
                }
                CustomTextView filterText = view.findViewById(R.id.tv_filter_text);
                if (filterText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvFilterText"));
                }
                CustomTextView statusUnknownText = view.findViewById(R.id.tv_status_unknow);
                if (statusUnknownText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvStatusUnknow"));
                }
                ContactHeaderRowBinding binding = new ContactHeaderRowBinding((LinearLayout) view, filterBar,
                        phoneBookTab, signetTab, allText, filterText, statusUnknownText);
                // The new header holder is also kept in a field so that setFilterState and the
                // suggestion "show all" callback can update the tabs without a rebind. Only the
                // most recently created header holder is remembered.
                headerHolder = new HeaderHolder(binding);
                return headerHolder;
            }
            // Type 3, a section title. Type 11 inflates the same section layout but wraps it in
            // PhoneBookFooterHolder, which shows only the "show more" text.
            case 3: {
                ContactsSectionBinding binding = ContactsSectionBinding.inflate(inflater, parent, false);
                return new SectionTitleHolder(binding);
            }
            // Type 6, the alphabet divider, whose single title view shows the letter.
            case 6: {
                View view = inflater.inflate(R.layout.row_contact_alpha, parent, false);
                TextView titleText = view.findViewById(R.id.tv_title);
                if (titleText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
                }
                LinearMessageBinding binding = new LinearMessageBinding((LinearLayout) view, titleText);
                return new AlphaHolder(binding);
            }
            case 4: {
                RowContactsBinding binding = RowContactsBinding.inflate(inflater, parent, false);
                return new ContactHolder(binding);
            }
            // Type 1, the friend-request row with an icon, a badge and a title.
            case 1: {
                View view = inflater.inflate(R.layout.row_contacts_request, parent, false);
                ImageView symbolIcon = view.findViewById(R.id.iv_symbol);
                if (symbolIcon == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("ivSymbol"));
                }
                CustomTextView badgeText = view.findViewById(R.id.tv_badge);
                if (badgeText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvBadge"));
                }
                CustomTextView titleText = view.findViewById(R.id.tv_title);
                if (titleText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
                }
                IconTitlePairBinding binding = new IconTitlePairBinding((ConstraintLayout) view, symbolIcon,
                        badgeText, titleText);
                return new RequestHolder(binding);
            }
            case 2: {
                RowPhoneBookFriendBinding binding = RowPhoneBookFriendBinding.inflate(inflater, parent, false);
                return new PhoneBookFriendHolder(binding);
            }
            case 11: {
                ContactsSectionBinding binding = ContactsSectionBinding.inflate(inflater, parent, false);
                return new PhoneBookFooterHolder(binding);
            }
            case 7: {
                RowAddContactsByPhoneBinding binding = RowAddContactsByPhoneBinding.inflate(inflater, parent, false);
                return new InviteHolder(binding);
            }
            case 5: {
                EmptyContactsBinding binding = EmptyContactsBinding.inflate(inflater, parent, false);
                return new NotFoundHolder(binding);
            }
            // Type -1, the loading row used for null entries.
            case -1: {
                LoadingRowBinding binding = LoadingRowBinding.inflate(inflater, parent, false);
                return new EmptyHolder(binding);
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    // partial update when notifying data change with payloads.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Payload bind. A Bundle payload names which parts of a row changed, so only those views
        // are touched instead of the whole row.
        BindableViewHolder vh = (BindableViewHolder) holder;
        // When no rows are shown, the method returns without binding anything, not even the
        // full-bind fallback.
        if (this.filteredItems.size() != 0) {
            // With no payload the call goes to the base adapter, which forwards to the
            // two-argument onBindViewHolder and binds the whole row.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // Only the first payload is read, and it must be a Bundle. Every key in it is
                // checked in turn, so one bundle can trigger several updates. For example, "alias"
                // and "trusted" together update both the name and the trusted icon.
                Bundle payloadBundle = (Bundle) payloads.get(0);
                for (String key : payloadBundle.keySet()) {
                    // A changed type or id can mean different content in the row, so the row gets
                    // a full bind.
                    if (key.equals("type") || key.equals("id")) {
                        vh.bindPosition(position);
                    }
                    // The alias key assumes a contact row. The avatar is rebound only when the
                    // contact has no avatar image, since its placeholder may depend on the alias.
                    // The last-seen text is refreshed with it.
                    if (key.equals("alias")) {
                        ContactHolder contactHolder = (ContactHolder) vh;
                        Contacts contact = ((ContactRow) this.filteredItems.get(position)).contact;
                        if (TextUtils.isEmpty(contact.avatar)) {
                            contactHolder.binding.avatar.bindAvatar(contact, contact.getTimeSinceOnline());
                            contactHolder.binding.requestText.setText(AppUtils.formatLastSeen(contact.getTimeSinceOnline()));
                        }
                        contactHolder.binding.relationStatusText.setText(contact.getAlias());
                    }
                    // This key also assumes a ContactHolder. It redraws the avatar using the
                    // contact's current online time.
                    if (key.equals("avatar")) {
                        ContactHolder contactHolder = (ContactHolder) vh;
                        Contacts contact = ((ContactRow) this.filteredItems.get(position)).contact;
                        contactHolder.binding.avatar.bindAvatar(contact, contact.getTimeSinceOnline());
                    }
                    // For a contact with botType 1, the last-seen text is hidden and the online
                    // border is cleared. For anyone else, the text is hidden when formatLastSeen
                    // gives an empty string and shown otherwise, and the avatar gets the new
                    // online time.
                    if (key.equals("time_online")) {
                        ContactHolder contactHolder = (ContactHolder) vh;
                        Contacts contact = ((ContactRow) this.filteredItems.get(position)).contact;
                        if(contact.botType==1){
                            contactHolder.binding.requestText.setVisibility(View.GONE);
                            contactHolder.binding.avatar.setBorderOnline(false);
                        }else {
                            contactHolder.binding.requestText.setVisibility(StringUtils.isEmpty(AppUtils.formatLastSeen(contact.getTimeSinceOnline())) ? View.GONE : View.VISIBLE);
                            contactHolder.binding.requestText.setText(AppUtils.formatLastSeen(contact.getTimeSinceOnline()));
                            contactHolder.binding.avatar.setOnlineTime(contact.getTimeSinceOnline());
                        }
                    }
                    // INVISIBLE, not GONE, keeps the icon's space, so the row layout does not
                    // shift when trust changes.
                    if (key.equals("trusted")) {
                        ContactHolder contactHolder = (ContactHolder) vh;
                        Contacts contact = ((ContactRow) this.filteredItems.get(position)).contact;
                        contactHolder.binding.trustedIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.INVISIBLE);
                    }
                    // Both request keys redraw the request row through the static helper. The
                    // entry at this position must be a RequestEntry.
                    if (key.equals("totalWaiting")) {
                        RequestHolder.bindItem((RequestHolder) vh, this.filteredItems.get(position));
                    }
                    if (key.equals("has_new_request")) {
                        RequestHolder.bindItem((RequestHolder) vh, this.filteredItems.get(position));
                    }
                    // Only the description line is recomputed, using the same relation-status
                    // rules as a full bind.
                    if (key.equals("description")) {
                        ContactHolder contactHolder = (ContactHolder) vh;
                        contactHolder.bindDescription(position);
                    }
                    // An alphabet header, an empty suggestion or an empty phone-book change gets a
                    // full bind of its row.
                    if (key.equals("alpha_type")) {
                        vh.bindPosition(position);
                    }
                    if (key.equals("suggest_empty")) {
                        vh.bindPosition(position);
                    }
                    if (key.equals("empty_phone_book")) {
                        vh.bindPosition(position);
                    }
                }
            }
        }
    }
    /**
     * Keeps the caller's list as items and shows that same list. Later clear and add calls in
     * resetItems and updateItems change the caller's list too. tabState starts as a fresh
     * ZeroEntry.
     */
    public ContactsAdapter(List<ListEntry> items) {
        this.items = items;
        this.filteredItems = items;
        tabState = new ZeroEntry();
    }

    /**
     * Empties the list down to the single tabState entry, which is the shared object itself and
     * not a copy. It then shows the full list again, which drops any active filter, and redraws
     * everything.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void resetItems() {
        // The lock is taken on the same list object that performFiltering locks before copying, so
        // a filter pass never copies a half-cleared list.
        synchronized (this.items) {
            this.items.clear();
            this.items.add(tabState);
        }
        filteredItems = items;
        notifyDataSetChanged();
    }

    /**
     * Stores which filter is selected (to) and the phone-book flag in the shared tabState, then
     * restyles the header's filter texts at once if a header row exists. If none exists yet, the
     * values are applied when it is next bound.
     */
    public void setFilterState(int position, boolean phoneBook) {
        tabState.to = position;
        tabState.flag = phoneBook;
        if (headerHolder != null) {
            headerHolder.updateTabs();
        }
    }

    /**
     * Replaces the data. The new list is diffed against what is currently shown, the changes are
     * dispatched as item notifications, and then items is refilled. For example, with three new
     * entries and hasRequest true, the dataset has four entries and index 0 is a copy of tabState.
     */
    public void updateItems(boolean hasRequest, List<ListEntry> newItems) {
        this.hasRequestHeader = hasRequest;

        List<ListEntry> dataset = new ArrayList<>(newItems);
        if (hasRequestHeader) {
            dataset.add(0, tabState.copy());
        }
        // The diff must be computed before items is cleared. filteredItems is often the same
        // object as items, and clearing first would turn the old list into the new one.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ContactsDiffCallback(dataset, this.filteredItems));
        result.dispatchUpdatesTo(this);
        synchronized (items) {
            items.clear();
            items.addAll(dataset);
        }
        // The new data is shown unfiltered: any search result in filteredItems is replaced by the
        // full list.
        filteredItems = items;
    }

    /*
    * Simple filter: contacts by alias, alphabet headers by letter
    * */
    @Override
    public Filter getFilter() {

        // A new Filter is created on each call. Results are written to the adapter's filteredItems
        // field when they are published; updateItems and resetItems show all items again.
        return new Filter() {
            // Runs off the main thread. An empty query returns items itself. Otherwise only
            // alphabet headers (kind 6) whose letter contains the query and contact rows (kind 4)
            // whose alias contains it are kept; every other kind, including the header row, is
            // dropped. Matching is case-sensitive: the query "an" keeps "Diane" but not "Anna".
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                List filteredList;
                if (charSequence.toString().isEmpty()) {
                    filteredList = items;
                } else {
                    filteredList = new ArrayList<ListEntry>();
                    List<ListEntry> snapshot;
                    synchronized (items) {
                        // The loop runs on a copy taken under the list's lock, so updateItems or
                        // resetItems can change items on another thread while the loop runs.
                        snapshot = new ArrayList<>(items);
                    }
                    for (ListEntry contact : snapshot) {
                        switch (contact.getKind()) {
                            case 6: {
                                AlphaHeader alphaHeader = (AlphaHeader) contact;
                                if (alphaHeader.letter.contains(charSequence)) filteredList.add(contact);
                                break;
                            }
                            case 4: {
                                ContactRow contactRow = (ContactRow) contact;
                                if (contactRow.contact.getAlias().contains(charSequence)) {
                                    filteredList.add(contact);
                                }
                                break;
                            }
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result is stored in filteredItems, which getItemCount and binding read.
                filteredItems = (ArrayList<ListEntry>) filterResults.values;
                // The filtered list has no diff against the old one, so the whole list is redrawn.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Counts the shown list, not items, so the count follows the current filter.
     */
    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /**
     * A null entry reports -1, which maps to the loading row in both the create and bind switches.
     */
    @Override
    public int getItemViewType(int position) {
        return this.filteredItems.get(position) != null ? this.filteredItems.get(position).getKind() : -1;
    }

    /*
    * infer list alphabets position if needed
    * */

    @Override
    public Object[] getSections() {
        // Rebuilds both the section labels and sectionPositions on every call. It must run before
        // getPositionForSection, since sectionPositions stays null until then.
        List<String> sections = new ArrayList<>();
        sectionPositions = new ArrayList<>();

        int size = filteredItems.size();
        // Each alphabet header gives a key made from its first letter in upper case. Only the
        // first header for each key is recorded. For example, headers "a" at 3, "A" at 9 and "b"
        // at 15 give sections A and B at positions 3 and 15.
        for (int i = 0; i < size; i++) {
            if (filteredItems.get(i).getKind() == 6) {
                String key = String.valueOf(((AlphaHeader) filteredItems.get(i)).letter.charAt(0)).toUpperCase();
                if (((AlphaHeader) filteredItems.get(i)).position == 1) {
                    // Headers whose position field is 1 all share this one fixed key, whatever
                    // their letter, so they form a single section.
                    key = "\udbc0\uddbf";
                }
                if (!sections.contains(key)) {
                    sections.add(key);
                    sectionPositions.add(i);
                }
            }
        }

        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the list built by the last getSections call. An index outside that list throws
        // IndexOutOfBoundsException.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reports section 0 for every position.
        return 0;
    }

    /**
     * items is the full data and filteredItems the shown data; outside an active search they are
     * the same list object.
     */
    public List<ListEntry> items, filteredItems;

    /**
     * Set from the parent in onCreateViewHolder and read by holders during binding.
     */
    public Context context;
    /**
     * When true, contact rows show the accept, reject and add buttons and the phone-book request
     * description, depending on relation status.
     */
    public boolean showPhoneBookItems = false;
    /**
     * When true, contacts with relation status 0 show the add-friend request hint as their
     * description.
     */
    public boolean showFriendRequestHint = false;
    /**
     * Stored by updateItems; when true, a copy of tabState is placed at the top of the list.
     */
    public boolean hasRequestHeader = false;
    /**
     * ContactHolder reads this on every bind. PhoneBookFriendHolder reads it only in its
     * constructor, so changing it affects those rows only once new holders are created.
     */
    public boolean isSignetTab = false;
    /**
     * from records the selected tab (0 for the second tab, 1 for the first), to records the
     * selected filter (0 for "all", 1 for "not friend yet"), and flag holds the phone-book value
     * from setFilterState.
     */
    public ZeroEntry tabState;
    /**
     * The most recently created header row, or null before one exists. updateTabs and the "show
     * all" callback work on it directly.
     */
    public HeaderHolder headerHolder;

    // Positions of the alphabet sections in the list, used by the fast-scroll indicator
    public ArrayList<Integer> sectionPositions;

    /**
     * Callbacks the host sets; the row click handlers forward user actions to them.
     */
    public ContactsRequestListener contactsRequestListener;
    public PhoneBookActionListener phoneBookActionListener;
    public ContactClickListener contactClickListener;
    public RequestActionListener requestActionListener;
    public SuggestListener suggestListener;
    public PhoneBookListener phoneBookListener;
    public InviteListener inviteListener;
    public TabListener tabListener;

    /**
     * Invoked when the friend-request row is tapped.
     */
    public interface ContactsRequestListener {
        void onRequestsClick();
    }

    /**
     * In phone-book rows, the accepted and content areas call onInvite, the second content area
     * and the row itself call onAddFriend, and the add-request area calls onRemoveFriend.
     */
    public interface PhoneBookActionListener {
        void onAddFriend(PhoneBookFriends phoneBookFriends);

        void onRejectFriend(PhoneBookFriends phoneBookFriends);

        void onInvite(PhoneBookFriends phoneBookFriends);

        void onRemoveFriend(PhoneBookFriends phoneBookFriends);
    }

    /**
     * Has no methods. ContactHolder casts it to ContactsListFragment.PhoneBookListenerImpl to
     * reach its presenter, so any other implementation throws a ClassCastException when the cancel
     * or contacts area is tapped.
     */
    public interface PhoneBookListener {
    }

    /**
     * onSeeAll comes from the empty-suggestion row's primary label, and onIgnore from its
     * secondary label after the entry has been marked checked.
     */
    public interface RequestActionListener {
        void onSeeAll();

        void onIgnore();
    }

    /**
     * onContactClick receives the contact bound to the tapped row; onTrustedIconClick receives the
     * tapped icon view.
     */
    public interface ContactClickListener {
        void onContactClick(Contacts contact);

        void onTrustedIconClick(View view);
    }

    /**
     * The invite row's first container calls onInvite and its second calls onDismiss.
     */
    public interface InviteListener {
        void onInvite();

        void onDismiss();
    }

    /**
     * The phone-book footer's "show more" calls onRefresh, while its "all" and "status unknown"
     * texts call onSelect with 0 and 1.
     */
    public interface SuggestListener {
        void onSelect(int flag);

        void onRefresh();
    }

    /**
     * The second tab calls onPhoneBookTab, and the first tab calls onSignetTabChanged(false).
     * "Show all" in the suggestion strip calls onSignetTabChanged(true). The two filter texts call
     * onFilterSelected with 0 or 1.
     */
    public interface TabListener {
        void onPhoneBookTab();

        void onSignetTabChanged(boolean flag);

        void onFilterSelected(int filter);
    }

    /**
     * The invite row carries no per-entry data, so its click handlers are attached once here and
     * binding does nothing.
     */
    public class InviteHolder extends BindableViewHolder {

        public InviteHolder(RowAddContactsByPhoneBinding binding) {
            super(binding.rootLayout);
            binding.containerTwo.setOnClickListener(e -> {
                if (inviteListener != null) inviteListener.onDismiss();
            });
            binding.containerOne.setOnClickListener(e -> {
                if (inviteListener != null) inviteListener.onInvite();
            });
        }

        @Override
        public void bindPosition(int position) {

        }
    }

    /**
     * The friend-request row. The badge and title are set from the entry, and a tap opens the
     * request list through contactsRequestListener.
     */
    public class RequestHolder extends BindableViewHolder {
        public final IconTitlePairBinding binding;

        public RequestHolder(IconTitlePairBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;

            this.binding.rootLayout.setOnClickListener(v -> contactsRequestListener.onRequestsClick());
        }

        @Override
        public void bindPosition(int position) {
            // The entry at this position must be a RequestEntry, because bindRequest casts it.
            this.bindRequest(filteredItems.get(position));
        }

        /**
         * Used by the payload path to redraw a request row from a given entry without going
         * through a position.
         */
        public static void bindItem(@NonNull RequestHolder holder, ListEntry entry) {
            holder.bindRequest(entry);
        }

        /**
         * Only the new-request marker depends on the entry: it is visible when hasNewRequest is
         * set and GONE otherwise. The subtitle and icon are fixed resources.
         */
        public final void bindRequest(ListEntry entry) {
            binding.tv1.setVisibility(((RequestEntry) entry).hasNewRequest ? View.VISIBLE : View.GONE);
            binding.subtitleText.setText(R.string.contacts_request);
            binding.iconImage.setImageResource(R.drawable.ic_friends_request);
        }
    }

    /**
     * A contact row. Its buttons, avatar and description follow the contact's relationStatus and
     * the adapter's showPhoneBookItems and showFriendRequestHint flags.
     */
    public class ContactHolder extends BindableViewHolder {
        public final RowContactsBinding binding;
        /** The adapter this row belongs to (read by ContactActionTask). */
        public final ContactsAdapter adapter = ContactsAdapter.this;

        public ContactHolder(RowContactsBinding binding) {
            super(binding.root);
            this.binding = binding;
            // Attached once per holder; it passes only the tapped view, not the contact.
            this.binding.trustedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (contactClickListener != null) {
                        contactClickListener.onTrustedIconClick(view);
                    }
                }
            });
            this.binding.acceptLayout.setOnClickListener(e -> {
                if (phoneBookListener != null && getBindingAdapterPosition() != -1) {
                    Contacts contact = ((ContactRow) filteredItems.get(getBindingAdapterPosition())).contact;
                }
            });
        }

        /**
         * Picks the description line from relationStatus. -1 with phone-book items shows
         * requestDesc, or hides the line when it is empty. 0 with the request hint shows a fixed
         * string. 1 shows last seen, hidden when formatLastSeen is empty. Anything else hides it.
         * requestDesc must be non-null for status -1, since isEmpty is called on it.
         */
        public void bindDescription(int position) {
            Contacts contact = ((ContactRow) filteredItems.get(position)).contact;
            if (contact.relationStatus == -1 && showPhoneBookItems) {
                if (!contact.requestDesc.isEmpty()) {
                    binding.requestText.setVisibility(View.VISIBLE);
                    binding.requestText.setMaxLines(2);
                    binding.requestText.setText(contact.requestDesc);
                } else {
                    binding.requestText.setVisibility(View.GONE);
                }
            } else if (contact.relationStatus == 0 && showFriendRequestHint) {
                binding.requestText.setVisibility(View.VISIBLE);
                binding.requestText.setMaxLines(2);
                binding.requestText.setText(context.getString(R.string.desc_add_friend_request));
            } else if (contact.relationStatus == 1) {
                binding.requestText.setVisibility(StringUtils.isEmpty(AppUtils.formatLastSeen(contact.getTimeSinceOnline())) ? View.GONE : View.VISIBLE);
                binding.requestText.setText(AppUtils.formatLastSeen(contact.getTimeSinceOnline()));
            } else {
                binding.requestText.setVisibility(View.GONE);
            }
        }

        /**
         * Full bind. The click handlers are set again on every bind so that they capture this
         * position's contact; a recycled row then acts on the contact it shows now. The accept
         * layout shows for status 4 or 2, reject for -1 and add for 0, and all three only when
         * showPhoneBookItems is true.
         */
        @Override
        public void bindPosition(int position) {
            Contacts contact = ((ContactRow) filteredItems.get(position)).contact;
            binding.acceptLayout.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) && showPhoneBookItems ? View.VISIBLE : View.GONE);
            binding.acceptLayout.setBackgroundResource(isSignetTab ? R.drawable.primary_btn_pressed_selector : R.drawable.ripple_effect_gray_btn);
            if (isSignetTab) {
                binding.aliasText.setTextColor(Color.WHITE);
            }
            binding.rejectLayout.setVisibility(contact.relationStatus == -1 && showPhoneBookItems ? View.VISIBLE : View.GONE);
            binding.addLayout.setVisibility(contact.relationStatus == 0 && showPhoneBookItems ? View.VISIBLE : View.GONE);
            binding.verifiedIcon.setVisibility(contact.isVerified ? View.VISIBLE : View.GONE);
            binding.trustedIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.INVISIBLE);
            // Only friends (status 1) get the avatar bound with online time; others get the plain
            // avatar.
            if (contact.relationStatus == 1) binding.avatar.bindAvatar(contact,contact.getTimeSinceOnline());
            else binding.avatar.setAvatar(contact);
            bindDescription(position);
            binding.relationStatusText.setText(contact.getAlias());
            itemView.setOnClickListener(e -> {
                if (contactClickListener != null) {
                    contactClickListener.onContactClick(contact);
                }
            });
            // Both handlers reach the presenter through the PhoneBookListenerImpl cast, so
            // phoneBookListener must be that type.
            binding.cancelLayout.setOnClickListener(e -> {
                if (phoneBookListener != null) {
                    ((ContactsListFragment.PhoneBookListenerImpl)phoneBookListener)
                    .fragment.presenter.onCancelClick(contact);
                }
            });
            binding.contactsLayout.setOnClickListener(e -> {
                if (phoneBookListener != null) {
                    ((ContactsListFragment.PhoneBookListenerImpl)phoneBookListener)
                            .fragment.presenter.onContactsClick(contact);
                }
            });
            // Opens a ContactActionTask confirmation dialog built from this holder, the adapter
            // context and the bound contact. It carries a cancel-request title, a message that
            // includes the contact's alias, close and cancel-request buttons, and the warning
            // style.
            binding.addLayout.setOnClickListener(e -> {
                ConfirmDialog builder = new ContactActionTask(this, context, contact);
                String title = CallManager.getContext().getString(R.string.title_btn_cancel_request);
                builder.titleView.setText(title);
                builder.setContent(MainApplication.appContext.getString(R.string.notification_cancel_request, contact.getAlias()));
                builder.setButtonTexts(MainApplication.appContext.getString(R.string.btn_close), MainApplication.appContext.getString(R.string.btn_cancel_request));
                builder.setWarningStyle();
                builder.hideCantUndone();
                builder.show();
            });
        }
    }

    /**
     * The alphabet divider row. Its letter text comes from the AlphaHeader entry.
     */
    public class AlphaHolder extends BindableViewHolder {
        public final LinearMessageBinding binding;

        public AlphaHolder(LinearMessageBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;

        }

        /**
         * AlphaHeader.position, not the adapter position, decides what shows. At 0 the letter
         * appears in caps; any other value hides the text but keeps the row.
         */
        @Override
        public void bindPosition(int position) {
            String letter = ((AlphaHeader) filteredItems.get(position)).letter;
            if (((AlphaHeader) filteredItems.get(position)).position == 0) {
                binding.messageText.setVisibility(View.VISIBLE);
                binding.messageText.setAllCaps(true);
                binding.messageText.setText(letter);
            } else binding.messageText.setVisibility(View.GONE);
        }
    }

    /**
     * The header row. Its tab and filter clicks update tabState, reset the list and notify
     * tabListener.
     */
    public class HeaderHolder extends BindableViewHolder {
        public final ContactHeaderRowBinding binding;

        public HeaderHolder(ContactHeaderRowBinding binding) {
            super(binding.root);
            this.binding = binding;
            // Selecting the second tab records from = 0 and resets the list to the header alone.
            // The resulting rebind then hides the filter container, since bindPosition hides it
            // when from is 0.
            this.binding.secondTab.setOnClickListener(v -> {
                tabState.from = 0;
                this.binding.secondTab.setTabSelect(true);
                this.binding.firstTab.setTabSelect(false);
                resetItems();
                if (tabListener != null) {
                    tabListener.onPhoneBookTab();
                }
            });
            // Selecting the first tab records from = 1 and resets the list, then restyles the
            // filter texts at once before telling the listener the first tab was chosen with
            // false.
            this.binding.firstTab.setOnClickListener(v -> {
                tabState.from = 1;
                this.binding.secondTab.setTabSelect(false);
                this.binding.firstTab.setTabSelect(true);
                resetItems();
                updateTabs();
                if (tabListener != null) {
                    tabListener.onSignetTabChanged(false);
                }
            });
            this.binding.titleText.setOnClickListener(v -> {
                if (tabListener != null) {
                    tabListener.onFilterSelected(0);
                }
            });
            this.binding.subtitleText.setOnClickListener(v -> {
                if (tabListener != null) {
                    tabListener.onFilterSelected(1);
                }
            });
        }

        /**
         * Restores the tab selection from tabState.from, since the holder may be recycled. Values
         * other than 0 or 1 leave the tabs as they were.
         */
        @Override
        public void bindPosition(int position) {
            int from = tabState.from;
            if (from == 0) {
                this.binding.secondTab.setTabSelect(true);
                this.binding.firstTab.setTabSelect(false);
                this.binding.tabContainer.setVisibility(View.GONE);
            } else if (from == 1) {
                this.binding.secondTab.setTabSelect(false);
                this.binding.firstTab.setTabSelect(true);
                updateTabs();
            }

        }

        /**
         * The filter bar is hidden when the second row is a SuggestionEntry. Otherwise it shows,
         * and the chosen filter is drawn underlined, bold and fully opaque while the other is
         * regular at 0.3 alpha. For example, to = 1 underlines "not friend yet" and dims "all".
         * Other to values leave the previous styling.
         */
        public void updateTabs() {
            if (filteredItems.size() > 1 && filteredItems.get(1) instanceof SuggestionEntry) {
                this.binding.tabContainer.setVisibility(View.GONE);
                return;
            }
            this.binding.tabContainer.setVisibility(View.VISIBLE);
            int to = tabState.to;
            if (to == 0) {
                this.binding.titleText.setAlpha(1f);
                String text = context.getString(R.string.all);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);

                this.binding.titleText.setText(spannableString);
                setFontStyle(this.binding.titleText, true);
                this.binding.subtitleText.setAlpha(0.3f);
                this.binding.subtitleText.setText(context.getString(R.string.not_friend_yet));
                setFontStyle(this.binding.subtitleText, false);

            } else if (to == 1) {
                this.binding.titleText.setAlpha(0.3f);
                this.binding.titleText.setText(context.getString(R.string.all));
                setFontStyle(this.binding.titleText, false);

                this.binding.subtitleText.setAlpha(1f);
                String statusUnknown = context.getString(R.string.not_friend_yet);
                SpannableString subSpannableString = new SpannableString(statusUnknown);
                subSpannableString.setSpan(new UnderlineSpan(), 0, subSpannableString.length(), 0);
                this.binding.subtitleText.setText(subSpannableString);
                setFontStyle(this.binding.subtitleText, true);
            }
        }

        /**
         * Loads the font resource on each call, using the adapter context.
         */
        public final void setFontStyle(TextView tv, boolean isBold) {
            if (isBold) {
                tv.setTypeface(ResourcesCompat.getFont(context, R.font.app_font_semibold));
            } else {
                tv.setTypeface(ResourcesCompat.getFont(context, R.font.app_font_regular));
            }
        }

    }

    /**
     * A section title row. The star is shown only when the header entry is expanded.
     */
    public class SectionTitleHolder extends BindableViewHolder {
        public final ContactsSectionBinding binding;

        public SectionTitleHolder(ContactsSectionBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            HeaderEntry header = (HeaderEntry) filteredItems.get(position);
            binding.sectionText.setText(header.title);
            binding.starText.setVisibility(header.expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reuses the section layout as a footer: the title, star and both filter texts are cleared or
     * hidden, and only "show more" is left visible.
     */
    public class PhoneBookFooterHolder extends BindableViewHolder {
        public final ContactsSectionBinding binding;

        public PhoneBookFooterHolder(ContactsSectionBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            binding.sectionText.setText(null);
            binding.starText.setVisibility(View.GONE);
            binding.showMoreText.setVisibility(View.VISIBLE);
            binding.allText.setVisibility(View.GONE);
            binding.statusUnknownText.setVisibility(View.GONE);

            // The click handlers are set again on every bind. With no suggestListener set, the
            // taps do nothing.
            binding.showMoreText.setOnClickListener(v -> {
                if (suggestListener != null) {
                    suggestListener.onRefresh();
                }
            });
            binding.allText.setOnClickListener(v -> {
                if (suggestListener != null) {
                    suggestListener.onSelect(0);
                }
            });
            binding.statusUnknownText.setOnClickListener(v -> {
                if (suggestListener != null) {
                    suggestListener.onSelect(1);
                }
            });
        }
    }

    /**
     * A phone-book contact row. Its action buttons depend on the friend's relationStatus and on
     * whether the entry is checked.
     */
    @SuppressLint("NonConstantResourceId")
    public class PhoneBookFriendHolder extends BindableViewHolder {
        public final RowPhoneBookFriendBinding binding;

        public PhoneBookFriendHolder(RowPhoneBookFriendBinding binding) {
            super(binding.root);
            this.binding = binding;
            this.binding.trustedIcon.setOnClickListener(v -> {
                if (contactClickListener != null) {
                    contactClickListener.onTrustedIconClick(v);
                }
            });
            // The button backgrounds and text color follow isSignetTab as it is when this holder
            // is created. They are not updated on later binds.
            this.binding.acceptedLayout.setBackgroundResource(isSignetTab ? R.drawable.primary_btn_pressed_selector : R.drawable.ripple_effect_gray_btn);
            this.binding.actionWaitingLayout.setBackgroundResource(!isSignetTab ? R.drawable.ripple_effect_gray_btn : R.drawable.primary_btn_pressed_selector);

            if (isSignetTab) {
                this.binding.acceptRequestText.setTextColor(Color.WHITE);
            }
            // Each handler looks up the entry at the holder's current adapter position when
            // tapped, so the friend passed is the one shown now.
            this.binding.acceptedLayout.setOnClickListener(e -> {
                if (phoneBookActionListener != null && getBindingAdapterPosition() != -1) {
                    PhoneBookFriends friends = ((PhoneBookEntry) filteredItems.get(getBindingAdapterPosition())).phoneBookFriend;
                    phoneBookActionListener.onInvite(friends);
                }
            });
            this.binding.contentLayout.setOnClickListener(e -> {
                if (phoneBookActionListener != null) {
                    PhoneBookFriends friends = ((PhoneBookEntry) filteredItems.get(getBindingAdapterPosition())).phoneBookFriend;
                    phoneBookActionListener.onInvite(friends);
                }
            });
            this.binding.contentLayout2.setOnClickListener(e -> {
                if (phoneBookActionListener != null) {
                    PhoneBookFriends friends = ((PhoneBookEntry) filteredItems.get(getBindingAdapterPosition())).phoneBookFriend;
                    phoneBookActionListener.onAddFriend(friends);
                }
            });
            this.binding.addRequestLayout.setOnClickListener(e -> {
                if (phoneBookActionListener != null) {
                    PhoneBookFriends friends = ((PhoneBookEntry) filteredItems.get(getBindingAdapterPosition())).phoneBookFriend;
                    phoneBookActionListener.onRemoveFriend(friends);
                }
            });
            binding.root.setOnClickListener(e -> {
                if (phoneBookActionListener != null && getBindingAdapterPosition() != -1) {
                    PhoneBookFriends friends = ((PhoneBookEntry) filteredItems.get(getBindingAdapterPosition())).phoneBookFriend;
                    phoneBookActionListener.onAddFriend(friends);
                }
            });
        }

        /**
         * Checked entries use the search-style action layouts and unchecked ones the list-style
         * layouts. In both, status 4 or 2 shows the waiting or accepted layout, 0 the add layout
         * and -1 the decline or cancel layout. For example, a checked entry with status 0 shows
         * only addRequestOnSearchLayout. Status 1 shows the accept layout in both modes.
         */
        @Override
        public void bindPosition(int position) {
            PhoneBookEntry entry = (PhoneBookEntry) filteredItems.get(position);
            PhoneBookFriends friend = ((PhoneBookEntry) filteredItems.get(position)).phoneBookFriend;
            friend = ((PhoneBookEntry) filteredItems.get(position)).phoneBookFriend;
            if (((PhoneBookEntry) filteredItems.get(position)).checked) {
                this.binding.actionWaitingLayout.setVisibility(friend.relationStatus == 4 || friend.relationStatus == 2 ? View.VISIBLE : View.GONE);
                this.binding.addRequestOnSearchLayout.setVisibility(friend.relationStatus == 0 ? View.VISIBLE : View.GONE);
                this.binding.actionDeclineLayout.setVisibility(friend.relationStatus == -1 ? View.VISIBLE : View.GONE);
                this.binding.acceptedLayout.setVisibility(View.GONE);
                this.binding.addRequestLayout.setVisibility(View.GONE);
                this.binding.cancelRequestLayout.setVisibility(View.GONE);

            } else {
                this.binding.actionDeclineLayout.setVisibility(View.GONE);
                this.binding.actionWaitingLayout.setVisibility(View.GONE);
                this.binding.addRequestOnSearchLayout.setVisibility(View.GONE);
                this.binding.acceptedLayout.setVisibility(friend.relationStatus == 4 || friend.relationStatus == 2 ? View.VISIBLE : View.GONE);
                this.binding.addRequestLayout.setVisibility(friend.relationStatus == 0 ? View.VISIBLE : View.GONE);
                this.binding.cancelRequestLayout.setVisibility(friend.relationStatus == -1 ? View.VISIBLE : View.GONE);

            }
            this.binding.actionAcceptLayout.setVisibility(friend.relationStatus == 1 ? View.VISIBLE : View.GONE);

            // The trusted flag is read from the entry, not from the friend object, unlike the
            // other fields below.
            this.binding.trustedIcon.setVisibility(((PhoneBookEntry) filteredItems.get(position)).isTrusted ? View.VISIBLE : View.INVISIBLE);
            this.binding.newText.setVisibility(entry.isNew ? View.VISIBLE : View.GONE);
            this.binding.addFriendSearchText.setText(friend.displayName);
            // The alias is inserted into the txt_name_signet string resource.
            this.binding.signetNameText.setText(context.getResources().getString(R.string.txt_name_signet, friend.alias));
            this.binding.avatar.setAvatarPhoneBook(friend);
        }
    }

    /**
     * The empty or not-found row. TextEntry.selected picks between the list message and the search
     * "not found" message.
     */
    public class NotFoundHolder extends BindableViewHolder {
        public final EmptyContactsBinding binding;

        public NotFoundHolder(EmptyContactsBinding binding) {
            super(binding.root);

            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            TextEntry header = (TextEntry) filteredItems.get(position);
            // The description starts hidden and appears only when the entry is not visible. In
            // that case the icon is hidden instead. For example, selected false and visible false
            // show the list container with the description text and no icon.
            binding.descriptionText.setVisibility(View.GONE);
            if (header.selected == false) {// default List
                binding.searchContainer.setVisibility(View.GONE);
                binding.listContainer.setVisibility(View.VISIBLE);
                binding.descriptionText.setText(header.text);
                binding.icon.setVisibility(View.VISIBLE);
            } else {// selected
                binding.icon.setVisibility(View.VISIBLE);
                binding.searchContainer.setVisibility(View.VISIBLE);
                binding.listContainer.setVisibility(View.GONE);
                binding.searchEmptyText.setText(CallManager.getContext().getResources().getString(R.string.txt_not_found));
            }
            if (!header.visible) {
                binding.icon.setVisibility(View.GONE);
                binding.descriptionText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The loading row has no data, so it adds nothing to the base holder.
     */
    public class EmptyHolder extends BindableViewHolder {
        public EmptyHolder(LoadingRowBinding binding) {
            super(binding.root);
        }
    }

    /**
     * The empty-suggestion row. One of three columns shows, depending on the SuggestionEntry
     * flags.
     */
    public class EmptySuggestHolder extends BindableViewHolder {
        public final ListRowBinding binding;

        public EmptySuggestHolder(ListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.primaryLabel.setOnClickListener(v -> {
                if (requestActionListener != null) requestActionListener.onSeeAll();
            });
            // Marks the entry checked and redraws this row, which dims and disables the label so
            // it cannot be tapped twice. It then tells the listener. The entry at the position
            // must be a SuggestionEntry.
            this.binding.secondaryLabel.setOnClickListener(v -> {
                if (requestActionListener != null && getBindingAdapterPosition() != -1) {
                    ((SuggestionEntry) filteredItems.get(getBindingAdapterPosition())).checked = true;
                    notifyItemChanged(getBindingAdapterPosition());
                    requestActionListener.onIgnore();
                }
            });
        }

        /**
         * suggestEmpty with a non-empty phone book shows the right column, with its label dimmed
         * once checked. suggestEmpty with an empty phone book shows the left column. When
         * suggestEmpty is false, the middle column shows.
         */
        @Override
        public void bindPosition(int position) {
            SuggestionEntry entry = (SuggestionEntry) filteredItems.get(position);
            if(entry.suggestEmpty) {
                if(!entry.emptyPhoneBook){
                    this.binding.middleColumn.setVisibility(View.GONE);
                    this.binding.rightColumn.setVisibility(View.VISIBLE);
                    this.binding.leftColumn.setVisibility(View.GONE);
                    if (entry.checked) {
                        this.binding.secondaryLabel.setAlpha(0.3f);
                        this.binding.secondaryLabel.setEnabled(false);
                    } else {
                        this.binding.secondaryLabel.setAlpha(1f);
                        this.binding.secondaryLabel.setEnabled(true);
                    }
                }else {
                    this.binding.leftColumn.setVisibility(View.VISIBLE);
                    this.binding.middleColumn.setVisibility(View.GONE);

                    this.binding.rightColumn.setVisibility(View.GONE);
                }

            }else {
                this.binding.middleColumn.setVisibility(View.VISIBLE);
                this.binding.leftColumn.setVisibility(View.GONE);
                this.binding.rightColumn.setVisibility(View.GONE);
            }

        }
    }


    /**
     * A divider row with no data and no binding.
     */
    public class LineHolder extends BindableViewHolder {
        public LineHolder(SpacerBinding binding) {
            super(binding.getRoot());
        }
    }

    /**
     * Holds a horizontal strip of suggestions in its own ContactsSuggestAdapter, one per holder.
     */
    public class SuggestHolder extends BindableViewHolder {
        public final TextRecyclerBinding binding;
        public ContactsSuggestAdapter adapter;

        public SuggestHolder(TextRecyclerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.adapter = new ContactsSuggestAdapter();

            // The context field is already set here, because onCreateViewHolder assigns it before
            // it builds this holder.
            this.binding.recyclerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.binding.recyclerList.setAdapter(adapter);
        }

        /**
         * Copies the GroupEntry's items into the inner adapter and redraws the whole strip with
         * notifyDataSetChanged. The title tap only shows a toast.
         */
        @Override
        public void bindPosition(int position) {
            binding.titleText.setOnClickListener(v->{
                Toast.makeText(context,CallManager.getContext().getString(R.string.feature_not_yet_developed),Toast.LENGTH_SHORT).show();
            });
            List suggestions = ((GroupEntry) filteredItems.get(position)).items;
            this.adapter.items.clear();
            this.adapter.items.addAll(suggestions);

            List dataset = new ArrayList<>(suggestions);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PhoneBookDiffCallback(dataset, this.adapter.items));
            result.dispatchUpdatesTo(this.adapter);
            this.adapter.items.clear();
            this.adapter.items.addAll(dataset);
            this.adapter.notifyDataSetChanged();

            // The callback is replaced on every bind. "Show all" sets tabState to the first tab
            // with the "not friend yet" filter, then updates the header's tabs directly. It
            // therefore needs a header row to have been created, since headerHolder is used
            // without a null check.
            adapter.callback = new SuggestSection.Callback(new SuggestSection(ContactsAdapter.this)) {
                @Override
                public void onShowAll() {
                    tabState.from = 1;
                    tabState.to = 1;
                    headerHolder.binding.secondTab.setTabSelect(false);
                    headerHolder.binding.firstTab.setTabSelect(true);
                    // After this reset the list holds only the header entry, so updateTabs shows
                    // the filter bar instead of hiding it for a suggestion row.
                    resetItems();

                    headerHolder.updateTabs();
                    if (tabListener != null) {
                        tabListener.onSignetTabChanged(true);
                    }
                }
            };
        }
    }


    /**
     * The suggestion strip's way back to this adapter: its rows reach the phone-book action
     * listener through parentAdapter.contactsAdapter, and "show all" through the callback.
     */
    public static class SuggestSection {
        /**
         * The adapter the suggestion strip reports back to.
         */
        public final ContactsAdapter contactsAdapter;

        public SuggestSection(ContactsAdapter contactsAdapter) {
            this.contactsAdapter = contactsAdapter;
        }

        /**
         * Subclasses supply onShowAll; parentAdapter gives the suggestion rows a route back to the
         * outer adapter and its listeners.
         */
        public abstract static class Callback implements ContactsSuggestAdapter.SuggestCallback {
            public final SuggestSection parentAdapter;

            public Callback(SuggestSection parentAdapter) {
                this.parentAdapter = parentAdapter;
            }

            /**
             * Called when the user asks to see all suggestions; SuggestHolder's version switches
             * to the first tab and resets the list.
             */
            public abstract void onShowAll();
        }
    }
}
