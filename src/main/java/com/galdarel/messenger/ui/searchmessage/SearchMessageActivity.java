package com.galdarel.messenger.ui.searchmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.customview.SearchView;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.search.ConversationSearchPresenter;
import app.ui.search.SearchListener;
import app.ui.search.SearchResultView;
import app.ui.search.result.MessageResult;
import app.ui.search.result.SearchResults;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the messages of one conversation (full-text search in the DAO through
 * ConversationSearchPresenter). Tapping a hit opens the chat at that message with every hit's
 * identity, so the chat's search bar steps between them.
 */
public class SearchMessageActivity extends BaseActivity implements SearchResultView {

    public Conversation conversation;
    public AppState.DockSide dockSide;
    public ConversationSearchPresenter<SearchResultView> presenter;
    public SearchMessageAdapter adapter;
    public SearchView svMessage;
    public TextView tvCancelSearch;
    public String searchText = "";
    /**
     * Identities of the hits, in the order of the rows (newest first).
     */
    public final List<String> searchResults = new ArrayList<>();

    public static Intent newIntent(Context context, Conversation conversation, AppState.DockSide side) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CNZG2", conversation);
        bundle.putSerializable("arg_extra_is_from", side);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntent(Context context, Conversation conversation, AppState.DockSide side) {
        return newIntent(context, conversation, side);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            conversation = extras.getParcelable("CNZG2");
            dockSide = (AppState.DockSide) extras.getSerializable("arg_extra_is_from");
        }
        if (conversation == null) {
            conversation = new Conversation();
        }
        setContentView(R.layout.activity_search_message);
        restoreStatusBarColor();

        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        SchedulerProvider schedulerProvider = component.appComponent.schedulerProvider();
        LocalStore localStore = component.appComponent.localStore();
        MessengerApi messengerApi = component.appComponent.messengerApi();
        presenter = new ConversationSearchPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        tvCancelSearch = findViewById(R.id.tv_cancel_search);
        svMessage = findViewById(R.id.sv_message);
        svMessage.setSearchHint(getString(R.string.search));

        adapter = new SearchMessageAdapter();
        adapter.listener = this::openResult;
        RecyclerView rvMessages = findViewById(R.id.rv_messages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.setAdapter(adapter);

        svMessage.setListener(new SearchListener(this));
        svMessage.setSearchButtonClickedListener(text -> hideKeyboard());
        tvCancelSearch.setOnClickListener(v -> {
            svMessage.setSearchText("");
            svMessage.edtSearch.clearFocus();
            hideKeyboard();
        });
        svMessage.simulateClick();
    }

    /**
     * Results for a query cleared meanwhile are dropped.
     */
    @Override
    public void showResults(SearchResults results) {
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        searchResults.clear();
        searchResults.addAll(results.keywords);
        adapter.items.clear();
        adapter.items.addAll(results.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Phones open (or bring back) the chat with the hit and the hit list; tablets hand them to the
     * chat pane through event 60. This screen closes either way.
     */
    public final void openResult(MessageResult result) {
        String messageIdentity = result.message.message.messageIdentity;
        ArrayList<String> keywords = new ArrayList<>(searchResults);
        hideKeyboard();
        if (DeviceUtils.isTablet(this)) {
            Preconditions.openConversation(conversation, messageIdentity, keywords, searchText);
        } else {
            Intent intent = ChatActivity.createIntentWithExtras(this, conversation, messageIdentity, keywords, searchText);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
        overridePendingTransition(0, dockSide == AppState.DockSide.BOTTOM ? R.anim.slide_out_bottom : R.anim.slide_out_right);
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
