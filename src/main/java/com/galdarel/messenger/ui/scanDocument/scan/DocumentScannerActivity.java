package com.galdarel.messenger.ui.scanDocument.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi.DocumentScannerView;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.common.util.concurrent.ListenableFuture;

import app.scan.crop2.CameraBindListener;
import app.scan.crop2.ConvertImageProxyToBitmap;
import app.scan.crop2.DocumentScannerViewModel;
import app.scan.crop2.LoadingStateHandler;
import app.scan.crop2.OpenDocumentCropCoroutineKt;
import app.scan.crop2.ScanActionHandler;
import app.scan.crop2.ScanResultHandler;
import app.scan.document.DocumentActionType;
import app.ui.binding.DocumentScannerBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera screen of the document scanner. The analyser shows the page edges it finds on the live
 * picture; the capture button takes a picture, crops the page out of it and adds it to the pages
 * of this scan (held by the view model), shown as a thumbnail with a counter. Tapping the
 * thumbnail opens the pages in the editor, or, when the editor opened this screen to add pages
 * (ARG_TYPE = EDIT_DOCUMENT), hands them back to it.
 */
public final class DocumentScannerActivity extends BaseActivity {
    public static final String ARG_TYPE = "ARG_TYPE";
    /** Result extra (when adding pages for the editor): the new pages as a DocumentData. */
    public static final String ARG_DOCUMENT_DATA = "arg_document_data";
    private static final int REQUEST_CAMERA = 97;

    public DocumentScannerBinding binding;
    public Preview preview;
    public ImageCapture imageCapture;
    public ImageAnalysis imageAnalysis;
    public Camera camera;
    public final Lazy<ExecutorService> cameraExecutor = LazyKt.lazy(Executors::newSingleThreadExecutor);
    private DocumentScannerViewModel viewModel;
    private final Args args = new Args();
    private final Session session = new Session(this);

    // The capture animation's views. The Java listeners and the Kotlin animation name them
    // differently; the Kotlin names (previewFrame, previewImage, scanOverlay) are the accessors
    // below, which keep both names on the same view.
    public boolean isAnimating;
    public boolean scanAnimationStarted;
    public FrameLayout animationLayer;
    public View cropPreview;
    public View sourceImage;
    public AppCompatImageView animatedImage;
    public View animatedContent;
    public View contentLayout;
    public AppCompatImageView scanLine;

