/*
 * Gesture listener that sets the page indicator when the page list is dragged past either end. It
 * counts pages by splitting the view model's comma-separated document path. On each scroll it
 * checks whether the list can still move in the drag direction: pulled down at the top it shows
 * page 1 of the count, and pushed up at the bottom it shows the last page. Within the list,
 * PagingScrollListener updates the text as the list moves; at the ends the list does not move, so
 * that listener gets no dy to act on and this one covers those cases.
 */
package app.scanDocument.review.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DocumentReviewBinding;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentGestureListener extends GestureDetector.SimpleOnGestureListener {
  public final DocumentReviewActivity activity;

  public DocumentGestureListener(DocumentReviewActivity activity) {
    this.activity = activity;
  }

  @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    Intrinsics.checkNotNullParameter(e1, "e1");
    Intrinsics.checkNotNullParameter(e2, "e2");
    String pages = DocumentReviewActivity.getViewModelOf(this.activity).documentFile.path;
    Intrinsics.checkNotNullExpressionValue(pages, "viewModel.documentFile.path");
    // Example: a path "p1,p2,p3" splits into 3 parts, so pageCount is 3; a limit of 0 keeps
    // trailing empty parts, so a trailing comma adds one to the count.
    int pageCount = StringsKt.split(pages, new String[]{","}, false, 0).size();

    DocumentReviewBinding binding = this.activity.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    RecyclerView pageList = binding.listTwo;
    TextView textView = null;
    // At the top of the list show the first page, at the bottom the last one.
    if (!pageList.canScrollVertically(-1) && distanceY < 0.0f) {
      DocumentReviewActivity documentReviewActivity = this.activity;
      DocumentReviewBinding binding2 = documentReviewActivity.binding;
      if (binding2 != null) {
        textView = binding2.textTwo;
        int firstPage = 1;
        String format = String.valueOf(firstPage);
        String format2 = documentReviewActivity.getString(R.string.paging, format, String.valueOf(pageCount));

        textView.setText(format2);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
    } else {
      DocumentReviewBinding binding3 = this.activity.binding;
      if (binding3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      } else if (binding3.listTwo.canScrollVertically(1) || !(distanceY > 0)) {
        return true;
      } else {
        DocumentReviewActivity documentReviewActivity2 = this.activity;
        DocumentReviewBinding binding4 = documentReviewActivity2.binding;
        if (binding4 != null) {
          textView = binding4.textTwo;
          // Both placeholders get pageCount, so with 3 pages the indicator reads the paging string
          // filled with 3 and 3.
          String format3 = String.valueOf(pageCount);
          String format4 = String.valueOf(pageCount);
          String format5 = documentReviewActivity2.getString(R.string.paging, format3, format4);

          textView.setText(format5);
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
      }
    }
    // TouchInterceptor discards what the detector returns, so this true does not stop the list
    // from handling the scroll.
    return true;
  }
}
