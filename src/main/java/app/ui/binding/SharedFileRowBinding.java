/*
 * Binds the views of a shared-file row in a conversation to typed fields. The static inflate
 * method inflates R.layout.row_shared_file_of_conversation, finds each required child by id and
 * hands them to the constructor. The constructor stores the views under id-style fields and, for
 * each of those, a second descriptive name. getRoot returns the top LinearLayout, which is also
 * reachable as root. Every field points into that single inflated tree, so a change through any
 * name is seen through the others.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SharedFileRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout flDoc;

  @NonNull
  public final FrameLayout flMedia;

  @NonNull
  public final FrameLayout flTimer;

  @NonNull
  public final ImageView imgFileDocThumb;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final ImageViewRoundedSelectable ivSharedFileImage;

  @NonNull
  public final ImageView ivSharedFileType;

  @NonNull
  public final ImageView ivTimer;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final DownloadButtonProgress pgCircle;

  @NonNull
  public final RelativeLayout rlDownloadWait;

  @NonNull
  public final CustomTextView tvFileExtension;

  @NonNull
  public final CustomTextView tvSharedFileFrom;

  @NonNull
  public final CustomTextView tvSharedFileName;

  @NonNull
  public final CustomTextView tvSharedFileTime;

  @NonNull
  public final TextView tvTimer;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout contentLayout;
  /**
   * docFrame, mediaFrame and timerFrame are flDoc, flMedia and flTimer, in that order.
   */
  @NonNull
  public final FrameLayout docFrame, mediaFrame, timerFrame;
  /**
   * docThumbImage is imgFileDocThumb, fileTypeIcon is ivSharedFileType, timerIcon is ivTimer and
   * videoImage is imgVideo. The order here differs from the id-style fields, so match them by the
   * constructor.
   */
  @NonNull
  public final ImageView docThumbImage, fileTypeIcon, timerIcon, videoImage;
  /**
   * downloadProgress is the pgCircle view, and downloadWaitLayout below it is rlDownloadWait.
   */
  @NonNull
  public final DownloadButtonProgress downloadProgress;
  @NonNull
  public final RelativeLayout downloadWaitLayout;
  /**
   * errorIcon is ivError and infoIcon is ivInfo.
   */
  @NonNull
  public final AppCompatImageView errorIcon, infoIcon;
  /**
   * fileExtensionText is tvFileExtension, not tvExtension. fileNameText, fileTimeText and
   * sharedFromText are tvSharedFileName, tvSharedFileTime and tvSharedFileFrom.
   */
  @NonNull
  public final CustomTextView fileExtensionText, fileNameText, fileTimeText, sharedFromText;
  /**
   * sharedFileImage is ivSharedFileImage, keeping its ImageViewRoundedSelectable type, and
   * timerText below is the tvTimer view.
   */
  @NonNull
  public final ImageViewRoundedSelectable sharedFileImage;
  @NonNull
  public final TextView timerText;

  /**
   * Takes 25 views in a fixed order that must match the call in inflate. Many share a type, such
   * as five ImageView-typed and six CustomTextView arguments, so a swapped pair compiles and binds
   * the wrong view. Nothing is null-checked.
   */
  public SharedFileRowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDoc,
      @NonNull FrameLayout flMedia, @NonNull FrameLayout flTimer, @NonNull ImageView imgFileDocThumb,
      @NonNull ImageView imgVideo, @NonNull AppCompatImageView ivError,
      @NonNull AppCompatImageView ivInfo,
      @NonNull ImageViewRoundedSelectable ivSharedFileImage, @NonNull ImageView ivSharedFileType,
      @NonNull ImageView ivTimer, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llFileName, @NonNull LinearLayout llRightContent,
      @NonNull LinearLayout lnAuthor, @NonNull DownloadButtonProgress pgCircle,
      @NonNull RelativeLayout rlDownloadWait, @NonNull RelativeLayout rlSharedFileOther,
      @NonNull CustomTextView tvExtension, @NonNull CustomTextView tvFileExtension,
      @NonNull CustomTextView tvSharedFileFrom, @NonNull CustomTextView tvSharedFileName,
      @NonNull CustomTextView tvSharedFileSize, @NonNull CustomTextView tvSharedFileTime,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    // root and rootView are the same LinearLayout, so either name works for the row's top view.
    this.root = rootView;
    this.flDoc = flDoc;
    this.flMedia = flMedia;
    this.flTimer = flTimer;
    this.imgFileDocThumb = imgFileDocThumb;
    this.imgVideo = imgVideo;
    this.ivError = ivError;
    this.ivInfo = ivInfo;
    this.ivSharedFileImage = ivSharedFileImage;
    this.ivSharedFileType = ivSharedFileType;
    this.ivTimer = ivTimer;
    this.llContent = llContent;
    this.pgCircle = pgCircle;
    this.rlDownloadWait = rlDownloadWait;
    this.tvFileExtension = tvFileExtension;
    this.tvSharedFileFrom = tvSharedFileFrom;
    this.tvSharedFileName = tvSharedFileName;
    this.tvSharedFileTime = tvSharedFileTime;
    this.tvTimer = tvTimer;
    this.contentLayout = llContent;
    this.docFrame = flDoc;
    this.docThumbImage = imgFileDocThumb;
    this.downloadProgress = pgCircle;
    this.downloadWaitLayout = rlDownloadWait;
    this.errorIcon = ivError;
    this.fileExtensionText = tvFileExtension;
    this.fileNameText = tvSharedFileName;
    this.fileTimeText = tvSharedFileTime;
    this.fileTypeIcon = ivSharedFileType;
    this.infoIcon = ivInfo;
    this.mediaFrame = flMedia;
    this.sharedFileImage = ivSharedFileImage;
    this.sharedFromText = tvSharedFileFrom;
    this.timerFrame = flTimer;
    this.timerIcon = ivTimer;
    this.timerText = tvTimer;
    this.videoImage = imgVideo;
  }

  /**
   * Returns the top LinearLayout typed as View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the row layout and binds it. When attachToParent is true the row is added to parent;
   * otherwise parent only supplies layout parameters to the inflater.
   */
  @NonNull
  public static SharedFileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root as the row's own
    // LinearLayout rather than the parent, which the cast before the constructor call needs.
    View root = inflater.inflate(R.layout.row_shared_file_of_conversation, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first one missing aborts with its name.
    String missingId;
    // Any null lookup breaks out of this block to the throw after it; the return inside runs only
    // once all 24 children are found.
    missingView: {
      // missingId always names the lookup in progress. For example, if only fl_media were absent,
      // flDoc would be found, missingId would become flMedia, and the break would carry that name
      // to the exception.
      missingId = "flDoc";
      // Each cast assumes the id is bound to a view of the declared type anywhere in the inflated
      // tree; a mismatch throws ClassCastException rather than the missing-view error.
      FrameLayout flDoc = (FrameLayout) root.findViewById(R.id.fl_doc);
      if (flDoc == null) {
        break missingView;
      }

      missingId = "flMedia";
      FrameLayout flMedia = (FrameLayout) root.findViewById(R.id.fl_media);
      if (flMedia == null) {
        break missingView;
      }

      missingId = "flTimer";
      FrameLayout flTimer = (FrameLayout) root.findViewById(R.id.fl_timer);
      if (flTimer == null) {
        break missingView;
      }

      missingId = "imgFileDocThumb";
      ImageView imgFileDocThumb = (ImageView) root.findViewById(R.id.img_file_doc_thumb);
      if (imgFileDocThumb == null) {
        break missingView;
      }

      missingId = "imgVideo";
      ImageView imgVideo = (ImageView) root.findViewById(R.id.img_video);
      if (imgVideo == null) {
        break missingView;
      }

      missingId = "ivError";
      AppCompatImageView ivError = (AppCompatImageView) root.findViewById(R.id.iv_error);
      if (ivError == null) {
        break missingView;
      }

      missingId = "ivInfo";
      AppCompatImageView ivInfo = (AppCompatImageView) root.findViewById(R.id.iv_info);
      if (ivInfo == null) {
        break missingView;
      }

      missingId = "ivSharedFileImage";
      ImageViewRoundedSelectable ivSharedFileImage = (ImageViewRoundedSelectable) root.findViewById(R.id.iv_shared_file_image);
      if (ivSharedFileImage == null) {
        break missingView;
      }

      missingId = "ivSharedFileType";
      ImageView ivSharedFileType = (ImageView) root.findViewById(R.id.iv_shared_file_type);
      if (ivSharedFileType == null) {
        break missingView;
      }

      missingId = "ivTimer";
      ImageView ivTimer = (ImageView) root.findViewById(R.id.iv_timer);
      if (ivTimer == null) {
        break missingView;
      }

      missingId = "llContent";
      LinearLayout llContent = (LinearLayout) root.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingView;
      }

      // ll_file_name, ll_right_content, ln_author and, further down, rl_shared_file_other and
      // tv_shared_file_size are required just like the others. Removing any of them from the
      // layout makes inflate throw.
      missingId = "llFileName";
      LinearLayout llFileName = (LinearLayout) root.findViewById(R.id.ll_file_name);
      if (llFileName == null) {
        break missingView;
      }

      missingId = "llRightContent";
      LinearLayout llRightContent = (LinearLayout) root.findViewById(R.id.ll_right_content);
      if (llRightContent == null) {
        break missingView;
      }

      missingId = "lnAuthor";
      LinearLayout lnAuthor = (LinearLayout) root.findViewById(R.id.ln_author);
      if (lnAuthor == null) {
        break missingView;
      }

      missingId = "pgCircle";
      DownloadButtonProgress pgCircle = (DownloadButtonProgress) root.findViewById(R.id.pg_circle);
      if (pgCircle == null) {
        break missingView;
      }

      missingId = "rlDownloadWait";
      RelativeLayout rlDownloadWait = (RelativeLayout) root.findViewById(R.id.rl_download_wait);
      if (rlDownloadWait == null) {
        break missingView;
      }

      missingId = "rlSharedFileOther";
      RelativeLayout rlSharedFileOther = (RelativeLayout) root.findViewById(R.id.rl_shared_file_other);
      if (rlSharedFileOther == null) {
        break missingView;
      }

      // Both tv_extension and tv_file_extension must be present. The alias fileExtensionText
      // points at the second.
      missingId = "tvExtension";
      CustomTextView tvExtension = (CustomTextView) root.findViewById(R.id.tv_extension);
      if (tvExtension == null) {
        break missingView;
      }

      missingId = "tvFileExtension";
      CustomTextView tvFileExtension = (CustomTextView) root.findViewById(R.id.tv_file_extension);
      if (tvFileExtension == null) {
        break missingView;
      }

      missingId = "tvSharedFileFrom";
      CustomTextView tvSharedFileFrom = (CustomTextView) root.findViewById(R.id.tv_shared_file_from);
      if (tvSharedFileFrom == null) {
        break missingView;
      }

      missingId = "tvSharedFileName";
      CustomTextView tvSharedFileName = (CustomTextView) root.findViewById(R.id.tv_shared_file_name);
      if (tvSharedFileName == null) {
        break missingView;
      }

      missingId = "tvSharedFileSize";
      CustomTextView tvSharedFileSize = (CustomTextView) root.findViewById(R.id.tv_shared_file_size);
      if (tvSharedFileSize == null) {
        break missingView;
      }

      missingId = "tvSharedFileTime";
      CustomTextView tvSharedFileTime = (CustomTextView) root.findViewById(R.id.tv_shared_file_time);
      if (tvSharedFileTime == null) {
        break missingView;
      }

      missingId = "tvTimer";
      TextView tvTimer = (TextView) root.findViewById(R.id.tv_timer);
      if (tvTimer == null) {
        break missingView;
      }

      // root is cast to LinearLayout to match the constructor and getRoot. The arguments follow
      // the constructor's parameter order exactly.
      return new SharedFileRowBinding((LinearLayout) root, flDoc, flMedia, flTimer,
          imgFileDocThumb, imgVideo, ivError, ivInfo, ivSharedFileImage, ivSharedFileType, ivTimer,
          llContent, llFileName, llRightContent, lnAuthor, pgCircle, rlDownloadWait,
          rlSharedFileOther, tvExtension, tvFileExtension, tvSharedFileFrom, tvSharedFileName,
          tvSharedFileSize, tvSharedFileTime, tvTimer);
    }
    // Reached only through a break. The message is the prefix plus the name, such as "Missing
    // required view with ID: tvTimer" when tv_timer alone is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