    /** Manual crop (DocumentCropActivity) hands the cropped page back here. */
    public final ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCropResult);

    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackClick();
        }
    };

    /** The arguments the screen was opened with; action is a DocumentActionType value. */
    public static final class Args {
        public int action = DocumentActionType.FILE_DOCUMENT.value;
    }

    /** The pages scanned so far (the view model's document) and the screen's action. */
    public static final class State {
        public final int type;
        public final List<DocumentContent> documents;

        State(int type, List<DocumentContent> documents) {
            this.type = type;
            this.documents = documents;
        }
    }

    public static final class Session {
        private final DocumentScannerActivity activity;
        public State state;

        Session(DocumentScannerActivity activity) {
            this.activity = activity;
        }
    }

    public static Intent createIntent(Context context, int action) {
        Intent intent = new Intent(context, DocumentScannerActivity.class);
        intent.putExtra(ARG_TYPE, action);
        return intent;
    }

    public static final Args getArgs(DocumentScannerActivity activity) {
        return activity.args;
    }

    public static final Session sessionOf(DocumentScannerActivity activity) {
        activity.session.state = activity.currentState();
        return activity.session;
    }

    public final State currentState() {
        return new State(args.action, getViewModel().documentFile.contents);
    }

    public final DocumentScannerViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DocumentScannerViewModel.class);
        }
        return viewModel;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args.action = getIntent().getIntExtra(ARG_TYPE, DocumentActionType.FILE_DOCUMENT.value);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_document_scanner, null, false);
        binding = new DocumentScannerBinding((ConstraintLayout) view,
                view.findViewById(R.id.btn_back), view.findViewById(R.id.btn_flash), view.findViewById(R.id.btn_capture),
                view.findViewById(R.id.cl_header), view.findViewById(R.id.cl_footer),
                (DocumentScannerView) view.findViewById(R.id.scanner_view), view.findViewById(R.id.fl_crop_container),
                view.findViewById(R.id.ll_bottom_bar), view.findViewById(R.id.iv_overlay_icon),
                view.findViewById(R.id.iv_preview_image), view.findViewById(R.id.iv_corner_top_left),
                view.findViewById(R.id.iv_corner_top_right), view.findViewById(R.id.fl_overlay),
                view.findViewById(R.id.iv_overlay_image), (ShapeableImageView) view.findViewById(R.id.img_shape),
                view.findViewById(R.id.iv_close), view.findViewById(R.id.ll_controls), view.findViewById(R.id.ll_action),
                view.findViewById(R.id.cl_toolbar), view.findViewById(R.id.btn_delete),
                view.findViewById(R.id.tv_title), (CustomTextView) view.findViewById(R.id.tv_counter),
                (PreviewView) view.findViewById(R.id.camera_preview));
        setContentView(binding.getRoot());
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        binding.backButton.setOnClickListener(v -> onBackClick());
        binding.captureButton.setOnClickListener(v -> capture());
        binding.rotateButton.setOnClickListener(v -> toggleFlash());
        binding.shapeImage.setOnClickListener(v -> finishScanning());
        binding.deleteButton.setOnClickListener(v -> onBackClick());
        showPageCount();

        getViewModel().scanResult.observe(this, new ScanResultHandler(this)::invoke);
        getViewModel().isLoading.observe(this, new LoadingStateHandler(this)::invoke);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraExecutor.isInitialized()) {
            cameraExecutor.getValue().shutdown();
        }
    }

    /** Binds preview, capture and analysis to the back camera once the preview is laid out. */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future;
        try {
            future = ProcessCameraProvider.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                CameraBindListener listener = new CameraBindListener(this, provider, CameraSelector.DEFAULT_BACK_CAMERA);
                if (binding.cameraPreview.isLaidOut()) {
                    listener.onLayoutChange(binding.cameraPreview, 0, 0, 0, 0, 0, 0, 0, 0);
                } else {
                    binding.cameraPreview.addOnLayoutChangeListener(listener);
                }
            } catch (Exception e) {
                // No camera (or CameraX could not start): the screen stays without a picture.
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /** Watches the bound camera; a camera error is shown once as a toast. */
    public static final void bindCameraInfo(DocumentScannerActivity activity, CameraInfo cameraInfo) {
        cameraInfo.getCameraState().observe(activity, state -> {
            if (state.getError() != null) {
                Toast.makeText(activity, R.string.camera_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void capture() {
        if (imageCapture == null || isAnimating) {
            return;
        }
        ConvertImageProxyToBitmap job = new ConvertImageProxyToBitmap(getViewModel(), this, imageCapture);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> job.convert(continuation));
    }

    /** A captured picture (bitmap, saved file, rotation): crop the page out of it and add it. */
    public static final void handleScanResult(DocumentScannerActivity activity, Triple<? extends android.graphics.Bitmap, ? extends android.net.Uri, ? extends Integer> result) {
        Triple<android.graphics.Bitmap, android.net.Uri, Integer> captured =
                new Triple<>(result.getFirst(), result.getSecond(), result.getThird());
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> OpenDocumentCropCoroutineKt.openDocumentCropCoroutine(captured, activity, continuation));
    }

    /** After the capture animation: the new page is the thumbnail and the counter goes up. */
    public static final void showContent(DocumentScannerActivity activity, DocumentContent content) {
        String image = content.croppedPath.isEmpty() ? content.originalPath : content.croppedPath;
        Glide.with(activity).load(image).into(activity.binding.shapeImage);
        activity.scanAnimationStarted = false;
        activity.showPageCount();
    }

    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        Bundle data = result.getData().getBundleExtra("data");
        Parcelable parcelable = data == null ? null : data.getParcelable("arg_scanned_document_content");
        if (parcelable instanceof DocumentContent) {
            DocumentContent cropped = (DocumentContent) parcelable;
            sessionOf(this).state.documents.add(cropped);
            showContent(this, cropped);
        }
    }

    private void showPageCount() {
        int count = getViewModel().documentFile.contents.size();
        binding.counterText.setText(String.valueOf(count));
        binding.counterText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.shapeImage.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void toggleFlash() {
        DocumentScannerViewModel vm = getViewModel();
        vm.flashMode = vm.flashMode == ImageCapture.FLASH_MODE_ON ? ImageCapture.FLASH_MODE_OFF : ImageCapture.FLASH_MODE_ON;
        if (imageCapture != null) {
            imageCapture.setFlashMode(vm.flashMode);
        }
        binding.rotateButton.setSelected(vm.flashMode == ImageCapture.FLASH_MODE_ON);
    }

    /** The scanned pages go to the editor (or back to it when it asked for more pages). */
    private void finishScanning() {
        DocumentData data = getViewModel().documentFile;
        if (data.contents.isEmpty() || isAnimating) {
            return;
        }
        if (args.action == DocumentActionType.EDIT_DOCUMENT.value) {
            Intent result = new Intent();
            result.putExtra(ARG_DOCUMENT_DATA, data);
            setResult(RESULT_OK, result);
            finish();
        } else {
            startActivity(DocumentEditActivity.Companion.createIntent(this, data, DocumentActionType.SCAN_DOCUMENT.value, false));
            finish();
        }
    }

    /** With pages scanned, leaving asks first (and then drops them); otherwise it just closes. */
    private void onBackClick() {
        if (getViewModel().documentFile.contents.isEmpty()) {
            finish();
            return;
        }
        ScanActionHandler dialog = new ScanActionHandler(this, this);
        dialog.titleView.setText(getString(R.string.discard_scanned_pages_title));
        dialog.setMessage(getString(R.string.discard_scanned_pages));
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.btn_destroy));
        dialog.setWarningStyle();
        dialog.showDialog();
    }

    // Kotlin names of the capture animation's views (see the fields above).

    public final FrameLayout getPreviewFrame() {
        return animationLayer;
    }

    public final void setPreviewFrame(FrameLayout frame) {
        animationLayer = frame;
        cropPreview = frame;
    }

    public final AppCompatImageView getPreviewImage() {
        return (AppCompatImageView) sourceImage;
    }

    public final void setPreviewImage(AppCompatImageView image) {
        sourceImage = image;
    }

    public final FrameLayout getScanOverlay() {
        return (FrameLayout) contentLayout;
    }

    public final void setScanOverlay(FrameLayout overlay) {
        contentLayout = overlay;
        animatedContent = overlay;
        // the scan line is made just before the overlay; the fade listener knows it as animatedImage
        animatedImage = scanLine;
    }
}
