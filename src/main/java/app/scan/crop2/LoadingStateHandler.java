package app.scan.crop2;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;
import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

public final class LoadingStateHandler extends Lambda implements Function1<Boolean, Unit> {
  public final DocumentScannerActivity activity;

  public LoadingStateHandler(DocumentScannerActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Boolean it2) {
    Intrinsics.c(it2, "isLoading");

    // True shows the loading indicator, false dismisses it; a null value fails when unboxed here.
    if (it2) {
      this.activity.showLoading2();
    } else {
      this.activity.dismissLoading();
    }
    return Unit.INSTANCE;
  }
}
