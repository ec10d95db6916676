/*
 * Shows a bot conversation's details: avatar, alias, verified badge, a key row and a notification
 * toggle, plus a slide-in key form layered in the same layout. onCreate binds every view by hand,
 * builds the presenter from the app component, reads the intent extras and wires the listeners.
 * onResume asks the presenter to load the bot; its answers come back through the BotDetailView
 * callbacks, and the notification ones all end in refreshNotifyState. That method stores the
 * latest conversation and runs a countdown that turns the toggle back on once network time passes
 * the mute end. isShowInput decides whether closing the form hides the panel or leaves the
 * activity.
 */
package com.galdarel.messenger.ui.botDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.profile.qrcodescanner.QrcodeScannerActivity;

import app.pin.widget.timer.AnimationCallbacks;
import app.pin.widget.view.timer.ViewCountdowns;
import app.ui.util.DeviceUtils;
import app.database.LocalStore;
import app.ui.binding.FormBinding;
import app.ui.binding.BotDetailBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.botdetail.BotDetailPresenter;
import app.ui.botdetail.BotDetailPresenterImpl;
import app.ui.botdetail.BotDetailView;
import app.ui.botdetail.BotNotifyModeListener;
import app.ui.botdetail.ClearButtonTextWatcher;
import app.chat.base.NotificationDialog;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import javax.inject.Inject;

public class BotDetailActivity extends BaseActivity implements BotDetailView {

    /**
     * Assigned only after every view lookup succeeds; all listeners and presenter callbacks read
     * views through it.
     */
    public BotDetailBinding binding;
    /**
     * Replaced in onCreate by the "arg_bot_id" extra, which Bundle.getString returns as null when
     * that key is absent; the value is passed unchanged to every presenter load, update and fetch.
     */
    public String botId = "";
    /**
     * Null until read from the extras and then replaced by each refreshNotifyState call, so it
     * always holds the last conversation drawn; onEventBus checks it for null before matching
     * identities.
     */
    public Conversation conversation = null;
    public FormBinding keyBinding;
    /**
     * When true the key form is the screen's purpose: it is visible from the start, and closing it
     * finishes the activity instead of sliding the panel away.
     */
    public boolean isShowInput = false;

    /**
     * Marked for injection but assigned by hand in onCreate from a newly built
     * BotDetailPresenterImpl.
     */
    @Inject
    public BotDetailPresenter<BotDetailView> presenter;

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the root is cast to ConstraintLayout when the binding is built,
        // so the layout's root must be one.
        View layoutRoot = getLayoutInflater().inflate(R.layout.activity_bot_detail, null, false);

