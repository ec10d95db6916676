/*
 * Holds the views of a screen with a CoordinatorLayout root: two Lottie animation views, a set of
 * control images, two TextureViews, a progress bar, two avatars and several text views. The
 * constructor takes thirty-eight views and keeps thirty-two distinct ones as public final fields.
 * It then points eight more fields at views already kept, so several objects can be reached under
 * two names. getRoot returns the root.
 */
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

public final class VideoCallBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, a different object from rlIncomingCallControl, which is an inner
   * ConstraintLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final LottieAnimationView animateRinging;

  @NonNull
  public final ConstraintLayout clCallBack;

  @NonNull
  public final ConstraintLayout clInfoTop;

  @NonNull
  public final ImageView imgFlip;

  @NonNull
  public final ImageView imgFlipBack;

  @NonNull
  public final AppCompatImageView ivAvatarBlur;

  @NonNull
  public final LottieAnimationView ivCallAnswer;

  @NonNull
  public final AppCompatImageView ivCallBack;

  @NonNull
  public final ImageView ivCallDecline;

  @NonNull
  public final AppCompatImageView ivCameraOff;

  @NonNull
  public final AppCompatImageView ivCloseCall;

  @NonNull
  public final AppCompatImageView ivCollapse;

  @NonNull
  public final AppCompatImageView ivFlipCamera;

  @NonNull
  public final AppCompatImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivMicMute;

  @NonNull
  public final RelativeLayout llCallOwner;

  @NonNull
  public final LinearLayout llCountMemberMute;

  @NonNull
  public final ProgressBar pgbCircle;

  @NonNull
  public final RelativeLayout rlCameraView;

  /**
   * Filled from the twenty-third argument. incomingCallContainer, another ConstraintLayout passed
   * fifth, is not kept, so a call with the two swapped would still compile.
   */
  @NonNull
  public final ConstraintLayout rlIncomingCallControl;

  @NonNull
  public final RelativeLayout rlPreview;

  /**
   * A TextureView's SurfaceTexture exists only once the view is attached and laid out. Rendering
   * into sfVideoPreview or sfVideoWindow must wait for its availability callback.
   */
  @NonNull
  public final TextureView sfVideoPreview;

  /**
   * The second TextureView, filled from the argument right after sfVideoPreview. The two share a
   * type, so only argument order tells them apart; remoteTexture holds this same object.
   */
  @NonNull
  public final TextureView sfVideoWindow;

  @NonNull
  public final TextView tvAliasTop;

  /**
   * txtContactName, tvCallerAlias, tvCallingConnection and tvCountMemberMute come from four
   * adjacent CustomTextView arguments, so their fields are filled by position only.
   */
  @NonNull
  public final CustomTextView txtContactName;

  @NonNull
  public final CustomTextView tvCallerAlias;

  @NonNull
  public final CustomTextView tvCallingConnection;

  @NonNull
  public final CustomTextView tvCountMemberMute;

  @NonNull
  public final TextView tvCountTime;

  /**
   * vaBlur and vaCaller are both ViewAvatar and are passed as adjacent arguments, the thirty-sixth
   * and thirty-seventh, so their order matters.
   */
  @NonNull
  public final ViewAvatar vaBlur;

  @NonNull
  public final ViewAvatar vaCaller;

  /**
   * The same view as txtContactName (tv_call_status, under the caller's name).
   */
  @NonNull
  public final TextView tvCallStatus;

  /**
   * The call-back panel (clCallBack), shown once a call has failed or ended.
   */
  @NonNull
  public final ConstraintLayout statusView;

  /** Other names callers use for the views above. */
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final ImageView previewView, previewFrame;
  @NonNull
  public final TextureView placeholderView, remoteTexture;

  public VideoCallBinding(@NonNull CoordinatorLayout rootView, @NonNull LottieAnimationView animateRinging,
      @NonNull ConstraintLayout clCallBack,
      @NonNull ConstraintLayout clInfoTop,
      @NonNull ConstraintLayout incomingCallContainer, @Nullable Guideline linearLayout,
      @NonNull ImageView imgFlip, @NonNull ImageView imgFlipBack, @NonNull AppCompatImageView ivAvatarBlur,
      @NonNull LottieAnimationView ivCallAnswer, @NonNull AppCompatImageView ivCallBack,
      @NonNull ImageView ivCallDecline, @NonNull AppCompatImageView ivCameraOff,
      @NonNull AppCompatImageView ivCloseCall, @NonNull AppCompatImageView ivCollapse,
      @NonNull AppCompatImageView ivFlipCamera, @NonNull AppCompatImageView ivMessage,
      @NonNull AppCompatImageView ivMicMute, @NonNull RelativeLayout llCallOwner,
      @NonNull LinearLayout llCountMemberMute, @NonNull ProgressBar pgbCircle,
      @NonNull RelativeLayout rlCameraView, @NonNull ConstraintLayout rlIncomingCallControl,
      @NonNull RelativeLayout rlPreview, @NonNull TextureView sfVideoPreview,
      @NonNull TextureView sfVideoWindow, @NonNull TextView tvAliasTop,
      @NonNull AppCompatTextView tvMe, @NonNull TextView tvMeLetter, @NonNull CustomTextView txtContactName,
      @NonNull CustomTextView tvCallerAlias, @NonNull CustomTextView tvCallingConnection,
      @NonNull CustomTextView tvCountMemberMute, @NonNull TextView tvCountTime,
      @NonNull TextView tvVideoCallReconnect, @NonNull ViewAvatar vaBlur,
      @NonNull ViewAvatar vaCaller, @NonNull FrameLayout videos) {
    this.rootView = rootView;
    this.root = rootView;
    this.animateRinging = animateRinging;
    this.clCallBack = clCallBack;
    this.clInfoTop = clInfoTop;
    this.imgFlip = imgFlip;
    this.imgFlipBack = imgFlipBack;
    this.ivAvatarBlur = ivAvatarBlur;
    this.ivCallAnswer = ivCallAnswer;
    this.ivCallBack = ivCallBack;
    this.ivCallDecline = ivCallDecline;
    this.ivCameraOff = ivCameraOff;
    this.ivCloseCall = ivCloseCall;
    this.ivCollapse = ivCollapse;
    this.ivFlipCamera = ivFlipCamera;
    this.ivMessage = ivMessage;
    this.ivMicMute = ivMicMute;
    this.llCallOwner = llCallOwner;
    this.llCountMemberMute = llCountMemberMute;
    this.pgbCircle = pgbCircle;
    this.rlCameraView = rlCameraView;
    this.rlIncomingCallControl = rlIncomingCallControl;
    this.rlPreview = rlPreview;
    this.sfVideoPreview = sfVideoPreview;
    this.sfVideoWindow = sfVideoWindow;
    this.tvAliasTop = tvAliasTop;
    // txtContactName is stored twice, here and later as tvCallStatus. That second field is typed
    // TextView, so members found only on CustomTextView cannot be reached through it.
    this.txtContactName = txtContactName;
    this.tvCallerAlias = tvCallerAlias;
    this.tvCallingConnection = tvCallingConnection;
    this.tvCountMemberMute = tvCountMemberMute;
    this.tvCountTime = tvCountTime;
    this.vaBlur = vaBlur;
    this.vaCaller = vaCaller;
    this.tvCallStatus = txtContactName;
    this.statusView = clCallBack;
    // progressBar and pgbCircle hold one ProgressBar, so visibility or progress set through either
    // name is seen through the other.
    this.progressBar = pgbCircle;
    // previewView and previewFrame point at the ImageViews imgFlip and imgFlipBack, not at a
    // TextureView. placeholderView and remoteTexture point at sfVideoPreview and sfVideoWindow.
    this.previewView = imgFlip;
    this.previewFrame = imgFlipBack;
    this.placeholderView = sfVideoPreview;
    this.remoteTexture = sfVideoWindow;
  }

  /**
   * Returns the CoordinatorLayout, not rlIncomingCallControl.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
