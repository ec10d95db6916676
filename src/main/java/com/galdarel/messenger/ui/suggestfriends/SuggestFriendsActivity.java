/*
 * Shows the phone-book friends the user can add, and lets the user filter and search them, open a
 * contact, and save the whole list. onCreate inflates and checks the layout, builds the presenter
 * by hand from the activity component, wires the adapter callbacks and starts loading friends. The
 * presenter reports back through the PhoneBookView methods showItems, showItemCount, showEmptyView
 * and showContact. Presenter state is shared across the class: the filter, the done button and the
 * event-bus handler all read presenter.allFriends. The event handler also rewrites one entry of
 * allFriends and of the database before asking for a refresh. Background work runs on the
 * presenter's io scheduler, results arrive on its ui scheduler, and each subscription is added to
 * the presenter's composite disposable.
 */
package com.galdarel.messenger.ui.suggestfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.SuggestFriendsBinding;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.contacts.phonebook.FriendListAdapter;
import app.contacts.phonebook.PhoneBookPresenter;
import app.contacts.phonebook.PhoneBookView;
import app.contacts.phonebook.SearchListener;
import app.contacts.phonebook.row.EmptyItem;
import app.contacts.phonebook.row.FriendItem;
import app.contacts.phonebook.row.PhoneBookItem;
import e.i.a.o.s.edge.Edge;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the presenter's view and as the adapter's invite and friend-action listener, so
 * presenter callbacks and row taps both lead into this activity.
 */
