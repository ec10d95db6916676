/*
 * Registration screen that reads an invite code from a QR code and hands it to the presenter for
 * checking. The code comes from one of three sources: continuous camera scanning through the
 * barcode view, an image picked from the photo picker or a document chooser and decoded with
 * ZXing, or a manual input screen opened for a result. The presenter answers with
 * showInviteCodeResult, which opens registration and closes this screen, or with showError, which
 * shows a dialog. The field lastResult is shared by the scan callback, onResume and the error
 * dialog to suppress repeated checks of the same code. The capture helper receives the activity's
 * permission results and its pause and resume calls, and its orientation lock is saved across
 * recreation.
 */
package com.galdarel.messenger.ui.loginOrRegister.register.scanQrCode;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.WindowCompat;

import lib.ui.display.util.DisplayUtils;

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
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataCheckInviteCodeResponse;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;
import com.galdarel.messenger.ui.loginOrRegister.register.inputQrCode.InputQrCodeActivity;

import app.pin.widget.barcode.BarcodeCallback;
import app.pin.widget.barcode.BarcodeResult;
import app.pin.widget.barcode.CaptureManager;
import app.network.api.MessengerApi;
import app.ui.binding.ScanQrCodeBinding;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.ui.register.qrcode.ScanLineAnimationListener;
import app.ui.register.qrcode.ScanQrCodePresenter;
import app.ui.register.qrcode.ScanQrCodePresenterContract;
import app.ui.register.qrcode.ScanQrCodeView;
import app.ui.util.AppUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

public class ScanQrCodeActivity extends BaseActivity implements ScanQrCodeView {

    /**
     * Assigned in onCreate from the activity component's dependencies, and attached there before
     * any path that calls checkInviteCode is set up.
     */
    @Inject
    public ScanQrCodePresenterContract<ScanQrCodeView> presenter;

    public ScanQrCodeBinding binding;
    /**
     * Starts null; onPause and onResume touch it only once it has been assigned.
     */
    public ObjectAnimator scanAnimator;
    /**
     * Mirrors the torch state so each tap flips both the icon and the torch together.
     */
    public boolean flashOn = false;

    /**
     * Text of the last camera code sent for checking; the empty string means none is pending, so
     * any non-null scan is accepted.
     */
    public String lastResult = "";
    /**
     * Capture helper bound to the barcode view; the activity forwards its lifecycle and permission
     * callbacks to it.
     */
    public CaptureManager orientationHelper;

