/*
 * Shows the account's login history in a list and turns taps on it into logout dialogs and
 * presenter calls. onCreateView binds the layout's views and builds a LoginHistoryPresenter from
 * the activity component's scheduler, API and local store, then attaches this fragment as its
 * view. onViewCreated sets up the adapter and asks the presenter to load history, which comes back
 * through showHistory. Item, header and action taps arrive through the adapter's listener
 * interface, and logouts are sent to the presenter only after the user confirms. onDestroyView
 * detaches the presenter and drops the binding, so the binding is usable only between onCreateView
 * and onDestroyView.
 */
package com.galdarel.messenger.ui.securityAndPrivate.loginhistory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.LogoutDeviceHistoryDialog;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.profile.qrcodescanner.QrcodeScannerActivity;

import app.scanner.integration.ScanLauncher;
import app.database.LocalStore;
import app.ui.binding.CoordinatorListBinding;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.Preconditions;
import app.chat.base.ConfirmDialog;
import app.chat.base.NotificationDialog;
import app.settings.devices.history.LoginHistoryContract;
import app.settings.devices.history.LoginHistoryPresenter;
import app.settings.devices.history.LoginHistoryView;
import app.settings.devices.history.model.DeviceItem;
import app.settings.devices.history.model.HistoryItem;
import app.scheduler.SchedulerProvider;
import app.ui.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LoginHistoryFragment extends BaseFragment implements LoginHistoryView, LoginHistoryAdapter.LoginHistoryListener {
  @Inject public LoginHistoryContract<LoginHistoryView> presenter;
  /**
   * Created in onViewCreated with an empty mutable list; showHistory later replaces its contents
   * in place.
   */
  public LoginHistoryAdapter adapter;
  /**
   * Set in onCreateView and set to null in onDestroyView.
   */
  public CoordinatorListBinding binding;

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_login_history, container, false);
    // Binds the layout's views; any missing required view is reported by its id name.
    String missingId;
    // Views are looked up in a fixed order: bgHeader, ivBack, rlHeader, rvLoginHistory, viewLine.
    // The first null one decides missingId; for example, a layout without rl_header ends with
    // missingId = "rlHeader" and the exception below.
    FrameLayout bgHeader = view.findViewById(R.id.bg_header);
    if (bgHeader != null) {
      AppCompatImageView ivBack = view.findViewById(R.id.iv_back);
      if (ivBack != null) {
        RelativeLayout rlHeader = view.findViewById(R.id.rl_header);
        if (rlHeader != null) {
          RecyclerView rvLoginHistory = view.findViewById(R.id.rv_login_history);
          if (rvLoginHistory != null) {
            View viewLine = view.findViewById(R.id.view_line);
            if (viewLine != null) {
              // The cast requires the layout's root to be a CoordinatorLayout, otherwise a
              // ClassCastException is thrown.
              binding = new CoordinatorListBinding((CoordinatorLayout) view, bgHeader, ivBack, rlHeader, rvLoginHistory, viewLine);

              // Without an activity component, the view is still returned but the presenter is
              // left unset.
              BaseComponent baseComponent = getActivityComponent();
              if (baseComponent != null) {
                ActivityComponentImpl activityComponent = (ActivityComponentImpl) baseComponent;
                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
                MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
                Preconditions.checkNotNullFromComponent(messengerApi);
                LocalStore localStore = activityComponent.appComponent.getLocalStore();
                Preconditions.checkNotNullFromComponent(localStore);
                LoginHistoryPresenter<LoginHistoryView> loginHistoryPresenter = new LoginHistoryPresenter<>(schedulerProvider, localStore, messengerApi);
                Preconditions.checkNotNullFromProvides(loginHistoryPresenter);
                presenter = loginHistoryPresenter;
                // The view is attached before returning, so the presenter can call back into
                // showHistory and showDialog once onViewCreated starts the load.
                loginHistoryPresenter.attachView(this);
              }

              return binding.root;
            }
            missingId = "viewLine";
          } else {
            missingId = "rvLoginHistory";
          }
        } else {
          missingId = "rlHeader";
        }
      } else {
        missingId = "ivBack";
      }
    } else {
      missingId = "bgHeader";
    }
    // Reached only when one of the required views was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override public void onViewCreated(View view) {
    setupBaseView(view);

    // With a transparent status bar, the header is padded down by the status bar height so it sits
    // below the bar, and the back icon becomes the white close icon.
    if (SettingsStore.isTransparentStatusBar) {
      binding.bgHeader.setPadding(0, DisplayUtils.Companion.getStatusBarHeight(getResources()), 0, 0);
      binding.ivBack.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_white_close));
    }

    // Inside ProfileActivity the back button is hidden.
    if (requireActivity() instanceof ProfileActivity) {
      binding.ivBack.setVisibility(View.GONE);
    }

    adapter = new LoginHistoryAdapter(new ArrayList<>());
    binding.rvLoginHistory.setLayoutManager(new LinearLayoutManager(requireContext()));
    binding.rvLoginHistory.setAdapter(adapter);
    // The listener is set so that adapter taps reach onItemClick, onHeaderClick and onActionClick.
    adapter.listener = this;

    presenter.loadLoginHistory();

    // In transparent mode inside MainActivity, back closes the side panel; in every other case it
    // performs normal back navigation.
    binding.ivBack.setOnClickListener(v -> {
      if (SettingsStore.isTransparentStatusBar && requireActivity() instanceof MainActivity) {
        ((MainActivity) requireActivity()).closeSidePanel();
      } else {
        requireActivity().onBackPressed();
      }
    });
  }

  @Override public void onDestroyView() {
    presenter.detachView();
    // The presenter is detached first, then the binding is dropped so the destroyed view hierarchy
    // is not kept.
    binding = null;
    super.onDestroyView();
  }

  /**
   * Forwards to the presenter, so a reload takes the same path as the first load.
   */
  @Override public void loadLoginHistory() {
    presenter.loadLoginHistory();
  }

  /**
   * Replaces the whole list and rebinds every row; an empty list clears the screen.
   */
  @Override public void showHistory(List<HistoryItem> items) {
    adapter.items.clear();
    adapter.items.addAll(items);
    adapter.notifyDataSetChanged();
  }

  /**
   * Builds a NotificationDialog whose confirm does nothing and labels its button with the OK
   * string.
   */
  @Override public void showDialog(String title, String description) {
    NotificationDialog dialog = new NotificationDialog(getContext(), title, description) {
      @Override public void onConfirm() {

      }
    };
    dialog.doneButton.setText(getString(R.string.ok));
  }

  /**
   * A name equal to "unknown" or empty becomes the localized unknown-device text, and the second
   * part is appended after a comma only when it is non-empty. For example, ("Pixel", "") gives
   * "Pixel" and ("unknown", "Paris") gives "<unknown device>, Paris". Both arguments must be
   * non-null, because isEmpty is called on them.
   */
  public String getDeviceDescription(String deviceName, String deviceModel) {
    String devName = ((TextUtils.equals(deviceName, "unknown")) || deviceName.isEmpty()) ? getString(R.string.unknown_device) : deviceName;
    return deviceModel.isEmpty() ? String.format("%s", devName) : String.format("%s, %s", devName, deviceModel);
  }

  @Override public void onItemClick(DeviceItem item) {
    // Inactive devices open the device logout sheet. Active ones get a confirm dialog first.
    if (!item.active) {
      new LogoutClickListener(this, item);
    } else {
      String title;
      // Uses the same naming rule as getDeviceDescription, with the location as the part after the
      // comma.
      String devName = ((TextUtils.equals(item.deviceName, "unknown")) || item.deviceName.isEmpty()) ? getString(R.string.unknown_device) : item.deviceName;
      if(item.location.isEmpty()) {
        title = String.format("%s", devName);
      }else {
        title = String.format("%s, %s", devName, item.location);
      }
      ConfirmDialog dialog = new ConfirmDialog(getContext()) {
        @Override
        public void onCancel() {

        }
        @Override public void onConfirm() {
          // Sends the device id plus a description built from its name and location; cancelling
          // does nothing.
          presenter.logoutDevice(item.id, getDeviceDescription(item.deviceName, item.location));
        }
      };
      // The name and location title is inserted into the logout_desc_active text.
      String description = getString(R.string.logout_desc_active, title);
      dialog.titleView.setText(getString(R.string.title_logout_devices));
      dialog.setContent(description);
      dialog.setButtonTexts(getString(R.string.later), getString(R.string.logout));
      dialog.setWarningStyle();
      dialog.hideCantUndone();
      dialog.show();
    }
  }

  /**
   * Starts a QR scan with QrcodeScannerActivity as the capture screen, orientation unlocked and
   * beep off. The transition slides in from the bottom on tablets and from the right otherwise.
   */
  @Override public void onHeaderClick() {
    ScanLauncher scanLauncher = new ScanLauncher(requireActivity());
    scanLauncher.extras.put("SCAN_ORIENTATION_LOCKED", false);
    scanLauncher.extras.put("BEEP_ENABLED", false);
    scanLauncher.captureActivity = QrcodeScannerActivity.class;
    scanLauncher.startScan();
    requireActivity().overridePendingTransition(SettingsStore.isTablet(requireContext()) ? R.anim.slide_in_bottom : R.anim.slide_in_right, R.anim.nothing);
  }

  /**
   * Asks for confirmation before logging out all devices; cancelling leaves everything unchanged.
   */
  @Override public void onActionClick() {
    ConfirmDialog dialog = new ConfirmDialog(getContext()) {
      @Override public void onCancel() {

      }

      @Override public void onConfirm() {
        presenter.logoutAllDevices();
      }
    };
    dialog.titleView.setText(getString(R.string.title_logout_all_devices));
    dialog.setContent(getString(R.string.desc_logout_all_devices));
    dialog.setButtonTexts(getString(R.string.later), getString(R.string.logout_all));
    dialog.setWarningStyle();
    dialog.hideCantUndone();
    dialog.show();
  }

  /**
   * The history logout sheet opened for one device: its logout button logs out this device through
   * the fragment's presenter (LogoutDeviceHistoryDialog casts itself to this class).
   */
  public static class LogoutClickListener extends LogoutDeviceHistoryDialog {
    /**
     * Holds the fragment and the device this sheet was opened for.
     */
    public final LoginHistoryFragment fragment;
    public final DeviceItem device;

    public LogoutClickListener(LoginHistoryFragment fragment, DeviceItem item) {
      super(fragment.requireContext(), item);
      this.fragment = fragment;
      this.device = item;
    }
  }
}
