/*
 * Runs the add-contact search screen. onCreate inflates the layout and checks every required view,
 * wraps them in a SearchListBinding, and builds the ContactsPresenter by hand from the activity
 * component. It then styles the window for phone or tablet, wires one ContactListAdapter to this
 * activity as every kind of listener, and connects the search view. The presenter drives the
 * screen through the ContactsView methods: showContacts, showEmptyState, updateContactAt,
 * showFriend, and showLoading/hideLoading. Adapter callbacks either forward to a presenter call or
 * open ContactDetailActivity. Event-bus messages can refresh a contact or close the screen. The
 * search text survives recreation through the saved instance state.
 */
package com.galdarel.messenger.ui.addContact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.addcontactmethod.AddContactByMethodActivity;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.ui.binding.SearchListBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.contacts.adapter.ContactListAdapter;
import app.contacts.adapter.ContactScrollListener;
import app.contacts.adapter.ContactsPresenter;
import app.network.api.MessengerApi;
import app.contacts.adapter.ContactsView;
import app.contacts.adapter.SearchTextListener;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.PhoneBookEntry;
import e.i.a.o.s.edge.Edge;
import app.util.Preconditions;
import app.util.AppState;
import app.util.TaggedValue;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the search contact screen.
 */
@SuppressLint("NonConstantResourceId")
public class AddContactActivity extends BaseActivity implements ContactsView
        , ContactListAdapter.ContactClickListener, ContactListAdapter.ContactActionListener
        , ContactListAdapter.SuggestActionListener, ContactListAdapter.PhoneBookListener
{
    /**
     * onCreate assigns this directly from the activity component. It must be set before attachView
     * and before any adapter or search callback reaches it.
     */
    @Inject
    public ContactsPresenter<ContactsView> presenter;
    @Inject
    public LinearLayoutManager layoutManager;
    public SearchListBinding binding;
    public ContactListAdapter adapter;
    /**
     * While true, showContacts and showEmptyState treat the adapter's last item as a loading row:
     * they remove it and clear this flag.
     */
    public boolean isLoadingMore = false;
    /**
     * Stores the hasMoreResult value from the most recent showContacts call.
     */
    public boolean hasMoreResults = false;
    /**
     * Starts empty, so a fresh launch runs no search. A value restored from saved state makes
     * onCreate run that search immediately.
     */
    public String searchText = "";
    public Balloon balloon;

    /**
     * Attaches an empty Bundle as extras, so the screen takes no launch arguments.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AddContactActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restore must happen here, before the end of onCreate, where a non-empty value
        // triggers a search.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("ARG_SEARCH_TEXT");
        }

        View root = getLayoutInflater().inflate(R.layout.activity_add_friend, null, false);
        ConstraintLayout clRoot = root.findViewById(R.id.cl_root);
        FrameLayout flContent = root.findViewById(R.id.fl_content);
        AppCompatImageView ivBack = root.findViewById(R.id.iv_back);
        ImageView ivChevronRight = root.findViewById(R.id.iv_chevron_right);
        LinearLayoutCompat llContent = root.findViewById(R.id.ll_content);
        LinearLayoutCompat llLoadingCircle = root.findViewById(R.id.ll_loading_circle);
        LinearLayoutCompat llMethodAddContacts = root.findViewById(R.id.ll_method_add_contacts);
        LinearLayout lnEmptySearch = root.findViewById(R.id.ln_empty_search);
        RelativeLayout rlHeader = root.findViewById(R.id.rl_header);
        RecyclerView rvSearchResult = root.findViewById(R.id.rv_search_result);
        LinearLayout stTitleAddByEmail = root.findViewById(R.id.st_title_add_by_email);
        LinearLayout stTitleAddByPhone = root.findViewById(R.id.st_title_add_by_phone);
        SearchView svContact = root.findViewById(R.id.sv_contact);
        CustomTextView tvContentNotification = root.findViewById(R.id.tv_content_notification);
        CustomTextView tvStateSearch = root.findViewById(R.id.tv_state_search);

        // The first missing view, in layout order, is reported
        String missingId = null;
        if (clRoot == null) missingId = "clRoot";
        else if (flContent == null) missingId = "flContent";
        else if (ivBack == null) missingId = "ivBack";
        else if (ivChevronRight == null) missingId = "ivChevronRight";
        else if (llContent == null) missingId = "llContent";
        else if (llLoadingCircle == null) missingId = "llLoadingCircle";
        else if (llMethodAddContacts == null) missingId = "llMethodAddContacts";
        else if (lnEmptySearch == null) missingId = "lnEmptySearch";
        else if (rlHeader == null) missingId = "rlHeader";
        else if (rvSearchResult == null) missingId = "rvSearchResult";
        else if (stTitleAddByEmail == null) missingId = "stTitleAddByEmail";
        else if (stTitleAddByPhone == null) missingId = "stTitleAddByPhone";
        else if (svContact == null) missingId = "svContact";
        else if (tvContentNotification == null) missingId = "tvContentNotification";
        else if (tvStateSearch == null) missingId = "tvStateSearch";
        // Failing here with the view's name surfaces a layout lacking a required id at startup,
        // rather than as a later null dereference.
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The inflated root is cast to ConstraintLayout, so the layout's root element must be one
        // or this throws ClassCastException.
        binding = new SearchListBinding((ConstraintLayout) root, clRoot, flContent, ivBack, ivChevronRight,
                llContent, llLoadingCircle, llMethodAddContacts, lnEmptySearch, rlHeader, rvSearchResult,
                stTitleAddByEmail, stTitleAddByPhone, svContact, tvContentNotification, tvStateSearch);
        setContentView(binding.rootView);

        // Build the presenter and layout manager from the activity component
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        // The presenter is constructed from the scheduler, the LocalStore and the MessengerApi.
        // The last two are null-checked first so a missing dependency fails here.
        SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
        LocalStore dataManager = component.appComponent.getDataManager();
        Preconditions.checkNotNull(dataManager);
        MessengerApi localStore = component.appComponent.getMessengerApi();
        Preconditions.checkNotNull(localStore);
        ContactsPresenter<ContactsView> contactsPresenter =
                new ContactsPresenter<>(schedulerProvider, dataManager, localStore);
        Preconditions.checkProvided(contactsPresenter);
        presenter = contactsPresenter;
        layoutManager = component.linearLayoutManager();

        restoreStatusBarColor();

        // Phones get the header color here. Tablets fall through, and the tablet block below sets
        // the bar transparent instead.
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, R.color.bg_main_header)
            );
        }

        // Attaching before the search at the end of onCreate ensures the presenter has a view when
        // results arrive.
        presenter.attachView(this);
        unbinder = ButterKnife.bind(this);

        // Tablets keep the layout unchanged when the keyboard opens; phones resize the window so
        // the list stays above it.
        if (DeviceUtils.isTablet(this)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        setTabletSize(binding.linHashTag);

        if (DeviceUtils.isTablet(this)){
            binding.linHashTag.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
            binding.ncPrivateChat.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            binding.logoAppCompatImageView.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_white_close));
        }

        DeviceUtils.adjustForInsets(findViewById(R.id.cl_root), this);

        balloon = Preconditions.createBalloon(this, this);

        // This activity is registered as all four listener types, so every adapter event reaches
        // one of the overrides below.
        adapter = new ContactListAdapter(this);
        adapter.contactClickListener = this;
        adapter.contactActionListener = this;
        adapter.suggestListener = this;
        adapter.phoneBookListener = this;

        // Starts with the result list and the not-found panel hidden and only linNumberTab
        // visible.
        showEmptyState2();
        binding.rvlistsearch.setLayoutManager(layoutManager);
        binding.rvlistsearch.setAdapter(adapter);
        binding.rvlistsearch.addOnScrollListener(new ContactScrollListener(this));

        binding.viewSearchCommunityChat.setSearchHint(getResources().getString(R.string.hint_search_by_name));
        binding.viewSearchCommunityChat.setSearchButtonClickedListener(sv-> {
            // Searches only when the text is longer than 2 characters. "ab" is ignored, while
            // "abc" clears the list and searches. Clearing first keeps old results from showing
            // while new ones load.
            if (!binding.viewSearchCommunityChat.getSearchText().isEmpty()
                    && binding.viewSearchCommunityChat.getSearchText().length() > 2) {
                adapter.setItems(new ArrayList<>());
                presenter.searchContacts(binding.viewSearchCommunityChat.getSearchText());
            }
        });
        binding.viewSearchCommunityChat.setListener(new SearchTextListener(this));
        if (!searchText.isEmpty()) {
            // Re-runs the restored search the same way the search button does: clear, then query.
            adapter.setItems(new ArrayList<>());
            presenter.searchContacts(searchText);
        }

        binding.viewFilterTabs.setOnClickListener(v->{
            // Opens the add-by-method screen with argument 2; the bottom panel below passes 3.
            startActivityWithSlide(AddContactByMethodActivity.createIntent(this, 2));
        });

        binding.viewBottomPanelSearch.setOnClickListener(v->{
            startActivityWithSlide(AddContactByMethodActivity.createIntent(this, 3));
        });

        // Drops focus and the keyboard, hides this widget itself, and returns to the initial empty
        // state.
        binding.widgetLightText.setOnClickListener(v-> {
            binding.viewSearchCommunityChat.clearFocus();
            binding.widgetLightText.setVisibility(View.GONE);
            hideKeyboard();
            showEmptyState2();
        });

        binding.logoAppCompatImageView.setOnClickListener(v-> {
            hideKeyboard();
            onBackPressed();
            // On tablets the exit transition slides out to the bottom, applied after
            // onBackPressed.
            if (DeviceUtils.isTablet(this))
                overridePendingTransition(0, R.anim.slide_out_bottom);
        });
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Runs on the main thread, so the view changes and finish below are done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(TaggedValue taggedValue) {
        super.onEventBus(taggedValue);
        // Ignores messages before the presenter exists or without a value; only the base class
        // handling ran for them.
        if (presenter == null
                || taggedValue == null || taggedValue.value == null) return;

        switch (taggedValue.tag) {
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                // Tags 30 to 35 must carry a Bundle. The Contacts parcelable stored under "CNZG1"
                // is handed to refreshContact, and anything else is dropped.
                if (!(taggedValue.value instanceof Bundle)) {
                    return;
                }
                Bundle args = (Bundle) taggedValue.value;
                if (args == null) return;

                presenter.refreshContact((Contacts) args.getParcelable("CNZG1"));
                break;
            // Tag 60 closes the screen; all other tags get only the base handling above.
            case 60:
                finish();
                break;
        }
    }

    @Override
    public void showContacts(List<ListEntry> contacts, boolean hasMoreResult, String searchText) {
        this.hasMoreResults = hasMoreResult;
        // Removes the loading row first. With 11 items, index 10 is removed and the size drops to
        // 10, so notifying position 10 (the new size) names the removed row.
        if (isLoadingMore) {
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
            isLoadingMore = false;
        }

        // A non-empty result replaces the adapter items and shows the list. An empty one hides the
        // list and shows llPrivacy with a not-found message.
        if (contacts.size() > 0) {
            binding.llPrivacy.setVisibility(View.GONE);
            binding.linNumberTab.setVisibility(View.GONE);
            binding.rvlistsearch.setVisibility(View.VISIBLE);
            adapter.setItems(contacts);
        } else {
            binding.llPrivacy.setVisibility(View.VISIBLE);
            binding.linNumberTab.setVisibility(View.GONE);
            binding.rvlistsearch.setVisibility(View.GONE);

            // Formats not_found with the searchText parameter, which shadows the field, and
            // renders it as HTML so markup in the string resource takes effect.
            binding.widgetDarkText.setText(
                    Html.fromHtml(
                            String.format(
                                    getResources().getString(R.string.not_found),
                                    searchText
                            ),
                            Html.FROM_HTML_MODE_LEGACY
                    )
            );
        }
    }

    @Override
    public void showEmptyState() {
        // Only removes a pending loading row; it changes no visibility, so the current list or
        // panel stays as it was.
        if (isLoadingMore) {
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
            isLoadingMore = false;
        }
    }

    @Override
    public void updateContactAt(Contacts contact, int position) {
        // Positions past the end are ignored. Kind 4 rows are ContactRow and kind 2 rows are
        // PhoneBookEntry; any other kind returns without redrawing.
        if (position >= adapter.items.size()) return;
        ListEntry entry = adapter.items.get(position);
        int kind = entry.getKind();

        if (kind == 4) {
            ((ContactRow) entry).contact.relationStatus = contact.relationStatus;
        } else if (kind == 2) {
            ((PhoneBookEntry) entry).phoneBookFriend.relationStatus = contact.relationStatus;
            ((PhoneBookEntry) entry).contact.relationStatus = contact.relationStatus;
        } else {
            return;
        }

        adapter.notifyItemChanged(position);
    }

    @Override
    public void showFriend(Contacts selectedContact, PhoneBookFriends selectedFriend) {
        Intent intent;
        // Any id above -1, including 0, is treated as an existing contact and opened by its
        // Contacts record. Otherwise the detail is opened by the friend's phone number. Both
        // branches use the friend's display name and request code 4.
        if (selectedContact.id > -1) {
            intent = ContactDetailActivity.createIntent(
                    this,
                    selectedContact,
                    selectedFriend.displayName,
                    AppState.DockSide.RIGHT
            );
        } else {
            intent = ContactDetailActivity.createIntent(
                    this,
                    selectedFriend.phoneNumber,
                    selectedFriend.displayName,
                    AppState.DockSide.RIGHT
            );
        }
        startActivityWithAnim(intent, 4);
    }

    /**
     * Restores the initial layout: list and not-found panel hidden, linNumberTab shown.
     */
    public final void showEmptyState2() {
        binding.rvlistsearch.setVisibility(View.GONE);
        binding.llPrivacy.setVisibility(View.GONE);
        binding.linNumberTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContactClick(@NonNull Contacts contact) {
        // Opens the detail screen with the false flag and request code 4, the same as onAddFriend.
        Intent intent = ContactDetailActivity.createIntent(this, contact, false, AppState.DockSide.RIGHT);
        startActivityWithAnim(intent, 4);
    }

    @Override
    public void onFriendClick(@NonNull PhoneBookFriends friend) {
        // Both friend callbacks, the row click and the action button, lead to the same presenter
        // call.
        presenter.updateFriend(friend);
    }

    @Override
    public void onAccept(@NonNull Contacts contact) {
        presenter.blockContact(contact);
    }

    @Override
    public void onDecline(@NonNull Contacts contact) {
        presenter.addFriend(contact);
    }

    @Override
    public void onFriendAction(@NonNull PhoneBookFriends friend) {
        presenter.updateFriend(friend);
    }

    @Override
    public void onCancelRequest(@NonNull Contacts contact) {
        presenter.unfriend(contact);
    }

    @Override
    public void onShowMore() {
    }

    /**
     * Shows linMediaTab as a spinner turning 360 degrees every 1500 ms. The end action passes
     * itself (this is the Runnable) to withEndAction, so each turn schedules the next until
     * hideLoading cancels it.
     */
    @Override
    public void showLoading() {
        binding.linMediaTab.setVisibility(View.VISIBLE);
        Runnable endAction = new Runnable() {
            @Override public void run() {
                CommonHelpers.startLinearAnimation(
                    binding.linMediaTab
                    .animate()
                    .rotationBy(360f)
                    .withEndAction(this)
                    .setDuration(1500)
                );
            }
        };
        CommonHelpers.startLinearAnimation(
            binding.linMediaTab
            .animate()
            .rotationBy(360f)
            .withEndAction(endAction)
            .setDuration(1500)
        );
    }

    @Override
    public void hideLoading() {
        binding.linMediaTab.setVisibility(View.GONE);
        // Cancelling ends the rotation chain, because a ViewPropertyAnimator end action does not
        // run when the animation is cancelled.
        binding.linMediaTab.animate().cancel();
        hideKeyboard();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Detaches before the base teardown so the presenter stops calling into a destroyed view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-filters with the search view's current text each time the screen resumes, for example
        // after returning from a detail screen.
        presenter.filterContacts(binding.viewSearchCommunityChat.getSearchText());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the searchText field, not the search view's live text; onCreate reads the same key
        // back.
        outState.putString("ARG_SEARCH_TEXT", searchText);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTrustedIconClick(View v) {
        // Anchors the shared balloon below the tapped icon.
        Preconditions.showBalloonAt(this, balloon, v, Edge.BOTTOM);
    }

    @Override
    public void onAddFriend(@NonNull Contacts contact) {
        // Opens the contact detail screen rather than calling the presenter, the same as a row
        // click.
        Intent intent = ContactDetailActivity.createIntent(this, contact, false, AppState.DockSide.RIGHT);
        startActivityWithAnim(intent, 4);
    }

}
