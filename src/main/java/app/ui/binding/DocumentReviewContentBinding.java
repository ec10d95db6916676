/*
 * Binds item_document_review_content_layout: two image views and a text view inside a
 * ConstraintLayout root. inflate creates the layout and hands its top view to bind. bind looks up
 * each child by id and builds the binding. ivChecked, ivDocument and tvPosition are the same
 * objects as firstIcon, secondIcon and text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

public final class DocumentReviewContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatTextView text;

  /** The document review row's names (item_document_review_content_layout). */
  @NonNull
  public final AppCompatImageView ivChecked, ivDocument;
  @NonNull
  public final AppCompatTextView tvPosition;

  public DocumentReviewContentBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon, @NonNull AppCompatTextView text) {
    this.root = root;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.text = text;
    this.ivChecked = firstIcon;
    this.ivDocument = secondIcon;
    this.tvPosition = text;
  }

  @NonNull
  public static DocumentReviewContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own top view rather than
    // parent, which bind needs. When attachToParent is true the view is added afterwards, so
    // parent must then be non-null or the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.item_document_review_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds item_document_review_content_layout; the first view that cannot be found is named in the
   * exception.
   */
  @NonNull
  public static DocumentReviewContentBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks out of this labelled block and skips the remaining lookups and the
    // return. missingId is assigned on every path that reaches the throw, which lets it be
    // declared without an initial value.
    missingId: {
      // findViewById searches the whole tree below rootView, so nested children are found. It also
      // matches rootView itself if rootView carries that id.
      AppCompatImageView ivChecked = rootView.findViewById(R.id.iv_checked);
      if (ivChecked == null) {
        missingId = "ivChecked";
        break missingId;
      }
      AppCompatImageView ivDocument = rootView.findViewById(R.id.iv_document);
      if (ivDocument == null) {
        missingId = "ivDocument";
        break missingId;
      }
      AppCompatTextView tvPosition = rootView.findViewById(R.id.tv_position);
      if (tvPosition == null) {
        missingId = "tvPosition";
        break missingId;
      }
      // The cast needs the layout's top view to be a ConstraintLayout; any other type fails with
      // ClassCastException, not the missing-view exception.
      return new DocumentReviewContentBinding((ConstraintLayout) rootView, ivChecked, ivDocument, tvPosition);
    }
    // For example, if iv_checked exists but iv_document does not, missingId becomes "ivDocument"
    // and the message reads "Missing required view with ID: ivDocument".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
