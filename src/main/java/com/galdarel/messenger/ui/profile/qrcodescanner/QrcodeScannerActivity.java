/*
 * Reads QR codes either live from the camera or from an image the user picks, and passes the
 * decoded text to a presenter that decides what to show. Camera frames reach barcodeCallback,
 * which drops repeats and paused states before calling presenter.onQrCodeScanned. Picked images
 * are decoded to a bitmap, scanned with ZXing in decodeQrCode, and then take the same presenter
 * call. The presenter answers through the ResultScanView methods, and the shared fields
 * lastScanResult and scanEnabled gate the camera path: dialogs switch scanning off until they
 * close, and clearing lastScanResult lets the same code be accepted again. onCreate must build the
 * binding, presenter and CaptureManager first, because the lifecycle and permission overrides use
 * all three without null checks.
 */
package com.galdarel.messenger.ui.profile.qrcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import butterknife.ButterKnife;

import com.android.library.qrcodescanner.DecoratedBarcodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.ResultScanActivity;
import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto.DataActiveQRCode;

import app.pin.widget.barcode.BarcodeCallback;
import app.pin.widget.barcode.BarcodeResult;
import app.pin.widget.barcode.CaptureManager;
import app.scale.CameraSettings;
import app.database.LocalStore;
import app.ui.binding.QrScannerBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ActivityModule;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.chat.base.NewVersionDialog;
import app.chat.base.QrCodeDialog;
import app.profile.qrcode.resultscan.ResultScanPresenter;
import app.profile.qrcode.resultscan.ResultScanPresenterImpl;
import app.profile.qrcode.resultscan.ResultScanView;
import app.util.AppState;
import app.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

/**
 * Launched through newIntent; argType picks between returning the scanned text to the caller (type
 * 0) and showing it in a dialog (any other value).
 */
public class QrcodeScannerActivity extends BaseActivity implements ResultScanView {
    /**
     * Extras keys written by newIntent and read back in onCreate.
     */
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_BOT_ITEM_POSITION = "arg_bot_item_position";
    public QrScannerBinding binding;
    public CaptureManager captureManager;
    /**
     * Mirrors the torch state; only the topBar click listener flips it, and it starts off.
     */
    public boolean flashOn = false;
    /**
     * Text of the last camera scan handed to the presenter; a frame whose text equals it, ignoring
     * case, is dropped, and setting it to "" allows that code again.
     */
    public String lastScanResult;
    /**
     * False while a result or error dialog is open, so camera frames are ignored until the dialog
     * is handled or closed.
     */
    public boolean scanEnabled = true;
    /**
     * Read from extras with default -1, but if the intent has no extras at all it keeps the field
     * default 0 and so runs in result-returning mode.
     */
    public int argType;
    /**
     * Echoed back unchanged in the result bundle when argType is 0; -1 when not supplied.
     */
    public int botItemPosition = -1;
    /**
     * Current requested camera; the flip button alternates it between 0 and 1.
     */
    private int cameraId = 0;

