/*
 * Hosts the master-password setup screen. It styles the status bar for tablet or phone, inflates a
 * layout with a single container, and places a SetupMasterPasswordFragment in it with the token
 * and current password from the launching intent. The container's inset listener works out the
 * keyboard height above the navigation bar and forwards it to contentListener, which the fragment
 * sets to itself when it resumes. Pressing back does not leave the screen; it opens a confirmation
 * dialog instead.
 */
package com.galdarel.messenger.ui.securityAndPrivate.lorreRa;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.di.component.ActivityComponentImpl;
import app.chat.base.PasswordDialog;
import setupmasterpass.ui.callbacks.SetupMasterPassActivityListener;
import app.ui.util.DeviceUtils;

public class SetupMasterPasswordActivity extends BaseActivity {

    /**
     * Container id for the base activity's fragment transactions, the same frame that is bound to
     * flContainer.
     */
    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    /**
     * Receives the keyboard height in pixels each time insets reach the container, and 0 while the
     * keyboard is hidden.
     */
    public interface ContentListener {
        void onImeHeightChanged(int heightPx);
    }

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    /**
     * Null until a fragment registers itself in its onResume; while it is null, keyboard heights
     * are computed but dropped.
     */
    public ContentListener contentListener;

    @Override
    public void onBackPressed() {
        // Back is intercepted: a cancel confirmation with no and agree buttons is shown, with its
        // edit field hidden so it acts as a plain question.
        PasswordDialog d = new SetupMasterPassActivityListener(this, this);
        String title = getString(R.string.title_cancel_set_up_master_pass);
        String content = getString(R.string.msg_cancel_setup_mst_pass);
        d.titleView.setText(title);
        d.setContent(content);
        d.setButtonTexts(getResources().getString(R.string.no),
                getResources().getString(R.string.agree));
        d.hideEditLayout();
        d.show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));

        }
        // fails fast when no activity component is available
        if ((ActivityComponentImpl) activityComponent == null) {
            throw null;
        }
        setContentView(R.layout.activity_setup_master_password);
        unbinder = ButterKnife.bind(this);
        restoreStatusBarColor();
        // Phones get the header color after restoreStatusBarColor, so this call wins over whatever
        // the base activity restored; tablets keep the transparent bar set above.
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, R.color.bg_main_header)
            );
        }
        ViewCompat.setOnApplyWindowInsetsListener(flContainer, (v, insets) -> {
            Insets i = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets navI = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // This is the keyboard height above the navigation bar. With IME bottom 900 and nav
            // bottom 48, 852 is passed on. With the keyboard hidden, IME bottom is 0, so the value
            // is 0.
            int diff = Math.max(0, i.bottom - navI.bottom);
            if (contentListener != null) {
                contentListener.onImeHeightChanged(diff);
            }
            // Passes the insets on to the default handling so the container still applies them.
            return ViewCompat.onApplyWindowInsets(flContainer, insets);
        });

        setTabletSize(flContainer);
        // Both values fall back to an empty string when the key is missing from the extras, and
        // are handed to the fragment under its own TOKEN and PASSWORD keys.
        String token = getIntent().getExtras().getString("args_token", "");
        String currentPass = getIntent().getExtras().getString("args_current_password", "");

        SetupMasterPasswordFragment setupMasterPasswordFragment = new SetupMasterPasswordFragment();
        Bundle args = new Bundle();
        args.putString(SetupMasterPasswordFragment.TOKEN, token);
        args.putString(SetupMasterPasswordFragment.PASSWORD, currentPass);
        setupMasterPasswordFragment.setArguments(args);
        resetAndReplaceFragment(setupMasterPasswordFragment, false, -1, -1, -1, -1);
    }


    @Override
    public void finish() {
        super.finish();
    }
}
