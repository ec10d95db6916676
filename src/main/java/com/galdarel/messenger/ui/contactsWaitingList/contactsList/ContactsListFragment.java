/*
 * Shows contacts in a RecyclerView and keeps the list in step with a presenter that loads, filters
 * and searches entries. onCreateView builds the presenter, adapter and layout manager from the
 * activity component, binds the list view and attaches the fragment as the presenter's view.
 * initView uses those fields to wire the adapter and request the first load for the type stored in
 * the arguments. Results come back through showContacts or refreshContacts, which report an entry
 * count to countListener and replace the adapter's items. Later reloads from onResume and contact
 * events take a keyword path whenever searchKeyword is non-empty, and onDestroy detaches the
 * presenter.
 */
package com.galdarel.messenger.ui.contactsWaitingList.contactsList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;

import app.util.AppState;
import app.util.Preconditions;
import app.database.AppHelper;
import app.network.api.MessengerApi;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ActivityModule;
import app.di.module.ProvideSchedulerProviderFactory;
import app.database.LocalStore;
import app.contacts.list.ContactsAdapter;
import app.ui.contacts.dto.ListEntry;
import app.contacts.presenter.ContactListener;
import app.contacts.presenter.ContactsPresenter;
import app.contacts.presenter.ContactsPresenterContract;
import app.contacts.presenter.ContactsView;
import e.i.a.o.s.edge.Edge;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.common.helpers.CommonHelpers;

import java.util.List;

import javax.inject.Inject;

public class ContactsListFragment extends BaseFragment implements ContactsView {
    /**
     * Assigned by hand in onCreateView when a component exists; every load, filter and search
     * request goes through it.
     */
    @Inject
    public ContactsPresenterContract<ContactsView> presenter;
    @Inject
    public ContactsAdapter contactsAdapter;
    @Inject
    public CustomLinearLayoutManager layoutManager;

    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binding, and set back to
     * null by that binding's unbind.
     */
    @BindView(R.id.rv_contacts_list)
    public RecyclerView rvContactsList;

    /**
     * Optional; when null, the count is still computed in showContacts and refreshContacts but is
     * not reported.
     */
    public ContactListener countListener;

    /**
     * Starts empty, which routes reloads to loadContacts; a non-empty value sends onResume to
     * search and sendContactEvent to filterContacts.
     */
    public String searchKeyword = "";
    /**
     * A value of 0 sends counts to onSelectionChanged and any other value sends them to
     * onFilterChanged; -1 also turns sync off in initView.
     */
    public int contactsWaitingType;
    public Balloon trustedBalloon;
    /**
     * Only showContacts sets this; until then onResume returns early, so a resume before any
     * result arrives starts no second load.
     */
    public boolean dataLoaded = false;

