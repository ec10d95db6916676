/*
 * Observer for the loading flag: true shows the activity's loading indicator through showLoading2,
 * false dismisses it.
 */
package app.scan.crop2;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadingStateHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
  public final DocumentScannerActivity activity;

  public LoadingStateHandler(DocumentScannerActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Boolean it2) {
    // A null emission fails this check and throws instead of being treated as false.
    Intrinsics.checkNotNullExpressionValue(it2, "isLoading");

    if (it2) {
      this.activity.showLoading2();
    } else {
      this.activity.dismissLoading();
    }
    return Unit.INSTANCE;
  }
}
