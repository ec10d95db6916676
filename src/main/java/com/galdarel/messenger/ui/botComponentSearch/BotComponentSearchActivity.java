package com.galdarel.messenger.ui.botComponentSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.MessageData;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chatbot.search.ChatBotSearchPresenter;
import app.chatbot.search.SearchItemClickListener;
import app.chatbot.search.SearchResultAdapter;
import app.chatbot.search.SearchTextListener;
import app.chatbot.search.ComponentSearchView;
import app.chatbot.search2.ComponentSearchHolder;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.TaggedValue;

import io.reactivex.Observable;

import org.json.JSONObject;

import java.util.List;

/**
 * Searches a bot's components from a "search" message: each typed query is sent to the bot as a
 * request on the message's path (ChatBotSearchPresenter), the bot's answer arrives as a bot message
 * event and its results are listed. Tapping a result returns its action to the chat under
 * key_action.
 */
public class BotComponentSearchActivity extends BaseActivity implements ComponentSearchView, SearchItemClickListener {
    public static final String ARG_BOT_ID = "arg_bot_id";
    public static final String ARG_MESSAGE = "arg_bot_message";
    /** The event that carries a bot's answer to a search request (as in BotElementSearchActivity). */
    public static final int EVENT_BOT_SEARCH_RESULT = 66;

    public ChatBotSearchPresenter<ComponentSearchView> presenter;
    public SearchResultAdapter adapter;
    public String botId = "";
    /** The bot path queries are sent to; null when the message names none. */
    public String path;
    public View loadingView;

    public static Intent createIntent(Context context, BotMessage message, String botId) {
        Intent intent = new Intent(context, BotComponentSearchActivity.class);
        intent.putExtra(ARG_MESSAGE, message);
        intent.putExtra(ARG_BOT_ID, botId);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_component_search);
        CustomTextView title = findViewById(R.id.tv_title);
        SearchView searchView = findViewById(R.id.sv_element);
        RecyclerView list = findViewById(R.id.rv_element);
        loadingView = findViewById(R.id.ll_loading);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        presenter = new ChatBotSearchPresenter<>(ProvideDataStoreFactory.provide(component.activityModule),
                component.appComponent.localStore(), component.appComponent.messengerApi());
        presenter.attachView(this);

        adapter = new SearchResultAdapter(this);
        adapter.listener = this;
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        searchView.setListener(new SearchTextListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            botId = extras.getString(ARG_BOT_ID, "");
            BotMessage message = extras.getParcelable(ARG_MESSAGE);
            if (message != null) {
                readSearch(message, title);
            }
        }
    }

    /**
     * The first component of the message with an action gives the path (the action's value) and
     * the title (its text).
     */
    public void readSearch(BotMessage message, CustomTextView title) {
        try {
            MessageData data = new MessageData(new JSONObject(message.schema));
            for (Component component : data.getData()) {
                if (component.getData() == null) continue;
                if (title.getText().length() == 0 && component.getData().getText() != null) {
                    title.setText(component.getData().getText());
                }
                Action action = component.getData().getAction();
                if (action != null && path == null) {
                    path = action.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventBus(@Nullable TaggedValue event) {
        super.onEventBus(event);
        if (event == null || event.tag != EVENT_BOT_SEARCH_RESULT || !(event.value instanceof BotMessage)) {
            return;
        }
        BotMessage message = (BotMessage) event.value;
        if (!botId.equals(message.convIdentity)) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        presenter.getDisposables().add(Observable.fromCallable(() -> presenter.parseResults(message.schema))
                .subscribeOn(presenter.schedulerProvider.io())
                .observeOn(presenter.schedulerProvider.ui())
                .subscribe(presenter::showResults, Throwable::printStackTrace));
    }

    // ---- ComponentSearchView

    @Override
    public void showItems(List<ComponentSearchHolder> list) {
        loadingView.setVisibility(View.GONE);
        adapter.items.clear();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The query reached the bot; its answer comes as an event.
     */
    @Override
    public void onSuccess() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The query was cleared.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.GONE);
    }

    // ---- SearchItemClickListener

    @Override
    public void onActionClick(Action action) {
        if (action == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key_action", action.toJSONObject().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
