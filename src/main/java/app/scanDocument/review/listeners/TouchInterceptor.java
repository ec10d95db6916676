/*
 * Item touch listener that feeds each touch event reaching the page list into the activity's
 * gesture detector without taking over the gesture. Interception always returns false, so the
 * RecyclerView keeps scrolling normally while DocumentGestureListener still sees the drags.
 */
package app.scanDocument.review.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TouchInterceptor implements RecyclerView.OnItemTouchListener {
  public final DocumentReviewActivity activity;

  public TouchInterceptor(DocumentReviewActivity activity) {
    this.activity = activity;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e2) {
    Intrinsics.checkNotNullParameter(rv, "rv");
    Intrinsics.checkNotNullParameter(e2, "e");
    // With no gesture detector, touches pass through with no gesture handling.
    GestureDetector gestureDetector = this.activity.gestureDetector;
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent(e2);
    }
    // Returning false leaves the event to the list; the detector only observes it.
    return false;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

  @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
  public void onTouchEvent(RecyclerView rv, MotionEvent e2) {
    Intrinsics.checkNotNullParameter(rv, "rv");
    Intrinsics.checkNotNullParameter(e2, "e");
    GestureDetector gestureDetector = this.activity.gestureDetector;
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent(e2);
    }
  }
}