    /**
     * A null uri arrives when the picker is dismissed without a choice, and nothing happens then.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri == null) {
                    return;
                }
                decodeQrFromUri(uri);
            });

    /**
     * Fallback picker result: only an OK result that carries an Intent is decoded; anything else
     * is ignored.
     */
    public final ActivityResultLauncher<Intent> documentPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        decodeQrFromUri(data.getData());
                    }
                }
            });

    /**
     * Opens the uri twice, once to read the size and once to decode, because the first stream has
     * already been consumed and closed. Any IOException, including a failure to open the uri, ends
     * in the same invalid-code toast.
     */
    public final void decodeQrFromUri(Uri uri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            // The size is read first, and the picture is decoded at a power-of-two fraction of it
            // with neither side over 2048 px, so a large photo needs no full-size bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo gives 4000/1 > 2048, so the sample size becomes 2, and
            // 4000/2 = 2000 stops the loop, giving a decode of about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            inputStream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // A null bitmap means the stream could not be decoded as an image; the reader is
            // closed before the toast is shown.
            if (bitmap == null) {
                inputStream.close();
                Toast.makeText(this, this.getString(R.string.qrcode_invalid_verify), Toast.LENGTH_SHORT).show();
                return;
            }
            String text = decodeQrText(bitmap);
            inputStream.close();
            // A null or empty text is treated as no code found.
            if (text != null && !text.isEmpty()) {
                // Uses the same presenter check as a camera scan.
                presenter.checkInviteCode(text);
            } else {
                Toast.makeText(this, this.getString(R.string.qrcode_invalid_verify), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, this.getString(R.string.qrcode_invalid_verify), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the decoded text, or null when ZXing finds no code in the picture.
     */
    public final String decodeQrText(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: at the 2048x1536 ceiling that is 3,145,728 ints, about 12 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are copied out first, so after this the bitmap is no longer used and only the
        // array feeds the decoder.
        bitmap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // With no hints given, the reader tries its default set of formats, not only QR.
        MultiFormatReader reader = new MultiFormatReader();
        String outText = null;
        try {
            Result result = reader.decode(bBitmap);
            outText = result.getText();
            result.getText();
        } catch (NotFoundException e) {
            String message = "decode exception " + e;
        }
        return outText;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ScanQrCodeActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Lets the window draw under the status bar; the header is later padded by the status bar
        // height so its controls stay clear of it.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View root = getLayoutInflater().inflate(R.layout.activity_scan_qr_code_layout, null, false);
        // Each required view is looked up and a missing one throws immediately, naming the view,
        // so a layout that doesn't match the binding fails at creation rather than later.
        ConstraintLayout contentLayout = (ConstraintLayout) root.findViewById(R.id.ct_header);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ctHeader"));
        }
        Guideline hGuideline37 = (Guideline) root.findViewById(R.id.hGuideline37);
        if (hGuideline37 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("hGuideline37"));
        }
        Guideline hGuideline63 = (Guideline) root.findViewById(R.id.hGuideline63);
        if (hGuideline63 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("hGuideline63"));
        }
        AppCompatImageView backImage = (AppCompatImageView) root.findViewById(R.id.img_back);
        if (backImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgBack"));
        }
        ImageButton flashButton = (ImageButton) root.findViewById(R.id.img_splash);
        if (flashButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgSplash"));
        }
        LinearLayout leftBar = (LinearLayout) root.findViewById(R.id.ll_get_photo);
        if (leftBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("llGetPhoto"));
        }
        LinearLayout rightBar = (LinearLayout) root.findViewById(R.id.ll_typing_qr);
        if (rightBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("llTypingQr"));
        }
        ConstraintLayout scannerLayout = (ConstraintLayout) root.findViewById(R.id.ln_scanner_layout);
        if (scannerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("lnScannerLayout"));
        }
        View scanBar = root.findViewById(R.id.scan_bar);
        if (scanBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("scanBar"));
        }
        View surface = root.findViewById(R.id.surface);
        if (surface == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("surface"));
        }
        Guideline vGuideline20 = (Guideline) root.findViewById(R.id.vGuideline20);
        if (vGuideline20 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("vGuideline20"));
        }
        Guideline vGuideline50 = (Guideline) root.findViewById(R.id.vGuideline50);
        if (vGuideline50 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("vGuideline50"));
        }
        Guideline vGuideline80 = (Guideline) root.findViewById(R.id.vGuideline80);
        if (vGuideline80 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("vGuideline80"));
        }
        DecoratedBarcodeView barcodeView = (DecoratedBarcodeView) root.findViewById(R.id.zxing_barcode_scanner);
        if (barcodeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("zxingBarcodeScanner"));
        }
        binding = new ScanQrCodeBinding((ConstraintLayout) root, contentLayout, hGuideline37, hGuideline63,
                backImage, flashButton, leftBar, rightBar, scannerLayout, scanBar, surface,
                vGuideline20, vGuideline50, vGuideline80, barcodeView);
        setContentView(binding.rootLayout);
        // Asks for light status bar icons, since the content is drawn beneath the bar.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        // Build the presenter from the activity component's dependencies
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.requireComponentValue(messengerApi);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.requireComponentValue(localStore);
        ScanQrCodePresenter<ScanQrCodeView> scanPresenter = new ScanQrCodePresenter<>(schedulerProvider, localStore, messengerApi);
        Preconditions.requireProvidedValue(scanPresenter);
        presenter = scanPresenter;
        unbinder = ButterKnife.bind(this);
        // Attaching before scanning and the click handlers are set up means every call to
        // checkInviteCode finds a view attached.
        presenter.onAttach(this);
        orientationHelper = new CaptureManager(this, binding.barcodeView);
        // The saved state is handed to the helper at creation, which pairs with the orientation
        // lock written in onSaveInstanceState.
        orientationHelper.initializeFromIntent(getIntent(), savedInstanceState);
        // The helper's own missing-permission dialog is turned off; denied permissions for request
        // 250 are reported by onRequestPermissionsResult with a settings dialog instead.
        orientationHelper.showMissingPermissionDialog = false;
        orientationHelper.missingPermissionMessage = "";
        orientationHelper.decode();
        final int statusBarHeight = DisplayUtils.StatusBar.getHeight(getResources());
        // Top padding equals the status bar height, 11 dp on the other sides, to offset the
        // full-screen window flag set above.
        binding.contentLayout.setPadding(AppUtils.dpToPx2(11), statusBarHeight, AppUtils.dpToPx2(11), AppUtils.dpToPx2(11));
        // Every decoded frame goes to barcodeCallback, which filters repeats before calling the
        // presenter.
        binding.barcodeView.decodeContinuous(barcodeCallback);
        scanAnimator = null;
        binding.bottomDivider.getViewTreeObserver().addOnGlobalLayoutListener(new ScanLineAnimationListener(this));
        binding.backImage.setOnClickListener(v -> onBackPressed());
        binding.flashButton.setOnClickListener(v -> {
            flashOn = !flashOn;
            if (flashOn) {
                binding.flashButton.setImageResource(R.drawable.ic_flash_on);
                binding.barcodeView.setTorchOn();
            } else {
                binding.flashButton.setImageResource(R.drawable.ic_flash_off);
                binding.barcodeView.setTorchOff();
            }
        });
        binding.leftBar.setOnClickListener(v -> {
            // Uses the photo picker where the platform offers one, otherwise an
            // ACTION_OPEN_DOCUMENT chooser limited to images; both routes end in decodeQrFromUri.
            if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                Intent chooser = Intent.createChooser(intent, "");
                documentPickerLauncher.launch(chooser);
            }
        });
        binding.rightBar.setOnClickListener(v -> {
            // Opens manual code entry for a result; its outcome is handled in onActivityResult.
            startActivityWithAnim(InputQrCodeActivity.createIntent(this), 1001);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a started screen returns result code 1001, that code is passed on as this screen's
        // own result and this screen closes.
        if (resultCode == 1001) {
            this.setResult(1001);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the capture helper before the request code is looked at, so the helper sees
        // every permission result.
        orientationHelper.onRequestPermissionsResult(requestCode, grantResults);
        if (requestCode == 250) {
            String permissionsDenied = PermissionUtils.describePermissions(permissions, grantResults);
            // The dialog is shown only when the description is non-empty; the same text fills the
            // title, description and settings format strings.
            if (!TextUtils.isEmpty(permissionsDenied)) {
                SettingPermissionsDialog settingPermissionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                        // Choosing the dialog's action closes the scanner.
                        ScanQrCodeActivity.this.finish();
                    }
                };
                settingPermissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionsDenied));
                settingPermissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionsDenied));
                settingPermissionsDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionsDenied));
                settingPermissionsDialog.dialog.show();
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the helper's orientation lock so a recreated screen can be given it through the
        // saved state.
        outState.putInt("SAVED_ORIENTATION_LOCK", orientationHelper.orientationLock);
    }

    @Override
    public void onDestroy() {
        // The helper is marked destroyed and the presenter detached before the base class tears
        // down.
        orientationHelper.destroyed = true;
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded to the helper, and the scan line animation is paused while the screen is
        // hidden.
        orientationHelper.onPause();
        if (scanAnimator != null) {
            scanAnimator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationHelper.onResume();
        if (scanAnimator != null) {
            scanAnimator.start();
        }
        // Clearing the last result lets the same code be scanned and checked again after returning
        // to this screen.
        lastResult = "";
    }

    public final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void onScanResult(BarcodeResult result) {
            // Ignore repeated scans of the code that is already being checked
            if (result.getText() == null || result.getText().equalsIgnoreCase(lastResult)) {
                return;
            }
            result.getText();
            String prevResult = lastResult;
            // Recorded before the check starts, so further frames showing the same code are
            // dropped while the check runs.
            lastResult = result.getText();
            presenter.checkInviteCode(result.getText());
        }

        @Override
        public void onResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    public void showInviteCodeResult(CheckInviteCodeResponse response) {
        // Reads token and tokenType from the response data and passes them to registration;
        // finishing afterwards removes the scanner from the back stack.
        final DataCheckInviteCodeResponse data = response.data;
        startActivityWithSlide(RegisterActivity.createIntent(this, data.token, data.tokenType));
        finish();
    }

    @Override
    public void showError(int messageResource, boolean forceFinish) {
        // Cancelling the dialog clears lastResult so the same code can be scanned and checked
        // again.
        new ErrorDialog(this, getString(messageResource), false) {
            @Override
            public void onCancel() {
                lastResult = "";
            }
        }.dialog.show();
    }
}
