/*
 * Hosts the add-friend-source screen. On a tablet with AppConfig.isShowedPin set, onCreate closes
 * the activity at once with RESULT_OK. Otherwise it inflates the layout and places an
 * AddFriendSourceFragment in fl_container, and that fragment does all the real work.
 */
package com.galdarel.messenger.ui.profile.phonebooksetting.addfriendsource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Account;

import app.pin.widget.AppConfig;
import app.ui.settings.autoaddfriend.AutoAddFriendView;
import app.ui.util.DeviceUtils;
import app.util.AppState;

public class AddFriendSourceActivity extends BaseActivity implements AutoAddFriendView {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate still runs in this early-exit branch, because an Activity must call it
        // even when it finishes straight away.
        if (DeviceUtils.isTablet(this) && AppConfig.isShowedPin) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_friend_source);
            restoreStatusBarColor();
            replaceFragmentInContainer(AddFriendSourceFragment.newInstance(), false, -1, -1, -1, -1);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AddFriendSourceActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    /**
     * These view methods do nothing here. The hosted AddFriendSourceFragment implements the same
     * interface and updates the UI.
     */
    @Override
    public void showAccount(Account account) {

    }

    @Override
    public void setAutoAddFriend(boolean value) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Resets the shared scroll position, which the phonebook settings screen sets to 2 just
        // before it opens this screen.
        AppState.scrollPosition = 0;
        super.onBackPressed();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
