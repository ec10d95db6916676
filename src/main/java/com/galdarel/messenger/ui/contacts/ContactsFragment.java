/*
 * Shows the user's contacts in an index fast-scroll RecyclerView, driven by a presenter that calls
 * back through the ContactsListView methods such as setItems, showItems and the sync callbacks.
 * onCreateView inflates the layout, binds its views into a FastScrollListBinding and builds the
 * presenter, adapter and layout manager from the fragment component. onViewCreated then points the
 * adapter's listener fields at this fragment and sets up the index bar and the sync row. onResume
 * attaches the presenter, registers the fragment with MainActivity, picks the tab from
 * adapter.tabState.from and the activity's openedFromIntent flag, and asks the presenter to load
 * contacts. Syncing goes through the main presenter's syncContacts, and isSyncing, syncAnimation
 * and the stored contact-syncing setting together decide whether the sync row shows a spinner, the
 * sync button, or nothing.
 */
package com.galdarel.messenger.ui.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.fastScroll.IndexFastScrollRecyclerView;
import com.android.library.ui.ballon.Balloon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.chatbot.ChatBotActivity;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.contactsWaitingList.ContactsWaitingActivity;
import com.galdarel.messenger.ui.conversation.ConversationFragment;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.suggestfriends.SuggestFriendsActivity;

import app.pin.widget.AppConfig;
import app.ui.binding.FastScrollListBinding;
import app.ui.binding.HeaderRowBinding;
import app.data.state.AccountListener;
import app.util.AppState;
import app.util.Preconditions;
import app.database.AppHelper;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.contacts.list.ContactListPresenter;
import app.contacts.list.ContactsAdapter;
import app.contacts.list.ContactsListPresenter;
import app.contacts.list.ContactsListView;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.TextEntry;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.PhoneBookEntry;
import app.ui.contacts.dto.SuggestionEntry;
import app.chat.base.NotificationDialog;
import app.chat.base.SuccessDialog;
import app.bot.callback.MainView;
import app.contacts.phonebook.FriendListAdapter;
import e.i.a.o.s.edge.Edge;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements the adapter's click, tab, request, phone-book and suggestion interfaces and
 * MainActivity's permission interfaces, so every row action and permission result from those
 * sources is handled by this fragment.
 */