public class SuggestFriendsActivity extends BaseActivity implements PhoneBookView, FriendListAdapter.OnInviteListener,
        FriendListAdapter.OnFriendActionListener {

    /**
     * Built in onCreate from views that were each checked for null; every listener and the list
     * are reached through it afterwards.
     */
    public SuggestFriendsBinding binding;
    public Balloon balloon;
    public FriendListAdapter adapter;
    public List<PhoneBookFriends> suggestFriends = new ArrayList<>();

    /**
     * Marked for injection, but onCreate assigns it itself, so it is null until onCreate has run;
     * onEventBus checks for that.
     */
    @Inject
    public PhoneBookPresenter<PhoneBookView> presenter;

    @Inject
    public CustomLinearLayoutManager layoutManager;

    /**
     * Holds 1 or 2: the toggle sets 2 when checked and 1 when not, and showItemCount can also set
     * it.
     */
    public int checkMode;
    /**
     * Read from the intent extras in onCreate and decides whether binding.contentLayout is VISIBLE
     * or GONE.
     */
    public boolean showDoneButton = false;

    /** The name the contacts tab opens this screen by. */
    public static Intent createIntent(Context ctx, boolean showDoneButton) {
        return newIntent(ctx, showDoneButton);
    }

    /** Opens the contact screen with the slide transition. */
    public void startActivityWithTransition(Intent intent) {
        startActivityWithSlide(intent);
    }

    /**
     * Writes the flag under the same key that onCreate reads back; no friends list is added, so
     * the rows shown come from presenter.settings.getPhoneBookFriends.
     */
    public static Intent newIntent(Context ctx, boolean showDoneButton) {
        Intent intent = new Intent(ctx, SuggestFriendsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_arg_is_show_done", showDoneButton);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bind views
        View rootView = getLayoutInflater().inflate(R.layout.activity_suggest_friends, null, false);
        // The layout is inflated with no parent so that every required view can be looked up and
        // checked before setContentView.
        CustomPrimaryButton btnDone = rootView.findViewById(R.id.btn_done);
        ImageView ivBack = rootView.findViewById(R.id.iv_back);
        LinearLayout llRootView = rootView.findViewById(R.id.ll_root_view);
        RelativeLayout rlPickDone = rootView.findViewById(R.id.rl_pick_done);
        RelativeLayout rlSwitchSave = rootView.findViewById(R.id.rl_switch_save);
        RecyclerView rvSuggestFriends = rootView.findViewById(R.id.rv_suggest_friends);
        SearchView svContact = rootView.findViewById(R.id.sv_contact);
        ToggleButton tbEnable = rootView.findViewById(R.id.tb_enable);
        CustomTextView tvHeaderTitle = rootView.findViewById(R.id.tv_header_title);
        // The checks run in declaration order and report only the first missing view; if btnDone
        // exists but ivBack is null, missingId becomes "ivBack" and onCreate throws before any
        // binding is built.
        String missingId = null;
        if (btnDone == null) {
            missingId = "btnDone";
        } else if (ivBack == null) {
            missingId = "ivBack";
        } else if (llRootView == null) {
            missingId = "llRootView";
        } else if (rlPickDone == null) {
            missingId = "rlPickDone";
        } else if (rlSwitchSave == null) {
            missingId = "rlSwitchSave";
        } else if (rvSuggestFriends == null) {
            missingId = "rvSuggestFriends";
        } else if (svContact == null) {
            missingId = "svContact";
        } else if (tbEnable == null) {
            missingId = "tbEnable";
        } else if (tvHeaderTitle == null) {
            missingId = "tvHeaderTitle";
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        binding = new SuggestFriendsBinding((LinearLayout) rootView, btnDone, ivBack, llRootView, rlPickDone, rlSwitchSave,
                rvSuggestFriends, svContact, tbEnable, tvHeaderTitle);
        setContentView(binding.headerLayout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are optional; with no bundle the fields keep their defaults, an empty
            // list and false.
            this.suggestFriends = bundle.getParcelableArrayList("key_arg_suggest_friends");
            this.showDoneButton = bundle.getBoolean("key_arg_is_show_done");
        }

        // The status bar colour is first reset, then on phones replaced with the header
        // background; tablets keep the restored colour.
        restoreStatusBarColor();
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }

        // inject dependencies
        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        // Each dependency is taken from the activity component and passed through
        // Preconditions.checkNotNull before the presenter is constructed with it.
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore repository = component.appComponent.dataRepository();
        Preconditions.checkNotNull(repository);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new PhoneBookPresenter<>(schedulerProvider, repository, messengerApi);

        this.layoutManager = component.getCustomLayoutManager();

        unbinder = ButterKnife.bind(this);
        // Attaching here comes before the friends load below, and that load reports its result
        // through the presenter.
        presenter.onAttach(this);
        DeviceUtils.adjustHeader(binding.headerLayout, this);

        balloon = Preconditions.createBalloon(this, this);

        // init adapter
        adapter = new FriendListAdapter(new ArrayList<>(), 96);
        // The adapter starts empty and showItems fills it.
        adapter.inviteListener = this;
        adapter.friendActionListener = this;
        adapter.filterListener = level -> {
            // Filtering always starts from presenter.allFriends, not from the rows on screen.
            // filterFriends runs on io and onFilterResult receives the result on ui.
            presenter.getCompositeDisposable().add(Single.just(presenter.allFriends)
                    .map(friends -> presenter.filterFriends(level, friends))
                    .subscribeOn(presenter.schedulerProvider.io())
                    .observeOn(presenter.schedulerProvider.ui())
                    .subscribe(result -> {
                        presenter.onFilterResult(result);
                    }));
        };

        // init layout manager and adapter
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(adapter);

        // load suggest friends
        presenter.getCompositeDisposable().add(presenter.settings.getPhoneBookFriends()
                .subscribeOn(presenter.schedulerProvider.io())
                .observeOn(presenter.schedulerProvider.ui())
                .subscribe(result -> {
                    // Runs on the ui scheduler after getPhoneBookFriends completes on io; a
                    // failure goes to onError instead.
                    presenter.onSuggestFriendsLoaded(result);
                }, error -> presenter.onError(error)));

        // show done button if need
        binding.contentLayout.setVisibility(this.showDoneButton ? View.VISIBLE : View.GONE);

        // handle check mode toggle button
        binding.toggleButton.setOnCheckedChangeListener((v, isChecked) -> {
            // update check mode
            checkMode = isChecked ? 2 : 1;
            int mode = checkMode;
            try {
                // The mode is saved to preferences first, then passed back through showItemCount,
                // whose setChecked with the current state does not fire this listener again. An
                // exception from either step is printed and swallowed, with checkMode already
                // changed.
                AppHelper.getPreferences().setTypeSaveSuggestFriends(mode);
                if (presenter.isViewAttached()) {
                    presenter.mvpView.showItemCount(mode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // handle event search
        binding.searchView.setListener(new SearchListener(this));

        // handle done button
        binding.actionButton.setOnClickListener(v -> {
            // Adds whatever presenter.allFriends holds when the button is pressed, not when the
            // screen opened.
            presenter.getCompositeDisposable().add(presenter.settings.savePhoneBookFriends(presenter.allFriends)
                    .subscribeOn(presenter.schedulerProvider.io())
                    .observeOn(presenter.schedulerProvider.ui())
                    .subscribe(count -> presenter.onFriendsAdded(count),
                            error -> presenter.onError(error)));
        });

        // handle back button
        binding.iconView.setOnClickListener(v -> {
            // Goes through the overridden onBackPressed, so the custom slide transition plays here
            // too.
            onBackPressed();
        });
    }

    /**
     * Runs on the main thread for each posted TaggedValue, after the base handler. It returns
     * early while the presenter is still null or when the event has no value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(TaggedValue event) {
        super.onEventBus(event);

        // presenter state
        if (presenter == null) return;

        // event value
        if (event == null || event.value == null) return;
        int code = event.tag;

        // Tags 30 through 35 carry a Bundle with a changed contact and then fall through to the
        // hash check; tag 96 runs only the hash check; any other tag does nothing here.
        switch (code) {
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (event.value instanceof Bundle) {
                    Bundle bundle = (Bundle) event.value;
                    if (bundle == null) return;
                    final Contacts contact = bundle.getParcelable("CNZG1");
                    // Finds the contact's row in presenter.items with isSameContact, or -1 when it
                    // is absent; on -1 nothing is updated, but the hash check below still runs.
                    int index = IntStream.range(0, presenter.items.size())
                            .filter(i -> presenter.isSameContact(contact, i))
                            .findFirst().orElse(-1);
                    if (index != -1) {
                        // The new PhoneBookFriends takes number, relation status, avatar and
                        // display name from the contact. contactName and remark are copied from
                        // the existing row, read as a FriendItem, so those fields keep their
                        // stored values.
                        PhoneBookFriends friend = new PhoneBookFriends();
                        friend.phoneNumber = contact.sipId;
                        friend.relationStatus = contact.relationStatus;
                        friend.avatar = contact.avatar;
                        friend.alias = contact.getDisplayName();
                        friend.contactName = ((FriendItem) presenter.items.get(index)).friend.contactName;
                        friend.remark = ((FriendItem) presenter.items.get(index)).friend.remark;
                        // A database failure is printed and ignored; the in-memory list is still
                        // updated below.
                        try {
                            ((MessageDao) AppHelper.getPhoneBookFriendsDao()).update(friend);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<PhoneBookFriends> friends = presenter.allFriends;
                        // The friend must also be present in presenter.allFriends, since set with an
                        // index of -1 throws.
                        friends.set(IntStream.range(0, friends.size())
                                .filter(i -> PhoneBookPresenter.isSameFriend(friend, friends, i))
                                .findFirst().orElse(-1), friend);
                        // Called only after both presenter.items has been searched and allFriends
                        // has received the new entry.
                        presenter.refreshContacts();
                    }
                }
                // a changed contact also needs the hash check below
            case 96:
                // check hash then tick
                if (AppState.checkState != AppState.CheckState.CHECKING) {
                    // Skipped while AppState.checkState is CHECKING. Otherwise the stored server
                    // hash is verified on io and the result goes to onHashVerified on ui; errors
                    // only reach PhoneBookPresenter.logError.
                    presenter.getCompositeDisposable().add(Single.just(AppHelper.getPreferences().getPhonebookServerHash())
                            .map(hash -> presenter.verifyHash(hash))
                            .subscribeOn(presenter.schedulerProvider.io())
                            .observeOn(presenter.schedulerProvider.ui())
                            .subscribe(matched -> presenter.onHashVerified(matched), PhoneBookPresenter::logError));
                }
                break;

        }
    }

    @Override
    public void showContact(Contacts contact, PhoneBookFriends friend) {
        // Uses contactName unless DeviceUtils.isNotEmpty reports it empty, then falls back to
        // alias.
        String name;
        if (!DeviceUtils.isNotEmpty(friend.contactName)) {
            name = friend.alias;
        } else {
            name = friend.contactName;
        }
        // A contact id of -1 or lower opens the detail screen by friend.phoneNumber rather than by
        // contact; for example, id -1 takes the phone-number branch and id 0 the contact branch.
        startActivityWithTransition(contact.id > -1L
                ? ContactDetailActivity.createIntent(this, contact, name, AppState.DockSide.BOTTOM)
                : ContactDetailActivity.createIntent(this, friend.phoneNumber, name, AppState.DockSide.BOTTOM));
    }

    @Override
    public void showItems(List<PhoneBookItem> items) {
        // rebuild the list with the header row first
        adapter.items.clear();
        // Inserts the header at index 0 of the list passed in, so the caller's list grows by one;
        // for example, three friend rows become four adapter items. The header copies the
        // adapter's current filter level.
        EmptyItem header = new EmptyItem();
        header.level = adapter.filter;
        items.add(0, header);
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        // With nothing to show, the screen closes through onBackPressed, including its transition.
        onBackPressed();
    }

    @Override
    public void showItemCount(int count) {
        // The value is a mode, not a count: 1 unchecks the toggle and 2 checks it, while any other
        // value only updates checkMode.
        this.checkMode = count;
        if (count == 1) {
            binding.toggleButton.setChecked(false);
        } else if (count == 2) {
            binding.toggleButton.setChecked(true);
        }
    }

    @Override
    public void onInviteClicked(PhoneBookFriends friend) {
        // show contact
        presenter.loadContactFor(friend);
    }

    /**
     * Handled exactly like onInviteClicked: the presenter is asked to load the contact for the
     * friend.
     */
    @Override
    public void onFriendSelected(PhoneBookFriends friend) {
        // show contact
        presenter.loadContactFor(friend);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so that the slide_in_top and slide_out_bottom pair
        // replaces the default exit animation.
        this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate and each return from
        // the contact detail screen.
        presenter.refreshContacts();
    }

    @Override
    public int getFragmentContainerId() {
        // Returns 0 because this class places no fragments through the base container.
        return 0;
    }

    @Override
    public void onTrustedIconClick(View view) {
        // Uses the balloon built in onCreate and anchors it at the bottom edge of the tapped view.
        Preconditions.showBalloon(this, balloon, view, Edge.BOTTOM);
    }

}
