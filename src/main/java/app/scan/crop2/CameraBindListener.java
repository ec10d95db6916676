/*
 * Rebuilds and binds the scanner's camera pipeline after the view it is registered on has been
 * laid out, so the preview view has its final size. It creates the preview, image capture and
 * image analysis use cases and stores each on the activity. It then unbinds whatever the provider
 * had bound and binds the three use cases to the activity's lifecycle with the given selector.
 * After a successful bind it attaches the preview to the on-screen preview view and passes the new
 * camera's info to the activity's bindCameraInfo.
 */
package app.scan.crop2;

import android.util.Log;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.ui.binding.DocumentScannerBinding;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class CameraBindListener implements View.OnLayoutChangeListener {
  public final DocumentScannerActivity activity;
  public final CameraSelector cameraSelector;
  public final ProcessCameraProvider cameraProvider;

  public CameraBindListener(DocumentScannerActivity activity, ProcessCameraProvider processCameraProvider, CameraSelector cameraSelector) {
    this.activity = activity;
    this.cameraProvider = processCameraProvider;
    this.cameraSelector = cameraSelector;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    Intrinsics.checkNotNullParameter(view, "view");
    // Unregisters itself first, so the rebuild runs once per registration; later layout passes of
    // the same view do not rebuild the use cases.
    view.removeOnLayoutChangeListener(this);
    DocumentScannerBinding documentScannerBinding = this.activity.binding;
    // A binding that was never set throws an UninitializedPropertyAccessException here; the other
    // binding checks in this method do the same.
    if (documentScannerBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The ratio and the resolution selector are computed but not applied to the use cases.
    int ratio = documentScannerBinding.cameraPreview.getHeight() / documentScannerBinding.cameraPreview.getWidth();
    new ResolutionSelector.Builder().setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY).build();
    this.activity.preview = new Preview.Builder().build();
    this.activity.imageCapture = new ImageCapture.Builder().setCaptureMode(1).build();
    // Flash mode is read from the view model, so a mode chosen before a rebind carries over to the
    // new capture use case.
    ImageCapture imageCapture = this.activity.imageCapture;
    if (imageCapture != null) {
      imageCapture.setFlashMode(this.activity.getViewModel().flashMode);
    }
    DocumentScannerActivity documentScannerActivity = this.activity;
    ImageAnalysis build = new ImageAnalysis.Builder().setBackpressureStrategy(0).setOutputImageFormat(1).build();
    // The executor is taken from the activity's lazily created cameraExecutor; frames are analyzed
    // there by an ImageAnalyzer tied to this activity.
    Object value = this.activity.cameraExecutor.getValue();
    Intrinsics.checkNotNullExpressionValue(value, "<get-cameraExecutor>(...)");
    build.setAnalyzer((ExecutorService) value, new ImageAnalyzer(this.activity));
    documentScannerActivity.imageAnalysis = build;
    // Everything bound to the provider is released before binding again, so the new use cases
    // replace the old ones instead of adding to them.
    this.cameraProvider.unbindAll();
    // Observers on the previous camera's state are removed so none stay on a camera that is being
    // replaced; the new camera gets its info through bindCameraInfo below.
    Camera camera = this.activity.camera;
    if (camera != null) {
      CameraInfo cameraInfo = camera.getCameraInfo();
      Intrinsics.checkNotNullExpressionValue(cameraInfo, "it.cameraInfo");
      cameraInfo.getCameraState().removeObservers(this.activity);
    }
    try {
      // A failure in binding leaves the camera unbound and skips bindCameraInfo; every exception
      // in this block is logged.
      this.activity.camera = this.cameraProvider.bindToLifecycle(this.activity, this.cameraSelector, this.activity.preview, this.activity.imageCapture, this.activity.imageAnalysis);
      Preview preview = this.activity.preview;
      if (preview != null) {
        DocumentScannerBinding documentScannerBinding2 = this.activity.binding;
        if (documentScannerBinding2 != null) {
          // The surface provider is set only after binding succeeds, so a failed bind leaves the
          // preview unattached.
          preview.setSurfaceProvider(documentScannerBinding2.cameraPreview.getSurfaceProvider());
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
      }
      DocumentScannerActivity documentScannerActivity2 = this.activity;
      CameraInfo cameraInfo2 = null;
      Camera camera2 = this.activity.camera;
      if (camera2 != null) {
        cameraInfo2 = camera2.getCameraInfo();
      }
      // Throws if no camera was stored; the exception is caught and logged below, and
      // bindCameraInfo is skipped.
      Intrinsics.checkNotNull(cameraInfo2);
      DocumentScannerActivity.bindCameraInfo(documentScannerActivity2, cameraInfo2);
    } catch (Exception e) {
      Log.e("CameraBindListener", "Camera binding failed", e);
    }
  }
}
