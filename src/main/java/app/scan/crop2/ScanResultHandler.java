/*
 * Observer for the view model's scan result that forwards each bitmap, URI and integer triple to
 * the activity's handleScanResult.
 */
package app.scan.crop2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScanResultHandler extends Lambda<Unit> implements Function1<Triple<? extends Bitmap, ? extends Uri, ? extends Integer>, Unit> {
  public final DocumentScannerActivity activity;

  public ScanResultHandler(DocumentScannerActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Triple<? extends Bitmap, ? extends Uri, ? extends Integer> data) {
    Triple<? extends Bitmap, ? extends Uri, ? extends Integer> result = data;
    DocumentScannerActivity documentScannerActivity = this.activity;
    // A null result throws here before reaching the activity, so handleScanResult is only handed a
    // non-null triple; the triple's own elements are not checked.
    Intrinsics.checkNotNullExpressionValue(result, "data");
    DocumentScannerActivity.handleScanResult(documentScannerActivity, result);
    return Unit.INSTANCE;
  }
}