        // Views are bound by hand; the first missing one aborts with its binding name.
        String missingId = null;
        BotDetailBinding layoutBinding = null;
        bind:
        {
            AppCompatImageView ivBack = layoutRoot.findViewById(R.id.iv_back);
            if (ivBack == null) {
                missingId = "ivBack";
                break bind;
            }
            ImageFilterView ivLargeTrusted = layoutRoot.findViewById(R.id.iv_large_trusted);
            if (ivLargeTrusted == null) {
                missingId = "ivLargeTrusted";
                break bind;
            }
            LinearLayout llContent = layoutRoot.findViewById(R.id.ll_content);
            if (llContent == null) {
                missingId = "llContent";
                break bind;
            }
            RelativeLayout rlHeader = layoutRoot.findViewById(R.id.rl_header);
            if (rlHeader == null) {
                missingId = "rlHeader";
                break bind;
            }
            SettingItem siKey = layoutRoot.findViewById(R.id.si_key);
            if (siKey == null) {
                missingId = "siKey";
                break bind;
            }
            SettingItem stNotification = layoutRoot.findViewById(R.id.st_notification);
            if (stNotification == null) {
                missingId = "stNotification";
                break bind;
            }
            CustomTextView tvDisableNotifyTo = layoutRoot.findViewById(R.id.tv_disable_notify_to);
            if (tvDisableNotifyTo == null) {
                missingId = "tvDisableNotifyTo";
                break bind;
            }
            CustomTextView tvLargeAlias = layoutRoot.findViewById(R.id.tv_large_alias);
            if (tvLargeAlias == null) {
                missingId = "tvLargeAlias";
                break bind;
            }
            CustomTextView tvLargeSipid = layoutRoot.findViewById(R.id.tv_large_sipid);
            if (tvLargeSipid == null) {
                missingId = "tvLargeSipid";
                break bind;
            }
            View vLine = layoutRoot.findViewById(R.id.v_line);
            if (vLine == null) {
                missingId = "vLine";
                break bind;
            }
            View vLineSecond = layoutRoot.findViewById(R.id.v_line_second);
            if (vLineSecond == null) {
                missingId = "vLineSecond";
                break bind;
            }
            ViewAvatar vaAvatar = layoutRoot.findViewById(R.id.va_avatar);
            if (vaAvatar == null) {
                missingId = "vaAvatar";
                break bind;
            }
            // Arguments follow BotDetailBinding's constructor order, not the lookup order above:
            // tvLargeAlias is passed before tvDisableNotifyTo.
            layoutBinding = new BotDetailBinding((ConstraintLayout) layoutRoot, ivBack, ivLargeTrusted,
                    llContent, rlHeader, siKey, stNotification, tvLargeAlias, tvDisableNotifyTo, tvLargeSipid,
                    vLine, vLineSecond, vaAvatar);

            // The form's views are looked up inside the same root, so the key form is part of this
            // activity's layout rather than a separate inflation.
            View formRoot = layoutBinding.root;
            CustomPrimaryButton btnSave = formRoot.findViewById(R.id.btn_save);
            if (btnSave == null) {
                missingId = "btnSave";
                break bind;
            }
            ConstraintLayout clRoot = formRoot.findViewById(R.id.cl_root);
            if (clRoot == null) {
                missingId = "clRoot";
                break bind;
            }
            ConstraintLayout ctlEnterKey = formRoot.findViewById(R.id.ctl_enter_key);
            if (ctlEnterKey == null) {
                missingId = "ctlEnterKey";
                break bind;
            }
            CustomEditText edtInputContent = formRoot.findViewById(R.id.edt_input_content);
            if (edtInputContent == null) {
                missingId = "edtInputContent";
                break bind;
            }
            AppCompatImageView ivBackZ = formRoot.findViewById(R.id.iv_back_z);
            if (ivBackZ == null) {
                missingId = "ivBackZ";
                break bind;
            }
            AppCompatImageView ivQrCode = formRoot.findViewById(R.id.iv_qr_code);
            if (ivQrCode == null) {
                missingId = "ivQrCode";
                break bind;
            }
            LinearLayout llLabel = formRoot.findViewById(R.id.ll_label);
            if (llLabel == null) {
                missingId = "llLabel";
                break bind;
            }
            ConstraintLayout rlHeaderZ = formRoot.findViewById(R.id.rl_header_z);
            if (rlHeaderZ == null) {
                missingId = "rlHeaderZ";
                break bind;
            }
            CustomTextView tvHeader = formRoot.findViewById(R.id.tv_header);
            if (tvHeader == null) {
                missingId = "tvHeader";
                break bind;
            }
            CustomTextView tvRequestKey = formRoot.findViewById(R.id.tv_request_key);
            if (tvRequestKey == null) {
                missingId = "tvRequestKey";
                break bind;
            }
            CustomTextView tvUsingBelow = formRoot.findViewById(R.id.tv_using_below);
            if (tvUsingBelow == null) {
                missingId = "tvUsingBelow";
                break bind;
            }
            View vLineZ = formRoot.findViewById(R.id.v_line_z);
            if (vLineZ == null) {
                missingId = "vLineZ";
                break bind;
            }
            // Still inside the labeled block, so keyBinding is set only when every form view
            // exists as well; any break leaves missingId non-null and the throw below runs.
            keyBinding = new FormBinding(formRoot, btnSave, clRoot, ctlEnterKey, edtInputContent, ivBackZ,
                    ivQrCode, llLabel, rlHeaderZ, tvHeader, tvRequestKey, tvUsingBelow, vLineZ);
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Content is set only after the throw check, so a half-bound layout is never shown.
        setContentView(layoutBinding.root);
        binding = layoutBinding;

        // Dependencies come from the app component; messengerApi and schedulerProvider are
        // null-checked before use, localStore is passed as returned.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        LocalStore localStore = component.appComponent.localStore();
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        SchedulerProvider schedulerProvider = component.appComponent.schedulerProvider();
        Preconditions.checkNotNull(schedulerProvider);
        BotDetailPresenterImpl<BotDetailView> presenterImpl =
                new BotDetailPresenterImpl<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkNotNullProvided(presenterImpl);
        presenter = presenterImpl;
        // The view is attached during onCreate, before onResume triggers the first loadBotDetail,
        // so the presenter always has a view when its first result arrives.
        presenterImpl.attachView(this);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            botId = bundle.getString("arg_bot_id");

            // From API 33 the typed getParcelable overload is used; older versions fall back to
            // the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                conversation = bundle.getParcelable("arg_conversation", Conversation.class);
            } else {
                conversation = bundle.getParcelable("arg_conversation");
            }

