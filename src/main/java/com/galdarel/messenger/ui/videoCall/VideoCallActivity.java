/*
 * Runs the full-screen video call screen for one contact, covering outgoing calls, incoming calls
 * and calls that already exist when the screen opens. onCreate builds the two view bindings by
 * hand, reads the launch extras and attaches a presenter. When the local preview texture becomes
 * available, surfaceListener picks the controls to show and then starts, answers or restores the
 * call. After that, call progress arrives as local broadcasts on callUpdateReceiver, which updates
 * presenter.callState and presenter.isConnected and calls back into this activity's view methods.
 * Commands reach the call engine through remoteService, and each command site falls back to a
 * delayed try when that service is not yet bound; launch sets AppState.isCallActive and onDestroy
 * clears it.
 */
package com.galdarel.messenger.ui.videoCall;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kit.android.base.util.display.DensityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.service.AudioCallReceiver;
import com.galdarel.messenger.sip.SipObjectCall;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.main.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.IServiceControl;
import app.log.Logger;
import app.data.state.AppLifecycleCallbacks;
import app.ui.binding.IconRowBinding;
import app.ui.binding.VideoCallBinding;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.sip.SipControl;
import e.i.a.o.videocall.CallBusyTask;
import e.i.a.o.videocall.VideoCallAnimatorListener;
import e.i.a.o.videocall.CallHangupTask;
import e.i.a.o.videocall.VideoCallTextureListener;
import e.i.a.o.videocall.VideoCallBottomSheetCallback;
import e.i.a.o.videocall.VideoCallPresenter;
import e.i.a.o.videocall.VideoCallView;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.ViewAnimations;
import app.scheduler.SchedulerProvider;
import app.ui.interaction.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnTouchListener, VideoCallView, AudioCallReceiver.Listener {
    /**
     * Display size in pixels, read in onCreate. onTouch and movePreviewToCorner compare positions
     * against half of each value to choose the corner the preview snaps to.
     */
    public float screenHeight;
    public float screenWidth;
    /**
     * Value of the CVMNM intent extra. 3 makes the call outgoing (see onCreate). When the screen
     * was not launched from the service, 4 makes surfaceListener show the answer and decline
     * controls, and any other value dials out at once.
     */
    public int startState;
    /**
     * Value of the BVZYI extra, read only when launchedFromService is true. Up to 3 shows the
     * ringing stage, 4 and 5 show the connecting stage, 5 also restores a connected call, and
     * anything higher ends the screen with the hang-up status.
     */
    public int startStatus;
    /**
     * Local camera switch flipped by ivTurnoffCamera. While it is true the flip button returns at
     * once, and showCallFailed resets it to false.
     */
    public boolean cameraOff;
    /**
     * Flipped by each accepted tap on ivFlipCamera. It picks which pair of flip animations runs
     * and whether the preview transform is cleared or mirrored.
     */
    public boolean cameraFlipped;
    public boolean launchedFromService;
    public boolean autoAnswer;
    /**
     * Width of the preview texture, recorded when it becomes available. The flip handler uses it
     * as the translation that moves a mirrored image back into view.
     */
    public int surfaceWidth;
    /**
     * Registered for HEADSET_PLUG in onResume and unregistered in onPause. onCreate sets this
     * activity as its listener, so plug events arrive at onHeadsetPlugged and onHeadsetUnplugged.
     */
    public AudioCallReceiver headsetReceiver;
    /**
     * Holds the five-second auto-hide timer that showRemoteVideo schedules. onDestroy disposes it
     * and sets it to null, and showRemoteVideo creates a new container when it finds one that is
     * null or disposed.
     */
    public CompositeDisposable disposables;
    /**
     * Whether the other side's microphone is muted, as reported by broadcasts or by the call_mute
     * entry of mutedStates. It feeds the banner in updateMuteIndicator and is kept apart from
     * localMicMuted, which is this device's own mic.
     */
    public boolean micMuted;
    /**
     * Whether the other side's camera is off. updateMuteIndicator shows it in the banner, and
     * setRemoteVideoAvailable and setCallStatus use it to keep the blurred avatar visible.
     */
    public boolean videoCameraMuted;
    /**
     * Bottom sheet that holds the call controls. onCreate makes it non-hideable and collapsed, and
     * updateMuteIndicator raises its peek height from 130 dp to 186 dp while the mute banner is
     * shown.
     */
    public BottomSheetBehavior<View> bottomSheet;
    @Inject
    public VideoCallPresenter<VideoCallView> presenter;
    /**
     * stopProgressTimer sets this to -1. showConnectionState starts the hang-up timer only while
     * the value is zero or below, and resets it to zero when it does.
     */
    public long connectionLostSince;
    /**
     * Holds the busy task of an outgoing call or the hang-up task of a lost connection. Each start
     * replaces the reference, and stopProgressTimer cancels the current one while holding
     * timerLock.
     */
    public Timer timer;
    /**
     * Set to the current time whenever either progress timer starts, and to -1 by
     * stopProgressTimer.
     */
    public long startTime;
    /**
     * Built in onCreate from the inflated layout. controlsBinding uses the same root and holds the
     * end, mic, speaker and camera buttons of the bottom sheet.
     */
    public VideoCallBinding binding;
    public IconRowBinding controlsBinding;
    /**
     * Contact taken from the IDBPM extra or set later through setContact. onCreate and setContact
     * check it for null; loadBlurAvatar and updateMuteIndicator need it to be set.
     */
    public Contacts contact;
    /**
     * This device's mic state. The ivMicro button toggles it, and onResume reloads it from
     * CallManager.micMuted so the icon matches the engine.
     */
    public boolean localMicMuted;
    /**
     * True for a call this device placed. It chooses the branch in surfaceListener and decides how
     * callUpdateReceiver maps end statuses to text; a code 14 broadcast and showCallFailed set it
     * to false, and a call-back sets it to true.
     */
    public boolean outgoing;
    /**
     * Set once the service has accepted a dial or answer, or straight away when the call already
     * exists (launched from the service, or an incoming start state). hangUp talks to the service
     * directly only while this is true, and retryHangUp clears it after hanging up.
     */
    public boolean sessionStarted;
    /**
     * Gap between the preview's position and the finger, recorded at ACTION_DOWN. ACTION_MOVE adds
     * it back so the preview keeps the point where it was grabbed.
     */
    public float dragOffsetX = 0.0F;
    public float dragOffsetY = 0.0F;
    /**
     * System bar heights in pixels, read from framework dimension resources in onCreate. They stay
     * 0 when the resource is not found.
     */
    public int navBarHeight = 0;
    public int statusBarHeight = 0;
    /**
     * Desired speaker state, toggled by ivSpeaker and re-read from AudioManager in onResume.
     * setSpeakerOn does not write it back, so routing done by headset events leaves it unchanged.
     */
    public boolean speakerOn = false;
    /**
     * Created on the thread that creates the activity, so the delayed retries and the delayed
     * finish run on the main thread.
     */
    public final Handler handler = new Handler();
    /**
     * Makes hangUp act once per screen. A second tap on end or decline, or a later permission
     * failure, returns at once.
     */
    public boolean hungUp = false;
    /**
     * Read by toggleControls as the request: true shows the controls, false hides them, and the
     * value is flipped afterwards. Callers that must show the controls set it to true before
     * calling toggleControls.
     */
    public boolean infoExpanded = false;
    /**
     * Set when a call-back has to wait for the SIP stack to come back. onEventBus uses and clears
     * it once the result arrives.
     */
    public boolean callPending = false;
    /**
     * Value of the FFMGEIPXEQ extra. Keys call_mute and video_camera map to lists of sources, and
     * a non-empty list means muted; surfaceListener reads it only when restoring a connected call.
     */
    public HashMap<String, List<String>> mutedStates = new HashMap<>();
    /**
     * Makes answerCall act once. showCallFailed resets it so that a later answer can run.
     */
    public boolean answerStarted = false;
    /**
     * Registered for the PKTDV action in onResume and unregistered in onDestroy. Each broadcast
     * carries a CVMNM code: code 1 carries a call object whose state drives the screen, and the
     * other codes carry single values. The same CDEEO key holds a different type per code: a call
     * object for 1, a contact for 6, a boolean for 11 and an int for 14.
     */
    public BroadcastReceiver callUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an intent or extras is dropped before the presenter is touched.
            if (intent == null) {
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            VideoCallPresenter<VideoCallView> presenter = VideoCallActivity.this.presenter;
            // Broadcasts are ignored unless the presenter still has a view attached.
            if (presenter.isViewAttached()) {
                // Codes 4 and 7 break out of the switch so that presenter.callState is reset to 0
                // after it. Every other handled code, and the default, returns first.
                switch (extras.getInt("CVMNM", 0)) {
                    case 1:
                        try {
                            SipObjectCall call = (SipObjectCall) extras.getParcelable("CDEEO");
                            if (call == null) {
                                return;
                            }
                            int state = (int) call.state;
                            // State -1 with an empty uri does not end the call here; it only
                            // checks permissions. When they are missing, hangUpIfNoPermission
                            // hangs up, finishes with the hang-up status, and callState goes back
                            // to 0.
                            if (state == -1 && call.uri.isEmpty()) {
                                if (presenter.view.hangUpIfNoPermission()) {
                                    presenter.callState = 0;
                                }
                                return;
                            }
                            if (state == 3) {
                                // State 3 is ignored unless CallManager lists an active call and
                                // the current detail call has type 2.
                                if (CallManager.activeCalls.size() == 0 || CallManager.currentDetailCall.callType != 2) {
                                    return;
                                }
                                if (presenter.view.isOutgoing()) {
                                    // For outgoing calls callState only moves forward. If state 4
                                    // has already been stored, a late state 3 does not bring back
                                    // the ringing status, because 4 < 3 is false.
                                    if (presenter.callState < state) {
                                        presenter.callState = state;
                                        presenter.view.setCallStatus(R.string.calling_ringing);
                                        presenter.view.stopProgressTimer();
                                    }
                                } else {
                                    // For incoming calls the number is taken from the call uri and
                                    // looked up on the io scheduler. The contact, or the error, is
                                    // handed to the presenter on the main thread.
                                    presenter.callState = state;
                                    presenter.view.setCallStatus(R.string.calling_income);
                                    String number = AppUtils.getNumberFromUri(call.uri);
                                    presenter.getDisposables().add(presenter.repository.getContact(number)
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(contact -> presenter.onContactSelected(contact),
                                                    error -> presenter.onFailure(error)));
                                }
                                presenter.view.showRingingAnimation(true);
                                return;
                            }
                            // State 5 switches to the connected view: it shows the videos and
                            // controls without animation, routes audio by headset, turns on camera
                            // surfaces and mic, stops ringing and the progress ring, and marks the
                            // presenter connected.
                            if (state == 5) {
                                presenter.view.showVideoConnected();
                                presenter.view.showCallControls(false);
                                presenter.view.updateSpeakerForHeadset();
                                presenter.view.setCameraEnabled(true);
                                presenter.view.setMicEnabled(true);
                                presenter.view.showRingingAnimation(false);
                                presenter.view.stopProgressTimer();
                                presenter.isConnected = true;
                                return;
                            }
                            if (state == 4) {
                                // State 4 only moves the status forward, but the controls are
                                // shown either way.
                                if (presenter.callState < state) {
                                    presenter.callState = state;
                                    presenter.view.setCallStatus(R.string.calling_connecting);
                                }
                                presenter.view.showCallControls(false);
                                return;
                            }
                            // State 6 and above ends the call. inCall is cleared first, and the
                            // end text comes from call.lastStatus and the call's durations.
                            if (state >= 6) {
                                AppLifecycleCallbacks.inCall = false;
                                if (presenter.view.isOutgoing()) {
                                    // For outgoing calls, 603 means hang-up if the call was ever
                                    // connected and no answer if it was not. For example,
                                    // connectionDuration 12 gives hang-up and 0 gives no answer.
                                    if (call.lastStatus == 603L) {
                                        if (call.connectionDuration > 0L) {
                                            presenter.view.finishWithStatus(R.string.calling_hangup);
                                        } else {
                                            presenter.view.finishWithStatus(R.string.calling_no_answer);
                                        }
                                    } else if (call.lastStatus == 408L) {
                                        // 408 counts as no answer only when totalDuration is
                                        // between 35 and 60 inclusive. A value of 40 gives no
                                        // answer, while 10 or 90 gives not found.
                                        if (call.totalDuration >= 35L && call.totalDuration <= 60L) {
                                            presenter.view.finishWithStatus(R.string.calling_no_answer);
                                        } else {
                                            presenter.view.finishWithStatus(R.string.calling_not_found);
                                        }
                                    } else if (call.lastStatus == 487L) {
                                        presenter.view.finishWithStatus(R.string.calling_user_decline);
                                    } else if (call.lastStatus == 486L || call.lastStatus == 600L) {
                                        presenter.view.finishWithStatus(R.string.calling_busy);
                                    } else if (call.lastStatus == 404L) {
                                        presenter.view.finishWithStatus(R.string.calling_not_found);
                                    } else {
                                        presenter.view.finishWithStatus(R.string.calling_hangup);
                                    }
                                } else if (call.lastStatus == 486L || call.lastStatus == 600L) {
                                    presenter.view.finishWithStatus(R.string.calling_busy);
                                } else {
                                    presenter.view.finishWithStatus(R.string.calling_hangup);
                                }
                                presenter.callState = 0;
                                presenter.isConnected = false;
                            }
                            return;
                        } catch (Exception ex) {
                            ex.getMessage();
                            ex.printStackTrace();
                            presenter.callState = 0;
                            presenter.isConnected = false;
                            return;
                        }
                    case 3: {
                        // A duration tick means the call is running, so callState is raised to at
                        // least 5. A missing FWYDL value reads as -1 and is skipped.
                        if (presenter.callState < 5) {
                            presenter.callState = 5;
                        }
                        int seconds = extras.getInt("FWYDL", -1);
                        if (seconds < 0) {
                            return;
                        }
                        presenter.view.setCallDuration(DialogHelper.formatDuration(seconds));
                        return;
                    }
                    case 4:
                        presenter.view.finishWithStatus(R.string.calling_hangup);
                        break;
                    case 6: {
                        // Code 6 reports connectivity; a contact in CDEEO names the side that lost
                        // it, and null means this device.
                        Boolean connected = extras.getBoolean("QFHXK");
                        Contacts lostContact = (Contacts) extras.getParcelable("CDEEO");
                        presenter.view.showConnectionState(connected, lostContact);
                        return;
                    }
                    case 7:
                        presenter.view.showCallFailed();
                        break;
                    case 9: {
                        boolean cameraMuted = extras.getBoolean("IYWBRSDTMA");
                        presenter.view.setRemoteCameraOff(cameraMuted);
                        return;
                    }
                    case 10:
                        presenter.view.showRemoteVideo();
                        return;
                    case 11: {
                        boolean available = extras.getBoolean("CDEEO");
                        presenter.view.setRemoteVideoAvailable(available);
                        return;
                    }
                    case 12:
                        presenter.view.finishWithStatus(R.string.calling_failed);
                        return;
                    case 13: {
                        String source = extras.getString("VUIID");
                        boolean muted = extras.getBoolean("IYWBRSDTNB");
                        presenter.view.setRemoteMicMuted(source, muted);
                        return;
                    }
                    // Code 14 with value 4 turns the screen into a non-outgoing call with controls
                    // shown and camera surfaces enabled.
                    case 14:
                        if (extras.getInt("CDEEO") == 4) {
                            presenter.view.setOutgoing(false);
                            presenter.view.showCallControls(true);
                            presenter.view.setCameraEnabled(true);
                        }
                        return;
                    default:
                        return;
                }
                // Reached from codes 4 and 7 only, after the call has been ended or marked failed.
                presenter.callState = 0;
            }
        }
    };
    /**
     * The call starts here rather than in onCreate, because Surfaces for the call engine can only
     * be built once the preview's SurfaceTexture exists. The remote window uses its own listener,
     * VideoCallTextureListener.
     */
    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            VideoCallActivity activity = VideoCallActivity.this;
            TextureView preview = activity.binding.sfVideoPreview;
            boolean cameraMuted = true;
            // The local preview is mirrored and sized to the texture's own width and height.
            VideoCallActivity.adjustVideoTransform(activity, preview, width, height, true);
            activity.surfaceWidth = width;
            ((RelativeLayout.LayoutParams) activity.binding.vaCaller.getLayoutParams())
                    .setMargins(0, -(int) DeviceUtils.dpToPx(activity.getResources(), 100.0F), 0, 0);
            // When the screen was opened directly, start state 4 shows the answer and decline
            // controls and waits for the user, and any other start state dials out immediately.
            if (!activity.launchedFromService) {
                if (activity.startState == 4) {
                    activity.sessionStarted = true;
                    activity.showIncomingControls();
                } else {
                    activity.showCallControls(true);
                    activity.startOutgoingCall();
                }
            } else {
                // When launched from the service the call already exists in the engine, so the
                // session counts as started and startStatus picks the stage to show.
                activity.sessionStarted = true;
                int status = activity.startStatus;
                // Up to 3 is the pre-connect stage. Outgoing calls get the control sheet and the
                // calling text; incoming calls get the answer and decline controls with the
                // ringing animation.
                if (status <= 3) {
                    if (activity.outgoing) {
                        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity,
                                R.color.call_control_background));
                        activity.controlsBinding.layoutControlBottomSheet.setVisibility(View.VISIBLE);
                        activity.binding.rlIncomingCallControl.setVisibility(View.GONE);
                        activity.showCallControls(true);
                        activity.setCallStatus(R.string.calling);
                    } else {
                        activity.showIncomingControls();
                        activity.showRingingAnimation(true);
                    }
                    // Status 3 refines the text: ringing with its animation for outgoing calls,
                    // and incoming-call text otherwise.
                    if (activity.startStatus == 3) {
                        if (activity.outgoing) {
                            activity.setCallStatus(R.string.calling_ringing);
                            activity.showRingingAnimation(true);
                        } else {
                            activity.setCallStatus(R.string.calling_income);
                        }
                    }
                } else if (status <= 5) {
                    activity.setCallStatus(R.string.calling_connecting);
                    // Status 5 restores a call that is already connected, including mute banners
                    // taken from mutedStates.
                    if (activity.startStatus == 5) {
                        activity.presenter.isConnected = true;
                        activity.showVideoConnected();
                        activity.showCallControls(true);
                        activity.setCameraEnabled(true);
                        activity.showRingingAnimation(false);
                        if (activity.mutedStates.size() > 0) {
                            if (activity.mutedStates.containsKey("call_mute")) {
                                List<String> sources = activity.mutedStates.get("call_mute");
                                // Only the presence of a first source matters; an empty or null
                                // list means the remote mic is not muted.
                                if (sources != null && sources.size() > 0) {
                                    String source = sources.get(0);
                                    activity.micMuted = true;
                                } else {
                                    activity.micMuted = false;
                                }
                                activity.updateMuteIndicator();
                            }
                            if (activity.mutedStates.containsKey("video_camera")) {
                                List<String> sources = activity.mutedStates.get("video_camera");
                                // cameraMuted starts as true and is cleared only for a null or
                                // empty list. For example, a map of video_camera to an empty list
                                // leaves the remote camera shown as on.
                                if (sources == null || sources.size() <= 0) {
                                    cameraMuted = false;
                                }
                                activity.videoCameraMuted = cameraMuted;
                                activity.updateMuteIndicator();
                            }
                        } else {
                            // An empty map means nothing is muted, so both remote flags are
                            // cleared and the banner is refreshed.
                            activity.micMuted = false;
                            activity.updateMuteIndicator();
                            cameraMuted = false;
                            activity.videoCameraMuted = cameraMuted;
                            activity.updateMuteIndicator();
                        }
                    }
                } else {
                    activity.finishWithStatus(R.string.calling_hangup);
                }
            }
            // Request code 100 is answered in onRequestPermissionsResult, which answers there when
            // the screen was launched from the service with auto-answer. With permissions already
            // granted, auto-answer happens now.
            if (!PermissionUtils.hasPermissions(activity, PermissionUtils.audioCameraPermissions)) {
                ActivityCompat.requestPermissions(activity, PermissionUtils.audioCameraPermissions, 100);
            } else if (activity.autoAnswer) {
                activity.answerCall();
            }
            boolean fromService = activity.launchedFromService;
            // Records on the io scheduler whether the screen came from the service; the result is
            // discarded and errors are only printed.
            activity.presenter.getDisposables().add(Observable.fromCallable(() -> VideoCallPresenter.logOpenFromNotification(fromService))
                    .subscribeOn(Schedulers.io()).subscribe(result -> {
                    }, error -> error.printStackTrace()));
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning false leaves releasing the SurfaceTexture to the app instead of the
            // TextureView.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
    };
    /**
     * Lock taken by stopProgressTimer around cancelling the shared timer.
     */
    public final Object timerLock = new Object();

    /**
     * Sets the texture view's transform matrix and size; the local preview is mirrored.
     */
    public static void adjustVideoTransform(VideoCallActivity activity, TextureView textureView, int videoWidth, int videoHeight, boolean isLocalVideo) {
        float ratioScale;
        float ratioScaleRev;
        // Both sides below 480x640 give two upscale ratios. For example, 240x320 gives 2.0 and
        // 2.0, so textureScale is 1.0.
        if (480 > videoWidth && 640 > videoHeight) {
            ratioScale = (float) 480 / videoWidth;
            ratioScaleRev = (float) 640 / videoHeight;
        } else if (480 < videoWidth && 640 < videoHeight) {
            ratioScale = (float) videoHeight / 640;
            ratioScaleRev = (float) videoWidth / 480;
        } else if (videoWidth > 480) {
            // The two quotients are whole numbers before the cast. For example, 720x640 gives 1/1,
            // so ratioScaleRev is 1.0, and with ratioScale -1.0 the remote video is flipped
            // horizontally.
            ratioScaleRev = (float) (videoWidth / 480) / (videoHeight / 640);
            ratioScale = -1.0F;
        } else if (videoHeight > 640) {
            ratioScale = (float) (videoHeight / 640) / (videoWidth / 480);
            ratioScaleRev = 1.0F;
        } else {
            // Sizes that match none of the cases above, such as exactly 480x640, give textureScale
            // -1.0.
            ratioScaleRev = 1.0F;
            ratioScale = -1.0F;
        }
        // textureScale is used only for remote video; the local preview ignores it.
        float textureScale = ratioScale / ratioScaleRev;
        int centerX = videoWidth / 2;
        int centerY = videoHeight / 2;
        Matrix matrix = new Matrix();
        if (isLocalVideo) {
            // The local preview is mirrored around its centre. For a width of 1080, centerX is
            // 540, so the left edge at 0 maps to 1080.
            matrix.setScale(-1.0F, 1.0F, centerX, centerY);
        } else {
            matrix.setScale(textureScale, 1.0F, centerX, centerY);
        }
        textureView.setTransform(matrix);
        // The view is resized to the video size with FrameLayout parameters.
        textureView.setLayoutParams(new FrameLayout.LayoutParams(videoWidth, videoHeight));
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        Surface remoteSurface = new Surface(binding.sfVideoWindow.getSurfaceTexture());
        binding.sfVideoWindow.setVisibility(View.VISIBLE);
        Surface localSurface = new Surface(binding.sfVideoPreview.getSurfaceTexture());
        binding.sfVideoPreview.setVisibility(View.VISIBLE);
        IServiceControl service = remoteService;
        if (service != null) {
            try {
                service.setActiveSurfaces(enabled, remoteSurface, localSurface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> {
                try {
                    remoteService.setActiveSurfaces(enabled, remoteSurface, localSurface);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 1000L);
        }
    }

    @Override
    public void showRemoteVideo() {
        binding.llCallOwner.setVisibility(View.GONE);
        binding.vaBlur.setVisibility(View.GONE);
        binding.clInfoTop.setVisibility(View.VISIBLE);
        // The container is recreated when it is null (as after onDestroy) or when it is already
        // disposed, so the auto-hide timer always has somewhere to live.
        CompositeDisposable current = disposables;
        if (current == null || current.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        // Hide the call info again after a few seconds
        disposables.add(Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            // Clearing the flag first makes toggleControls take its hide branch. Nothing changes
            // if the call is not connected by then.
            infoExpanded = false;
            toggleControls();
        }, error -> error.getMessage()));
        // Only the local preview surface is handed over here; setCameraEnabled passes both
        // surfaces.
        Surface surface = new Surface(binding.sfVideoPreview.getSurfaceTexture());
        binding.sfVideoPreview.setVisibility(View.VISIBLE);
        IServiceControl service = remoteService;
        if (service != null) {
            try {
                service.setPreviewSurface(surface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> {
                try {
                    remoteService.setPreviewSurface(surface);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 1000L);
        }
    }

    /**
     * Applies this device's mic state: the icon first, then the engine. The mic button toggles
     * localMicMuted and passes the new value, so a tap while it is false mutes.
     */
    public void setMicMuted(boolean muted) {
        controlsBinding.ivMicro.setImageResource(muted ? R.drawable.ic_call_turn_off_mic
                : R.drawable.ic_call_turn_on_mic);
        IServiceControl service = remoteService;
        if (service != null) {
            try {
                service.muteMic(muted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> {
                try {
                    remoteService.muteMic(muted);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 1000L);
        }
    }

    /**
     * Changes the icon and the audio route but not the speakerOn field. Turning on switches to
     * communication mode only if the speaker is not already on, and turning off goes through
     * turnOffSpeakerphone.
     */
    public void setSpeakerOn(boolean on) {
        controlsBinding.ivSpeaker.setImageResource(on ? R.drawable.ic_call_speaker_active
                : R.drawable.ic_call_speaker);
        if (on) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }
        } else {
            turnOffSpeakerphone();
        }
    }

    /**
     * Dials the contact. Speaker off, mic disabled until state 5 enables it, camera toggle dimmed,
     * and a progress ring whose busy task runs every 320 ms starting now. sessionStarted is set
     * only after the service accepts the call.
     */
    public final void startOutgoingCall() {
        setSpeakerOn(false);
        Surface remoteSurface = new Surface(binding.sfVideoWindow.getSurfaceTexture());
        binding.sfVideoWindow.setVisibility(View.VISIBLE);
        Surface localSurface = new Surface(binding.sfVideoPreview.getSurfaceTexture());
        binding.sfVideoPreview.setVisibility(View.VISIBLE);
        setMicEnabled(false);
        binding.pgbCircle.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        (timer = new Timer()).schedule(new CallBusyTask(this), 0L, 320L);
        controlsBinding.ivTurnoffCamera.setEnabled(false);
        controlsBinding.ivTurnoffCamera.setAlpha(0.2F);
        binding.tvCountTime.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_normal));
        IServiceControl service = remoteService;
        if (service != null) {
            try {
                service.makeVideoCall(contact, remoteSurface, localSurface);
                sessionStarted = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> {
                try {
                    remoteService.makeVideoCall(contact, remoteSurface, localSurface);
                    sessionStarted = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 1000L);
        }
    }

    public void hangUp() {
        // The guard and the order matter: inCall and the speaker are cleared before the engine is
        // told, and a direct hang-up needs both a bound service and a started session.
        if (hungUp) {
            return;
        }
        hungUp = true;
        AppLifecycleCallbacks.inCall = false;
        turnOffSpeakerphone();
        IServiceControl service = remoteService;
        if (service != null && sessionStarted) {
            try {
                service.hangUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Retry until the service is bound and the call has started
            // After a one-second delay, up to four checks run one second apart. The first
            // check that finds a bound service and a started session hangs up once and stops.
            handler.postDelayed(() -> retryHangUp(4), 1000L);
        }
    }

    /**
     * attempts is the number of checks left, counting this one. With 1 left and the service still
     * not ready, the chain stops without hanging up. sessionStarted is cleared after a hang-up so
     * the screen no longer counts a live session, and any failure inside is only printed.
     */
    private void retryHangUp(int attempts) {
        try {
            if (remoteService == null || !sessionStarted) {
                if (attempts > 1) {
                    handler.postDelayed(() -> retryHangUp(attempts - 1), 1000L);
                }
                return;
            }
            try {
                remoteService.hangUp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            sessionStarted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSpeakerForHeadset() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean headsetConnected = false;
        if (audioManager != null) {
            for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                if (info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    headsetConnected = true;
                    break;
                }
            }
        }
        setSpeakerOn(!headsetConnected);
    }

    public void answerCall() {
        // The guard is set before the permission check, so once a missing permission has ended the
        // call, further answer taps do nothing.
        if (answerStarted) {
            return;
        }
        answerStarted = true;
        if (hangUpIfNoPermission()) {
            return;
        }
        // Both surfaces are built once here and reused by every retry.
        Surface remoteSurface = new Surface(binding.sfVideoWindow.getSurfaceTexture());
        binding.sfVideoWindow.setVisibility(View.VISIBLE);
        Surface localSurface = new Surface(binding.sfVideoPreview.getSurfaceTexture());
        binding.sfVideoPreview.setVisibility(View.VISIBLE);
        IServiceControl service = remoteService;
        if (service != null) {
            try {
                service.answerVideoCall(remoteSurface, localSurface);
                sessionStarted = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Retry until the service is bound
            // After a 500 ms delay, up to four tries run 500 ms apart until the service is
            // bound. A RemoteException counts as a failed try, not a stop.
            handler.postDelayed(() -> retryAnswer(remoteSurface, localSurface, 4), 500L);
        }
    }

    /**
     * Reads remoteService once per try. Success marks the session started and stops. A
     * RemoteException falls through to the next try, so answerCall's chain of 4 tries runs at 0.5,
     * 1.0, 1.5 and 2.0 seconds.
     */
    private void retryAnswer(Surface remoteSurface, Surface localSurface, int attempts) {
        IServiceControl boundService = remoteService;
        if (boundService != null) {
            try {
                boundService.answerVideoCall(remoteSurface, localSurface);
                sessionStarted = true;
                return;
            } catch (RemoteException e) {}
        }
        if (attempts > 1) {
            handler.postDelayed(() -> retryAnswer(remoteSurface, localSurface, attempts - 1), 500L);
        }
    }

    public void toggleControls() {
        // Does nothing until the presenter is connected, so callers before connection, such as
        // showCallControls and updateMuteIndicator, leave the layout unchanged.
        if (!presenter.isConnected) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams;
        Resources resources;
        float bottomMarginDp;
        if (infoExpanded) {
            // The show branch brings back the sheet, the top bar and the system bars, moves the
            // preview below the top bar, and lifts the mute banner to 170 dp so it clears the
            // sheet. The hide branch lowers the banner to 24 dp.
            controlsBinding.layoutControlBottomSheet.animate().alpha(1.0F).setDuration(200L);
            controlsBinding.layoutControlBottomSheet.setVisibility(View.VISIBLE);
            ViewAnimations.fadeIn(binding.clInfoTop, 1.0F);
            showSystemBars(true);
            movePreviewToCorner(true);
            // The cast needs llCountMemberMute to sit directly in a CoordinatorLayout.
            layoutParams = (CoordinatorLayout.LayoutParams) binding.llCountMemberMute.getLayoutParams();
            resources = getResources();
            bottomMarginDp = 170.0F;
        } else {
            controlsBinding.layoutControlBottomSheet.animate().alpha(0.0F).setDuration(200L);
            controlsBinding.layoutControlBottomSheet.setVisibility(View.GONE);
            ViewAnimations.fadeOut(binding.clInfoTop);
            showSystemBars(false);
            movePreviewToCorner(false);
            layoutParams = (CoordinatorLayout.LayoutParams) binding.llCountMemberMute.getLayoutParams();
            resources = getResources();
            bottomMarginDp = 24.0F;
        }
        layoutParams.setMargins(0, 0, 0, (int) DeviceUtils.dpToPx(resources, bottomMarginDp));
        // Flips the request flag, so a run that showed the controls leaves it false and the next
        // tap on the remote video hides them.
        infoExpanded ^= true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        // Clear translucent status and navigation bars
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Drawing system bar backgrounds must be enabled for the transparent status and navigation
        // bar colours to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        showSystemBars(true);
        // Keep the screen on and show above the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Each required view is looked up by id and checked, so a layout without it fails at once
        // with its name. glCenter is the one lookup passed on without a check.
        View content = getLayoutInflater().inflate(R.layout.activity_video_call, null, false);
        LottieAnimationView animateRinging = (LottieAnimationView) content.findViewById(R.id.animate_ringing);
        if (animateRinging == null) {
            throw new NullPointerException("Missing required view with ID: animateRinging");
        }
        ConstraintLayout clCallBack = (ConstraintLayout) content.findViewById(R.id.cl_call_back);
        if (clCallBack == null) {
            throw new NullPointerException("Missing required view with ID: clCallBack");
        }
        ConstraintLayout clInfoTop = (ConstraintLayout) content.findViewById(R.id.cl_info_top);
        if (clInfoTop == null) {
            throw new NullPointerException("Missing required view with ID: clInfoTop");
        }
        ConstraintLayout flVdWin = (ConstraintLayout) content.findViewById(R.id.fl_vd_win);
        if (flVdWin == null) {
            throw new NullPointerException("Missing required view with ID: flVdWin");
        }
        Guideline glCenter = (Guideline) content.findViewById(R.id.gl_center);
        ImageView imgFlip = (ImageView) content.findViewById(R.id.img_flip);
        if (imgFlip == null) {
            throw new NullPointerException("Missing required view with ID: imgFlip");
        }
        ImageView imgFlipBack = (ImageView) content.findViewById(R.id.img_flip_back);
        if (imgFlipBack == null) {
            throw new NullPointerException("Missing required view with ID: imgFlipBack");
        }
        AppCompatImageView ivAvatarBlur = (AppCompatImageView) content.findViewById(R.id.iv_avatar_blur);
        if (ivAvatarBlur == null) {
            throw new NullPointerException("Missing required view with ID: ivAvatarBlur");
        }
        LottieAnimationView ivCallAnswer = (LottieAnimationView) content.findViewById(R.id.iv_call_answer);
        if (ivCallAnswer == null) {
            throw new NullPointerException("Missing required view with ID: ivCallAnswer");
        }
        AppCompatImageView ivCallBack = (AppCompatImageView) content.findViewById(R.id.iv_call_back);
        if (ivCallBack == null) {
            throw new NullPointerException("Missing required view with ID: ivCallBack");
        }
        ImageView ivCallDecline = (ImageView) content.findViewById(R.id.iv_call_decline);
        if (ivCallDecline == null) {
            throw new NullPointerException("Missing required view with ID: ivCallDecline");
        }
        AppCompatImageView ivCameraOff = (AppCompatImageView) content.findViewById(R.id.iv_camera_off);
        if (ivCameraOff == null) {
            throw new NullPointerException("Missing required view with ID: ivCameraOff");
        }
        AppCompatImageView ivCloseCall = (AppCompatImageView) content.findViewById(R.id.iv_close_call);
        if (ivCloseCall == null) {
            throw new NullPointerException("Missing required view with ID: ivCloseCall");
        }
        AppCompatImageView ivCollapse = (AppCompatImageView) content.findViewById(R.id.iv_collapse);
        if (ivCollapse == null) {
            throw new NullPointerException("Missing required view with ID: ivCollapse");
        }
        AppCompatImageView ivFlipCamera = (AppCompatImageView) content.findViewById(R.id.iv_flip_camera);
        if (ivFlipCamera == null) {
            throw new NullPointerException("Missing required view with ID: ivFlipCamera");
        }
        AppCompatImageView ivMessage = (AppCompatImageView) content.findViewById(R.id.iv_message);
        if (ivMessage == null) {
            throw new NullPointerException("Missing required view with ID: ivMessage");
        }
        AppCompatImageView ivMicMute = (AppCompatImageView) content.findViewById(R.id.iv_mic_mute);
        if (ivMicMute == null) {
            throw new NullPointerException("Missing required view with ID: ivMicMute");
        }
        RelativeLayout llCallOwner = (RelativeLayout) content.findViewById(R.id.ll_call_owner);
        if (llCallOwner == null) {
            throw new NullPointerException("Missing required view with ID: llCallOwner");
        }
        LinearLayout llCountMemberMute = (LinearLayout) content.findViewById(R.id.ll_count_member_mute);
        if (llCountMemberMute == null) {
            throw new NullPointerException("Missing required view with ID: llCountMemberMute");
        }
        ProgressBar pgbCircle = (ProgressBar) content.findViewById(R.id.pgb_circle);
        if (pgbCircle == null) {
            throw new NullPointerException("Missing required view with ID: pgbCircle");
        }
        RelativeLayout rlCameraView = (RelativeLayout) content.findViewById(R.id.rl_camera_view);
        if (rlCameraView == null) {
            throw new NullPointerException("Missing required view with ID: rlCameraView");
        }
        ConstraintLayout rlIncomingCallControl = (ConstraintLayout) content.findViewById(R.id.rl_incoming_call_control);
        if (rlIncomingCallControl == null) {
            throw new NullPointerException("Missing required view with ID: rlIncomingCallControl");
        }
        RelativeLayout rlPreview = (RelativeLayout) content.findViewById(R.id.rl_preview);
        if (rlPreview == null) {
            throw new NullPointerException("Missing required view with ID: rlPreview");
        }
        TextureView sfVideoPreview = (TextureView) content.findViewById(R.id.sf_video_preview);
        if (sfVideoPreview == null) {
            throw new NullPointerException("Missing required view with ID: sfVideoPreview");
        }
        TextureView sfVideoWindow = (TextureView) content.findViewById(R.id.sf_video_window);
        if (sfVideoWindow == null) {
            throw new NullPointerException("Missing required view with ID: sfVideoWindow");
        }
        TextView tvAliasTop = (TextView) content.findViewById(R.id.tv_alias_top);
        if (tvAliasTop == null) {
            throw new NullPointerException("Missing required view with ID: tvAliasTop");
        }
        AppCompatTextView tvCallBack = (AppCompatTextView) content.findViewById(R.id.tv_call_back);
        if (tvCallBack == null) {
            throw new NullPointerException("Missing required view with ID: tvCallBack");
        }
        TextView tvCallDecline = (TextView) content.findViewById(R.id.tv_call_decline);
        if (tvCallDecline == null) {
            throw new NullPointerException("Missing required view with ID: tvCallDecline");
        }
        CustomTextView tvCallStatus = (CustomTextView) content.findViewById(R.id.tv_call_status);
        if (tvCallStatus == null) {
            throw new NullPointerException("Missing required view with ID: tvCallStatus");
        }
        CustomTextView tvCallerAlias = (CustomTextView) content.findViewById(R.id.tv_caller_alias);
        if (tvCallerAlias == null) {
            throw new NullPointerException("Missing required view with ID: tvCallerAlias");
        }
        CustomTextView tvCallingConnection = (CustomTextView) content.findViewById(R.id.tv_calling_connection);
        if (tvCallingConnection == null) {
            throw new NullPointerException("Missing required view with ID: tvCallingConnection");
        }
        CustomTextView tvCountMemberMute = (CustomTextView) content.findViewById(R.id.tv_count_member_mute);
        if (tvCountMemberMute == null) {
            throw new NullPointerException("Missing required view with ID: tvCountMemberMute");
        }
        TextView tvCountTime = (TextView) content.findViewById(R.id.tv_count_time);
        if (tvCountTime == null) {
            throw new NullPointerException("Missing required view with ID: tvCountTime");
        }
        TextView tvWaitingVideo = (TextView) content.findViewById(R.id.tv_waiting_video);
        if (tvWaitingVideo == null) {
            throw new NullPointerException("Missing required view with ID: tvWaitingVideo");
        }
        ViewAvatar vaBlur = (ViewAvatar) content.findViewById(R.id.va_blur);
        if (vaBlur == null) {
            throw new NullPointerException("Missing required view with ID: vaBlur");
        }
        ViewAvatar vaCaller = (ViewAvatar) content.findViewById(R.id.va_caller);
        if (vaCaller == null) {
            throw new NullPointerException("Missing required view with ID: vaCaller");
        }
        FrameLayout viewBlur = (FrameLayout) content.findViewById(R.id.viewBlur);
        if (viewBlur == null) {
            throw new NullPointerException("Missing required view with ID: viewBlur");
        }
        // The layout's root has to be a CoordinatorLayout.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) content;
        binding = new VideoCallBinding(coordinatorLayout, animateRinging, clCallBack,
                clInfoTop, flVdWin, glCenter, imgFlip,
                imgFlipBack, ivAvatarBlur, ivCallAnswer, ivCallBack, ivCallDecline,
                ivCameraOff, ivCloseCall, ivCollapse, ivFlipCamera, ivMessage,
                ivMicMute, llCallOwner, llCountMemberMute, pgbCircle, rlCameraView,
                rlIncomingCallControl, rlPreview, sfVideoPreview, sfVideoWindow,
                tvAliasTop, tvCallBack, tvCallDecline, tvCallStatus, tvCallerAlias,
                tvCallingConnection, tvCountMemberMute, tvCountTime, tvWaitingVideo, vaBlur,
                vaCaller, viewBlur);
        View root = binding.root;
        // The bottom-sheet controls are looked up under the same root and put into
        // controlsBinding.
        AppCompatImageView ivEndCall = (AppCompatImageView) root.findViewById(R.id.iv_end_call);
        if (ivEndCall == null) {
            throw new NullPointerException("Missing required view with ID: ivEndCall");
        }
        AppCompatImageView ivMicro = (AppCompatImageView) root.findViewById(R.id.iv_micro);
        if (ivMicro == null) {
            throw new NullPointerException("Missing required view with ID: ivMicro");
        }
        AppCompatImageView ivSpeaker = (AppCompatImageView) root.findViewById(R.id.iv_speaker);
        if (ivSpeaker == null) {
            throw new NullPointerException("Missing required view with ID: ivSpeaker");
        }
        AppCompatImageView ivTurnoffCamera = (AppCompatImageView) root.findViewById(R.id.iv_turnoff_camera);
        if (ivTurnoffCamera == null) {
            throw new NullPointerException("Missing required view with ID: ivTurnoffCamera");
        }
        LinearLayout layoutControlBottomSheet = (LinearLayout) root.findViewById(R.id.layout_control_bottom_sheet);
        if (layoutControlBottomSheet == null) {
            throw new NullPointerException("Missing required view with ID: layoutControlBottomSheet");
        }
        View lineExpanse = root.findViewById(R.id.line_expanse);
        if (lineExpanse == null) {
            throw new NullPointerException("Missing required view with ID: lineExpanse");
        }
        controlsBinding = new IconRowBinding(root, ivEndCall, ivMicro, ivSpeaker, ivTurnoffCamera,
                layoutControlBottomSheet, lineExpanse);
        setContentView(binding.root);
        // The extras must be read after the content view is set but before surfaceListener can
        // fire, because it reads them. A missing FFMGEIPXEQ extra leaves mutedStates null.
        launchedFromService = getIntent().getBooleanExtra("VJALQ", false);
        autoAnswer = getIntent().getBooleanExtra("GMAFLUWNXO", false);
        this.contact = (Contacts) getIntent().getParcelableExtra("IDBPM");
        startState = getIntent().getIntExtra("CVMNM", 0);
        startStatus = getIntent().getIntExtra("BVZYI", 0);
        getIntent().getBooleanExtra("key_arg_show_from_conversation", false);
        mutedStates = (HashMap) getIntent().getSerializableExtra("FFMGEIPXEQ");
        // The presenter is built from the activity's component; checkNotNull stops construction
        // when the component has no data manager or API.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore dataManager = component.appComponent.getDataManager();
        Preconditions.checkNotNull(dataManager);
        MessengerApi preferencesHelper = component.appComponent.getMessengerApi();
        Preconditions.checkNotNull(preferencesHelper);
        (presenter = new VideoCallPresenter<>(schedulerProvider, dataManager, preferencesHelper)).onAttach(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        (headsetReceiver = new AudioCallReceiver()).listener = this;
        binding.rlPreview.setOnTouchListener(this);
        // Only start state 3 makes the call outgoing.
        outgoing = startState == 3;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // On tablets the control sheet takes half the screen width. For example, 1600 px gives 800
        // px.
        if (DeviceUtils.isTablet(this)) {
            int width = AppState.getScreenWidth(this);
            ViewGroup.LayoutParams layoutParams = controlsBinding.layoutControlBottomSheet.getLayoutParams();
            layoutParams.width = width / 2;
            controlsBinding.layoutControlBottomSheet.setLayoutParams(layoutParams);
        }
        (bottomSheet = BottomSheetBehavior.from(controlsBinding.layoutControlBottomSheet)).setHideable(false);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.addBottomSheetCallback(new VideoCallBottomSheetCallback(this));
        Resources resources = getResources();
        // A resource id of 0 means the dimension was not found, so the height stays 0.
        int navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navBarId > 0) {
            navBarHeight = resources.getDimensionPixelSize(navBarId);
        }
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
        Contacts contact = this.contact;
        if (contact != null) {
            binding.vaCaller.setAvatar(contact);
            binding.vaBlur.setAvatar(this.contact);
            binding.tvCallerAlias.setText(this.contact.getDisplayName());
            binding.tvAliasTop.setText(this.contact.getDisplayName());
            // The caller card stays hidden only if the presenter is already at state 5 when the
            // screen is built.
            if (presenter.callState == 5) {
                binding.llCallOwner.setVisibility(View.GONE);
            } else {
                binding.llCallOwner.setVisibility(View.VISIBLE);
            }
        }
        // Outgoing calls start with the flip and camera buttons disabled; showVideoConnected
        // enables them once the call connects.
        if (outgoing) {
            binding.tvCallStatus.setText(getString(R.string.calling));
            binding.ivFlipCamera.setEnabled(false);
            controlsBinding.ivTurnoffCamera.setEnabled(false);
        } else {
            binding.tvCallStatus.setText(getString(R.string.calling_income));
        }
        binding.sfVideoPreview.setSurfaceTextureListener(surfaceListener);
        binding.sfVideoWindow.setSurfaceTextureListener(new VideoCallTextureListener(this));
        binding.sfVideoWindow.setOnClickListener(v -> toggleControls());
        // Opens the chat with the contact. It shows loading, builds a form part named data holding
        // JSON with participants set to the contact's sipId and conv_type 2, looks up the
        // conversation for that sipId on the presenter's io scheduler, and passes the result and
        // the form to createConversation. The outcome goes to the presenter on the ui scheduler.
        binding.ivMessage.setOnClickListener(v -> {
            Contacts current = this.contact;
            if (current != null) {
                VideoCallPresenter<VideoCallView> callPresenter = presenter;
                callPresenter.view.showLoading();
                HashMap<String, RequestBody> map = new HashMap<>();
                JSONObject object = new JSONObject();
                try {
                    object.put("participants", current.sipId);
                    object.put("conv_type", "2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("data", RequestBody.create(object.toString(), MediaType.parse("text/plain")));
                callPresenter.getDisposables().add(callPresenter.repository.getConversation(current.sipId)
                        .map(result -> callPresenter.createConversation(map, result))
                        .subscribeOn(callPresenter.schedulerProvider.io()).observeOn(callPresenter.schedulerProvider.ui())
                        .subscribe(result -> callPresenter.onConversationLoaded(result),
                                error -> callPresenter.onConversationError(error)));
            }
        });
        // If MainActivity is active, this screen just closes; otherwise MainActivity is started on
        // top. The same slide transition is applied in both cases.
        binding.ivCollapse.setOnClickListener(v -> {
            if (MainActivity.isActive) {
                finish();
            } else {
                startActivity(MainActivity.createIntent(this));
            }
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        });
        // Call-back checks run in order: another call pending, network, permissions (request 98
        // returns without closing), then SIP registration. A registered stack calls back at once.
        // Otherwise, unless the stack is re-initialising or three requests have already been made,
        // the call is marked pending and resumeRemoteCall is asked to reconnect, and onEventBus
        // finishes the job.
        binding.ivCallBack.setOnClickListener(v -> {
            if (hasPendingNotifications()) {
                showToastId(R.string.can_not_call_becase_in_other_call);
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (!PermissionUtils.hasPermissions(this, PermissionUtils.callPermissions)) {
                        ActivityCompat.requestPermissions(this, PermissionUtils.callPermissions, 98);
                        return;
                    }
                    if (AppState.registryState == AppState.SipState.REGISTRY_SUCCESS && SipControl.endpoint != null) {
                        startCallBack();
                        return;
                    }
                    if (AppState.registryState != AppState.SipState.RE_INIT && AppState.pendingRequestId < 3) {
                        outgoing = true;
                        callPending = true;
                        showLoading();
                        AppState.pendingRequestId = 0;
                        resumeRemoteCall();
                    } else {
                        showToastId(R.string.can_not_call_because_system_error);
                    }
                    return;
                }
                showToastId(R.string.can_not_call_because_network_error);
                Logger.logMakeCall("VideoCallActivity", 0, 1, 2);
            }
            // Reached only when another call is pending or there is no network; every path that
            // starts or waits for a call returns before it.
            finish();
        });
        binding.ivCloseCall.setOnClickListener(v -> finish());
        binding.ivCallAnswer.setOnClickListener(v -> {
            answerCall();
            binding.ivCollapse.setVisibility(View.VISIBLE);
        });
        binding.ivCallDecline.setOnClickListener(v -> {
            hangUp();
            finishWithStatus(R.string.calling_hangup);
        });
        controlsBinding.ivEndCall.setOnClickListener(v -> {
            hangUp();
            finishWithStatus(R.string.calling_hangup);
        });
        // The XOR assignment toggles localMicMuted and passes the new value.
        controlsBinding.ivMicro.setOnClickListener(v -> setMicMuted(localMicMuted ^= true));
        binding.ivCallDecline.setOnClickListener(v -> {
            hangUp();
            finishWithStatus(R.string.calling_hangup);
        });
        binding.ivFlipCamera.setOnClickListener(v -> {
            if (cameraOff) {
                return;
            }
            cameraFlipped ^= true;
            // The live preview is hidden while two still images play the flip animation.
            binding.sfVideoPreview.setVisibility(View.INVISIBLE);
            binding.imgFlip.setVisibility(View.VISIBLE);
            binding.imgFlipBack.setVisibility(View.VISIBLE);
            AnimatorSet outSet;
            AnimatorSet inSet;
            ImageView inTarget;
            if (cameraFlipped) {
                outSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                        R.animator.animation_horizontal_flip_out);
                inSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                        R.animator.animation_horizontal_flip_in);
                outSet.setTarget(binding.imgFlip);
                inTarget = binding.imgFlipBack;
            } else {
                outSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                        R.animator.animation_horizontal_right_out);
                inSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                        R.animator.animation_horizontal_right_in);
                outSet.setTarget(binding.imgFlipBack);
                inTarget = binding.imgFlip;
            }
            inSet.setTarget(inTarget);
            outSet.start();
            inSet.start();
            outSet.addListener(new VideoCallAnimatorListener(this));
            // The child indices assume the animator resources have at least two children for the
            // out set and three for the in set. The rotation takes 1000 ms and the fade waits 500
            // ms, so the images swap halfway through.
            Animator outRotation = outSet.getChildAnimations().get(0);
            long duration = 1000;
            outRotation.setDuration(duration);
            Animator outFade = outSet.getChildAnimations().get(1);
            long delay = 500;
            outFade.setStartDelay(delay);
            inSet.getChildAnimations().get(1).setDuration(duration);
            inSet.getChildAnimations().get(2).setStartDelay(delay);
            // The flipped camera gets the identity transform. Otherwise the preview is mirrored
            // and shifted back by surfaceWidth: with a width of 720, x = 0 maps to 720 and x = 720
            // maps to 0.
            if (cameraFlipped) {
                binding.sfVideoPreview.setTransform(null);
            } else {
                // Mirror the front camera preview
                Matrix matrix = new Matrix();
                matrix.setScale(-1.0F, 1.0F);
                matrix.postTranslate(surfaceWidth, 0.0F);
                binding.sfVideoPreview.setTransform(matrix);
            }
            IServiceControl service = remoteService;
            if (service != null) {
                try {
                    service.switchCamera();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                handler.postDelayed(() -> {
                    try {
                        remoteService.switchCamera();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }, 1000L);
            }
        });
        // Toggles the local camera: it updates the icon, hides the preview container while the
        // camera is off, and sends a fresh preview surface with the flag to the engine.
        controlsBinding.ivTurnoffCamera.setOnClickListener(v -> {
            boolean off = cameraOff ^= true;
            controlsBinding.ivTurnoffCamera.setImageResource(off
                    ? R.drawable.ic_turn_off_camera
                    : R.drawable.ic_turn_on_camera);
            binding.rlPreview.setVisibility(cameraOff ? View.INVISIBLE : View.VISIBLE);
            Surface surface = new Surface(binding.sfVideoPreview.getSurfaceTexture());
            binding.sfVideoPreview.setVisibility(View.VISIBLE);
            IServiceControl service = remoteService;
            if (service != null) {
                try {
                    service.setCameraOff(surface, cameraOff);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handler.postDelayed(() -> {
                    try {
                        remoteService.setCameraOff(surface, cameraOff);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }, 1000L);
            }
        });
        // Toggles speakerOn and applies the new value to the audio route.
        controlsBinding.ivSpeaker.setOnClickListener(v -> setSpeakerOn(speakerOn ^= true));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue event) {
        super.onEventBus(event);
        if (presenter != null && event != null && event.value != null) {
            int type = event.tag;
            if (type != 43) {
                if (type == 44) {
                    hideLoading();
                    return;
                }
                if (type != 93) {
                    return;
                }
                hideLoading();
                if (binding.clCallBack.getVisibility() != View.VISIBLE || !callPending) {
                    return;
                }
                showToastId(R.string.can_not_call_because_system_error);
            } else {
                hideLoading();
                if (binding.clCallBack.getVisibility() != View.VISIBLE || !callPending) {
                    return;
                }
                startCallBack();
            }
            callPending = false;
        }
    }

    @Override
    public void onPause() {
        AudioCallReceiver receiver = headsetReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onPause();
        if (binding.sfVideoWindow.isAvailable() && presenter.isConnected) {
            setCameraEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            String deniedNames = PermissionUtils.describePermissions(permissions, grantResults);
            if (!TextUtils.isEmpty(deniedNames)) {
                // Both rationale checks return false when the user chose not to be asked again. In
                // that case a dialog offers the settings page, and either choice in it ends the
                // call; otherwise the call ends at once.
                if (!shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")
                        && !shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {
                            VideoCallActivity.this.hangUp();
                            VideoCallActivity.this.finishWithStatus(R.string.calling_hangup);
                        }
                    };
                    dialog.listener = () -> {
                        hangUp();
                        finish();
                        openAppSettings();
                    };
                    dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), deniedNames));
                    dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), deniedNames));
                    String settingsDescription = String.format(getString(R.string.settings_permissions_description),
                            deniedNames);
                    dialog.tvSettingDescription.setText(settingsDescription);
                    dialog.dialog.show();
                } else {
                    hangUp();
                    finishWithStatus(R.string.calling_hangup);
                }
            } else if (launchedFromService && autoAnswer) {
                answerCall();
            }
        }
    }

    @Override
    public void onResume() {
        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction("PKTDV");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callUpdateReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(callUpdateReceiver, callFilter);
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, headsetFilter);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean speakerphoneOn;
        if (audioManager != null && audioManager.isSpeakerphoneOn()) {
            speakerphoneOn = true;
        } else {
            speakerphoneOn = false;
        }
        speakerOn = speakerphoneOn;
        controlsBinding.ivSpeaker.setImageResource(speakerphoneOn ? R.drawable.ic_call_speaker_active
                : R.drawable.ic_call_speaker);
        boolean muted = localMicMuted = CallManager.micMuted;
        controlsBinding.ivMicro.setImageResource(muted ? R.drawable.ic_call_turn_off_mic
                : R.drawable.ic_call_turn_on_mic);
        super.onResume();
        showConnectionState(Boolean.valueOf(NetworkUtils.isNetworkConnected(this)), null);
        if ((binding.sfVideoWindow.isAvailable() || binding.sfVideoPreview.isAvailable()) && presenter.isConnected) {
            setCameraEnabled(true);
        }
    }

    /**
     * Fills the full-screen background with the contact's avatar, blurred with radius 60 and then
     * centre-cropped. An empty avatar, or a failed load, shows bg_call instead. Both listener
     * methods return false, so Glide still updates the target itself. A non-null contact with a
     * non-null avatar is required.
     */
    public final void loadBlurAvatar() {
        String avatarUrl = contact.avatar;
        MultiTransformation<android.graphics.Bitmap> transformation = new MultiTransformation<>(new jp.wasabeef.glide.transformations.BlurTransformation(60), new CenterCrop());
        if (!avatarUrl.isEmpty()) {
            Glide.with(this).asDrawable().load(avatarUrl).transform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
                    AppCompatImageView avatarView = VideoCallActivity.this.binding.ivAvatarBlur;
                    avatarView.setImageDrawable(ContextCompat.getDrawable(VideoCallActivity.this, R.drawable.bg_call));
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    return false;
                }
            }).into(binding.ivAvatarBlur);
        } else {
            binding.ivAvatarBlur.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_call));
        }
    }

    @Override
    public void showConnectionState(Boolean connected, Contacts lostContact) {
        String message = "showViewConnectionInCall: isConnected " + connected;
        if (connected) {
            binding.tvCallingConnection.setVisibility(View.GONE);
            binding.tvCountTime.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_normal));
            DrawableCompat.setTint(binding.pgbCircle.getProgressDrawable(),
                    getColor(R.color.call_status_color_normal));
            stopProgressTimer();
        } else {
            binding.tvCallingConnection.setVisibility(View.VISIBLE);
            binding.tvCountTime.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_warning));
            DrawableCompat.setTint(binding.pgbCircle.getProgressDrawable(), getColor(R.color.color_red));
            TextView connectionView = binding.tvCallingConnection;
            if (lostContact == null) {
                connectionView.setText(R.string.you_loss_connection);
            } else {
                connectionView.setText(String.format(getString(R.string.other_loss_connection), lostContact.getDisplayName()));
            }
            if (connectionLostSince <= 0L) {
                binding.pgbCircle.setVisibility(View.VISIBLE);
                connectionLostSince = 0L;
                startTime = System.currentTimeMillis();
                (timer = new Timer()).schedule(new CallHangupTask(this), 0L, 150L);
            }
        }
    }

    /**
     * Opens the screen for an outgoing or incoming call. If another call screen is active, it
     * shows a toast and returns. The flag is set before the activity starts and is cleared in its
     * onDestroy. Only the contact, the call type and the conversation flag are passed, so
     * surfaceListener takes the not-from-service path.
     */
    public static void launch(Context context, Contacts contact, int callType, boolean fromConversation) {
        if (AppState.isCallActive) {
            Toast.makeText(context, context.getString(R.string.can_not_make_call), Toast.LENGTH_SHORT).show();
            return;
        }
        AppState.isCallActive = true;
        Intent intent = new Intent(context, VideoCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("IDBPM", contact);
        bundle.putInt("CVMNM", callType);
        bundle.putBoolean("key_arg_show_from_conversation", fromConversation);
        // NEW_TASK lets a context that is not an activity start the screen; SINGLE_TOP reuses the
        // screen when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showIncomingControls() {
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.transparent));
        binding.tvCountTime.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_normal));
        controlsBinding.layoutControlBottomSheet.setVisibility(View.GONE);
        ViewAnimations.fadeOut(binding.clCallBack);
        ViewAnimations.fadeIn(binding.rlIncomingCallControl, 1.0F);
    }

    @Override
    public void showCallFailed() {
        AppState.isCallFailed = true;
        int visibility = View.VISIBLE;
        outgoing = false;
        answerStarted = false;
        binding.llCountMemberMute.setVisibility(View.GONE);
        binding.clCallBack.setVisibility(View.VISIBLE);
        controlsBinding.layoutControlBottomSheet.setVisibility(View.GONE);
        binding.tvCallStatus.setText(getString(R.string.failed_to_connect));
        binding.tvCallStatus.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        AppUtils.setFont(binding.tvCountTime, R.font.app_font_regular);
        ViewAnimations.fadeOut(binding.tvCallingConnection);
        binding.ivCollapse.setVisibility(View.GONE);
        binding.rlCameraView.setVisibility(View.GONE);
        binding.llCallOwner.setVisibility(View.VISIBLE);
        binding.vaCaller.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) binding.vaCaller.getLayoutParams()).setMargins(0, 0, 0, 0);
        setBlurAvatarVisible(false);
        AppLifecycleCallbacks.pendingCall = AppState.CallType.VIDEO;
        localMicMuted = false;
        setMicMuted(false);
        speakerOn = false;
        setSpeakerOn(false);
        cameraOff = false;
        videoCameraMuted = false;
        controlsBinding.ivTurnoffCamera.setImageResource(R.drawable.ic_turn_on_camera);
        binding.rlPreview.setVisibility(cameraOff ? View.INVISIBLE : visibility);
        DrawableCompat.setTint(binding.pgbCircle.getProgressDrawable(), getColor(R.color.colorAccent));
        stopProgressTimer();
    }

    @Override
    public void setRemoteVideoAvailable(boolean available) {
        if (videoCameraMuted) {
            setBlurAvatarVisible(true);
        } else {
            setBlurAvatarVisible(!available);
        }
    }

    @Override
    public void stopProgressTimer() {
        startTime = -1L;
        connectionLostSince = -1L;
        ProgressBar progressBar = binding.pgbCircle;
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(0);
        binding.pgbCircle.setVisibility(View.INVISIBLE);
        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
            }
            return;
        }
    }

    /**
     * Moves the preview to the corner of the screen quadrant that holds its top-left point. The
     * top corners sit just under the info bar when controls are shown and 16 dp from the top
     * otherwise. The bottom corners sit above the control sheet when controls are shown and 16 dp
     * from the bottom otherwise.
     */
    public final void movePreviewToCorner(boolean controlsShown) {
        int[] location = new int[2];
        binding.rlPreview.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        float margin = DeviceUtils.dpToPx(getResources(), 16.0F);
        float sideMargin = DeviceUtils.dpToPx(getResources(), 0.0F);
        float offset = DeviceUtils.dpToPx(getResources(), 20.0F);
        float x = left;
        int targetY;
        ViewPropertyAnimator xAnimator;
        ViewPropertyAnimator yAnimator;
        // Example: on a 1080 by 2200 screen, a preview at (100, 300) goes to the top-left corner,
        // and one at (900, 300) goes to the top-right corner at x = 1080 minus its width.
        if (x < screenWidth / 2.0F && top < screenHeight / 2.0F) {
            targetY = controlsShown ? binding.clInfoTop.getHeight() + statusBarHeight - binding.rlPreview.getHeight() / 2 : (int) margin;
            xAnimator = binding.rlPreview.animate().x(sideMargin);
            yAnimator = xAnimator.y(targetY);
        } else if (!(x >= screenWidth / 2.0F) || !(top < screenHeight / 2.0F)) {
            int bottomOffset;
            ViewPropertyAnimator bottomAnimator;
            if (x < screenWidth / 2.0F && top + offset >= screenHeight / 2.0F) {
                bottomOffset = controlsShown ? controlsBinding.layoutControlBottomSheet.getHeight() + (int) margin : (int) margin;
                bottomAnimator = binding.rlPreview.animate().x(sideMargin);
            } else {
                if (!(x >= screenWidth / 2.0F) || !(top + offset >= screenHeight / 2.0F)) {
                    return;
                }
                bottomOffset = controlsShown ? controlsBinding.layoutControlBottomSheet.getHeight() + (int) margin : (int) margin;
                bottomAnimator = binding.rlPreview.animate().x(screenWidth - binding.rlPreview.getWidth() - sideMargin);
            }
            // Bottom y adds the navigation bar height. For a 2200 px screen, a 132 px bar, a 400
            // px preview and a 500 px sheet with a 48 px margin, y = 2200 + 132 - 400 - 548 =
            // 1384.
            yAnimator = bottomAnimator.y(screenHeight + navBarHeight - binding.rlPreview.getHeight() - bottomOffset);
        } else {
            targetY = controlsShown ? binding.clInfoTop.getHeight() + statusBarHeight - binding.rlPreview.getHeight() / 2 : (int) margin;
            xAnimator = binding.rlPreview.animate().x(screenWidth - binding.rlPreview.getWidth() - sideMargin);
            yAnimator = xAnimator.y(targetY);
        }
        yAnimator.setDuration(400L);
    }

    /**
     * toggleControls calls this with false when it hides the controls, so the bars hide with them.
     */
    public void showSystemBars(boolean show) {
        View decorView;
        int flags;
        if (show) {
            decorView = getWindow().getDecorView();
            flags = 3840;
        } else {
            decorView = getWindow().getDecorView();
            // Immersive mode with hidden navigation bar
            flags = 7942;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The blurred image and the blurred avatar view are always shown or hidden together.
     */
    public final void setBlurAvatarVisible(boolean visible) {
        ImageView avatarView;
        int visibility;
        if (visible) {
            avatarView = binding.ivAvatarBlur;
            visibility = View.VISIBLE;
        } else {
            avatarView = binding.ivAvatarBlur;
            visibility = View.GONE;
        }
        avatarView.setVisibility(visibility);
        binding.vaBlur.setVisibility(visibility);
    }

    @Override
    public void onHeadsetUnplugged() {
        // Unplugging a wired headset moves audio to the speaker; plugging one in moves it off.
        setSpeakerOn(true);
    }

    /**
     * Starts a call-back from the failed-call panel: it clears the failure flag, marks the call
     * outgoing and active, shows the controls, dials through startOutgoingCall, and sets the
     * initial status text.
     */
    public final void startCallBack() {
        AppState.isCallFailed = false;
        outgoing = true;
        ViewAnimations.fadeOut(binding.clCallBack);
        showCallControls(true);
        AppState.isCallActive = true;
        startOutgoingCall();
        setCallStatus(R.string.calling_init);
    }

    @Override
    public void showVideoConnected() {
        binding.rlCameraView.setVisibility(View.VISIBLE);
        binding.sfVideoWindow.setVisibility(View.VISIBLE);
        binding.sfVideoPreview.setVisibility(View.VISIBLE);
        binding.ivFlipCamera.setEnabled(true);
        binding.ivFlipCamera.setAlpha(1.0F);
        controlsBinding.ivTurnoffCamera.setAlpha(1.0F);
        controlsBinding.ivTurnoffCamera.setEnabled(true);
        binding.vaBlur.setVisibility(View.GONE);
        setBlurAvatarVisible(false);
        binding.vaCaller.setVisibility(View.INVISIBLE);
        ((RelativeLayout.LayoutParams) binding.vaCaller.getLayoutParams()).setMargins(0, -(int) DeviceUtils.dpToPx(getResources(), 100.0F), 0, 0);
        loadBlurAvatar();
    }

    @Override
    public void openConversation(Conversation conversation) {
        // On tablets the conversation is opened through Preconditions.openConversation and the
        // call screen closes. On phones ChatActivity starts in a new task and the call screen
        // stays.
        if (DeviceUtils.isTablet(this)) {
            Preconditions.openConversation(conversation, null, null, null);
            finish();
            return;
        }
        Intent intent = ChatActivity.createIntent(this, conversation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithSlide(intent);
    }

    @Override
    public void setRemoteMicMuted(String source, boolean muted) {
        // Only the flag is stored; the source is not used here.
        micMuted = muted;
        updateMuteIndicator();
    }

    @Override
    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    @Override
    public void setCallDuration(String duration) {
        binding.tvCountTime.setText(duration);
        AppUtils.setFont(binding.tvCountTime, R.font.app_font_semibold);
        if (binding.llCallOwner.getVisibility() == View.VISIBLE) {
            binding.llCallOwner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRingingAnimation(boolean show) {
        ImageView ringingView;
        int visibility;
        if (show) {
            ringingView = binding.animateRinging;
            visibility = View.VISIBLE;
        } else {
            ringingView = binding.animateRinging;
            visibility = View.GONE;
        }
        ringingView.setVisibility(visibility);
    }

    @Override
    public void setContact(Contacts contact) {
        this.contact = contact;
        if (contact != null) {
            binding.vaCaller.setAvatar(contact);
            binding.vaBlur.setAvatar(this.contact);
            binding.tvCallerAlias.setText(this.contact.getDisplayName());
        }
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        controlsBinding.ivMicro.setEnabled(enabled);
        ImageView micView;
        float alpha;
        if (enabled) {
            micView = controlsBinding.ivMicro;
            alpha = 1.0F;
        } else {
            micView = controlsBinding.ivMicro;
            alpha = 0.3F;
        }
        micView.setAlpha(alpha);
    }

    @Override
    public void onAudioRouteChanged() {}

    @Override
    public void finish() {
        AppLifecycleCallbacks.pendingCall = AppState.CallType.NONE;
        super.finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void setCallStatus(int statusRes) {
        binding.tvCallStatus.setText(statusRes);
        AppUtils.setFont(binding.tvCountTime, R.font.app_font_regular);
        if (statusRes == R.string.calling_connecting) {
            setBlurAvatarVisible(videoCameraMuted);
        }
    }

    @Override
    public void finishWithStatus(int statusRes) {
        setCallStatus(statusRes);
        setMicEnabled(false);
        controlsBinding.ivTurnoffCamera.setEnabled(false);
        controlsBinding.ivTurnoffCamera.setAlpha(0.2F);
        binding.ivFlipCamera.setEnabled(false);
        binding.ivFlipCamera.setAlpha(0.2F);
        controlsBinding.ivEndCall.setEnabled(false);
        controlsBinding.ivEndCall.setAlpha(0.2F);
        controlsBinding.ivSpeaker.setEnabled(false);
        controlsBinding.ivSpeaker.setAlpha(0.2F);
        binding.rlIncomingCallControl.setAlpha(0.2F);
        handler.postDelayed(this::finish, 1500L);
    }

    /**
     * Back does nothing; the screen is left through collapse, end, decline or close.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reloads the blurred avatar after a configuration change that this activity handles
        // itself.
        loadBlurAvatar();
    }

    @Override
    public void onDestroy() {
        if (callUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callUpdateReceiver);
        }
        CompositeDisposable current = disposables;
        if (current != null) {
            current.dispose();
            disposables = null;
        }
        super.onDestroy();
        // start() refuses a new call screen while this is set; it is set until this one closes.
        AppState.isCallActive = false;
        stopProgressTimer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        float margin = DeviceUtils.dpToPx(getResources(), 16.0F);
        float sideMargin = DeviceUtils.dpToPx(getResources(), 0.0F);
        float offset = DeviceUtils.dpToPx(getResources(), 20.0F);
        int actionMasked = event.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                float newX = event.getRawX() + dragOffsetX;
                float newY = event.getRawY() + dragOffsetY;
                // A move is applied only if the whole view stays inside the screen. On a 1080 px
                // wide screen with a 300 px view, newX must lie strictly between 0 and 780;
                // otherwise the view does not move on either axis.
                if (!(newX <= 0.0F) && !(newX >= screenWidth - view.getWidth()) && !(newY <= 0.0F) && !(newY >= screenHeight - view.getHeight())) {
                    view.setX(newX);
                    view.setY(newY);
                }
            } else {
                // Snap the preview to the nearest corner
                float x = rawX;
                int targetY;
                ViewPropertyAnimator xAnimator;
                ViewPropertyAnimator yAnimator;
                if (x < screenWidth / 2.0F && rawY < screenHeight / 2.0F) {
                    targetY = binding.clInfoTop.getVisibility() == View.VISIBLE ? binding.clInfoTop.getHeight() + statusBarHeight - binding.rlPreview.getHeight() / 2 : (int) margin;
                    xAnimator = view.animate().x(sideMargin);
                    yAnimator = xAnimator.y(targetY);
                } else if (!(x >= screenWidth / 2.0F) || !(rawY < screenHeight / 2.0F)) {
                    int bottomOffset;
                    ViewPropertyAnimator bottomAnimator;
                    if (x < screenWidth / 2.0F && rawY + offset >= screenHeight / 2.0F) {
                        bottomOffset = controlsBinding.layoutControlBottomSheet.getVisibility() == View.VISIBLE ? controlsBinding.layoutControlBottomSheet.getHeight() + (int) margin : (int) margin;
                        bottomAnimator = view.animate().x(sideMargin);
                    } else {
                        bottomOffset = controlsBinding.layoutControlBottomSheet.getVisibility() == View.VISIBLE ? controlsBinding.layoutControlBottomSheet.getHeight() + (int) margin : (int) margin;
                        bottomAnimator = view.animate().x(screenWidth - view.getWidth() - sideMargin);
                    }
                    yAnimator = bottomAnimator.y(screenHeight + navBarHeight - view.getHeight() - bottomOffset);
                } else {
                    targetY = binding.clInfoTop.getVisibility() == View.VISIBLE ? binding.clInfoTop.getHeight() + statusBarHeight - binding.rlPreview.getHeight() / 2 : (int) margin;
                    xAnimator = view.animate().x(screenWidth - view.getWidth() - sideMargin);
                    yAnimator = xAnimator.y(targetY);
                }
                yAnimator.setDuration(400L);
            }
        } else {
            dragOffsetX = view.getX() - event.getRawX();
            dragOffsetY = view.getY() - event.getRawY();
        }
        return true;
    }

    public final void updateMuteIndicator() {
        // Builds the muted part of the banner text from the literals camera and mic, joined by the
        // localised and-string. For example, both muted gives camera, the and-string, then mic.
        // Any mute shows the banner, raises the peek height to 186 dp and asks toggleControls to
        // show the controls; no mute hides it and uses 130 dp.
        StringBuilder builder = new StringBuilder();
        if (videoCameraMuted) {
            builder.append("camera");
            binding.ivCameraOff.setVisibility(View.VISIBLE);
        } else {
            binding.ivCameraOff.setVisibility(View.GONE);
        }
        if (micMuted) {
            if (builder.length() > 0) {
                builder.append(getString(R.string.and));
            }
            builder.append("mic");
            binding.ivMicMute.setVisibility(View.VISIBLE);
        } else {
            binding.ivMicMute.setVisibility(View.GONE);
        }
        if (builder.length() > 0) {
            binding.llCountMemberMute.setVisibility(View.VISIBLE);
            binding.tvCountMemberMute.setText(getString(R.string.desc_notify_mic_camera, contact.getDisplayName(), builder));
            bottomSheet.setPeekHeight((int) DensityUtils.dpToPx(186, this));
            infoExpanded = true;
            toggleControls();
        } else {
            binding.llCountMemberMute.setVisibility(View.GONE);
            binding.tvCountMemberMute.setText("");
            bottomSheet.setPeekHeight((int) DensityUtils.dpToPx(130, this));
        }
    }

    public final void turnOffSpeakerphone() {
        // Changes the mode and speaker only when the speaker is on, so repeated calls do nothing.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isSpeakerphoneOn()) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    @Override
    public void showCallControls(boolean animate) {
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (animate) {
            ViewAnimations.fadeIn(controlsBinding.layoutControlBottomSheet, 1.0F);
        } else {
            controlsBinding.layoutControlBottomSheet.setVisibility(View.VISIBLE);
        }
        infoExpanded = true;
        toggleControls();
        binding.rlIncomingCallControl.setVisibility(View.GONE);
        setSpeakerOn(speakerOn);
    }

    @Override
    public boolean hangUpIfNoPermission() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.audioCameraPermissions)) {
            hangUp();
            finishWithStatus(R.string.calling_hangup);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setRemoteCameraOff(boolean off) {
        videoCameraMuted = off;
        updateMuteIndicator();
    }

    @Override
    public boolean isOutgoing() {
        return outgoing;
    }

    @Override
    public void onHeadsetPlugged() {
        setSpeakerOn(false);
    }

    /**
     * The timer tasks end the call with this; like finishWithStatus it shows the status and
     * closes the screen.
     */
    @Override
    public void showStatusText(int resId) {
        finishWithStatus(resId);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }
}
