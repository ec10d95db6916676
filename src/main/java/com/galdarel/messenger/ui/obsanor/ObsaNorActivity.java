/*
 * Hosts the bot notification screen: it takes a Conversation from the launching intent and places
 * a BotNotificationFragment for it in its container. When the start-up check and the config flag
 * both ask to close, it sets RESULT_OK and calls onBackPressed without building its views. Back
 * finishes the activity unless more than one fragment tag is on the stack. On pause it clears the
 * current request, and on destroy it marks the database as not ready.
 */
package com.galdarel.messenger.ui.obsanor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;

import app.pin.widget.AppConfig;
import app.di.component.ActivityComponentImpl;
import app.util.AppState;
import app.bot.callback.ConversationActions;
import app.ui.util.DeviceUtils;

public class ObsaNorActivity extends BaseActivity implements ConversationActions {

    public Conversation conversation;

    /**
     * Stores the conversation under the key "conversation", which onCreate reads only after trying
     * another key.
     */
    public static Intent createIntent(Context context, Conversation conversation) {
        Intent intent = new Intent(context, ObsaNorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both conditions must hold. super.onCreate still runs before returning, because an
        // Activity must call it.
        if (DeviceUtils.shouldCloseOnStart(this) && AppConfig.closeOnStart) {
            setResult(RESULT_OK, new Intent());
            onBackPressed();
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header_color));
        setContentView(R.layout.activity_bot_notification);

        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            // The CNZG2 key is tried first, so a caller supplying it overrides createIntent's key.
            // With no extras, conversation stays null and the fragment receives null.
            conversation = bundleExtra.getParcelable("CNZG2");
            if (conversation == null) {
                // Fall back to the key used by createIntent
                conversation = bundleExtra.getParcelable("conversation");
            }
        }

        // The activity component is required here
        if ((ActivityComponentImpl) activityComponent == null) {
            throw new NullPointerException();
        }
        unbinder = ButterKnife.bind(this);

        // Only create a new fragment when there is no fragment before
        if (savedInstanceState == null) {
            BotNotificationFragment botNotificationFragment = BotNotificationFragment.newInstance(conversation);
            addFragmentToContainer(botNotificationFragment, true, -1, -1, -1, -1);
        }
    }

    @Override
    public void onRefresh() {
        // Replaces the shared current conversation with an empty one before leaving.
        AppState.currentConversation = new Conversation();

        onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // With more than one tag a fragment can be popped; with one or none the activity finishes
        // instead.
        if (backStackTags.size() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_bot_container;
    }

    @Override
    public void onDestroy() {
        AppState.isDbReady = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clears the shared request state each time the screen leaves the foreground.
        AppState.clearCurrentRequest();

        super.onPause();
    }

    @Override
    public void openConversation(Conversation conversation) {
    }
}
