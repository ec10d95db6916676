/*
 * Hosts RecentFileFragment in the fl_container frame and relays main-thread EventBus events to
 * whatever listener is stored in eventTarget. onCreate inflates the layout by hand, builds the
 * binding and then places the fragment. onEventBus sorts each TaggedValue by its integer tag:
 * Bundle-carrying tags are forwarded as-is, tags 2 and 2000 forward a freshly built int bundle,
 * tag 41 switches to LoginOrRegisterActivity, and tag 53 opens a warning dialog. While eventTarget
 * is null, forwarded events are dropped rather than queued.
 */
package com.galdarel.messenger.ui.recentFile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity;

import app.ui.binding.RecentFileBinding;
import app.data.state.AccountListener;
import app.util.TaggedValue;
import app.notification.NotificationHelper;
import app.chat.base.NotificationDialog;
import app.ui.util.DeviceUtils;
import app.pin.widget.AppConfig;
import app.common.helpers.CommonHelpers;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class RecentFileActivity extends BaseActivity {
    public RecentFileBinding binding;
    /**
     * Public and never assigned in this class, so forwarding does nothing until outside code sets
     * it.
     */
    public AccountListener eventTarget;

    public static Intent createIntent(Context context) {
        return new Intent(context, RecentFileActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        // Tells BaseActivity where fragments go; it must match the FrameLayout looked up in
        // onCreate.
        return R.id.fl_container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root view is cast to ConstraintLayout below, so the layout's root must be one or a
        // ClassCastException follows.
        View view = getLayoutInflater().inflate(R.layout.activity_recent_file_layout, null, false);
        FrameLayout container = (FrameLayout) view.findViewById(R.id.fl_container);
        // Fails fast, naming the binding field, when the layout lacks fl_container.
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flContainer"));
        }
        binding = new RecentFileBinding((ConstraintLayout) view, container);
        setContentView(binding.rootView);
        // When both hold, the activity reports RESULT_OK and backs out, but execution continues,
        // so the status bar and fragment steps below still run.
        if (DeviceUtils.isActive(this) && AppConfig.enabled) {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
            onBackPressed();
        }
        restoreStatusBarColor();

        // Placed after setContentView so the container view already exists.
        replaceFragmentInContainer(RecentFileFragment.newInstance(), false, -1, -1, -1, -1);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue t) {
        // The base class handles every tag before this switch runs.
        super.onEventBus(t);
        Bundle output;
        switch (t.tag) {
            case 11:
            case 20:
            case 24:
            case 25:
            case 26:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                // A null or non-Bundle value fails instanceof and ends handling silently.
                if(!(t.value instanceof Bundle)) return;
                else output = (Bundle)t.value;

                if(output == null) return;
                if(eventTarget == null) return;
                eventTarget.handleEvent(output);
                break;
            case 1:
            case 6:
            case 37:
                if(!(t.value instanceof Bundle)) return;
                else output = (Bundle)t.value;
                if(eventTarget == null) return;
                eventTarget.handleEvent(output);
                break;
            case 2000:
                if(eventTarget == null) return;

                // Ignores t.value; the listener receives a bundle holding 2000 under key B2HSS.
                output = CommonHelpers.createIntBundle("B2HSS", 2000);
                eventTarget.handleEvent(output);
                break;
            case 41:
                dismissLoading();
                // Notifications are cleared before switching screens, and finish() below removes
                // this activity from the back stack.
                NotificationHelper.cancelAll(this);
                Intent intent = LoginOrRegisterActivity.createIntent(this);
                intent.putExtra("arg_extra_logged_out", true);

                // Stays 0 when the value is absent, not a Bundle, or lacks the OWAUN key.
                int errorCode = 0;
                if(t.value != null && t.value instanceof Bundle)
                    errorCode = ((Bundle)t.value).getInt("OWAUN", 0);
                intent.putExtra("arg_extra_error_code", errorCode);

                startActivity(intent);
                finish();
                break;
            case 2:
                // Forwards only while the device is active and the value is a Messages or
                // BotMessage; the bundle carries the tag 2 itself, not the message.
                if(!DeviceUtils.isActive(this)) return;
                if(!(t.value instanceof Messages) && !(t.value instanceof BotMessage)) return;
                output = CommonHelpers.createIntBundle("B2HSS", t.tag);
                if(eventTarget == null) return;
                eventTarget.handleEvent(output);
                break;
            case 53:
                String message = getString(R.string.warning);
                String content = getString(R.string.warning_time_device);
                // Confirming opens the system date settings screen; the done button is relabeled
                // to go_settings.
                new NotificationDialog(this, message, content) {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        RecentFileActivity.this.startActivity(intent);
                    }
                }.doneButton.setText(getResources().getString(R.string.go_settings));
                break;
        }
    }
}
