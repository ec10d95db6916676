/*
 * Shows two pages of contact lists in a ViewPager2 under a two-tab TabLayout, and each tab title
 * carries a count. onCreate builds the presenter by hand from the activity component, binds views
 * and adapts the layout for tablets. It then creates both list fragments and their holders, wires
 * up the tabs and search, applies any tab passed in the intent and asks the presenter for counts.
 * showCounts, onFilterChanged and onSelectionChanged rewrite the tab titles, and event-bus
 * messages reload or update the list on the current page. Once userSelectedTab is set, count
 * updates no longer switch pages on their own.
 */
package com.galdarel.messenger.ui.contactsWaitingList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.contactsWaitingList.contactsList.ContactsListFragment;
import com.galdarel.messenger.ui.customview.SearchView;

import app.util.Preconditions;
import app.util.TaggedValue;
import app.database.LocalStore;
import app.di.module.ProvideDataStoreFactory;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.contacts.waiting.ui.ContactsPagerAdapter;
import app.contacts.waiting.ui.ContactsWaitingMvpPresenter;
import app.contacts.waiting.ui.ContactsWaitingPresenter;
import app.contacts.waiting.ui.ContactsWaitingView;
import app.contacts.waiting.ui.PageChangeListener;
import app.contacts.waiting.ui.SearchListener;
import app.contacts.waiting.ui.TabSelectedListener;
import app.contacts.presenter.ContactListener;
import app.contacts.waiting.ContactsListHolder;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ContactsWaitingActivity extends BaseActivity
        implements ContactsWaitingView, ContactListener {

    @BindView(R.id.vp_main)
    public ViewPager2 vpMain;
    @BindView(R.id.rl_header)
    public RelativeLayout rlHeader;
    @BindView(R.id.ll_content)
    public LinearLayoutCompat llContent;
    @BindView(R.id.sv_contact)
    public SearchView svContacts;
    @BindView(R.id.tv_state_search)
    public TextView tvStateSearch;
    @BindView(R.id.tl_main)
    public TabLayout tlMain;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @Inject
    public ContactsWaitingMvpPresenter<ContactsWaitingView> presenter;

    /**
     * Becomes true when the intent asks for a non-zero tab or a contact event arrives; while it is
     * false, showCounts may move to the first page that has items.
     */
    public Boolean userSelectedTab = false;

    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * Each index matches the pager position and the tab index; the event handler and the
     * search-cancel click pick the fragment with vpMain.getCurrentItem().
     */
    public List<ContactsListHolder> pages;
    public ContactsPagerAdapter pagerAdapter;


    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * onCreate reads the value back under the same key. Any value other than 0 selects that page
     * and marks the tab as chosen by the user; for example, tab 1 opens the second page without
     * animation.
     */
    public static Intent createIntent(Context context, int tab) {
        Intent intent = new Intent(context, ContactsWaitingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_contacts_waiting_type", tab);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_waiting);
        // Dependencies come from the component and the presenter is built directly; the null
        // checks fail fast if the application component returns no data manager or API.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
        LocalStore dataManager = component.applicationComponent.dataManager();
        Preconditions.checkNotNull(dataManager);
        MessengerApi messengerApi = component.applicationComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        ContactsWaitingPresenter<ContactsWaitingView> waitingPresenter =
                new ContactsWaitingPresenter<>(schedulerProvider, dataManager, messengerApi);
        Preconditions.checkNotNullProvided(waitingPresenter);
        presenter = waitingPresenter;
        ProvideDataStoreFactory.provide(component.activityModule);
        // ButterKnife.bind creates ContactsWaitingActivity_ViewBinding, which fills the @BindView
        // fields and click handlers, so it must run before any of those fields is used below.
        unbinder = ButterKnife.bind(this);
        restoreStatusBarColor();
        // Phones show the header colour in the status bar; on tablets the block below sets it to
        // transparent and adds rounded backgrounds and a close icon.
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }
        presenter.attachView(this);
        setTabletSize(llContent);
        if (DeviceUtils.isTablet(this)) {
            llContent.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
            rlHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            ivBack.setImageDrawable(AppCompatResources.getDrawable(this,R.drawable.ic_white_close));
        }
        DeviceUtils.setUpInsetLayout(findViewById(R.id.ll_root_view), this);
        pages = new ArrayList<>();
        // The first fragment comes from newInstance(-1), and the second gets type 0 through its
        // arguments. Both report count changes back here through countListener.
        ContactsListFragment requestFragment = ContactsListFragment.newInstance(-1);
        Bundle responseArguments = new Bundle();
        responseArguments.putInt("key_contacts_waiting_type", 0);
        ContactsListFragment responseFragment = new ContactsListFragment();
        responseFragment.setArguments(responseArguments);

        requestFragment.countListener = this;
        responseFragment.countListener = this;

        // showCounts gives responseCount to the holder whose length is -1 and requestCount to any
        // other holder.
        ContactsListHolder response = new ContactsListHolder(requestFragment, 0, -1);

        ContactsListHolder request = new ContactsListHolder(responseFragment, 0, 0);

        // Pager order is fixed here: position 0 holds the holder built on requestFragment and
        // position 1 the one on responseFragment, matching tab 0 (tab_response) and tab 1
        // (tab_request).
        pages.add(response);
        pages.add(request);
        pagerAdapter = new ContactsPagerAdapter(this, pages);
        vpMain.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages attached once they are created.
        vpMain.setOffscreenPageLimit(2);

        pageChangeCallback = new PageChangeListener(this);

        // Initial titles use the holders' offset values, which showCounts replaces later; the
        // first tab is added already selected and is coloured as selected two statements below.
        tlMain.addTab(tlMain.newTab().setCustomView(createTabView(this, String.format(
                getString(R.string.tab_response), pages.get(0).offset))), true);
        tlMain.addTab(tlMain.newTab().setCustomView(createTabView(this, String.format(
                getString(R.string.tab_request), pages.get(1).offset))));
        setTabSelected(Objects.requireNonNull(tlMain.getTabAt(0).getCustomView()), true);
        vpMain.registerOnPageChangeCallback(pageChangeCallback);

        tlMain.addOnTabSelectedListener(new TabSelectedListener(this));
        svContacts.clearFocus();
        ////////////////search part ///////////////////
        svContacts.setListener(new SearchListener(this));

        svContacts.setSearchButtonClickedListener(text -> {
            hideKeyboard();
        });

        int requestedTab = getIntent().getIntExtra("key_contacts_waiting_type", 0);
        // Tab 0 is the default, so only a non-zero request needs a jump; setting userSelectedTab
        // stops showCounts from moving away from it.
        if (requestedTab != 0) {
            userSelectedTab = true;
            vpMain.setCurrentItem(requestedTab, false);
        }
        presenter.loadCounts();
        // Gives each tab's custom view a fixed id; only positions 0 and 1 get one.
        for (int i = 0; i < tlMain.getTabCount(); i++) {
            TabLayout.Tab tab = tlMain.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    switch (i) {
                        case 0:
                            view.setId(R.id.tab_friend_request_receive);
                            break;
                        case 1:
                            view.setId(R.id.tab_friend_request_sent);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue tValue) {
        // Events are ignored until the presenter exists, and messages without a value are dropped.
        if (presenter == null) return;
        if (tValue == null || tValue.value == null) return;
        final int tag = tValue.tag;
        switch (tag) {
            // Tags 30 to 36 all carry a Bundle with a Contacts parcelable. The current page
            // reloads its whole list when its search keyword is empty, and otherwise updates just
            // that contact. A missing bundle or contact ends the handling.
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36: {
                final Bundle bundle = (Bundle) tValue.value;
                if (bundle == null) return;
                final Contacts contact = bundle.getParcelable("CNZG1");
                if (contact == null) return;
                // Marks the tab as chosen, so later count updates do not switch pages under the
                // user.
                userSelectedTab = true;
                ContactsListFragment fragment = pages.get(vpMain.getCurrentItem()).fragment;
                if (fragment.presenter != null) {
                    if (fragment.searchKeyword.isEmpty()) {
                        fragment.presenter.loadContacts((fragment.contactsWaitingType));
                    } else {
                        fragment.presenter.updateContact(contact);
                    }
                }
            } break;
            // Tag 60 closes the screen; other tags are ignored.
            case 60: {
                finish();
            } break;
        }
    }

    public final View createTabView(Activity activity, String text) {
        // Inflated with a null parent, so no container's layout params apply to the tab view's
        // root.
        View root = LayoutInflater.from(activity).inflate(R.layout.tab_contact_request, null);
        TextView tv = root.findViewById(R.id.tv_title);
        tv.setText(text);
        return root;
    }

    @Override
    public void showCounts(long responseCount, long requestCount) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).length == -1L) {
                pages.get(i).offset = responseCount;
            } else {
                pages.get(i).offset = requestCount;
            }
        }
        setTabTitle(Objects.requireNonNull(tlMain.getTabAt(0).getCustomView()), String.format(
                getString(R.string.tab_response), pages.get(0).offset));
        setTabTitle(Objects.requireNonNull(tlMain.getTabAt(1).getCustomView()), String.format(
                getString(R.string.tab_request), pages.get(1).offset));
        if (!userSelectedTab) {
            if (responseCount > 0) {
                vpMain.setCurrentItem(0);
            } else if (requestCount > 0) {
                vpMain.setCurrentItem(1);
            }
        }
    }

    public final void setTabTitle(View tabView, String title) {
        TextView tv = tabView.findViewById(R.id.tv_title);
        tv.setText(title);
    }

    /** The form the tab listener calls. */
    public static void setTabSelected(ContactsWaitingActivity activity, View tabView, boolean isSelected) {
        activity.setTabSelected(tabView, isSelected);
    }

    public final void setTabSelected(View tabView, boolean isSelected) {
        TextView tv = tabView.findViewById(R.id.tv_title);
        // Selection is shown only through the title colour.
        tv.setTextColor(ContextCompat.getColor(this,
                isSelected ? R.color.file_tab_selected_color : R.color.file_tab_normal_color));
    }

    @Override
    public void onFilterChanged(int count) {
        setTabTitle(Objects.requireNonNull(tlMain.getTabAt(0).getCustomView()), String.format(
                getString(R.string.tab_response), count));
    }

    @Override
    public void onSelectionChanged(int count) {
        setTabTitle(Objects.requireNonNull(tlMain.getTabAt(1).getCustomView()), String.format(
                getString(R.string.tab_request), count));
    }

    @Override
    public void onDestroy() {
        // Unregistered before the presenter is detached and before super.onDestroy.
        vpMain.unregisterOnPageChangeCallback(pageChangeCallback);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
