package app.scan.crop2;

import android.view.View;
import android.net.Uri;

import app.ui.binding.DocumentScannerBinding;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PreviewVisibilityHandler extends Lambda<Unit> implements Function1<Uri, Unit> {
  public final DocumentScannerActivity activity;

  public PreviewVisibilityHandler(DocumentScannerActivity activity) {
    super(1);
    this.activity = activity;
  }

  /**
   * The URI is not read; every emission, null included, makes the camera preview visible.
   */
  @Override
  public Unit invoke(Uri uri) {
    Uri uri2 = uri;
    DocumentScannerBinding binding = this.activity.binding;
    // A binding that was never set throws here, so the visibility change is not silently skipped.
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    binding.cameraPreview.setVisibility(View.VISIBLE);
    return Unit.INSTANCE;
  }
}
