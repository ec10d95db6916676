/*
 * Connects DetailMsgNewDialogFragment to its inflated layout. The constructor finds each view by
 * ID under the given root and stores it in the matching public field of the fragment, and unbind
 * later clears those fields. Each lookup uses Utils.findRequiredViewAsType, which fails when the
 * ID is absent or the view has another class and names the field in its message, so the layout and
 * the fields must stay in step. One binding serves one target; after unbind has run, a second call
 * throws.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public class DetailMsgNewDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills; it becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  public DetailMsgNewDialogFragment target;

  /**
   * Must run on the UI thread with the root view that holds the fragment's layout. Lookups run in
   * the order written, so a missing or mistyped view aborts binding at that point and leaves the
   * later fields of the target unset.
   */
  @UiThread
  public DetailMsgNewDialogFragment_ViewBinding(DetailMsgNewDialogFragment target, View source) {
    this.target = target;

    // The view is searched for by ID inside the hierarchy of source, then checked against the
    // given class before the cast; the quoted field name only labels the error.
    target.rlDialog = Utils.findRequiredViewAsType(source, R.id.rl_dialog, "field 'rlDialog'", RelativeLayout.class);
    Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlChatHeader'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", MentionTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.vaAvatar = Utils.findRequiredViewAsType(source, R.id.va_avatar, "field 'vaAvatar'", ViewAvatar.class);
    Utils.findRequiredViewAsType(source, R.id.rl_content_msg, "field 'rlContentMsg'", RelativeLayout.class);
    target.frImageMsg = Utils.findRequiredViewAsType(source, R.id.fr_image_msg, "field 'frImageMsg'", FrameLayout.class);
    target.tvCountImages = Utils.findRequiredViewAsType(source, R.id.tv_count_images, "field 'tvCountImages'", TextView.class);
    target.ivChatImage = Utils.findRequiredViewAsType(source, R.id.iv_chat_image, "field 'ivChatImage'", ImageViewRoundedSelectable.class);
    target.lnVideoDuration = Utils.findRequiredViewAsType(source, R.id.ln_time_video, "field 'lnVideoDuration'", LinearLayout.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvVideoDuration'", TextView.class);
    target.rlImageDefault = Utils.findRequiredViewAsType(source, R.id.rl_image_default, "field 'rlImageDefault'", RelativeLayout.class);
    target.tvCountDefault = Utils.findRequiredViewAsType(source, R.id.tv_count_default, "field 'tvCountDefault'", TextView.class);
    target.lnContentStatus = Utils.findRequiredViewAsType(source, R.id.ln_content_status, "field 'lnContentStatus'", LinearLayout.class);
    target.imgDocument = Utils.findRequiredViewAsType(source, R.id.img_document, "field 'imgDocument'", ImageView.class);
    target.sticker = Utils.findRequiredViewAsType(source, R.id.sticker, "field 'sticker'", ImageView.class);
    target.tvDurationAudio = Utils.findRequiredViewAsType(source, R.id.tv_time_audio, "field 'tvDurationAudio'", TextView.class);
    target.clAudioInfo = Utils.findRequiredViewAsType(source, R.id.cl_audio_info, "field 'clAudioInfo'", ConstraintLayout.class);
    Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", AppCompatImageView.class);
    Utils.findRequiredViewAsType(source, R.id.iv_soundwave, "field 'ivSoundWave'", AppCompatImageView.class);
    Utils.findRequiredViewAsType(source, R.id.iv_soundwave_gif, "field 'ivSoundWaveGif'", AppCompatImageView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AppCompatTextView.class);
    target.ctFunction = Utils.findRequiredViewAsType(source, R.id.ct_function, "field 'ctFunction'", ConstraintLayout.class);
    target.ctTopNameCardContent = Utils.findRequiredViewAsType(source, R.id.ct_top_name_card_content, "field 'ctTopNameCardContent'", ConstraintLayout.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", AppCompatImageView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", CustomTextView.class);
    target.tvFirstCharAlias = Utils.findRequiredViewAsType(source, R.id.tv_first_char_alias, "field 'tvFirstCharAlias'", CustomTextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AppCompatImageView.class);
    target.flDefaultAvatarNameCard = Utils.findRequiredViewAsType(source, R.id.fl_avatar_name_card, "field 'flDefaultAvatarNameCard'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call super. The reference is dropped first, then each view
   * field assigned in the constructor is set back to null so the fragment stops holding views of
   * the old layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailMsgNewDialogFragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any new bound field needs both an assignment in the constructor and a reset in this list;
    // otherwise the fragment keeps a stale view after unbinding.
    target.rlDialog = null;
    target.ivBack = null;
    target.ivClose = null;
    target.tvTime = null;
    target.tvAuthor = null;
    target.tvContent = null;
    target.rvList = null;
    target.vaAvatar = null;
    target.frImageMsg = null;
    target.tvCountImages = null;
    target.ivChatImage = null;
    target.lnVideoDuration = null;
    target.tvVideoDuration = null;
    target.rlImageDefault = null;
    target.tvCountDefault = null;
    target.lnContentStatus = null;
    target.imgDocument = null;
    target.sticker = null;
    target.tvDurationAudio = null;
    target.clAudioInfo = null;
    target.tvPhoneNumber = null;
    target.ctFunction = null;
    target.ctTopNameCardContent = null;
    target.imgBackground = null;
    target.tvAlias = null;
    target.tvFirstCharAlias = null;
    target.imgAvatar = null;
    target.flDefaultAvatarNameCard = null;
  }
}