@SuppressLint("NonConstantResourceId")
public class ContactsFragment extends BaseFragment implements AccountListener, ContactsListView, ContactsAdapter.ContactClickListener,
        ContactsAdapter.ContactsRequestListener, ContactsAdapter.TabListener, ContactsAdapter.RequestActionListener,
        ContactsAdapter.PhoneBookActionListener, ContactsAdapter.SuggestListener, FriendListAdapter.OnInviteListener,
        MainActivity.PermissionRequestListener, MainActivity.PermissionCallback {
    /**
     * Applied to MainActivity's header line on each visible resume; nothing in this class changes
     * it from GONE.
     */
    public int headerLineVisibility = View.GONE;
    /**
     * Created fresh on every sync-button tap and cancelled by stopSyncAnimation only while
     * isSyncing is false, or unconditionally in onDestroy.
     */
    public RotateAnimation syncAnimation = null;
    /**
     * Set true when the user taps the sync button and cleared on completion, on failure, or when
     * syncContacts throws; setRefreshing reads it to choose between the spinner and the button.
     */
    public boolean isSyncing = false;
    /**
     * Last query from onSearchChanged, reset to empty on cancel or close; it is reused to re-run
     * the search after a sync of request type 5 and after handled events.
     */
    public String searchQuery = "";
    /**
     * Tooltip built in onViewCreated and shown under the anchor by onTrustedIconClick.
     */
    public Balloon balloon;

    /**
     * Injected, but onCreateView replaces it with a new ContactListPresenter whenever a fragment
     * component is available.
     */
    @Inject
    public ContactsListPresenter<ContactsListView> presenter;
    @Inject
    public ContactsAdapter adapter;
    @Inject
    public CustomLinearLayoutManager layoutManager;
    /**
     * Stays null until onResume finds the adapter empty and shows placeholder rows; showItems and
     * showEmptyView cast it and hide it.
     */
    @Nullable
    public SkeletonScreen skeletonScreen;
    /**
     * Assigned in onCreateView and set to null in onDestroyView, so any method that touches views
     * must run between those two calls.
     */
    public FastScrollListBinding binding;

    /**
     * The host context cast in onAttach; showConversation uses it on tablets instead of opening a
     * new screen.
     */
    public ConversationFragment.OnOptionClickListener optionClickListener;

    /**
     * Uses an empty argument bundle; the fragment reads no arguments from it.
     */
    public static ContactsFragment newInstance() {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on binding, adapter and layoutManager from onCreateView, then registers this fragment
     * as each of the adapter's listeners before setting the adapter on the list.
     */
    @Override
    public void onViewCreated(View view) {
        DeviceUtils.setupUI(view, getActivity());

        balloon = Preconditions.createBalloon(requireContext(), this);

        binding.contactsList.setLayoutManager(layoutManager);
        adapter.contactClickListener = this;
        adapter.contactsRequestListener = this;
        adapter.tabListener = this;
        adapter.phoneBookActionListener = this;
        adapter.requestActionListener = this;
        adapter.suggestListener = this;
        // When rows are inserted while the first row is visible, scrolling back to position 0
        // brings the new top rows into view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (layoutManager.findFirstVisibleItemPosition() == 0)
                    layoutManager.scrollToPosition(0);
            }
        });

        binding.contactsList.setIndexTextSize(11);
        binding.contactsList.setIndexBarCornerRadius(0); //set for index bar corner radius
        binding.contactsList.setIndexBarTransparentValue(0.0f); //set index bar transparent value
        binding.contactsList.setIndexbarWidth(40); //set custom index bar width
        binding.contactsList.setPreviewPadding(0); //set preview padding
        binding.contactsList.setPreviewVisibility(true);
        // The contact count is kept as tabState.to; tabState is checked for null because it may
        // not exist yet at this point.
        int contactCount = presenter.getContactCount();
        PermissionUtils.hasPermissions(requireContext(), PermissionUtils.CONTACTS_PERMISSIONS);
        if (adapter.tabState != null) {
            adapter.tabState.to = contactCount;
        }
        // The index bar starts hidden and showItems turns it on only once a non-empty list
        // arrives.
        binding.contactsList.setIndexBarVisibility(false);
        binding.contactsList.setIndexBarStrokeVisibility(false);
        binding.contactsList.setIndexbarMargin(AppUtils.dpToPx(requireContext(), 10));
        binding.contactsList.setIndexbarHighLightTextColor(R.color.fast_index);
        binding.contactsList.setIndexBarHighLightTextVisibility(true);
        binding.contactsList.setIndexBarTextColor(R.color.fast_index);
        Typeface typeface = getResources().getFont(R.font.sf_pro);
        binding.contactsList.setTypeface(typeface);
        binding.contactsList.setAdapter(adapter);
        // The sync row starts hidden; setRefreshing decides later whether it appears.
        binding.includedBinding.rootLayout.setVisibility(View.GONE);


        // Starts a manual sync: the button and close icon are hidden and the right icon spins one
        // full turn about its centre every 900 ms until cancelled, then syncContacts is called
        // with 2 and 5. If that call throws, isSyncing is cleared so later setRefreshing calls
        // show the button again.
        binding.includedBinding.secondaryText.setOnClickListener(v -> {
            isSyncing = true;
            binding.includedBinding.secondaryText.setVisibility(View.GONE);
            binding.includedBinding.iconLeft.setVisibility(View.GONE);
            binding.includedBinding.iconRight.setVisibility(View.VISIBLE);
            syncAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            syncAnimation.setDuration(900L);
            syncAnimation.setRepeatCount(Animation.INFINITE);
            binding.includedBinding.iconRight.startAnimation(syncAnimation);
            try {
                getMainPresenter().syncContacts(2, 5);
            } catch (Exception e) {
                isSyncing = false;
                e.printStackTrace();
            }
        });

        // Setting AppState.isRegistered makes every later setRefreshing call return early, so the
        // sync row stays hidden after this close tap.
        binding.includedBinding.iconLeft.setOnClickListener(v -> {
            AppState.isRegistered = true;
            stopSyncAnimation();
        });
    }

    /**
     * Asks the presenter to remove the item at index, stores the same index as tabState.to and
     * redraws the header tabs so they match.
     */
    @Override
    public void onFilterSelected(int index) {
        presenter.removeItem(index);
        adapter.tabState.to = index;
        adapter.headerHolder.updateTabs();
    }

    /**
     * Replaces every adapter row with the given list. An empty list becomes one visible TextEntry
     * placeholder with scrolling disabled: 0 items gives 1 row and scrollEnabled false, while 3
     * items give 3 rows and scrollEnabled true.
     */
    @Override
    public void setItems(List<ListEntry> items) {
        binding.contactsList.setIndexBarVisibility(false);
        ArrayList entries = new ArrayList<>();
        if (items.size() > 0) {
            entries.addAll(items);
        } else {
            TextEntry emptyEntry = new TextEntry();
            emptyEntry.visible = true;
            entries.add(emptyEntry);
        }
        adapter.items.clear();
        adapter.items.addAll(entries);
        adapter.notifyDataSetChanged();
        layoutManager.scrollEnabled = items.size() != 0;
    }

    @Override
    public void showItems(List<ListEntry> items) {
        if (items.size() > 0) {
            // The skeleton is hidden only while the adapter still has no rows, that is, before the
            // first batch goes in.
            if (adapter.getItemCount() == 0) {
                ((RecyclerViewSkeletonScreen) skeletonScreen).hide();
            }
            // Phone-book rows and the friend-request hint are switched off before the new items
            // are handed to the adapter.
            adapter.showPhoneBookItems = false;
            adapter.showFriendRequestHint = false;
            adapter.updateItems(true, items);
            layoutManager.scrollEnabled = items.get(0).getKind() != 5
                    && (items.get(0).getKind() != 1
                    || items.size() != 2);
            binding.contactsList.setItemSuggestVisible(items.get(0).getKind() == 9
                    || items.get(0).getKind() == 1);
        }
        // The index bar is rebuilt from the current rows and shown only for a non-empty list.
        binding.contactsList.indexBar.refresh();
        binding.contactsList.setIndexBarVisibility(items.size() > 0);
        ((MainView) mainCallback).showNoNetwork();
    }

    @Override
    public void hideEmptyView() {
        NotificationDialog notiPeoplePage = new NotificationDialog(requireContext(), getString(R.string.warning), getString(R.string.warning_bot_exist)) {

            @Override
            public void onConfirm() {
                presenter.searchContacts("");
            }
        };
        String okString = getResources().getString(R.string.done);
        notiPeoplePage.doneButton.setText(okString);
    }

    /**
     * The sync row changes only when refreshing is true, the contacts permission is granted,
     * AppState.isRegistered is false and the tab is 1; any failed check returns and leaves the row
     * as it is.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            return;
        }
        boolean hasContactPermission = PermissionUtils.hasPermissions(requireContext(), PermissionUtils.CONTACTS_PERMISSIONS);
        if (!hasContactPermission) {
            return;
        }
        if (AppState.isRegistered) {
            return;
        }
        if (adapter.tabState.from != 1) {
            return;
        }
        // While syncing, only the spinning icon shows; otherwise the row offers the sync text and
        // the close icon.
        if (isSyncing) {
            binding.includedBinding.rootLayout.setVisibility(View.VISIBLE);
            binding.includedBinding.secondaryText.setVisibility(View.GONE);
            binding.includedBinding.iconLeft.setVisibility(View.GONE);
            binding.includedBinding.iconRight.setVisibility(View.VISIBLE);
        } else {
            binding.includedBinding.rootLayout.setVisibility(View.VISIBLE);
            binding.includedBinding.secondaryText.setVisibility(View.VISIBLE);
            binding.includedBinding.iconLeft.setVisibility(View.VISIBLE);
            binding.includedBinding.iconRight.setVisibility(View.GONE);
        }
        // A leftover spinner is cancelled once no sync is running, so it does not keep turning
        // behind the button.
        if (syncAnimation != null)
            if (!isSyncing)
                syncAnimation.cancel();
    }

    /**
     * Request type 5 hides the sync row, request type 2 dismisses the loading indicator, and other
     * types are ignored.
     */
    @Override
    public void onSyncProgress(int requestType) {
        if (requestType == 5) {
            stopSyncAnimation();
        } else if (requestType == 2) {
            dismissLoading();
        }
    }

    /**
     * isSyncing is cleared before stopSyncAnimation so the spinner is really cancelled, and the
     * list is refreshed for every request type.
     */
    @Override
    public void onSyncCompleted(boolean isForce, int requestType) {
        isSyncing = false;
        stopSyncAnimation();
        presenter.refreshList();
        // For request type 2, the friend count decides what follows: 0 opens the suggestions
        // screen sliding up from the bottom, 1 sets the presenter's empty state, and 2 or more
        // does nothing further.
        if (requestType == 2) {
            dismissLoading();
            hideSyncRow();
            if (presenter.getFriendCount() == 0) {
                Intent intent = SuggestFriendsActivity.createIntent(getContext(), false);
                if (baseActivity != null)
                    baseActivity.startActivityWithSlide(intent);
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            } else if (presenter.getFriendCount() == 1) {
                presenter.setEmptyState(true);
            }
        } else if (requestType == 5) {
            // For request type 5, a success dialog appears without a confirm button and ignores
            // content taps; the main-looper Handler closes it after 1000 ms.
            stopSyncAnimation();
            SuccessDialog dlgSuccess = new SuccessDialog(getContext()) {
                @Override
                public void onConfirm() {
                    dismissDialog();
                }
            };
            String syncSuccess = getString(R.string.sync_contacts_successfully);
            dlgSuccess.titleTextView.setText(syncSuccess);
            dlgSuccess.hideConfirmButton();
            dlgSuccess.canDismissOnContentClick = false;
            dlgSuccess.showDialog();
            new Handler(Looper.getMainLooper()).postDelayed(dlgSuccess::dismissDialog, 1000L);
            // Re-runs the current query so freshly synced contacts show in the results; with no
            // active search the query is empty.
            presenter.searchContacts(searchQuery);
        }
    }

    /**
     * Clears isSyncing for every request type; type 2 then dismisses loading, unchecks the
     * suggestion row and shows an error, while type 5 only stops the animation.
     */
    @Override
    public void onSyncFailed(boolean isForce, int requestType) {
        isSyncing = false;
        // Clearing the stored syncing flag stops onResume and onSignetTabChanged from showing
        // the loading state again.
        AppHelper.getSettings().setContactSyncing(false);
        if (requestType == 2) {
            dismissLoading();
            hideSyncRow();
            // isForce true gives the check-connection message, and false gives the generic error.
            showError(isForce ? R.string.please_check_connection : R.string.an_error_occurred);
        } else if (requestType == 5) {
            stopSyncAnimation();
        }
    }

    @Override
    public void updateAccount(Account account) {

    }

    /**
     * Cancels the spinner only when no sync is marked as running, so a call during a sync hides
     * the row but leaves the animation running; the row itself is always hidden.
     */
    public final void stopSyncAnimation() {
        if (syncAnimation != null) {
            if (!isSyncing) {
                syncAnimation.cancel();
            }
        }
        binding.includedBinding.rootLayout.setVisibility(View.GONE);
    }

    /**
     * Contacts with botType 1 are handed to the presenter. Any other contact opens its detail
     * screen, docked right and sliding in from the right on phones, or docked at the bottom and
     * sliding up on tablets.
     */
    @Override
    public void onContactClick(Contacts contact) {
        if (contact.botType == 1) {
            presenter.onContactClicked(contact);
        } else {
            if (!DeviceUtils.isTablet(requireContext())) {
                startActivity(ContactDetailActivity.createIntent(getActivity(), contact, false, AppState.DockSide.RIGHT));
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            } else {
                startActivity(ContactDetailActivity.createIntent(getActivity(), contact, false, AppState.DockSide.BOTTOM));
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

            }
        }
    }

    /**
     * The value is formatted as a date and time into the sync row's primary text; 0 shows the
     * not-synced-yet message instead.
     */
    @Override
    public void openConversation(long conversationId) {
        if (conversationId == 0) {
            binding.includedBinding.primaryText.setText(getString(R.string.not_sync_contact_yet));
        } else {
            String conversationTime = DeviceUtils.formatDateTime(requireContext(), conversationId);
            binding.includedBinding.primaryText.setText(conversationTime);
        }
    }

    /**
     * Adapter rows are offset by one when a request header sits at the top, so itemPosition 3 with
     * a header replaces row 4. Positions at or past the end of the rows are ignored.
     */
    @Override
    public void showContactMenu(int itemPosition, Contacts contact) {
        int position = itemPosition;
        if (adapter.hasRequestHeader) {
            position += 1;
        }
        if (position < adapter.items.size()) {
            adapter.items.set(position, new ContactRow(contact));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Both the add-friend and invite actions go through the same presenter method.
     */
    @Override
    public void onAddFriend(PhoneBookFriends friend) {
        presenter.onPhoneBookFriendClicked(friend);
    }

    @Override
    public void onInvite(PhoneBookFriends friend) {
        presenter.onPhoneBookFriendClicked(friend);
    }

    @Override
    public void onInviteClicked(PhoneBookFriends friend) {

    }

    /**
     * Shows the prepared balloon below the tapped icon.
     */
    @Override
    public void onTrustedIconClick(View anchor) {
        Preconditions.showBalloon(getContext(), balloon, anchor, Edge.BOTTOM);
    }

    /**
     * Uses the same header offset and bounds check as showContactMenu, but puts a PhoneBookEntry
     * in the slot.
     */
    @Override
    public void showFriendMenu(int itemPosition, PhoneBookFriends friend) {
        int position = itemPosition;
        if (adapter.hasRequestHeader) {
            position += 1;
        }
        if (position < adapter.items.size()) {
            adapter.items.set(position, new PhoneBookEntry(friend));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * An id of 0 or more counts as an existing contact and opens its details docked right; an id
     * of -1 or less opens details by phone number docked at the bottom. In both cases the
     * transition depends on whether the device is a tablet.
     */
    @Override
    public void showMergeDialog(Contacts existingContact, PhoneBookFriends friend) {
        if (existingContact.id > -1) {
            startActivity(ContactDetailActivity.createIntent(getActivity(), existingContact, friend.displayName, AppState.DockSide.RIGHT));
            if (!DeviceUtils.isTablet(requireContext())) {
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            } else {
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

            }
        } else {
            startActivity(ContactDetailActivity.createIntent(getActivity(), friend.phoneNumber, friend.displayName, AppState.DockSide.BOTTOM));
            if (!DeviceUtils.isTablet(requireContext())) {
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            } else {
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

            }

        }
    }

    /**
     * Starts a sync with arguments 2 and 2; failures are only printed, and isSyncing is not
     * touched.
     */
    @Override
    public void onIgnore() {
        try {
            getMainPresenter().syncContacts(2, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The friend is first dismissed and then invited through the presenter, in that order.
     */
    @Override
    public void onRejectFriend(PhoneBookFriends friend) {
        presenter.dismissFriend(friend);
        presenter.inviteFriend(friend);
    }

    /**
     * Opens the waiting list with 0 and the same phone-versus-tablet transition used for contact
     * details.
     */
    @Override
    public void onRequestsClick() {
        startActivity(ContactsWaitingActivity.createIntent(getActivity(), 0));
        if (!DeviceUtils.isTablet(requireContext())) {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

        }
    }

    /**
     * Hides the sync row and switches the presenter to requests with no loading indicator.
     */
    @Override
    public void onPhoneBookTab() {
        stopSyncAnimation();
        presenter.showRequests();
        presenter.hideLoading();
    }

    @Override
    public void clearSelection() {

    }

    /**
     * Hides loading and then clears the presenter's list, in that order.
     */
    @Override
    public void onContactsChanged() {
        presenter.hideLoading();
        presenter.clearList();
    }

    /**
     * Every query is stored, but only searches from the contact search item ask the presenter to
     * update, using the current tab.
     */
    @Override
    public void onSearchChanged(String query, int queryType) {
        searchQuery = query;
        if (queryType == R.id.item_contact_search) {
            presenter.updateContactStatus(query, adapter.tabState.from, false);
        }
    }

    @Override
    public void updateConversation(Conversation conv) {

    }

    @Override
    public void selectConversation(Conversation conv) {

    }

    @Override
    public void onSyncCancelled() {

    }

    @Override
    public void onRefresh() {
        // "Show more" under the phone-book suggestions opens the full suggestion list.
        Intent intent = SuggestFriendsActivity.createIntent(getContext(), false);
        if (baseActivity != null)
            baseActivity.startActivityWithSlide(intent);
    }

    @Override
    public void openConversation(Conversation conv) {

    }

    @Override
    public void onRemoveFriend(PhoneBookFriends friend) {

    }

    /**
     * On tablets the conversation is stored globally and handed to the host listener, and no
     * activity starts. On phones the chat screen opens sliding from the right, and the
     * conversation is stored globally only in a debug build.
     */
    @Override
    public void showConversation(Conversation conv) {
        if (DeviceUtils.isTablet(requireContext())) {
            AppState.currentConversation = conv;
            optionClickListener.onConversationPinToggled(conv);
            return;
        }
        if (AppConfig.isDebug) {
            AppState.currentConversation = conv;
        }
        Intent intent = ChatBotActivity.createIntent(requireContext(), conv);
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void onSearchCancelled() {
        searchQuery = "";
    }

    /**
     * Hides the placeholders and sets the real adapter on the list again so its rows are drawn.
     */
    @Override
    public void showEmptyView() {
        ((RecyclerViewSkeletonScreen) skeletonScreen).hide();
        binding.contactsList.setAdapter(adapter);
    }

    @Override
    public void onSelect(int itemIndex) {
        presenter.removeItem(itemIndex);
    }

    /**
     * The event type is read from the bundle. Types 30 to 35 and 38 go on only when their
     * parcelable is present, 36 updates one contact by id string and returns without searching, 54
     * always goes on, and any other type is ignored. Each case that goes on re-runs the current
     * search.
     */
    @Override
    public void handleEvent(Bundle bundle) {
        if (bundle == null || presenter == null) {
            return;
        }
        int eventType = bundle.getInt("B2HSS");
        switch (eventType) {
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (bundle.getParcelable("CNZG1") == null) {
                    return;
                }
                break;
            case 36:
                presenter.updateContact(bundle.getString("CNZ41"));
                return;
            case 38:
                if (bundle.getParcelable("5S2ZV") == null) {
                    return;
                }
                break;
            case 54:
                break;
            default:
                return;
        }
        presenter.searchContacts(searchQuery);
    }

    /**
     * The presenter is detached before the view is torn down, and binding is cleared afterwards so
     * no views are held.
     */
    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }

    /**
     * Returns early while the fragment is not visible to the user; setUserVisibleHint calls this
     * again once it becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }

        presenter.attachView(this);
        // Registers this fragment as MainActivity's main presenter, permission listener and main
        // listener, so the host activity must be a MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).mainPresenter = this;
            ((MainActivity) getActivity()).permissionRequestListener = this;
            ((MainActivity) getActivity()).mainListener = this;
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.viewMainHeaderLine.setVisibility(headerLineVisibility);
        }
        boolean isOpenedFromIntent = false;
        if (getActivity() != null) {
            isOpenedFromIntent = ((MainActivity) getActivity()).openedFromIntent;
        }

        // When rows already exist, an active search is refreshed for the current tab; otherwise
        // the tab is chosen again.
        if (adapter.getItemCount() > 0) {
            if (!searchQuery.isEmpty()) {
                presenter.updateContactStatus(searchQuery, adapter.tabState.from, false);
            } else {
                // Opening from an intent forces tab 1 and clears the activity flag, so the intent
                // is honoured only once.
                if (isOpenedFromIntent || adapter.tabState.from == 1) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).openedFromIntent = false;
                    }
                    adapter.tabState.from = 1;
                    boolean hasContactPermission = PermissionUtils.hasPermissions(requireContext(), PermissionUtils.CONTACTS_PERMISSIONS);
                    adapter.setFilterState(presenter.getContactCount(), hasContactPermission);
                    presenter.setEmptyState(hasContactPermission);
                } else {
                    presenter.showRequests();
                    presenter.hideLoading();
                }
                presenter.clearList();
            }
        } else {
            // Skeleton placeholder rows while the contacts load
            RecyclerViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(binding.contactsList);
            skeletonBuilder.adapter(adapter);
            skeletonBuilder.load(R.layout.row_skeleton_contact_picker);
            skeletonBuilder.shimmer(true);
            skeletonBuilder.angle(20);
            skeletonBuilder.duration(1200);
            skeletonBuilder.count(10);
            skeletonScreen = skeletonBuilder.show();
            if (isOpenedFromIntent) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).openedFromIntent = false;
                }
                final boolean hasContactPermission = PermissionUtils.hasPermissions(
                        requireContext(),
                        PermissionUtils.CONTACTS_PERMISSIONS);
                adapter.tabState.from = 1;
                adapter.setFilterState(presenter.getContactCount(), hasContactPermission);
                presenter.setEmptyState(hasContactPermission);
            } else {
                presenter.showRequests();
            }
            presenter.hideLoading();
            presenter.clearList();
        }
        // Contacts are loaded on every visible resume; the stored syncing flag then decides
        // between the loading state and hiding the sync row.
        presenter.loadContacts();
        boolean isSync = AppHelper.getSettings().isContactSyncing();
        if (isSync) {
            presenter.showLoading();
        } else {
            stopSyncAnimation();
        }
    }

    /**
     * Acts only when a SuggestionEntry sits at index 1: it unchecks that row and redraws it. A
     * list with 0 or 1 rows is left alone.
     */
    public void hideSyncRow() {
        if (adapter.items.size() <= 1 || !(adapter.items.get(1) instanceof SuggestionEntry)) {
            return;
        }
        ((SuggestionEntry) adapter.items.get(1)).checked = false;
        adapter.notifyItemChanged(1);
    }

    @Override
    public void onSearchClosed() {
        searchQuery = "";
        hideKeyboard();
    }

    /**
     * Asks for the contacts permissions with request code 1000; the result reaches this fragment
     * through MainActivity's permission interfaces.
     */
    @Override
    public void onSeeAll() {
        ActivityCompat.requestPermissions(
                requireActivity(),
                PermissionUtils.CONTACTS_PERMISSIONS,
                1000);
    }

    /**
     * Loading is shown while a contact sync is stored as running, and the sync row is hidden
     * otherwise. The presenter opens chat 1 only when the permission is granted and isVisible is
     * true, and the empty state follows the permission.
     */
    @Override
    public void onSignetTabChanged(boolean isVisible) {
        boolean isSync = AppHelper.getSettings().isContactSyncing();
        if (isSync) {
            presenter.showLoading();
        } else {
            stopSyncAnimation();
        }
        boolean hasContactPermission = PermissionUtils.hasPermissions(requireContext(), PermissionUtils.CONTACTS_PERMISSIONS);

        if (hasContactPermission && isVisible) {
            presenter.openChat(1);
        }
        presenter.setEmptyState(hasContactPermission);
        presenter.clearList();
    }

    @Override
    public void onPermissionGranted() {
        // When tab from is not 1, only the contact count is recorded. From 1, an ongoing load is
        // refreshed through onSignetTabChanged instead of starting another sync.
        if (adapter.tabState.from != 1) {
            int contactCount = presenter.getContactCount();
            if (adapter.tabState != null) {
                adapter.tabState.to = contactCount;
            }
            return;
        }
        // On tab 1, a load already under way is refreshed through onSignetTabChanged(false), which
        // does not open a chat; otherwise loading is shown and a sync with arguments 2 and 2
        // starts.
        int contactCount = presenter.getContactCount();
        adapter.setFilterState(contactCount, true);
        if (presenter.isLoading()) {
            onSignetTabChanged(false);
            return;
        }
        showLoading();
        try {
            getMainPresenter().syncContacts(2, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host context must implement OnOptionClickListener; if it does not, the cast failure is
     * rethrown as a ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            optionClickListener = (ConversationFragment.OnOptionClickListener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnOptionClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Cancels the spinner whether or not a sync is still marked as running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncAnimation != null)
            syncAnimation.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Calls onResume again when the fragment becomes visible after its view exists, because
     * onResume skips its work while hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            onResume();
        }
    }

    /**
     * Gives the view interface a way to look up string resources through this fragment.
     */
    @Override
    public String getString2(int res) {
        return getString(res);
    }

    /**
     * Each view is looked up in order, with the sync-row children taken from inside the sync_now
     * view. The first missing one records its name and breaks out of the labelled block, so a
     * missing rv_contacts ends in "Missing required view with ID: rvContacts". The root must be a
     * LinearLayout and sync_now a ConstraintLayout, because both are cast.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        String missingId;
        // Bind the views, stopping at the first one that is missing
        bind:
        {
            AppBarLayout ablContacts = view.findViewById(R.id.abl_contacts);
            if (ablContacts == null) {
                missingId = "ablContacts";
                break bind;
            }
            CollapsingToolbarLayout ctlContacts = view.findViewById(R.id.ctl_contacts);
            if (ctlContacts == null) {
                missingId = "ctlContacts";
                break bind;
            }
            IndexFastScrollRecyclerView rvContacts = view.findViewById(R.id.rv_contacts);
            if (rvContacts == null) {
                missingId = "rvContacts";
                break bind;
            }
            View syncNow = view.findViewById(R.id.sync_now);
            if (syncNow == null) {
                missingId = "syncNow";
                break bind;
            }
            AppCompatImageView ivClose = syncNow.findViewById(R.id.iv_close);
            if (ivClose == null) {
                missingId = "ivClose";
                break bind;
            }
            AppCompatImageView ivSyncing = syncNow.findViewById(R.id.iv_syncing);
            if (ivSyncing == null) {
                missingId = "ivSyncing";
                break bind;
            }
            CustomTextView tvLastSyncTime = syncNow.findViewById(R.id.tv_last_sync_time);
            if (tvLastSyncTime == null) {
                missingId = "tvLastSyncTime";
                break bind;
            }
            CustomTextView tvLastSyncTitle = syncNow.findViewById(R.id.tv_last_sync_title);
            if (tvLastSyncTitle == null) {
                missingId = "tvLastSyncTitle";
                break bind;
            }
            CustomTextView tvSyncNow = syncNow.findViewById(R.id.tv_sync_now);
            if (tvSyncNow == null) {
                missingId = "tvSyncNow";
                break bind;
            }
            View vDivider = syncNow.findViewById(R.id.v_divider);
            if (vDivider == null) {
                missingId = "vDivider";
                break bind;
            }
            HeaderRowBinding syncNowBinding = new HeaderRowBinding((ConstraintLayout) syncNow, ivClose, ivSyncing,
                    tvLastSyncTime, tvLastSyncTitle, tvSyncNow, vDivider);
            View viewSearchFocus = view.findViewById(R.id.view_search_focus);
            if (viewSearchFocus == null) {
                missingId = "viewSearchFocus";
                break bind;
            }
            binding = new FastScrollListBinding((LinearLayout) view, ablContacts, ctlContacts, rvContacts, syncNowBinding,
                    viewSearchFocus);

            // Inject the presenter, adapter and layout manager by hand
            BaseComponent component = getFragmentComponent();
            // When the component is null, presenter, adapter and layoutManager are not replaced
            // here and keep whatever values they already had.
            if (component != null) {
                ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
                SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(componentImpl.fragmentModule);
                LocalStore dataManager = componentImpl.appComponent.dataManager();
                Preconditions.checkNotNullFromComponent(dataManager);
                MessengerApi apiHelper = componentImpl.appComponent.apiHelper();
                Preconditions.checkNotNullFromComponent(apiHelper);
                ContactListPresenter contactListPresenter = new ContactListPresenter<>(schedulerProvider, dataManager, apiHelper);
                Preconditions.checkNotNullFromProvides(contactListPresenter);
                presenter = contactListPresenter;
                adapter = AppHelper.contactsAdapter(componentImpl.fragmentModule);
                layoutManager = componentImpl.layoutManager();
            }
            return binding.root;
        }
        // Reached only through break bind, so missingId is always set here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