    /**
     * Marked for injection, but onCreate assigns it by hand before anything calls it.
     */
    @Inject
    public ResultScanPresenter<ResultScanView> presenter;

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts; the
     * uri is null when the user backs out of the picker, and then nothing happens.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) loadImageAndScan(uri);
            });

    /**
     * Fallback for devices without the photo picker; only a RESULT_OK reply with non-null data
     * goes on to scanning.
     */
    public ActivityResultLauncher<Intent> pickFileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) loadImageAndScan(data.getData());
                }
            });

    /**
     * Receives every decoded frame from the continuous decode started in onCreate, so the same
     * code usually arrives many times in a row.
     */
    public final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            // Filters repeats, for example "ABC" followed by "abc" is dropped; while
            // lastScanResult is still null the first text never matches, so it is accepted.
            if (result.getText() == null || result.getText().equalsIgnoreCase(lastScanResult)) {
                return;
            }
            // When scanning is disabled, lastScanResult is left as it was, so the code can still
            // be accepted once scanEnabled is true again.
            if (scanEnabled) {
                String rawCode = lastScanResult;
                // Recorded before the presenter call, so further frames of the same code are
                // ignored while the presenter handles it.
                lastScanResult = result.getText();
                presenter.onQrCodeScanned(result.getText());

            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the content view is set, so the layout is drawn under the status bar; the
        // toolbar padding below makes up for it.
        setTransparentStatusBar();

        // Inflated with no parent, so the root's own layout params are not applied until
        // setContentView attaches it.
        View inflate = getLayoutInflater().inflate(R.layout.activity_qrcode_scanner, null, false);
        ConstraintLayout findViewById = inflate.findViewById(R.id.ctl_container);
        String missingId;
        // Each required view is looked up in turn; the first one missing sets missingId and
        // control falls to the NullPointerException at the end of the method, naming that view.
        AppCompatImageView findViewById2 = inflate.findViewById(R.id.iv_back);
        if (findViewById2 != null) {
            AppCompatImageView findViewById3 = inflate.findViewById(R.id.iv_flash);
            if (findViewById3 != null) {
                AppCompatImageView findViewById4 = inflate.findViewById(R.id.iv_flip_camera);
                if (findViewById4 != null) {
                    LinearLayout findViewById5 = inflate.findViewById(R.id.ll_flash);
                    if (findViewById5 != null) {
                        LinearLayout findViewById6 = inflate.findViewById(R.id.ll_gallery);
                        if (findViewById6 != null) {
                            LinearLayout findViewById7 = inflate.findViewById(R.id.ln_function);
                            if (findViewById7 != null) {
                                Toolbar findViewById8 = inflate.findViewById(R.id.tb_qrcode);
                                if (findViewById8 != null) {
                                    AppCompatTextView findViewById9 = inflate.findViewById(R.id.tv_flash);
                                    if (findViewById9 != null) {
                                        DecoratedBarcodeView findViewById10 = inflate.findViewById(R.id.zxing_barcode_scanner);
                                        if (findViewById10 != null) {
                                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                            binding = new QrScannerBinding(constraintLayout, findViewById, findViewById2, findViewById3, findViewById4, findViewById5, findViewById6, findViewById7, findViewById8, findViewById9, findViewById10);
                                            setContentView(binding.rootView);
                                            // Asks for light status-bar icons, suited to the dark
                                            // camera background.
                                            WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                                            windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
                                            // Pads only the toolbar top by the system-bar inset
                                            // and returns the insets unconsumed, so other views
                                            // still receive them.
                                            ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, (v, insets) -> {
                                                Insets insets1 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                                                binding.toolbar.setPadding(0, insets1.top, 0, 0);
                                                return insets;
                                            });

                                            // Builds the presenter from the activity's dependency component
                                            ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                                            ActivityModule activityModule = component.activityModule;
                                            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
                                            LocalStore localStore = component.appComponent.localStore();
                                            Preconditions.checkNotNullFromComponent(localStore);
                                            MessengerApi messengerApi = component.appComponent.messengerApi();
                                            Preconditions.checkNotNullFromComponent(messengerApi);
                                            ResultScanPresenterImpl<ResultScanView> presenterImpl = new ResultScanPresenterImpl<>(schedulerProvider, localStore, messengerApi);
                                            if (activityModule == null) {
                                                throw null;
                                            }
                                            Preconditions.checkNotNullFromProvides(presenterImpl);
                                            presenter = presenterImpl;
                                            // Binds after setContentView so the view hierarchy
                                            // ButterKnife looks in already exists.
                                            unbinder = ButterKnife.bind(this);
                                            // Attached before any scan can reach the presenter, so
                                            // its replies find a view to call.
                                            presenter.attachView(this);
                                            if (!isDarkMode() && !DeviceUtils.isTablet(this)) {
                                                restoreStatusBarColor();
                                            }
                                            captureManager = new CaptureManager(this, binding.barcodeView);
                                            captureManager.initializeFromIntent(getIntent(), savedInstanceState);
                                            // CaptureManager is told not to show its own
                                            // permission dialog; the permission outcome is handled
                                            // in onRequestPermissionsResult instead.
                                            captureManager.showDialogIfMissingCameraPermission = false;
                                            captureManager.missingCameraPermissionDialogMessage = "";
                                            captureManager.decode();
                                            // Global flag held true for the life of this screen
                                            // and reset to false in onDestroy.
                                            AppState.isDarkMode = true;
                                            // Without a flash there is nothing to toggle, so the
                                            // torch control is hidden.
                                            if (!getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                                                binding.topBar.setVisibility(View.GONE);
                                            }

                                            if (getIntent().getExtras() != null) {
                                                Bundle bundle = getIntent().getExtras();
                                                argType = bundle.getInt(ARG_TYPE, -1);
                                                botItemPosition = bundle.getInt(ARG_BOT_ITEM_POSITION, -1);
                                            }

                                            // In result-returning mode the image-picking control
                                            // is hidden, so only camera scans can produce the
                                            // result.
                                            if (argType == 0) {
                                                binding.bottomBar.setVisibility(View.GONE);
                                            }

                                            // Starts continuous decoding; results keep arriving
                                            // until the view stops, which is why barcodeCallback
                                            // must filter them.
                                            binding.barcodeView.decodeContinuous(barcodeCallback);
                                            // Flips flashOn first, then sets background, label,
                                            // icon tint, selection state and torch to match the
                                            // new value.
                                            binding.topBar.setOnClickListener(view -> {
                                                flashOn = !flashOn;
                                                if (flashOn) {
                                                    binding.topBar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_qr_btn_enable));
                                                    binding.titleView.setText(getString(R.string.turn_off_flash));
                                                    binding.centerIcon.setColorFilter(ContextCompat.getColor(QrcodeScannerActivity.this, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                                                    binding.titleView.setTextColor(getColor(R.color.colorBlack));
                                                    binding.topBar.setSelected(true);
                                                    binding.barcodeView.setTorchOn();
                                                } else {
                                                    binding.topBar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_qr_btn));
                                                    binding.titleView.setText(getString(R.string.turn_on_flash));
                                                    binding.centerIcon.setColorFilter(ContextCompat.getColor(QrcodeScannerActivity.this, R.color.setting_item_text_color), PorterDuff.Mode.MULTIPLY);
                                                    binding.titleView.setTextColor(getColor(R.color.setting_item_text_color));
                                                    binding.topBar.setSelected(false);
                                                    binding.barcodeView.setTorchOff();
                                                }
                                            });
                                            binding.rightIcon.setOnClickListener(view -> {
                                                DecoratedBarcodeView view1 = binding.barcodeView;
                                                if (view1 == null) {
                                                    throw null;
                                                }
                                                // Each press switches between camera id 0 and 1,
                                                // with all other settings left at their defaults.
                                                CameraSettings settings = new CameraSettings();
                                                // Example: the first press changes 0 to 1 and the
                                                // second changes 1 back to 0.
                                                cameraId = (cameraId == 1) ? 0 : 1;
                                                settings.requestedCameraId = cameraId;
                                                view1.barcodeView.setCameraSettings(settings);
                                            });
                                            binding.leftIcon.setOnClickListener(view -> {
                                                onBackPressed();
                                            });

                                            // Uses the system photo picker when available,
                                            // otherwise an image-only ACTION_OPEN_DOCUMENT
                                            // chooser; both paths end in loadImageAndScan.
                                            binding.bottomBar.setOnClickListener(view -> {
                                                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                                                    pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                                                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                                            .build());
                                                } else {
                                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                                    intent.setType("image/*");
                                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                    Intent chooser = Intent.createChooser(intent, "");
                                                    pickFileLauncher.launch(chooser);
                                                }
                                            });

                                            // Leaves onCreate before the throw below, which is
                                            // reached only when a view lookup failed.
                                            return;
                                        }
                                        missingId = "zxingBarcodeScanner";
                                    } else {
                                        missingId = "tvFlash";
                                    }
                                } else {
                                    missingId = "tbQrcode";
                                }
                            } else {
                                missingId = "lnFunction";
                            }
                        } else {
                            missingId = "llGallery";
                        }
                    } else {
                        missingId = "llFlash";
                    }
                } else {
                    missingId = "ivFlipCamera";
                }
            } else {
                missingId = "ivFlash";
            }
        } else {
            missingId = "ivBack";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Image-based scan: opens the uri, decodes a bitmap and scans it; an undecodable image returns
     * silently, an image with no readable code shows the invalid-code error, and an IOException is
     * only printed. This path skips the lastScanResult and scanEnabled checks.
     */
    public final void loadImageAndScan(Uri imageUri) {
        try {
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            Bitmap bMap = BitmapFactory.decodeStream(imageStream);
            if (bMap == null) {
                if (imageStream != null) imageStream.close();
                return;
            }
            // decodeQrCode recycles the bitmap, so bMap must not be used after this call.
            String strResult = decodeQrCode(bMap);
            imageStream.close();
            if (strResult != null && !strResult.isEmpty()) {
                presenter.onQrCodeScanned(strResult);
            } else {
                showError(getString(R.string.qrcode_invalid_verify));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all pixels into one int array, width times height long (a 640 by 480 image gives
     * 307200 entries), builds a luminance source and hybrid binarizer from it, and runs ZXing's
     * decoder; returns the text, or null when no code is found.
     */
    public final String decodeQrCode(Bitmap bMap) {
        int width = bMap.getWidth();
        int height = bMap.getHeight();
        // Decode bitmap using ZXing.
        int[] intArray = new int[width * height];
        // Copy pixel data from the Bitmap into the
        // 'intArray' array
        bMap.getPixels(intArray, 0, width, 0, 0,
                width, height);

        // Safe to recycle here only because the pixels were already copied into intArray; the
        // caller's bitmap is unusable afterwards.
        bMap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(
                width, height, intArray);
        BinaryBitmap binaryBitmap = new BinaryBitmap(
                new HybridBinarizer(source));
        // Built without hints, so it tries every format it supports, not only QR codes.
        MultiFormatReader reader = new MultiFormatReader();
        String strResult = null;
        try {
            Result result = reader.decode(binaryBitmap);
            strResult = result.getText();
            String rawCode = result.getText();
        } catch (NotFoundException e) {
            String exception = "decode exception ";
            exception += e;
        }
        return strResult;
    }

    /**
     * Resets the global dark-mode flag and detaches the presenter so late replies do not reach a
     * destroyed view, then marks CaptureManager destroyed, cancels its inactivity timer and clears
     * its handler queue so nothing posted runs after destruction.
     */
    @Override
    public void onDestroy() {
        AppState.isDarkMode = false;
        presenter.detachView();
        super.onDestroy();
        captureManager.destroyed = true;
        captureManager.inactivityTimer.cancel();
        captureManager.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Forwards the result to CaptureManager first so it can open the camera if it was allowed; for
     * request code 250 it also shows a settings dialog when PermissionUtils.describePermissions
     * returns any names, and that dialog's action closes this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, grantResults);
        if (requestCode == 250) {
            String permissionNames = PermissionUtils.describePermissions(permissions, grantResults);
            if (!TextUtils.isEmpty(permissionNames)) {
                SettingPermissionsDialog settingPermissionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                        QrcodeScannerActivity.this.finish();
                    }
                };
                // The same permission names fill the title, the description and the settings hint.
                settingPermissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionNames));
                settingPermissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionNames));
                settingPermissionsDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionNames));
                settingPermissionsDialog.dialog.show();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores CaptureManager's orientation lock in the saved state under
        // "SAVED_ORIENTATION_LOCK".
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.orientationLock);
    }

    @Override
    public int getFragmentContainerId() {
        // 0 means this screen has no fragment container.
        return 0;
    }

    /**
     * Example: newIntent(context, 0, 3) opens the scanner in result mode, and the result intent
     * later carries bot_item_position_result 3.
     */
    public static Intent newIntent(Context context, int arg_type, int bot_position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, QrcodeScannerActivity.class);
        bundle.putInt(ARG_TYPE, arg_type);
        bundle.putInt(ARG_BOT_ITEM_POSITION, bot_position);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * In mode 0 the text goes back to the caller in "qr_scan_result" together with botItemPosition
     * and the screen finishes; otherwise camera scanning pauses and the text is shown in a dialog
     * whose done button is relabelled as copy.
     */
    @Override
    public void showRawCode(String rawCode) {
        if (argType == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("qr_scan_result", rawCode);
            bundle.putInt("bot_item_position_result", botItemPosition);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            finish();
        } else {
            scanEnabled = false;
            QrCodeDialog qrCodeDialog = new QrCodeDialog(this, getString(R.string.title_qrcode_scanner), rawCode) {
                @Override
                protected Activity getHostActivity() {
                    return QrcodeScannerActivity.this;
                }

                @Override
                protected String getCopyText() {
                    return rawCode;
                }

                @Override
                protected void markDialogHandled() {
                    // Scanning resumes once the dialog is handled, as after the error dialog.
                    QrcodeScannerActivity.this.scanEnabled = true;
                }

                @Override
                public void onCopied() {
                    // Clearing the last result after a copy lets the same code be scanned again
                    // straight away.
                    QrcodeScannerActivity.this.lastScanResult = "";
                }

                @Override
                public void onDismissed() {
                    // Same reset on dismissal, so reopening the scan on the same code works.
                    QrcodeScannerActivity.this.lastScanResult = "";
                }
            };
            qrCodeDialog.doneButton.setText(getString(R.string.chat_copy));
        }
    }

    @Override
    public void showConnectionError() {
        // Waits 500 ms, then clears lastScanResult so the next camera frame of the same code
        // retries the request; scanEnabled is not touched, so scanning never paused.
        new Handler().postDelayed(() -> lastScanResult = "", 500);
    }

    @Override
    public void showActiveQRCode(DataActiveQRCode data, String qrCode) {
        // Only data is passed on to the result screen; the scanner then finishes so Back does not
        // return to it.
        startActivity(ResultScanActivity.createIntent(this, data));
        finish();
    }

    @Override
    public void showError(String message) {
        // Blocks camera results while the error dialog is open.
        scanEnabled = false;
        new NewVersionDialog(this, getString(R.string.title_notification), message) {
            @Override
            public void onClose() {
                // Scanning resumes as soon as the dialog closes, but lastScanResult is cleared
                // only 500 ms later, so for that half second the same code is still ignored while
                // a different code is accepted.
                QrcodeScannerActivity.this.scanEnabled = true;
                new Handler().postDelayed(() -> {
                    QrcodeScannerActivity.this.lastScanResult = "";
                }, 500);

            }
        };
    }

    /**
     * Used by every exit path here, including results and dialog actions; on tablets it adds a
     * slide-out-to-bottom animation after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared request code only on a back exit, not on finish calls from results.
        AppState.lastRequestCode = -1;
        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; the activity's default handling runs only when the
        // view does not consume it.
        return binding.barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so CaptureManager can pause the camera while the screen is hidden.
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so CaptureManager can resume the camera and decoding when the screen returns.
        captureManager.onResume();
    }
}
