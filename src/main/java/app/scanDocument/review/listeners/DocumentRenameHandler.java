/*
 * Callback for a new document name. It stores the name on the view model's document, shows it in
 * the review screen's title text and confirms with a toast.
 */
package app.scanDocument.review.listeners;

import app.ui.binding.DocumentReviewBinding;
import lib.ui.display.util.DisplayUtils;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentRenameHandler extends Lambda<Unit> implements Function1<String, Unit> {
  public final DocumentReviewActivity activity;

  public DocumentRenameHandler(DocumentReviewActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(String name) {
    String nName = name;
    Intrinsics.checkNotNullParameter(nName, "nName");
    // The name is stored before the binding check, so a missing binding throws after the view
    // model already holds the new name.
    DocumentReviewActivity.getViewModelOf(activity).documentFile.name = nName;
    DocumentReviewActivity documentReviewActivity = activity;
    DocumentReviewBinding binding = documentReviewActivity.binding;
    if (binding != null) {
      // The text is read back from the view model, so the title shows exactly the stored name.
      binding.textOne.setText(documentReviewActivity.getViewModel().documentFile.name);
      DisplayUtils.showToast(activity, R.string.document_renamed);
      return Unit.INSTANCE;
    }
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
  }
}