    @Override
    public void initView(View view) {
        String message = "initView: " + this;
        // Without arguments the type keeps its default of 0.
        if (getArguments() != null) {
            contactsWaitingType = getArguments().getInt("key_contacts_waiting_type", 0);
        }
        // Created once per initView and reused by every trusted-icon tap below.
        trustedBalloon = Preconditions.createBalloon(requireContext(), this);

        rvContactsList.setLayoutManager(layoutManager);
        DeviceUtils.setupView(view, requireActivity());
        contactsAdapter.showPhoneBookItems = true;
        contactsAdapter.showFriendRequestHint = false;
        rvContactsList.setAdapter(contactsAdapter);
        // Replaces any earlier click listener on the shared adapter with one bound to this
        // fragment.
        contactsAdapter.contactClickListener = new ContactsAdapter.ContactClickListener() {
            @Override
            public void onContactClick(Contacts contact) {
                // The detail screen is launched only when the base class's activity is set;
                // otherwise the tap does nothing.
                Intent intent = ContactDetailActivity.createIntent(getContext(), contact, false, AppState.DockSide.RIGHT);
                if (activity != null) {
                    activity.startActivityWithSlide(intent);
                }
            }

            @Override
            public void onTrustedIconClick(View anchor) {
                Preconditions.showBalloon(getContext(), trustedBalloon, anchor, Edge.BOTTOM);
            }
        };
        contactsAdapter.phoneBookListener = new PhoneBookListenerImpl(this);

        // The load is requested before sync is disabled, so a -1 list still gets its first load.
        presenter.loadContacts(contactsWaitingType);
        if (contactsWaitingType == -1) {
            presenter.disableSync();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // With no component, none of the assignments below run, the view is not bound, and
        // attachView uses whatever presenter the field already holds.
        BaseComponent component = getBaseComponent();
        if(component != null){
            // The cast requires the component to be an ActivityComponentImpl; any other type
            // throws ClassCastException here.
            ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
            ActivityModule activityModule = componentImpl.activityModule;
            SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(componentImpl.activityModule);
            LocalStore dataManager = componentImpl.applicationComponent.dataManager();
            Preconditions.checkNotNullFromComponent(dataManager);
            MessengerApi localStore = componentImpl.applicationComponent.messengerApi();
            Preconditions.checkNotNullFromComponent(localStore);
            // The presenter gets the scheduler, the local store and the API client that were
            // checked just above.
            ContactsPresenter contactsPresenter = new ContactsPresenter<>(schedulerProvider, dataManager, localStore);
            // A missing activity module throws before the presenter or any other field is stored.
            if (activityModule == null) {
                throw new NullPointerException();
            }
            Preconditions.checkNotNullFromProvides(contactsPresenter);
            presenter = contactsPresenter;
            contactsAdapter = AppHelper.contactsAdapter(componentImpl.activityModule);
            layoutManager = componentImpl.customLinearLayoutManager();
            // Stores the Unbinder in the base class's field; binding is what fills rvContactsList.
            unbinder = ButterKnife.bind(this, view);
        }

        // Attaches after inflation so that presenter callbacks can reach this fragment.
        presenter.attachView(this);
        return view;
    }

    /**
     * Stores the index under the same key that initView reads, so it becomes contactsWaitingType.
     */
    public static ContactsListFragment newInstance(int index) {
        Bundle data = CommonHelpers.createIntBundle("key_contacts_waiting_type", index);
        ContactsListFragment fragment = new ContactsListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The list must hold at least one entry, because get(0) throws on an empty list. For example,
     * three entries whose first has kind 2 give a count of 3, while a single kind-5 entry gives 0.
     */
    @Override
    public void showContacts(List<ListEntry> contacts) {
        dataLoaded = true;

        // a list whose first entry is of kind 5 counts as empty
        int count = contacts.get(0).getKind() != 5 ? contacts.size() : 0;
        if (countListener != null) {
            if (contactsWaitingType == 0) {
                countListener.onSelectionChanged(count);
            } else {
                countListener.onFilterChanged(count);
            }
        }
        // The adapter gets the whole list, including a leading kind-5 entry.
        contactsAdapter.updateItems(false, contacts);
    }

    /**
     * Does the same as showContacts but leaves dataLoaded alone, so it does not enable the
     * onResume reloads.
     */
    @Override
    public void refreshContacts(List<ListEntry> contacts) {
        int count = contacts.get(0).getKind() != 5 ? contacts.size() : 0;
        if (countListener != null) {
            if (contactsWaitingType == 0) {
                countListener.onSelectionChanged(count);
            } else {
                countListener.onFilterChanged(count);
            }
        }
        contactsAdapter.updateItems(false, contacts);
    }

    @Override
    public void sendContactEvent(int eventType, Contacts contact) {
        if (searchKeyword.isEmpty()) {
            presenter.loadContacts(contactsWaitingType);
        } else {
            presenter.filterContacts(searchKeyword);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded)
            return;

        if (searchKeyword.isEmpty()) {
            presenter.loadContacts(contactsWaitingType);
        } else {
            presenter.search(searchKeyword);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before the base teardown so the presenter stops calling back into a fragment
        // that is being destroyed.
        presenter.detachView();
        super.onDestroy();
    }

    /** The adapter's phone-book listener: its rows reach this list's presenter through it. */
    public static class PhoneBookListenerImpl implements ContactsAdapter.PhoneBookListener {
        /**
         * The fragment whose initView created this listener.
         */
        public final ContactsListFragment fragment;

        public PhoneBookListenerImpl(ContactsListFragment fragment) {
            this.fragment = fragment;
        }
    }
}
