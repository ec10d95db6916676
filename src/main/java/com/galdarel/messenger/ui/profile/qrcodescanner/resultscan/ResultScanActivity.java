/*
 * Shows the details of a scanned login QR code and lets the user confirm or decline the sign-in it
 * describes. onCreate builds the view binding by hand and creates a presenter from the activity
 * component's scheduler provider, local store and API. It then reads the parcelled
 * DataActiveQRCode from the intent and fills the warning texts from its device name, IP address
 * and issue time. Type 1 codes also get an expiry countdown, and on confirm a verification code is
 * generated and sent with the confirmation; it is shown in a dialog when the presenter calls
 * finishAuthorization. An error reported through showError reopens the scanner and closes this
 * screen.
 */
package com.galdarel.messenger.ui.profile.qrcodescanner.resultscan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.profile.qrcodescanner.QrcodeScannerActivity;
import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto.DataActiveQRCode;

import app.scanner.integration.ScanLauncher;
import app.database.LocalStore;
import app.ui.binding.PrimaryButtonPanelBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.util.AppState;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.profile.qrcode.resultscan.dialog.ResultScanActionPresenterImpl;
import app.profile.qrcode.resultscan.dialog.ResultScanTimer;
import app.profile.qrcode.resultscan.dialog.ResultScanInfoDialog;
import app.profile.qrcode.resultscan.dialog.ResultScanActionPresenter;
import app.profile.qrcode.resultscan.dialog.ResultScanActionView;
import app.chat.base.NotificationDialog;
import app.chat.base.VerificationCodeDialog;
import app.ui.util.DeviceUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ResultScanActivity extends BaseActivity implements ResultScanActionView {

  /**
   * Bundle key used both by createIntent to store the scanned data and by onCreate to read it
   * back, so the two must stay the same.
   */
  private static final String ARG_EXTRA_DATA_ACTIVE_QRCODE = "arg_extra_data_active_qrcode";

  @Inject
  public ResultScanActionPresenter<ResultScanActionView> presenter;

  /**
   * Set in onCreate; setLoading and the click listeners read it, so they rely on onCreate having
   * finished.
   */
  public PrimaryButtonPanelBinding binding;
  public CountDownTimer countDownTimer;
  public VerificationCodeDialog dialog;
  public DataActiveQRCode dataQRCode;
  /**
   * formattedCode and verificationCode hold the same digits: the compact form goes to the
   * presenter and the spaced form is shown by finishAuthorization. Only the type 1 confirm path
   * assigns them.
   */
  public String formattedCode;
  public String verificationCode;

  /**
   * Stores the scanned data under ARG_EXTRA_DATA_ACTIVE_QRCODE so onCreate can read it back with
   * getParcelableExtra.
   */
  public static Intent createIntent(final Context context, final DataActiveQRCode data) {

    Intent intent = new Intent(context, ResultScanActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(ARG_EXTRA_DATA_ACTIVE_QRCODE, data);
    intent.putExtras(bundle);
    return intent;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // On tablets the window draws its own status bar background, translucency is cleared and the
    // bar colour is made transparent.
    if (DeviceUtils.isTablet(this)) {

      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.transparent, this.getTheme()));
    }

    // Required views are looked up one by one, and a missing one throws NullPointerException
    // naming it. ctlContainer has no such check and is passed to the binding as found.
    View view = getLayoutInflater().inflate(R.layout.activity_result_scan, null, false);
    CustomPrimaryButton ctbConfirm = view.findViewById(R.id.ctb_confirm);
    if (ctbConfirm == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("ctbConfirm"));
    }
    ConstraintLayout ctlContainer = view.findViewById(R.id.ctl_container);
    AppCompatImageView ivHeader = view.findViewById(R.id.iv_header);
    if (ivHeader == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("ivHeader"));
    }
    AppCompatTextView tvDecline = view.findViewById(R.id.tv_decline);
    if (tvDecline == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvDecline"));
    }
    AppCompatTextView tvDescWarningIp = view.findViewById(R.id.tv_desc_warning_ip);
    if (tvDescWarningIp == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvDescWarningIp"));
    }
    AppCompatTextView tvDescWarningLoginTime = view.findViewById(R.id.tv_desc_warning_login_time);
    if (tvDescWarningLoginTime == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvDescWarningLoginTime"));
    }

    // The inflated root is cast to ConstraintLayout, so the layout's root element must be one.
    binding = new PrimaryButtonPanelBinding((ConstraintLayout) view, ctbConfirm, ctlContainer, ivHeader, tvDecline,
        tvDescWarningIp, tvDescWarningLoginTime);
    setContentView(binding.root);

    restoreStatusBarColor();

    // The presenter is assembled from the activity component: the scheduler provider comes from
    // its module, and the local store and API come from the application component, each checked
    // non-null.
    ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
    SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
    LocalStore localStore = component.applicationComponent.getLocalStore();
    Preconditions.checkNotNull(localStore);
    MessengerApi messengerApi = component.applicationComponent.getMessengerApi();
    Preconditions.checkNotNull(messengerApi);
    ResultScanActionPresenterImpl<ResultScanActionView> presenterImpl =
        new ResultScanActionPresenterImpl<>(schedulerProvider, localStore, messengerApi);
    Preconditions.checkNotNullProvided(presenterImpl);
    presenter = presenterImpl;

    unbinder = ButterKnife.bind(this);
    // Attaching the view lets the presenter's callbacks, such as finishAuthorization and
    // showError, reach this activity.
    presenter.attachView(this);

    // Every later step reads fields of dataQRCode, so the intent must carry it.
    if (getIntent() != null) {
      dataQRCode = getIntent().getParcelableExtra(ARG_EXTRA_DATA_ACTIVE_QRCODE);
    }

    // Type 1 changes the app name in the description and is the only type that gets a countdown
    // and a verification code.
    String appName = "Acme Call";
    if (dataQRCode.type == 1) {
      appName = "Acme Desk";
      // Time left until the scanned code expires
      long time = (dataQRCode.createAt + TimeUnit.SECONDS.toMillis(dataQRCode.expireIn)) -
          AppState.getNetworkTime() - 1000;
      // Example: createAt 100000 ms, expireIn 60 and network time 130000 give 100000 + 60000 -
      // 130000 - 1000 = 29000 ms, counted in 1000 ms steps.
      countDownTimer = new ResultScanTimer(this, time, 1000).start();
    }

    // The format string takes the app name, device name and IP address in that order, and the
    // result is parsed as HTML before display.
    String desc = String.format(getString(R.string.desc_warning_login_ip), appName, dataQRCode.deviceName, dataQRCode.ipAddress);

    binding.subtitleText.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));

    // The caption is filled only for a positive issuedAt (seconds); otherwise it keeps its layout
    // text. It is multiplied by 1000 before formatting.
    if (dataQRCode.issuedAt > 0) {
      String timeStamp = DeviceUtils.formatDateTime(this, this.dataQRCode.issuedAt * 1000);
      desc = String.format(getString(R.string.desc_warning_login_time), timeStamp);
      binding.captionText.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
    }

    binding.primaryButton.setOnClickListener(v -> {

      // setLoading passes its argument straight to setEnabled, so false disables the confirm
      // button while the confirmation is in progress.
      setLoading(false);

      if (dataQRCode.type == 1) {

        // Digits are drawn from ten values with duplicates dropped, so the stream can always
        // supply six and limit(6) ends.
        Random random = new SecureRandom();

        // Six distinct digits, shown in two groups of three
        int[] numbers = random.ints(0, 10).distinct().limit(6).toArray();
        StringBuilder stringBuilder = new StringBuilder();
        // Every digit, including the last, is followed by one space, and two extra spaces after
        // the third digit split the groups.
        for (int i = 0; i < numbers.length; i++) {
          stringBuilder.append(numbers[i]).append(" ");
          if (i == 2) {
            stringBuilder.append("  ");
          }
        }
        // Example: [3, 1, 7, 0, 5, 2] becomes "317052" and the display text becomes "3 1 7   0 5 2
        // ". When type is not 1, verificationCode is never assigned and the presenter receives null.
        verificationCode = Arrays.toString(numbers).replaceAll("\\[|\\]|,|\\s", "");
        formattedCode = stringBuilder.toString();
      }

      presenter.confirmAuthorization(dataQRCode, verificationCode);
    });

    // Tapping titleText closes the screen without calling the presenter.
    binding.titleText.setOnClickListener(v -> finish());
  }

  @Override
  public int getFragmentContainerId() {
    return 0;
  }

  @Override
  public void finishAuthorization() {
    if (dataQRCode.type == 1) {
      dialog = new ResultScanInfoDialog(this, this, getString(R.string.input_hint_otp),
          getString(R.string.desc_notification_verification), formattedCode);
      dialog.doneView.setText(getString(R.string.ok));
    } else {
      finish();
    }
  }

  @Override
  public void finish() {
    // On tablets the screen slides out to the bottom; the transition is set right after
    // super.finish().
    super.finish();
    if (DeviceUtils.isTablet(this)) {
      this.overridePendingTransition(0, R.anim.slide_out_bottom);
    }
  }

  @Override
  public void setLoading(boolean loading) {
    // true enables the button and false disables it.
    binding.primaryButton.setEnabled(loading);
  }

  @Override
  public void onDestroy() {
    // countDownTimer exists only on the type 1 path. Cancelling it stops ticks after the activity
    // is gone.
    AppState.isPhoneVerified = false;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void showError(String message) {
    // The dialog has an empty title and the given message; confirming it starts a new scan.
    NotificationDialog dialog = new NotificationDialog(ResultScanActivity.this, "", message) {
      @Override
      public void onConfirm() {
        ScanLauncher scanner = new ScanLauncher(ResultScanActivity.this);
        // The scan runs with orientation unlocked and the beep off, and it captures through
        // QrcodeScannerActivity.
        scanner.extras.put("SCAN_ORIENTATION_LOCKED", false);
        scanner.extras.put("BEEP_ENABLED", false);
        scanner.captureActivity = QrcodeScannerActivity.class;
        // After startScan() runs, this screen closes, so the user never returns to a result whose
        // confirmation failed.
        scanner.startScan();
        ResultScanActivity.this.finish();
      }
    };

    dialog.doneButton.setText(getString(R.string.ok));
  }
}
