/*
 * Scroll listener that keeps the review screen's page indicator in step with the page list. On
 * each vertical scroll it reads the current page index from the activity and counts pages from the
 * comma-separated document path. It then posts an update that writes the index plus one, out of
 * the count, into the indicator text. Horizontal-only scrolls are ignored.
 */
package app.scanDocument.review.listeners;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DocumentReviewBinding;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {
  public final DocumentReviewActivity activity;

  public PagingScrollListener(DocumentReviewActivity activity) {
    this.activity = activity;
  }

  /**
   * Turns the zero-based index into the one-based number shown: index 0 with 4 pages fills the
   * paging string with 1 and 4.
   */
  public static final void updatePageText(DocumentReviewActivity this$0, int pageIndex, int pageCount) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    int newPage = pageIndex + 1;
    DocumentReviewBinding binding = this$0.binding;
    if (binding != null) {
      TextView textView = binding.textTwo;
      String format = String.valueOf(newPage);
      String format2 = this$0.getString(R.string.paging, format, String.valueOf(pageCount));
      textView.setText(format2);
      return;
    }
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    super.onScrolled(recyclerView, dx, dy);
    // RecyclerView also calls onScrolled with dy 0 after a layout pass that changes the visible
    // range; that call leaves the text alone.
    if (dy != 0) {
      // The index and count are read now and captured as finals, so the posted update shows the
      // values from this scroll even though it runs later.
      final int pageIndex = DocumentReviewActivity.getCurrentPageIndex(this.activity);
      String pages = this.activity.getViewModel().documentFile.path;
      Intrinsics.checkNotNullExpressionValue(pages, "viewModel.documentFile.path");
      // The path lists the pages separated by commas.
      final int pageCount = StringsKt.split(pages, new String[]{","}, false, 0).size();
      DocumentReviewBinding reviewBinding = this.activity.binding;
      if (reviewBinding != null) {
        TextView textView = reviewBinding.textTwo;
        final DocumentReviewActivity activity = this.activity;
        // The update is queued through the text view's post instead of being applied during the
        // scroll callback.
        textView.post(new Runnable() {
          public final void run() {
            PagingScrollListener.updatePageText(activity, pageIndex, pageCount);
          }
        });
        return;
      }
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
  }
}
