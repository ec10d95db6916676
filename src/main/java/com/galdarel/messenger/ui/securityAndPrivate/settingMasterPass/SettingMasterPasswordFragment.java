/*
 * Shows the master password settings and reacts to the screens launched from them. onCreateView
 * builds a MasterPasswordPresenter from the activity component, binds views through ButterKnife,
 * and attaches the presenter. The click handlers in the generated view binding start the change
 * and turn-off screens through the two launchers declared here. A successful turn-off either backs
 * out and shows a success dialog, or returns RESULT_OK to the caller and finishes. A change result
 * shows a success or failure dialog depending on the result code.
 */
package com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.ui.display.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.database.LocalStore;
import app.chat.base.SuccessDialog;
import app.ui.profile.settings.ProfileSyncTask;
import app.settings.masterpass.DisableMasterPassTask;
import app.settings.masterpass.EnableMasterPassTask;
import app.settings.masterpass.MasterPasswordPresenter;
import app.settings.masterpass.MasterPasswordPresenterContract;
import app.settings.masterpass.MasterPasswordView;
import app.scheduler.SchedulerProvider;
import app.ui.util.SettingsStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.network.api.MessengerApi;

import javax.inject.Inject;

public class SettingMasterPasswordFragment extends BaseFragment implements MasterPasswordView {
  @BindView(R.id.fl_header) public FrameLayout flHeader;
  @Inject public MasterPasswordPresenterContract<MasterPasswordView> presenter;
  /**
   * Registered as a field initializer, so registration happens during construction, before the
   * fragment is started, as registerForActivityResult requires.
   */
  public ActivityResultLauncher<Intent> offMasterPassLauncher =
    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
      new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
          if (result.getResultCode() == Activity.RESULT_OK) {
            // In transparent-status-bar mode the screen backs out, and a success dialog is shown
            // only when the host is ProfileActivity. Otherwise RESULT_OK is passed on to whoever
            // started the host and the host finishes.
            if(SettingsStore.isTransparentStatusBar){
              requireActivity().onBackPressed();
              if(requireActivity() instanceof ProfileActivity){
                ProfileActivity activity = (ProfileActivity) requireActivity();
                SuccessDialog dialog = new ProfileSyncTask(activity, activity);
                dialog.titleTextView.setText(activity.getString(R.string.msg_turn_off_mst_success));
                dialog.confirmButton.setText(activity.getString(R.string.close));
                dialog.showDialog();
              }
            }else{
              requireActivity().setResult(Activity.RESULT_OK);
              requireActivity().finish();
            }
          }
        }
      });

  public ActivityResultLauncher<Intent> changeMasterPassLauncher =
    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
      new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
          // RESULT_OK shows the change success dialog, and code 500 shows the failure dialog. Any
          // other code, such as a cancel, is ignored.
          if (result.getResultCode() == Activity.RESULT_OK) {
            SuccessDialog dialog = new DisableMasterPassTask(SettingMasterPasswordFragment.this, getContext());
            dialog.titleTextView.setText(getString(R.string.msg_change_mst_success));
            dialog.confirmButton.setText(getString(R.string.close));
            dialog.showDialog();

          } else if (result.getResultCode() == 500) {
            EnableMasterPassTask enableMasterPassTask = new EnableMasterPassTask(SettingMasterPasswordFragment.this, getContext());
            enableMasterPassTask.titleView.setText(getString(R.string.msg_faild_mst));
            // Outside-touch dismissal is turned off before showing, when the dialog is not already
            // visible.
            if (!enableMasterPassTask.dialog.isShowing()) {
              enableMasterPassTask.dialog.setCanceledOnTouchOutside(false);
            }
            enableMasterPassTask.dialog.show();
          }
        }
      });

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_setting_master_password, container, false);
    // The cast assumes the host supplies an ActivityComponentImpl.
    ActivityComponentImpl activityComponent = (ActivityComponentImpl) getActivityComponent();
    SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
    MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
    Preconditions.checkNotNullFromComponent(messengerApi);
    LocalStore localStore = activityComponent.appComponent.getLocalStore();
    Preconditions.checkNotNullFromComponent(localStore);
    MasterPasswordPresenter<MasterPasswordView> masterPasswordPresenter = new MasterPasswordPresenter<>(schedulerProvider, localStore, messengerApi);
    Preconditions.checkNotNullFromProvides(masterPasswordPresenter);
    presenter = masterPasswordPresenter;
    // Binding fills flHeader and wires the click handlers; it must run before onViewCreated, which
    // uses flHeader.
    unbinder = ButterKnife.bind(this, view);
    presenter.attachView(SettingMasterPasswordFragment.this);
    return view;
  }

  /**
   * Fragments are created with an empty arguments bundle.
   */
  public static SettingMasterPasswordFragment newInstance() {
    SettingMasterPasswordFragment fragment = new SettingMasterPasswordFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onViewCreated(View view) {
    // On tablets the header is padded by the status bar height, matching the transparent status
    // bar the activity sets on tablets.
    if (SettingsStore.isTablet(requireContext())) {
      flHeader.setPadding(0, DisplayUtils.Companion.getStatusBarHeight(getResources()), 0, 0);
    }
  }

  @Override public void onDestroyView() {
    presenter.detachView();
    super.onDestroyView();
  }
}
