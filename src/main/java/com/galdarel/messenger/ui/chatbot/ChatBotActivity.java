/*
 * Hosts a ChatBotFragment and hands it what the starting intent carries. createIntent puts a
 * conversation and optionally a title, item list and description into extras under fixed keys;
 * onCreate reads them and copies them into the fragment's arguments under the same keys, so both
 * builders, this activity and the fragment must agree on those keys.
 */
package com.galdarel.messenger.ui.chatbot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;

import app.di.component.ActivityComponentImpl;
import app.util.AppState;
import app.bot.callback.ConversationActions;

import java.util.ArrayList;
import java.util.List;

public class ChatBotActivity extends BaseActivity implements ConversationActions {

    public Conversation conversation;

    public String title = "";
    public List<String> items = new ArrayList<>();
    public String description = "";

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bot);
        restoreStatusBarColor();
        final Bundle bundle = getIntent().getExtras();
        // Without extras, title and description stay empty and items stays an empty list.
        if (bundle != null) {
            conversation = bundle.getParcelable("CNZG2");
            title = bundle.getString("1W4HO", "");
            // getStringArrayList returns null when the key is absent, as after the two-argument
            // createIntent, replacing the empty list; title and description fall back to empty
            // strings.
            items = bundle.getStringArrayList("OGW3P");
            description = bundle.getString("OGW3Q", "");
        }
        // The activity component has to be present before binding.
        if ((ActivityComponentImpl) activityComponent == null) {
            throw null;
        }
        unbinder = ButterKnife.bind(this);
        final Fragment fragment = new ChatBotFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable("CNZG2", conversation);
        arguments.putString("1W4HO", title);
        arguments.putString("OGW3Q", description);
        // The cast holds here since items is the bundle's ArrayList, null, or the initial
        // ArrayList.
        arguments.putStringArrayList("OGW3P", (ArrayList<String>) items);
        fragment.setArguments(arguments);
        resetAndReplaceFragment(fragment, false, -1, -1, -1, -1);
    }

    public static Intent createIntent(final Context context,
        final Conversation conversation) {
        final Intent intent = new Intent(context, ChatBotActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("CNZG2", conversation);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntent(final Context context,
        final Conversation conversation,
        final String title,
        final List<String> items,
        final String description) {
        final Intent intent = new Intent(context, ChatBotActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("CNZG2", conversation);
        bundle.putString("1W4HO", title);
        bundle.putString("OGW3Q", description);
        // Callers must pass an ArrayList, since the list is cast before it is stored.
        bundle.putStringArrayList("OGW3P", (ArrayList<String>) items);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void openConversation(final Conversation conversation) {
    }

    @Override
    public void onRefresh() {
        // The shared current conversation is reset to an empty one before leaving.
        AppState.currentConversation = new Conversation();
        onBackPressed();
        // Called after onBackPressed so the exit uses the slide-out-right animation instead of the
        // default one.
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
