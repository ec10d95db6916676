/*
 * Runs the contact sync settings screen: a button to sync now, a switch for auto sync and a label
 * with the last sync time. Sync and auto-sync requests first check contact permissions. Without
 * them a permission request goes out, and the activity later routes the result back through
 * restoreState with one of two flags. A sync sends a command to the remote service and shows
 * loading while it waits for results, which arrive as tagged EventBus events received only between
 * onStart and onStop. A presenter, attached in onCreateView and detached in onDestroyView, loads
 * contacts and the sync state and saves the settings.
 */
package com.galdarel.messenger.ui.profile.syncContact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.database.LocalStore;
import app.ui.binding.SyncContactBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.chat.base.SuccessDialog;
import app.contacts.sync.presenter.ContactsSyncMvpPresenter;
import app.contacts.sync.presenter.ContactsSyncPresenter;
import app.contacts.sync.presenter.ContactsSyncView;
import app.util.AppState;
import app.util.BundleRestorer;
import app.util.Preconditions;
import app.util.TaggedValue;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncContactFragment extends BaseFragment implements ContactsSyncView, BundleRestorer {

    /**
     * These are the request codes that the activity's onRequestPermissionsResult switches on, so
     * they must stay distinct.
     */
    public static final int SYNC_CONTACTS_PERMISSIONS_REQUEST_CODE = 99;
    public static final int CONTACTS_PERMISSIONS_REQUEST_CODE = 103;

    /**
     * Boolean keys read by restoreState. The activity sets one of them to true after a permission
     * result with nothing to report.
     */
    public static final String SYNC_CONTACT_ARG = "sync_contact_arg";
    public static final String ENABLE_AUTO_SYNC_ARG = "enable_auto_sync_arg";
    public SyncContactBinding binding;

    @Inject
    public ContactsSyncMvpPresenter<ContactsSyncView> presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each required view is looked up in turn. The first missing one stops the chain and names
        // itself in missingId, which leads to the exception at the end, so binding is made only
        // when all five views exist.
        View inflate = inflater.inflate(R.layout.fragment_sync_contact, container, false);
        String missingId;
        CustomPrimaryButton primaryButton = inflate.findViewById(R.id.btn_sync_contact);
        if (primaryButton == null) {
            missingId = "btnSyncContact";
        } else {
            ImageView iv_back = inflate.findViewById(R.id.iv_back);
            if (iv_back == null) {
                missingId = "ivBack";
            } else {
                RelativeLayout rlContactDetail = inflate.findViewById(R.id.rl_contact_detail);
                if (rlContactDetail == null) {
                    missingId = "rlContactDetail";
                } else {
                    SettingItem stAutoSync = inflate.findViewById(R.id.st_auto_sync);
                    if (stAutoSync == null) {
                        missingId = "stAutoSync";
                    } else {
                        CustomTextView tvLastSync = inflate.findViewById(R.id.tv_last_sync);
                        if (tvLastSync == null) {
                            missingId = "tvLastSync";
                        } else {
                            // The layout root must be a RelativeLayout, or this cast throws a
                            // ClassCastException.
                            binding = new SyncContactBinding((RelativeLayout) inflate, primaryButton, iv_back, rlContactDetail, stAutoSync, tvLastSync);
                            ActivityComponentImpl ai = (ActivityComponentImpl) getActivityComponent();
                            SchedulerProvider appSchedulerProvider = ProvideDataStoreFactory.provide(ai.activityModule);
                            LocalStore localStore = ai.appComponent.getLocalStore();
                            Preconditions.checkNotNull(localStore);
                            MessengerApi restService = ai.appComponent.getMessengerApi();
                            Preconditions.checkNotNull(restService);

                            ContactsSyncPresenter presenter1 = new ContactsSyncPresenter<>(appSchedulerProvider, localStore, restService);
                            Preconditions.checkNotNullFromProvides(presenter1);
                            this.presenter = presenter1;

                            this.unbinder = ButterKnife.bind(this, binding.root);
                            presenter.onAttach(this);
                            return binding.root;
                        }
                    }
                }
            }
        }
        // Reached only when a view lookup failed; the message names that view's field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void initView(View view) {
        // Contacts load on every initView. The sync state loads only when contact permission is
        // already held, so without it the switch keeps its current state.
        presenter.loadContacts();
        if (DeviceUtils.isTablet(getContext()))
            binding.root.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);

        if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
            presenter.loadSyncStatus();
        }
        binding.settingItem.setOnToggleClickListener(isCheck -> {
            if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
                presenter.saveSyncEnabled(isCheck);
            } else {
                // The switch is forced off until permission is granted. A later result carrying
                // ENABLE_AUTO_SYNC_ARG turns it on and saves it.
                binding.settingItem.setCheck(false);
                ActivityCompat.requestPermissions(requireActivity(), PermissionUtils.contactsPermissions, CONTACTS_PERMISSIONS_REQUEST_CODE);
            }
        });
        // With permission, loading shows and sendCommand(2, 3) is sent. If the call throws,
        // loading is dismissed and an error is shown; otherwise loading stays until a tag 89, 91
        // or 92 event dismisses it.
        binding.primaryButton.setOnClickListener(v ->
        {
            if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
                showLoading2();
                try {
                    getRemoteService().sendCommand(2, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    showToastId(R.string.error_occurred);
                }
            } else {
                // Afterwards the activity may send SYNC_CONTACT_ARG, and restoreState then repeats
                // the same loading and command steps as the branch above.
                ActivityCompat.requestPermissions(requireActivity(), PermissionUtils.contactsPermissions, SYNC_CONTACTS_PERMISSIONS_REQUEST_CODE);
            }
        });
        binding.iconImage.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue entityEventBus) {
        // A null event, or any tag other than 89 to 92, is ignored.
        if (entityEventBus == null) return;
        switch (entityEventBus.tag) {
            // contact sync failed
            case 92:
                dismissLoading();
                Object object = entityEventBus.value;
                // The key is checked only for a Bundle value. Any other value, including null,
                // gets the generic error toast.
                if (object instanceof Bundle) {
                    Bundle bundle = (Bundle) object;
                    if (bundle == null)
                        return;
                    if (bundle.getBoolean("OWAUM")) {
                        showToastId(R.string.please_check_connection);
                    } else {
                        showToastId(R.string.error_occurred);
                    }
                } else {
                    showToastId(R.string.error_occurred);
                }
                break;
            case 90:
                // Tag 90 leaves loading alone and only has the presenter save sync mode 1.
                presenter.saveSyncMode(1);
                break;
            // contact sync succeeded
            case 91:
                dismissLoading();
                // The label is refreshed with the network time as the last sync time.
                showSyncProgress(AppState.getNetworkTime());
                SuccessDialog sucessDialog = new SuccessDialog(getContext()) {
                    @Override
                    public void onConfirm() {
                        dismissDialog();
                    }
                };
                String message = getString(R.string.sync_contacts_successfully);
                sucessDialog.titleTextView.setText(message);
                // With no confirm button, and with content taps not closing it, the dialog is
                // closed by the timer 1000 ms later.
                sucessDialog.hideConfirmButton();
                sucessDialog.canDismissOnContentClick = false;
                sucessDialog.showDialog();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(sucessDialog::dismissDialog, 1000);
                break;
            case 89: {
                // Tag 89 only dismisses loading.
                dismissLoading();
                return;
            }
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A missing key reads as false, and both flags can act in one call. SYNC_CONTACT_ARG
        // repeats the sync button's steps, so loading then waits for a tag 89, 91 or 92 event.
        if (bundle.getBoolean(SYNC_CONTACT_ARG, false)) {
            showLoading2();
            try {
                getRemoteService().sendCommand(2, 3);
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                showToastId(R.string.error_occurred);
            }
        }
        if (bundle.getBoolean(ENABLE_AUTO_SYNC_ARG, false)) {
            // The switch is checked before saving, because the toggle handler forced it off while
            // permission was missing.
            binding.settingItem.setCheck(true);
            presenter.saveSyncEnabled(true);
        }
    }

    @Override
    public void showSyncProgress(long lastSynced) {
        // A time of zero or less hides the label, but its text is still set. For example, 0 hides
        // it and a positive time shows it formatted.
        binding.labelText.setVisibility(lastSynced <= 0 ? View.GONE : View.VISIBLE);
        binding.labelText.setText(getString(R.string.last_time_sync_contact, DeviceUtils.formatDateTime(requireContext(), lastSynced)));
    }

    @Override
    public void showSyncState(boolean enabled) {
        binding.settingItem.setCheck(enabled);
    }

    @Override
    public void onDestroyView() {
        presenter.onDetach();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        // Once resumed, this fragment becomes the activity's appSettings, the target of the
        // permission result flags.
        super.onResume();
        ((BaseActivity) requireActivity()).appSettings = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop pair up, so each start registers once
        // and events are received only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