            isShowInput = bundle.getBoolean("arg_is_show_input", false);
        }


        // Switching off constructs a TurnOffNotificationBottomSheet and hands it a
        // BotNotifyModeListener for this activity; switching on sends updateNotifyMode with the
        // current conversation and -1L.
        binding.secondSettingItem.setOnToggleClickListener(check -> {
            if (!check) {
                new TurnOffNotificationBottomSheet(this).listener = new BotNotifyModeListener(this);
            } else {
                presenter.updateNotifyMode(conversation, -1L);
            }
        });

        // Routed through onBackPressed so the panel-closing rule there also applies to this view.
        binding.backgroundImage.setOnClickListener(view -> onBackPressed());

        binding.firstSettingItem.setOnItemClickListener(this::showInputPanel);

        // Mirrors onBackPressed: in input mode the activity closes, otherwise only the panel
        // slides out.
        keyBinding.clearIcon.setOnClickListener(view -> {
        if (isShowInput) {
                onBackPressed();
            } else {
                hideInputPanel();
            }
        });

        keyBinding.inputField.addTextChangedListener(new ClearButtonTextWatcher(this));

        // Sends the form's current text with botId; the text may be typed, scanned, fetched or
        // delivered by the event bus.
        keyBinding.submitButton.setOnButtonClickListener(view -> presenter.updateBotInfo(keyBinding.inputField.getText().toString(), botId));

        // An empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the detail views underneath.
        keyBinding.container.setOnClickListener(view -> { });

        keyBinding.searchIcon.setOnClickListener(v -> qrScanLauncher.launch(QrcodeScannerActivity.newIntent(this, 0, 0)));

        // Shows a loading state first, then asks the presenter for the key for botId.
        keyBinding.titleText.setOnClickListener(v -> {
            showLoading2();
            presenter.fetchSecretKey(botId);
        });

        // The first visibility comes from the extras: an input-mode launch opens straight into the
        // form without the slide-in animation.
        keyBinding.container.setVisibility(isShowInput ? View.VISIBLE : View.GONE);

        Preconditions.setRoundBackground(keyBinding.titleText, DisplayUtils.Density.dpToPx(12, this), ContextCompat.getColor(this, R.color.color_bg_text_request_key), null, null);
        // Created last; refreshNotifyState dereferences it, which is safe here because presenter
        // results only follow the load started in onResume.
        notifyTimer = new ViewCountdowns();
    }

    @Override
    public void onEventBus(TaggedValue event) {
        super.onEventBus(event);
        // The super call runs for every event; this screen then ignores events that arrive with no
        // presenter or with no value.
        if(presenter == null || event == null || event.value == null) {
            return;
        }
        switch (event.tag) {
            // Tag 101 carries a Bundle; its text fills the form only when the identity it carries
            // equals the current conversation's, so an event for another conversation is ignored,
            // and missing keys read as "".
            case 101:
                if(!(event.value instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) event.value;
                String identity = data.getString("Y48CU","");
                String key = data.getString("MF3J5","");
                if(conversation == null || !conversation.identity.equals(identity)){
                    return;
                }
                keyBinding.inputField.setText(key);
                break;
            default:
                break;
        }
    }

    /**
     * Registered in a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> qrScanLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Only an OK result with extras is used; a cancelled scan, no data or no
                        // extras leave the field unchanged, and a missing "qr_scan_result" key
                        // sets it to "".
                        if (result.getResultCode() == RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent == null) return;

                            Bundle bundle = intent.getExtras();
                            if (bundle == null) return;

                            String qrCodeResult = bundle.getString("qr_scan_result", "");
                            keyBinding.inputField.setText(qrCodeResult);
                        }
                    });


    /**
     * Writes the three extras under the same keys onCreate reads back.
     */
    public static Intent createIntent(Context context, String bootId, Conversation conversation, boolean isShowInput) {
        Intent intent = new Intent(context, BotDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("arg_bot_id", bootId);
        bundle.putParcelable("arg_conversation", conversation);
        bundle.putBoolean("arg_is_show_input", isShowInput);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public void showBotDetail(BotDetail bot, Conversation conversation) {
        // Fills the header from the conversation and preloads the form with the stored key, so
        // opening the panel shows the current value.
        binding.avatarView.setAvatar(conversation);
        binding.subtitleText.setText(conversation.alias);
        binding.filteredImage.setVisibility(conversation.botVerified ? View.VISIBLE : View.GONE);
        keyBinding.inputField.setText(bot.secretKey);

        // Row and divider appear only when upload is allowed and auto-request is not; for example
        // canUpload true and canAutoRequestKey false shows the row with the no-key or imported
        // label depending on whether secretKey is empty, and every other combination hides both.
        if (bot.canUpload && !bot.canAutoRequestKey) {
            binding.firstSettingItem.setVisibility(View.VISIBLE);
            String text = getString(bot.secretKey.isEmpty() ? R.string.txt_no_key : R.string.txt_imported);
            binding.firstSettingItem.setSettingValue(text);
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            binding.divider.setVisibility(View.GONE);
            binding.firstSettingItem.setVisibility(View.GONE);
        }

        // The hint and the request-key view are shown only for bots that support auto-request,
        // which is how the fetchSecretKey click becomes reachable.
        if (bot.canAutoRequestKey) {
            keyBinding.hintText.setVisibility(View.VISIBLE);
            keyBinding.titleText.setVisibility(View.VISIBLE);
        } else {
            keyBinding.hintText.setVisibility(View.GONE);
            keyBinding.titleText.setVisibility(View.GONE);
        }

        refreshNotifyState(conversation);
    }

    @Override
    public void onBotDataCleared() {
        // In input mode the activity closes; otherwise the panel closes and the details reload so
        // the key row label is redrawn.
        if (isShowInput) onBackPressed();
        else {
            hideInputPanel();
            hideKeyboard();
            presenter.loadBotDetail(botId);
        }
    }

    public void hideInputPanel() {
        // Focus moves off the edit field first so the keyboard hide applies to an unfocused form.
        binding.avatarView.requestFocus();
        hideKeyboard();
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_out_right);
        // The slide-out is started and the view set to GONE at once.
        keyBinding.container.startAnimation(animation);
        keyBinding.container.setVisibility(View.GONE);
    }

    public void showInputPanel() {
        // Made visible before the slide-in starts so the animation has a drawn view to move.
        keyBinding.container.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_right);
        keyBinding.container.startAnimation(animation);
    }

    @Override
    public void restoreNotifySetting(Conversation conversation) {
        // Shows an error toast, then redraws the toggle from the conversation the presenter passes
        // back.
        showToastId(R.string.error);
        refreshNotifyState(conversation);
    }

    @Override
    public void showUpdatedConversation(Conversation conversation) {
        refreshNotifyState(conversation);
    }

    @Override
    public void showSecretKey(String key) {
        keyBinding.inputField.setText(key);
    }

    @Override
    public void onBackPressed() {
        // The panel is intercepted only when it was opened from the key row; in input mode, or
        // with the panel hidden, back behaves normally.
        if (keyBinding.container.getVisibility() == View.VISIBLE && !isShowInput) {
            hideInputPanel();
            hideKeyboard();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels pending countdowns so their callbacks do not post view updates after the
        // activity is gone.
        if (notifyTimer != null) notifyTimer.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the details are reloaded each time this
        // screen resumes.
        presenter.loadBotDetail(botId);
    }

    public ViewCountdowns notifyTimer;

    /**
     * The countdown on the toggle is cancelled first, so repeated calls never leave two timers
     * running for the same view.
     */
    public void refreshNotifyState(final Conversation conversation) {
        this.conversation = conversation;
        notifyTimer.cancel(binding.secondSettingItem);

        // A zero end time or a network time before the end means muted and the toggle shows off; a
        // network time at or past the end means notifications are on.
        if (conversation.timeOffNotification == 0 || AppState.getNetworkTime() < conversation.timeOffNotification) {
            binding.secondSettingItem.setCheck(false);
            binding.titleText.setVisibility(View.VISIBLE);
            if (conversation.timeOffNotification == 0) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(getString(R.string.off_notify_forever));
            } else {
                // The remaining time is added to the device clock for display; with network time
                // 1,000,000 and end 1,060,000 it adds 60,000 ms, so the label shows a time one
                // minute from now.
                long remainTime = Math.abs(AppState.getNetworkTime() - conversation.timeOffNotification);
                String date = DeviceUtils.formatDateTime(this, System.currentTimeMillis() + remainTime);
                binding.titleText.setText(String.format(getString(R.string.off_notify), date));

                final long interval = 1000 * 2;
                // The countdown target is the remaining time plus 2,000 ms on the elapsed-realtime
                // clock; with 60,000 ms remaining it fires 62,000 ms from now, after network time
                // has passed the end.
                final long futureTime = conversation.timeOffNotification - AppState.getNetworkTime() + interval;
                final long startTime = SystemClock.elapsedRealtime() + futureTime;

                notifyTimer.start(binding.secondSettingItem, startTime, 1000 * 10, new AnimationCallbacks.AnimationListener() {
                    @Override
                    public void onFinish(View textView) {
                        // Network time is checked again; if the end is not yet reached the muted
                        // state is kept, otherwise the toggle turns on after a 100 ms post to the
                        // main thread.
                        if (AppState.getNetworkTime() >= conversation.timeOffNotification) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                binding.secondSettingItem.setCheck(true);
                                binding.titleText.setVisibility(View.GONE);
                            }, 100);
                        }
                    }

                    @Override
                    public void onTick(View view, long userSeconds) {
                        // The same check on every tick lets the toggle turn on before the
                        // countdown ends if network time reaches the end sooner.
                        if (AppState.getNetworkTime() >= conversation.timeOffNotification) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                binding.secondSettingItem.setCheck(true);
                                binding.titleText.setVisibility(View.GONE);
                            }, 100);
                        }
                    }
                });
            }
        } else {
            binding.secondSettingItem.setCheck(true);
            binding.titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(final int titleId, final int messageId) {
        final String title = getString(titleId);
        final String message = getString(messageId);
        // onConfirm does nothing; the dialog is set up with only a visible close button, because
        // the done button is hidden below.
        final NotificationDialog notificationDialog = new NotificationDialog(this,
                title, message) {
            @Override
            public void onConfirm() { }
        };
        final String txtClose = getString(R.string.txt_close_without_translate);
        notificationDialog.cancelButton.setText(txtClose);
        notificationDialog.cancelButton.setVisibility(View.VISIBLE);
        notificationDialog.hideDoneButton();
    }

}
