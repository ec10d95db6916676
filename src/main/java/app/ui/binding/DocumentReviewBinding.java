/*
 * Wraps the views of a screen rooted at a ConstraintLayout that holds two RecyclerViews, an image
 * and three text views, all given to the constructor and stored as final fields. A few fields are
 * second names for the same views. getRoot returns the outer ConstraintLayout, not the inner
 * constraintLayout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DocumentReviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * mediaList and recyclerView are separate lists, and listTwo refers to recyclerView, not to
   * mediaList.
   */
  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtDescribePhoneNumberInOneSentence;

  @NonNull
  public final AppCompatTextView txtNumberOfStickers;

  @NonNull
  public final AppCompatTextView txtSave;

  /** Other names callers use for the views above. */
  @NonNull
  public final RecyclerView listTwo;
  @NonNull
  public final AppCompatTextView textOne, textTwo;

  public DocumentReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout contentPhoneNumber, @NonNull FrameLayout fetchingProgress,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imageView2,
      @NonNull RecyclerView mediaList, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView txtDescribePhoneNumberInOneSentence,
      @NonNull AppCompatTextView txtNumberOfStickers, @NonNull AppCompatTextView txtSave) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.mediaList = mediaList;
    this.recyclerView = recyclerView;
    this.txtDescribePhoneNumberInOneSentence = txtDescribePhoneNumberInOneSentence;
    this.txtNumberOfStickers = txtNumberOfStickers;
    this.txtSave = txtSave;
    // textOne maps to txtDescribePhoneNumberInOneSentence and textTwo to txtNumberOfStickers;
    // txtSave has no second name, so code that uses only the short names cannot reach it.
    this.listTwo = recyclerView;
    this.textOne = txtDescribePhoneNumberInOneSentence;
    this.textTwo = txtNumberOfStickers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
