package app.scan.crop2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import h.Triple;
import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Passes each scan result, bitmap, URI and integer together, to the scanner activity unchanged.
 */
public final class ScanResultHandler extends Lambda implements Function1<Triple<? extends Bitmap, ? extends Uri, ? extends Integer>, Unit> {
  public final DocumentScannerActivity activity;

  public ScanResultHandler(DocumentScannerActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Triple<? extends Bitmap, ? extends Uri, ? extends Integer> data) {
    Triple<? extends Bitmap, ? extends Uri, ? extends Integer> result = data;
    DocumentScannerActivity documentScannerActivity = this.activity;
    Intrinsics.c(result, "data");
    DocumentScannerActivity.handleScanResult(documentScannerActivity, result);
    return Unit.INSTANCE;
  }
}
