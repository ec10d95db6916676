package com.galdarel.messenger.ui.addcontactmethod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;

import app.contact.search.ContactMethodCallback;
import app.contact.search.ContactSearchPresenter;
import app.contact.search.ContactSearchView;
import app.contacts.adapter.ContactListAdapter;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.pin.widget.model.Country;
import app.scheduler.SchedulerProvider;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds people by phone number (type 2, with a country picker) or by e-mail (type 3), the two
 * methods the add-contact screen offers besides the name search. A found person opens in the
 * contact detail screen, where the friend request is sent.
 */
public class AddContactByMethodActivity extends BaseActivity implements ContactSearchView,
        ContactListAdapter.ContactClickListener {

    public static final String ARG_METHOD = "arg_add_contact_method";

    public ContactSearchPresenter<ContactSearchView> presenter;
    public ContactListAdapter adapter;
    /** SearchFriendRequest.PHONE_NUMBER or SearchFriendRequest.EMAIL. */
    public int method = 2;
    /** Set by ContactMethodCallback when a country is picked. */
    public Country selectedCountry;
    public TextView countryText;
    public EditText inputText;
    public RecyclerView resultList;

    public static Intent createIntent(Context context, int method) {
        Intent intent = new Intent(context, AddContactByMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_METHOD, method);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_by_method);
        if (getIntent().getExtras() != null) {
            method = getIntent().getExtras().getInt(ARG_METHOD, 2);
        }

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new ContactSearchPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        TextView titleText = findViewById(R.id.tv_title);
        countryText = findViewById(R.id.tv_country_code);
        inputText = findViewById(R.id.edt_search_value);
        resultList = findViewById(R.id.rv_search_result);

        boolean byPhone = method == 2;
        titleText.setText(byPhone ? R.string.search_by_phone : R.string.search_by_email);
        inputText.setHint(byPhone ? R.string.hint_input_phone_number : R.string.hint_input_email);
        countryText.setVisibility(byPhone ? View.VISIBLE : View.GONE);
        selectedCountry = Country.of(Locale.getDefault().getCountry());
        if (selectedCountry == null) {
            selectedCountry = Country.of("vn");
        }
        refreshCountry();
        countryText.setOnClickListener(v -> {
            hideKeyboard();
            new ContactMethodCallback(this, this);
        });

        adapter = new ContactListAdapter(this);
        adapter.contactClickListener = this;
        adapter.showActions = false;
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            hideKeyboard();
            onBackPressed();
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
    }

    /** Shows the picked country's dial code, e.g. "+84". */
    public void refreshCountry() {
        if (selectedCountry != null) {
            countryText.setText(String.format("+%s", selectedCountry.dialCode));
        }
    }

    /**
     * Phone numbers are sent in international form with the picked dial code; e-mails trimmed and
     * lower-cased.
     */
    public void search() {
        String value = inputText.getText().toString().trim();
        if (value.isEmpty()) {
            return;
        }
        hideKeyboard();
        if (method == 2) {
            if (selectedCountry != null) {
                value = DeviceUtils.formatPhone(selectedCountry.dialCode, value);
            }
        } else {
            value = value.toLowerCase(Locale.ROOT);
        }
        presenter.searchContacts(method, value);
    }

    @Override
    public void showContacts(List<Contacts> contacts) {
        // An empty list makes the adapter show its "not found" row.
        List<ListEntry> rows = new ArrayList<>();
        for (Contacts contact : contacts) {
            rows.add(new ContactRow(contact));
        }
        adapter.setItems(rows);
    }

    @Override
    public void onContactClick(Contacts contact) {
        startActivityWithSlide(ContactDetailActivity.createIntent(this, contact, false, AppState.DockSide.RIGHT));
    }

    @Override
    public void onTrustedIconClick(View view) {
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
