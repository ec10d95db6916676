/*
 * Runs the phonebook settings screen. It covers the auto-sync toggle, a manual sync started from
 * the description text, deleting synced contacts, a last-sync time line and a link to the
 * add-friend-source screen. onCreateView binds the views and attaches a PhoneBookPresenter.
 * initView wires the controls and, once per instance, opens a sub-screen chosen by the type
 * argument. Sync results arrive as EventBus TaggedValue events while the fragment is started.
 * Contacts-permission results go to the host activity, which calls restoreState on the fragment
 * that onResume registered with it. Tablets swap fragments in place; phones start separate
 * activities.
 */
package com.galdarel.messenger.ui.profile.phonebooksetting.phonebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.database.AppHelper;
import app.network.api.MessengerApi;
import app.database.LocalStore;
import app.ui.binding.SettingsMenuBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.chat.base.ConfirmDialog;
import app.chat.base.SuccessDialog;
import app.ui.settings.phonebook.PhoneBookContract;
import app.ui.settings.phonebook.PhoneBookPresenter;
import app.ui.settings.phonebook.PhoneBookView;
import app.util.AppState;
import app.util.BundleRestorer;
import app.util.Preconditions;
import app.util.TaggedValue;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.profile.phonebooksetting.addfriendsource.AddFriendSourceActivity;
import com.galdarel.messenger.ui.profile.phonebooksetting.addfriendsource.AddFriendSourceFragment;
import com.galdarel.messenger.ui.profile.syncContact.SyncContactActivity;
import com.galdarel.messenger.ui.profile.syncContact.SyncContactFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneBookSettingFragment extends BaseFragment implements PhoneBookView, BundleRestorer {
    /**
     * Stays true until initView has run the type-argument navigation once. After that it is false,
     * so the jump to a sub-screen happens only on the first initView for this instance, even if
     * the view is rebuilt.
     */
    public boolean handled = true;
    /**
     * Null until onCreateView assigns a newly built PhoneBookPresenter.
     */
    @Inject
    public PhoneBookContract<PhoneBookView> presenter;
    public SettingsMenuBinding binding;

    @Override
    public void initView(View view) {
        // On tablets the back icon is hidden, and the navigation area is padded down by the status
        // bar height.
        if (DeviceUtils.isTablet(requireContext())) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            binding.snippetNavigation.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        // blockSetting is bound to st_search_and_add_friends, and a tap opens the
        // add-friend-source screen.
        binding.blockSetting.setOnItemClickListener(this::openAddFriendSource);
        // muteSetting is bound to st_auto_sync. With contacts permission, the new state is saved
        // through the presenter, and turning it on also starts a sync at once. Without permission,
        // the toggle is reset to off and permission is requested under REQUEST_UPDATE_ON_CHECKED.
        // For that code, the activity later turns the toggle back on through restoreState.
        binding.muteSetting.setOnToggleClickListener(isCheck -> {
            if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
                presenter.setPhoneBookFlag(isCheck);
                if (isCheck) {
                    showLoading2();
                    // A failure to send the command hides loading and shows an error.
                    try {
                        getRemoteService().sendCommand(2, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                        showError(R.string.error_occurred);
                    }
                }
            } else {
                binding.muteSetting.setCheck(false);
                // Requesting through the activity sends the result to the activity's
                // onRequestPermissionsResult, not to this fragment.
                ActivityCompat.requestPermissions(requireActivity(), PermissionUtils.contactsPermissions, REQUEST_UPDATE_ON_CHECKED);
            }
        });
        // Tapping the description text starts a sync without changing the auto-sync setting.
        // Without permission it requests under REQUEST_UPDATE_ON_TEXT_CLICK, and for that code the
        // activity only starts a sync.
        binding.descriptionText.setOnClickListener(v -> {
            if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
                showLoading2();
                try {
                    getRemoteService().sendCommand(2, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showError(R.string.error_occurred);
                }
            } else {
                ActivityCompat.requestPermissions(requireActivity(), PermissionUtils.contactsPermissions, REQUEST_UPDATE_ON_TEXT_CLICK);
            }
        });
        // notifySetting is bound to st_delete_sync_contacts and opens the delete confirmation.
        binding.notifySetting.setOnItemClickListener(this::showDeleteConfirmDialog);
        // getArguments is non-null whenever the fragment comes from newInstance. A type of 0, or
        // any value other than 1 or 2, opens nothing.
        int typeUi = getArguments().getInt(ARG_TYPE, 0);

        if (handled) {
            // Type 1 records scroll position 1 and opens the contact sync screen: in place on
            // tablets, or as SyncContactActivity with a slide-in transition on phones.
            if (typeUi == 1) {
                AppState.scrollPosition = 1;
                if (DeviceUtils.isTablet(requireContext())) {
                    Fragment fragment = new SyncContactFragment();
                    fragment.setArguments(new Bundle());
                    replaceFragment(fragment, true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    startActivity(SyncContactActivity.createIntent(getContext()));
                    requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                }
            } else if (typeUi == 2) {
                AppState.scrollPosition = 2;
                if (DeviceUtils.isTablet(requireContext())) {
                    replaceFragment(AddFriendSourceFragment.newInstance(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    startActivity(AddFriendSourceActivity.newIntent(getContext()));
                    requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                }
            }
            handled = false;
        }
        binding.closeIcon.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one that is missing,
     * throwing a NullPointerException that names it. For example, a layout without st_auto_sync
     * gives a message ending in "stAutoSync". When all are found, it builds the
     * SettingsMenuBinding, creates the presenter from the activity component's scheduler provider,
     * local store and API, binds ButterKnife and attaches the presenter before returning the root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phonebook_setting, container, false);
        String name;
        ConstraintLayout ctSync = view.findViewById(R.id.ct_sync);
        if (ctSync != null) {
            AppCompatImageView icon = view.findViewById(R.id.iv_back);
            if (icon != null) {
                LinearLayoutCompat deleteMenu = view.findViewById(R.id.ll_delete_sync_contacts);
                if (deleteMenu != null) {
                    LinearLayout lLFriendMenu = view.findViewById(R.id.ll_find_friends);
                    if (lLFriendMenu != null) {
                        ConstraintLayout dataLayout = view.findViewById(R.id.rl_contact_detail);
                        if (dataLayout != null) {
                            FrameLayout header = view.findViewById(R.id.rl_header);
                            if (header != null) {
                                SettingItem muteSetting = view.findViewById(R.id.st_auto_sync);
                                if (muteSetting != null) {
                                    SettingItem notifySetting = view.findViewById(R.id.st_delete_sync_contacts);
                                    if (notifySetting != null) {
                                        SettingItem blockSetting = view.findViewById(R.id.st_search_and_add_friends);
                                        if (blockSetting != null) {
                                            CustomTextView descriptionText = view.findViewById(R.id.tv_auto_sync_contacts_desc);
                                            if (descriptionText != null) {
                                                CustomTextView titleText = view.findViewById(R.id.tv_last_sync_time);
                                                if (titleText != null) {
                                                    CustomTextView lastSyncTitle = view.findViewById(R.id.tv_last_sync_title);
                                                    if (lastSyncTitle != null) {
                                                        CustomTextView tvSyncNow = view.findViewById(R.id.tv_sync_now);
                                                        if (tvSyncNow != null) {
                                                            View vDividerTopNoti = view.findViewById(R.id.v_divider);
                                                            if (vDividerTopNoti != null) {
                                                                View vDividerBottomNoti = view.findViewById(R.id.v_divider_2);
                                                                if (vDividerBottomNoti != null) {
                                                                    View vDivider = view.findViewById(R.id.v_line);
                                                                    if (vDivider != null) {
                                                                        View viewLine = view.findViewById(R.id.view_line);
                                                                        if (viewLine != null) {
                                                                            binding = new SettingsMenuBinding((ConstraintLayout) view,
                                                                                    ctSync,
                                                                                    icon,
                                                                                    deleteMenu,
                                                                                    lLFriendMenu,
                                                                                    dataLayout,
                                                                                    header,
                                                                                    muteSetting,
                                                                                    notifySetting,
                                                                                    blockSetting,
                                                                                    descriptionText,
                                                                                    titleText,
                                                                                    lastSyncTitle,
                                                                                    tvSyncNow,
                                                                                    vDividerTopNoti,
                                                                                    vDividerBottomNoti,
                                                                                    vDivider,
                                                                                    viewLine);
                                                                            // The cast assumes the activity component is an
                                                                            // ActivityComponentImpl, the source of the
                                                                            // presenter's dependencies.
                                                                            ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
                                                                            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                                                            MessengerApi messengerApi = component.appComponent.messengerApi();
                                                                            Preconditions.checkNotNull(messengerApi);
                                                                            LocalStore localStore = component.appComponent.localStore();
                                                                            Preconditions.checkNotNull(localStore);
                                                                            PhoneBookPresenter<PhoneBookView> phoneBookPresenter = new PhoneBookPresenter<>(schedulerProvider, localStore, messengerApi);
                                                                            Preconditions.checkProvidedNotNull(phoneBookPresenter);
                                                                            this.presenter = phoneBookPresenter;
                                                                            this.unbinder = ButterKnife.bind(this, binding.root);
                                                                            // The presenter is attached before returning, so
                                                                            // initView and onResume can call it.
                                                                            presenter.attachView(this);
                                                                            return binding.root;
                                                                        }
                                                                        name = "viewLine";
                                                                    } else {
                                                                        name = "vLine";
                                                                    }
                                                                } else {
                                                                    name = "vDivider2";
                                                                }
                                                            } else {
                                                                name = "vDivider";
                                                            }
                                                        } else {
                                                            name = "tvSyncNow";
                                                        }
                                                    } else {
                                                        name = "tvLastSyncTitle";
                                                    }
                                                } else {
                                                    name = "tvLastSyncTime";
                                                }
                                            } else {
                                                name = "tvAutoSyncContactsDesc";
                                            }
                                        } else {
                                            name = "stSearchAndAddFriends";
                                        }
                                    } else {
                                        name = "stDeleteSyncContacts";
                                    }
                                } else {
                                    name = "stAutoSync";
                                }
                            } else {
                                name = "rlHeader";
                            }
                        } else {
                            name = "rlContactDetail";
                        }
                    } else {
                        name = "llFindFriends";
                    }
                } else {
                    name = "llDeleteSyncContacts";
                }
            } else {
                name = "ivBack";
            }
        } else {
            name = "ctSync";
        }
        String str = "Missing required view with ID: ";
        String missingId = str.concat(name);
        throw new NullPointerException(missingId);
    }

    /**
     * Delivered on the main thread (ThreadMode.MAIN), so the UI can be touched directly, and only
     * between onStart and onStop. A null item, or a tag other than 89, 91 or 92, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue item) {
        if (null == item) return;
        switch (item.tag) {
            // Tag 89 only hides the loading indicator.
            case 89: {
                hideLoading();
                break;
            }
            // Tag 91 asks the presenter to checkAndClear, clears the syncing flag, records the
            // current network time as the last sync time and hides loading. It then shows a
            // success dialog.
            case 91: {
                presenter.checkAndClear();
                AppHelper.getSettings().setSyncing(false);
                setLastSyncTime(AppState.getNetworkTime());
                hideLoading();
                SuccessDialog successDialog = new SuccessDialog(getContext()) {
                    @Override
                    public void onConfirm() {
                        dismissDialog();
                    }
                };
                String message = getString(R.string.sync_contacts_successfully);
                successDialog.titleTextView.setText(message);
                // With the confirm button hidden and content taps not dismissing it, the dialog
                // closes through the handler post about 1000 ms later.
                successDialog.hideConfirmButton();
                successDialog.canDismissOnContentClick = false;
                successDialog.showDialog();
                // The handler runs on the main looper, so the delayed dismissal runs on the UI
                // thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    successDialog.dismissDialog();
                }, 1000);
                break;
            }
            // Tag 92 clears the syncing flag and hides loading, then shows an error. The message
            // is error_occurred by default, or please_check_connection when the value is a Bundle
            // whose "OWAUM" boolean is true. A missing key reads as false.
            case 92: {
                AppHelper.getSettings().setSyncing(false);
                hideLoading();
                int errorMessage = R.string.error_occurred;
                Object o = item.value;
                if (o instanceof Bundle) {
                    Bundle bundle = (Bundle) o;
                    if (null == bundle) return;

                    if (bundle.getBoolean("OWAUM")) {
                        errorMessage = R.string.please_check_connection;
                    }
                }
                showError(errorMessage);
                break;
            }
        }
    }

    /**
     * Confirm dismisses the dialog and asks the presenter to delete the synced phonebook; cancel
     * adds nothing beyond the dialog's own handling. Button texts are passed cancel first, then
     * delete, with the warning style applied.
     */
    public final void showDeleteConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()) {
            @Override
            public void onConfirm() {
                if (dialog != null) dialog.dismiss();
                presenter.deletePhoneBook();
            }

            @Override
            public void onCancel() {

            }
        };

        String title = getString(R.string.delete_sync_contacts);
        confirmDialog.titleView.setText(title);
        confirmDialog.setContent(getString(R.string.delete_sync_contacts_desc));
        confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.txt_delete));
        confirmDialog.setWarningStyle();
        confirmDialog.show();
    }

    /**
     * Key for the type argument, written in newInstance and read in initView.
     */
    private static final String ARG_TYPE = "args_type";
    /**
     * 104 is also checked by its literal value in
     * PhonebookSettingActivity.onRequestPermissionsResult, so a change here must be repeated
     * there.
     */
    private static final int REQUEST_UPDATE_ON_CHECKED = 104;
    private static final int REQUEST_UPDATE_ON_TEXT_CLICK = 103;

    /**
     * typeUI 1 opens contact sync, 2 opens add friend source, and any other value stays on this
     * screen.
     */
    public static PhoneBookSettingFragment newInstance(int typeUI) {
        PhoneBookSettingFragment fragment = new PhoneBookSettingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, typeUI);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A value of 0 means no sync yet: the options layout is hidden and not_sync_contact_yet is
     * shown. Any other value is formatted by DeviceUtils.formatLastSyncTime and shown with the
     * layout visible.
     */
    @Override
    public void setLastSyncTime(long millisTime) {
        if (millisTime != 0) {
            binding.optionsLayout.setVisibility(View.VISIBLE);
            binding.titleText.setText(DeviceUtils.formatLastSyncTime(requireContext(), millisTime));
        } else {
            binding.optionsLayout.setVisibility(View.GONE);
            binding.titleText.setText(getString(R.string.not_sync_contact_yet));
        }
    }

    /**
     * The activity calls this after a permission result for request 104, with
     * "update_mode_auto_sync" set to true. It saves auto sync as on and checks the toggle, which
     * the toggle listener had reset to off while asking. A bundle without that flag set to true
     * changes nothing.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("update_mode_auto_sync")) {
            presenter.setPhoneBookFlag(true);
            binding.muteSetting.setCheck(true);
        }
    }

    @Override
    public void showSyncState(boolean syncState) {
        binding.muteSetting.setCheck(syncState);
    }

    /**
     * Reloads contacts, and reloads the sync status only when contacts permission is held, the
     * same rule onResume follows.
     */
    @Override
    public void onPhoneBookDeleted() {
        presenter.loadContacts();
        if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
            presenter.loadSyncStatus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Detaches before clearing binding, so the presenter is no longer tied to this fragment
        // once its views are released.
        if (presenter != null) {
            presenter.detachView();
        }
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the sync status, only with permission, and the contact data each time the
        // screen resumes, for example after returning from a sub-screen or the permission prompt.
        if (PermissionUtils.hasPermissions(requireContext(), PermissionUtils.contactsPermissions)) {
            presenter.loadSyncStatus();
        }
        presenter.loadContacts();

        // Receives the state bundle the activity builds after a permission result
        ((BaseActivity) requireActivity()).appSettings = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. Events posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records scroll position 2, which AddFriendSourceActivity resets to 0 on back. Tablets
     * replace this fragment with slide animations; phones start AddFriendSourceActivity with a
     * slide-in enter and no exit animation.
     */
    public final void openAddFriendSource() {
        AppState.scrollPosition = 2;
        if (DeviceUtils.isTablet(requireContext())) {
            replaceFragment(AddFriendSourceFragment.newInstance(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            startActivity(AddFriendSourceActivity.newIntent(getContext()));
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

}
