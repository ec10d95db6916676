/*
 * Binds one chat-item layout for a received sticker: inflate builds the views from
 * item_chat_sticker_receive, finds each required child by id, and passes them all to the
 * constructor. If any required child is missing, no binding is made and the first missing id is
 * reported in a NullPointerException. The constructor stores every view and adds second names for
 * three of them, so several fields share one object. getRoot returns the ConstraintLayout at the
 * top of the inflated layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import pl.droidsonroids.gif.GifImageView;

public final class ItemChatStickerReceiveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frmChatContent;

  @NonNull
  public final AppCompatImageView ibLike;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final LinearLayout llCountTimer;

  @NonNull
  public final LinearLayout llReaction;

  @NonNull
  public final LinearLayoutViewCustom lnTopContent;

  @NonNull
  public final RelativeLayout rlBlurTimerSelected;

  @NonNull
  public final RelativeLayout rlBlurTimerUnselect;

  @NonNull
  public final GifImageView sticker;

  @NonNull
  public final CustomTextView tvAuthor;

  @NonNull
  public final CustomTextView tvLike;

  @NonNull
  public final CustomTextView tvTimerTitle;

  @NonNull
  public final CustomTextView txtFirstDate;

  @NonNull
  public final CustomTextView txtInfo;

  @NonNull
  public final CustomTextView txtStateContent;

  @NonNull
  public final ViewAvatar vaAvatar;

  /** The reaction list the adapter scrolls to a reaction. */
  @NonNull
  public final RecyclerView rvReaction;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayoutViewCustom topContent;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView loadingView;
  @NonNull
  public final GifImageView ivSticker;
  @NonNull
  public final LinearLayoutViewCustom stickerContainer;

  /** Other names callers use for the views above. */
  @NonNull
  public final GifImageView contentView;

  /**
   * Takes views that inflate has already found and checked; it stores them and does no lookup, so
   * a caller using it directly must supply the matching views itself.
   */
  public ItemChatStickerReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frmChatContent, @NonNull AppCompatImageView ibLike,
      @NonNull AppCompatImageView imgLike, @NonNull LinearLayout llCountTimer,
      @NonNull LinearLayout llReaction, @NonNull LinearLayoutViewCustom lnTopContent,
      @NonNull RelativeLayout rlBlurTimerSelected, @NonNull RelativeLayout rlBlurTimerUnselect,
      @NonNull GifImageView sticker, @NonNull CustomTextView tvAuthor,
      @NonNull CustomTextView tvLike, @NonNull CustomTextView tvTimerTitle,
      @NonNull CustomTextView txtFirstDate, @NonNull CustomTextView txtInfo,
      @NonNull CustomTextView txtStateContent, @NonNull ViewAvatar vaAvatar,
      @NonNull RecyclerView rvReaction) {
    this.rootView = rootView;
    this.frmChatContent = frmChatContent;
    this.ibLike = ibLike;
    this.imgLike = imgLike;
    this.llCountTimer = llCountTimer;
    this.llReaction = llReaction;
    this.lnTopContent = lnTopContent;
    this.rlBlurTimerSelected = rlBlurTimerSelected;
    this.rlBlurTimerUnselect = rlBlurTimerUnselect;
    this.sticker = sticker;
    this.tvAuthor = tvAuthor;
    this.tvLike = tvLike;
    this.tvTimerTitle = tvTimerTitle;
    this.txtFirstDate = txtFirstDate;
    this.txtInfo = txtInfo;
    this.txtStateContent = txtStateContent;
    this.vaAvatar = vaAvatar;
    this.rvReaction = rvReaction;
    // topContent and stickerContainer both hold lnTopContent, ivSticker and contentView both hold
    // sticker, and loadingView holds txtStateContent. For example, the GIF view is reachable as
    // sticker, ivSticker and contentView.
    this.topContent = lnTopContent;
    this.loadingView = txtStateContent;
    this.ivSticker = sticker;
    this.stickerContainer = lnTopContent;
    this.contentView = sticker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Produces a binding whose fields point into a freshly inflated view tree; each call inflates
   * new views, so bindings from separate calls never share views.
   */
  @NonNull
  public static ItemChatStickerReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the inflated root itself
    // rather than the parent, which the ConstraintLayout cast further down relies on. The parent,
    // when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_chat_sticker_receive, parent, false);
    // Attaching is done by hand after inflation; a true attachToParent needs a non-null parent,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Required children are looked up in order; the first missing one is reported by name.
    String missingId;
    // Each failed lookup sets missingId and breaks out of this labeled block, skipping the return
    // below and landing on the throw. Only when every lookup succeeds does control reach the
    // return inside the block.
    missingId: {
      // findViewById searches root and its descendants. A view with this id but a different class
      // fails the cast with a ClassCastException, not the missing-view exception.
      FrameLayout frmChatContent = (FrameLayout) root.findViewById(R.id.frm_chat_content);
      if (frmChatContent == null) {
        missingId = "frmChatContent";
        break missingId;
      }

      AppCompatImageView ibLike = (AppCompatImageView) root.findViewById(R.id.ib_like);
      if (ibLike == null) {
        missingId = "ibLike";
        break missingId;
      }

      AppCompatImageView imgLike = (AppCompatImageView) root.findViewById(R.id.img_like);
      if (imgLike == null) {
        missingId = "imgLike";
        break missingId;
      }

      LinearLayout llCountTimer = (LinearLayout) root.findViewById(R.id.ll_count_timer);
      if (llCountTimer == null) {
        missingId = "llCountTimer";
        break missingId;
      }

      LinearLayout llReaction = (LinearLayout) root.findViewById(R.id.ll_reaction);
      if (llReaction == null) {
        missingId = "llReaction";
        break missingId;
      }

      LinearLayoutViewCustom lnTopContent =
          (LinearLayoutViewCustom) root.findViewById(R.id.ln_top_content);
      if (lnTopContent == null) {
        missingId = "lnTopContent";
        break missingId;
      }

      RelativeLayout rlBlurTimerSelected =
          (RelativeLayout) root.findViewById(R.id.rl_blur_timer_selected);
      if (rlBlurTimerSelected == null) {
        missingId = "rlBlurTimerSelected";
        break missingId;
      }

      RelativeLayout rlBlurTimerUnselect =
          (RelativeLayout) root.findViewById(R.id.rl_blur_timer_unselect);
      if (rlBlurTimerUnselect == null) {
        missingId = "rlBlurTimerUnselect";
        break missingId;
      }

      GifImageView sticker = (GifImageView) root.findViewById(R.id.sticker);
      if (sticker == null) {
        missingId = "sticker";
        break missingId;
      }

      CustomTextView tvAuthor = (CustomTextView) root.findViewById(R.id.tv_author);
      if (tvAuthor == null) {
        missingId = "tvAuthor";
        break missingId;
      }

      CustomTextView tvLike = (CustomTextView) root.findViewById(R.id.tv_like);
      if (tvLike == null) {
        missingId = "tvLike";
        break missingId;
      }

      CustomTextView tvTimerTitle = (CustomTextView) root.findViewById(R.id.tv_timer_title);
      if (tvTimerTitle == null) {
        missingId = "tvTimerTitle";
        break missingId;
      }

      CustomTextView txtFirstDate = (CustomTextView) root.findViewById(R.id.txt_first_date);
      if (txtFirstDate == null) {
        missingId = "txtFirstDate";
        break missingId;
      }

      CustomTextView txtInfo = (CustomTextView) root.findViewById(R.id.txt_info);
      if (txtInfo == null) {
        missingId = "txtInfo";
        break missingId;
      }

      CustomTextView txtStateContent =
          (CustomTextView) root.findViewById(R.id.txt_state_content);
      if (txtStateContent == null) {
        missingId = "txtStateContent";
        break missingId;
      }

      ViewAvatar vaAvatar = (ViewAvatar) root.findViewById(R.id.va_avatar);
      if (vaAvatar == null) {
        missingId = "vaAvatar";
        break missingId;
      }

      // Checked last, so when several views are missing the exception names whichever comes first
      // in this sequence. If frm_chat_content and rv_reaction are both absent, only frmChatContent
      // is reported.
      RecyclerView rvReaction = (RecyclerView) root.findViewById(R.id.rv_reaction);
      if (rvReaction == null) {
        missingId = "rvReaction";
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top-level element has to be one. The
      // arguments follow the constructor's parameter order exactly.
      return new ItemChatStickerReceiveBinding((ConstraintLayout) root, frmChatContent,
          ibLike, imgLike, llCountTimer, llReaction, lnTopContent, rlBlurTimerSelected,
          rlBlurTimerUnselect, sticker, tvAuthor, tvLike, tvTimerTitle, txtFirstDate, txtInfo,
          txtStateContent, vaAvatar, rvReaction);
    }
    // With the like button missing, for example, the message reads "Missing required view with ID:
    // ibLike". The reported name is the field-style name set above, not the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
