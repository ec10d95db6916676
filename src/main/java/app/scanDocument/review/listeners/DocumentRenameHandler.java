package app.scanDocument.review.listeners;

import app.ui.binding.ChatListBinding2;
import app.util.DisplayUtils;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

public final class DocumentRenameHandler extends Lambda implements Function1<String, Unit> {
  public final DocumentReviewActivity activity;

  public DocumentRenameHandler(DocumentReviewActivity activity) {
    super(1);
    this.activity = activity;
  }

  /**
   * Stores the new name in the view model first, then shows the stored value in the label, so
   * label and model hold the same text.
   */
  @Override
  public Unit invoke(String name) {
    String nName = name;
    Intrinsics.d(nName, "nName");
    DocumentReviewActivity.getViewModelOf(activity).documentFile.name = nName;
    DocumentReviewActivity documentReviewActivity = activity;
    ChatListBinding2 binding = documentReviewActivity.binding;
    // Without a binding this ends in an exception, after the name is already stored and before the
    // toast.
    if (binding != null) {
      binding.textOne.setText(documentReviewActivity.getViewModel().documentFile.name);
      DisplayUtils.showToast(activity, R.string.document_renamed);
      return Unit.INSTANCE;
    }
    Intrinsics.b("binding");
    throw null;
  }
}
