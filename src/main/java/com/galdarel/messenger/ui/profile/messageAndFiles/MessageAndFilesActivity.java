package com.galdarel.messenger.ui.profile.messageAndFiles;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.util.AppState;

/**
 * Hosts the message and file settings (More → Profile → Messages & files) on phones; tablets show
 * MessageAndFilesFragment in the profile screen's pane.
 */
public class MessageAndFilesActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_save_file);
        restoreStatusBarColor();
        resetAndReplaceFragment(new MessageAndFilesFragment(), false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppState.lastRequestCode = -1;
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
