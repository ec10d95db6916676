package app.ui.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binds the video call layout's views. The fields are final and fixed at construction, so a view
 * replaced in the hierarchy later is not reflected here.
 */
public final class VideoCallBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, a different object from rootLayout, which is an inner
   * ConstraintLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final ConstraintLayout controlButtonsContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView muteMicImg;

  @NonNull
  public final ImageView offCamImg;

  @NonNull
  public final AppCompatImageView onCamImg;

  @NonNull
  public final LottieAnimationView onCamLottieImg;

  @NonNull
  public final AppCompatImageView onMic;

  @NonNull
  public final ImageView openSpeakerImg;

  @NonNull
  public final AppCompatImageView profileActionAdd;

  @NonNull
  public final AppCompatImageView profileActionChat;

  @NonNull
  public final AppCompatImageView profileActionMute;

  @NonNull
  public final AppCompatImageView profileActionSpeaker;

  @NonNull
  public final AppCompatImageView profileActionVideo;

  @NonNull
  public final AppCompatImageView profilePortraitRoot;

  @NonNull
  public final RelativeLayout rNativeCamera;

  @NonNull
  public final LinearLayout rlActionsIncoming;

  @NonNull
  public final ProgressBar rlProgressReconnect;

  @NonNull
  public final RelativeLayout rlRemoteVideoContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout rootToolbar;

  /**
   * A TextureView's SurfaceTexture exists only once the view is attached and laid out. Rendering
   * into svNativeCamera or svRemoteVideoView must wait for its availability callback.
   */
  @NonNull
  public final TextureView svNativeCamera;

  @NonNull
  public final TextureView svRemoteVideoView;

  @NonNull
  public final TextView tvCallStatus;

  @NonNull
  public final CustomTextView txtContactName;

  @NonNull
  public final CustomTextView txtTimeCalling;

  @NonNull
  public final CustomTextView txtTitleAction4;

  @NonNull
  public final CustomTextView txtTitleAction5;

  @NonNull
  public final TextView txtVerifyKey;

  @NonNull
  public final ViewAvatar contactLetterImage;

  @NonNull
  public final ViewAvatar contactLogo;

  public VideoCallBinding(@NonNull CoordinatorLayout rootView, @NonNull LottieAnimationView anim,
      @NonNull ConstraintLayout controlButtonsContainer,
      @NonNull ConstraintLayout headerContainer,
      @NonNull ConstraintLayout incomingCallContainer, @Nullable Guideline linearLayout,
      @NonNull ImageView muteMicImg, @NonNull ImageView offCamImg, @NonNull AppCompatImageView onCamImg,
      @NonNull LottieAnimationView onCamLottieImg, @NonNull AppCompatImageView onMic,
      @NonNull ImageView openSpeakerImg, @NonNull AppCompatImageView profileActionAdd,
      @NonNull AppCompatImageView profileActionChat, @NonNull AppCompatImageView profileActionMute,
      @NonNull AppCompatImageView profileActionSpeaker, @NonNull AppCompatImageView profileActionVideo,
      @NonNull AppCompatImageView profilePortraitRoot, @NonNull RelativeLayout rNativeCamera,
      @NonNull LinearLayout rlActionsIncoming, @NonNull ProgressBar rlProgressReconnect,
      @NonNull RelativeLayout rlRemoteVideoContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull RelativeLayout rootToolbar, @NonNull TextureView svNativeCamera,
      @NonNull TextureView svRemoteVideoView, @NonNull TextView tvCallStatus,
      @NonNull AppCompatTextView tvMe, @NonNull TextView tvMeLetter, @NonNull CustomTextView txtContactName,
      @NonNull CustomTextView txtTimeCalling, @NonNull CustomTextView txtTitleAction4,
      @NonNull CustomTextView txtTitleAction5, @NonNull TextView txtVerifyKey,
      @NonNull TextView tvVideoCallReconnect, @NonNull ViewAvatar contactLetterImage,
      @NonNull ViewAvatar contactLogo, @NonNull FrameLayout videos) {
    this.rootView = rootView;
    this.anim = anim;
    this.controlButtonsContainer = controlButtonsContainer;
    this.headerContainer = headerContainer;
    this.muteMicImg = muteMicImg;
    this.offCamImg = offCamImg;
    this.onCamImg = onCamImg;
    this.onCamLottieImg = onCamLottieImg;
    this.onMic = onMic;
    this.openSpeakerImg = openSpeakerImg;
    this.profileActionAdd = profileActionAdd;
    this.profileActionChat = profileActionChat;
    this.profileActionMute = profileActionMute;
    this.profileActionSpeaker = profileActionSpeaker;
    this.profileActionVideo = profileActionVideo;
    this.profilePortraitRoot = profilePortraitRoot;
    this.rNativeCamera = rNativeCamera;
    this.rlActionsIncoming = rlActionsIncoming;
    this.rlProgressReconnect = rlProgressReconnect;
    this.rlRemoteVideoContainer = rlRemoteVideoContainer;
    this.rootLayout = rootLayout;
    this.rootToolbar = rootToolbar;
    this.svNativeCamera = svNativeCamera;
    this.svRemoteVideoView = svRemoteVideoView;
    this.tvCallStatus = tvCallStatus;
    this.txtContactName = txtContactName;
    this.txtTimeCalling = txtTimeCalling;
    this.txtTitleAction4 = txtTitleAction4;
    this.txtTitleAction5 = txtTitleAction5;
    this.txtVerifyKey = txtVerifyKey;
    this.contactLetterImage = contactLetterImage;
    this.contactLogo = contactLogo;
  }

  /**
   * Returns the CoordinatorLayout, not rootLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
