/*
 * Inflates the item_recent_document_file_row_layout layout and binds its children for a document
 * row. inflate looks up nine children by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent. When all are found it calls the constructor, which stores
 * them under primary names and again under alias fields. The LinearLayout root is exposed as both
 * rootView and root, and getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;

public final class RecentDocumentRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout lockedFrame;

  @NonNull
  public final AppCompatImageView checkSelectedIcon;

  @NonNull
  public final AppCompatImageView multiplePageIcon;

  @NonNull
  public final ShapeableImageView contentIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView createdAtText;

  @NonNull
  public final AppCompatTextView documentNameText;

  @NonNull
  public final AppCompatTextView totalPagesText;

  /** Other names callers use for the views above. */
  @NonNull
  public final FrameLayout flLocked;
  @NonNull
  public final AppCompatImageView ivMultiplePage;
  @NonNull
  public final ShapeableImageView ivThumbnail;

  /** Other names callers use for the views above. */
  @NonNull
  public final ShapeableImageView thumbnail;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatTextView textViewCreatedAt, textViewDocumentName, textViewTotalPages;

  /**
   * Argument order must match the call in inflate: fl_avatar goes to leftBody, fl_locked to
   * lockedFrame, and iv_thumbnail to contentIcon. The three AppCompatTextView parameters share a
   * type, so swapping them compiles but shows the wrong text in each.
   */
  public RecentDocumentRowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout leftBody, @NonNull FrameLayout lockedFrame,
      @NonNull AppCompatImageView checkSelectedIcon, @NonNull AppCompatImageView multiplePageIcon,
      @NonNull ShapeableImageView contentIcon, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView createdAtText, @NonNull AppCompatTextView documentNameText,
      @NonNull AppCompatTextView totalPagesText) {
    this.rootView = rootView;
    this.root = rootView;
    this.lockedFrame = lockedFrame;
    this.checkSelectedIcon = checkSelectedIcon;
    this.multiplePageIcon = multiplePageIcon;
    this.contentIcon = contentIcon;
    this.contentLayout = contentLayout;
    this.createdAtText = createdAtText;
    this.documentNameText = documentNameText;
    this.totalPagesText = totalPagesText;
    // The aliases below share objects with the fields above. The thumbnail image, for instance, is
    // reachable under three names: contentIcon, ivThumbnail and thumbnail.
    this.flLocked = lockedFrame;
    this.ivMultiplePage = multiplePageIcon;
    this.ivThumbnail = contentIcon;
    this.thumbnail = contentIcon;
    this.textViewCreatedAt = createdAtText;
    this.textViewDocumentName = documentNameText;
    this.textViewTotalPages = totalPagesText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentDocumentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; because attachToRoot is false, inflate returns the
    // row's own LinearLayout.
    View root = inflater.inflate(R.layout.item_recent_document_file_row_layout, parent, false);
    // This branch needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first one missing is named in the exception.
    String missingName;
    // A break leaves this labeled block and falls to the throw below; finishing the block means
    // the return has run.
    missingId: {
      missingName = "flAvatar";
      // This is the first lookup. If fl_avatar is absent, no other lookup runs and the message
      // names "flAvatar".
      FrameLayout flAvatar = (FrameLayout) root.findViewById(R.id.fl_avatar);
      if (flAvatar == null) {
        break missingId;
      }

      missingName = "flLocked";
      FrameLayout flLocked = (FrameLayout) root.findViewById(R.id.fl_locked);
      if (flLocked == null) {
        break missingId;
      }

      missingName = "ivCheckSelected";
      AppCompatImageView ivCheckSelected =
          (AppCompatImageView) root.findViewById(R.id.iv_check_selected);
      if (ivCheckSelected == null) {
        break missingId;
      }

      missingName = "ivMultiplePage";
      AppCompatImageView ivMultiplePage =
          (AppCompatImageView) root.findViewById(R.id.iv_multiple_page);
      if (ivMultiplePage == null) {
        break missingId;
      }

      missingName = "ivThumbnail";
      // The cast needs the Material ShapeableImageView, or a subclass of it, under iv_thumbnail; a
      // plain ImageView there throws ClassCastException.
      ShapeableImageView ivThumbnail = (ShapeableImageView) root.findViewById(R.id.iv_thumbnail);
      if (ivThumbnail == null) {
        break missingId;
      }

      missingName = "llContent";
      LinearLayout llContent = (LinearLayout) root.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      missingName = "tvCreatedAt";
      AppCompatTextView tvCreatedAt = (AppCompatTextView) root.findViewById(R.id.tv_created_at);
      if (tvCreatedAt == null) {
        break missingId;
      }

      missingName = "tvDocumentName";
      AppCompatTextView tvDocumentName =
          (AppCompatTextView) root.findViewById(R.id.tv_document_name);
      if (tvDocumentName == null) {
        break missingId;
      }

      missingName = "tvTotalPages";
      AppCompatTextView tvTotalPages = (AppCompatTextView) root.findViewById(R.id.tv_total_pages);
      if (tvTotalPages == null) {
        break missingId;
      }

      // root is cast to LinearLayout, so the top element of the layout must be a LinearLayout or a
      // subclass.
      return new RecentDocumentRowBinding((LinearLayout) root, flAvatar, flLocked,
          ivCheckSelected, ivMultiplePage, ivThumbnail, llContent, tvCreatedAt, tvDocumentName,
          tvTotalPages);
    }
    // For example, if every view is present except tv_total_pages, all checks pass until the last
    // one, which breaks, and the message ends with "tvTotalPages".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
