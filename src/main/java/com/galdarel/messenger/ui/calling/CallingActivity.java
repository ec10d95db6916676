/*
 * Runs the call screen for one-to-one and group voice calls. onCreate inflates one layout, checks
 * and binds its views into layoutBinding and sheetBinding, reads the call setup from intent
 * extras, creates the presenter and member adapter, and then takes the outgoing, incoming or
 * reopened-from-notification path. Commands go to the bound remoteService right away; while it is
 * still null, they go through delayed tries on the handler. Call events arrive as local
 * broadcasts, and the receiver routes them through presenter.view, which is this activity, so the
 * CallingView methods both answer the presenter and update the screen. Member rows live in
 * memberItems, which rebuildMemberList regroups before each push to memberAdapter, and
 * AppState.isSetupDone makes start refuse a second launch until onDestroy clears it.
 */
package com.galdarel.messenger.ui.calling;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.network.restful.model.request.callConference.AddMemberRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.CreateRoomCallRequest;
import com.galdarel.messenger.sip.SipObjectCall;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.main.MainActivity;

import app.data.state.AppLifecycleCallbacks;
import app.ui.binding.LottieScreenBinding;
import app.ui.binding.PollDetailBinding;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.log.Logger;
import app.sip.SipControl;
import app.sync.CallManager;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.calling.ui.BusyTimeoutTask;
import app.calling.ui.CallingPresenter;
import app.calling.ui.CallingSheetCallback;
import app.calling.ui.CallingView;
import app.calling.ui.HangupTimerTask;
import app.contactstate.ContactState;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.StringUtils;
import app.ui.util.ViewAnimations;
import app.ui.interaction.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * CallingView lets the presenter drive this screen through presenter.view. SensorEventListener
 * receives the proximity readings. The adapter listener receives redial, connect and remove clicks
 * as positions in memberItems, counted after regrouping, so header rows take up positions too.
 */
public class CallingActivity extends BaseActivity implements CallingView, SensorEventListener, CallingMemberAdapter.ItemActionListener {
    /**
     * Read from the intent in onCreate. A value of 1 sets outgoing and takes the dialing path, 2
     * takes the incoming path, and any other value sets up neither unless the screen was opened
     * from a notification.
     */
    public int callDirection;
    /**
     * Only read when the screen was opened from a notification: 3 or below is ringing setup, 4 or
     * 5 goes straight to the in-call sheet, and anything higher ends the screen.
     */
    public int callState;
    /**
     * Starts as callDirection == 1, but setMuted, dismissDialog, restartCall and the call-back
     * button also overwrite it. isSpeakerOn returns it, so every isSpeakerOn check in the receiver
     * is really a check of this flag.
     */
    public boolean outgoing;
    public boolean isGroupCall;
    /**
     * Set once a service command has gone through. hangUp only calls the service right away when
     * this is true, and its deferred path keeps waiting until this turns true.
     */
    public boolean callStarted;
    public boolean micMuted;
    /**
     * Set by finishActivity and setUpActiveCallUi, and returned by isInCall. onSensorChanged only
     * takes the proximity wake lock while this is true.
     */
    public boolean isCallConnected;
    public boolean openedFromNotification;
    public boolean autoStartCall;
    /**
     * Stays null when the device has no proximity sensor. Every use in onSensorChanged sits inside
     * a try block for that reason.
     */
    public PowerManager.WakeLock proximityWakeLock;
    /**
     * Holds the countdown timer started by addMembersToCall or setSpeaker. endCall and onDestroy
     * cancel it while holding timerLock.
     */
    public Timer ringTimer;
    /**
     * Set to the current time when a countdown starts and set to -1 by endCall.
     */
    public long startTime;
    @Inject
    public CallingPresenter<CallingView> presenter;
    @Inject
    public CallingMemberAdapter memberAdapter;
    /**
     * setSpeaker only starts its countdown when this is 0 or below. endCall sets it to -1, so the
     * countdown can start again after it has been stopped.
     */
    public long progressStartTime;
    public LottieScreenBinding layoutBinding;
    public PollDetailBinding sheetBinding;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Null or empty means no server room yet. isRinging, replaceContacts and setContacts fill it
     * from CallManager.callerId, or with "" when that is unset, so after any of them it is never
     * null.
     */
    public String roomId;
    public Contacts caller;
    /**
     * Header row placed above the members who are not in the call. Its status -2 keeps
     * rebuildMemberList from sorting it in as a member.
     */
    public ContactState calleeHeaderItem;
    /**
     * Header row placed above the active members, with the add-member type. Its status -1 keeps it
     * out of both of rebuildMemberList's member groups.
     */
    public ContactState addMemberItem;
    /**
     * onCreate replaces this list with the intent's list, which can be null when the extra is
     * absent.
     */
    public List<Contacts> contacts = new ArrayList<>();
    /**
     * The same list object is handed to memberAdapter and returned by getMembers, so the presenter
     * reads and changes the rows shown on screen by index.
     */
    public List<ContactState> memberItems = new ArrayList<>();
    public HashMap<String, List<String>> initialState = new HashMap<>();
    public boolean speakerOn = false;
    /**
     * Makes hangUp run only once per screen; nothing in this class resets it.
     */
    public boolean hangupRequested = false;
    public boolean nearSensor = false;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, which is the main thread. Delayed service calls and the delayed finish
     * therefore run on the UI thread, and onDestroy drops them all at once.
     */
    public final Handler handler = new Handler();
    /**
     * Set by the call-back button when it starts a registration. The event bus handler consumes
     * it: tag 43 restarts the call and tag 93 shows an error, in each case only while the
     * failed-call header is visible.
     */
    public boolean registrationPending = false;
    /**
     * The lock both endCall and onDestroy take before cancelling ringTimer.
     */
    public final Object timerLock = new Object();
    /**
     * Makes acceptCall a one-shot. dismissDialog clears it so that a later call back can accept
     * again.
     */
    public boolean startRequested = false;

    // Call state updates coming from the call service
    public BroadcastReceiver callEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            CallingPresenter<CallingView> presenter = CallingActivity.this.presenter;
            // After onDestroy detaches the view, late broadcasts are dropped here and no longer
            // touch views.
            if (!presenter.isViewAttached()) {
                return;
            }
            // A missing action reads as 0, which lands in the default case and does nothing.
            final int action = bundle.getInt("CVMNM", 0);
            switch (action) {
                case 1:
                    try {
                        SipObjectCall objectCall = bundle.getParcelable("CDEEO");
                        if (objectCall == null) {
                            return;
                        }
                        // States -1, 1, 3, 4 and 5 each have a branch. Any other value below 6,
                        // and -1 with a non-empty uri, only set presenter.roomId and then stop at
                        // the cst < 6 check.
                        int cst = (int) objectCall.state;
                        presenter.roomId = String.valueOf(objectCall.id);
                        // isMicOn returns true when the audio permission is missing, after it has
                        // already hung up. The reset below only runs when the permission is
                        // granted.
                        if (cst == -1 && objectCall.uri.isEmpty()) {
                            if (!presenter.view.isMicOn()) {
                                return;
                            }
                            presenter.retryCount = 0;
                            presenter.view.setVideoEnabled(false);
                            return;
                        }

                        // Index of the first member row that passes both presenter checks for this
                        // call, or -1 when none does. Later branches only touch a row when the
                        // index is 0 or above.
                        final int pos = IntStream.range(0, presenter.view.getMembers().size())
                                .filter(i -> presenter.isMemberRinging(i))
                                .filter(i -> presenter.isCallMember(objectCall, i))
                                .findFirst().orElse(-1);

                        // The call state is copied into retryCount, and the later branches compare
                        // retryCount with the state to show each status text only once per stage.
                        if (cst == 1) {
                            presenter.retryCount = cst;
                            CallManager.activeCalls.size();
                            return;
                        }
                        // This branch needs at least one active call, and the current call detail
                        // must have callType 1 or 3.
                        if (cst == 3) {
                            if (CallManager.activeCalls.size() == 0) {
                                return;
                            }
                            DetailCall detailCall = CallManager.currentDetailCall;
                            if (detailCall.callType != 1 && detailCall.callType != 3) {
                                return;
                            }
                            // isSpeakerOn returns outgoing, so this is the dialing side. The
                            // matched row gets status 3 and showLoading regroups the list. The
                            // retryCount check means the ringing text is set and the countdown
                            // stopped only on the first state-3 event: for example retryCount 1 is
                            // below 3, so it runs, and it then stores 3.
                            if (presenter.view.isSpeakerOn()) {
                                if (pos > -1) {
                                    presenter.view.getMembers().get(pos).status = 3;
                                    presenter.view.showLoading();
                                }
                                if (presenter.retryCount < cst) {
                                    presenter.retryCount = cst;
                                    presenter.view.showStatus(R.string.calling_ringing);
                                    presenter.view.endCall();
                                }
                            } else {
                                // Receiving side: isRinging returns the group flag, so a
                                // one-to-one call shows the incoming text and a group call shows
                                // the group text, and then the caller is looked up from the SIP
                                // user in the uri.
                                presenter.retryCount = cst;
                                if (!presenter.view.isRinging()) {
                                    presenter.view.showStatus(R.string.calling_income);
                                } else {
                                    presenter.view.showStatus(R.string.calling_group);
                                }
                                presenter.loadContact(AppUtils.extractSipUser(objectCall.uri), false);
                            }
                            // Shows the top animation only while the presenter has no update
                            // pending; state 5 sets that flag.
                            presenter.view.setVideoEnabled(!presenter.pendingUpdate);
                            return;
                        }
                        // The matched member becomes active (status 1). Add-member follows
                        // outgoing, the mic button is enabled and the countdown stops for
                        // one-to-one calls.
                        if (cst == 5) {
                            if (pos > -1) {
                                presenter.view.getMembers().get(pos).status = 1;
                                presenter.view.showLoading();
                            }
                            presenter.view.setVideoMode(presenter.view.isSpeakerOn());
                            presenter.view.setRecording(true);
                            presenter.view.setVideoEnabled(false);
                            presenter.view.endCall();
                            presenter.pendingUpdate = true;
                            return;
                        }
                        // The connecting text is shown at most once (retryCount rises to 4), and
                        // finishActivity switches to the in-call sheet on every state-4 event.
                        if (cst == 4) {
                            if (presenter.retryCount < cst) {
                                presenter.retryCount = cst;
                                presenter.view.showStatus(R.string.calling_connecting);
                            }
                            presenter.view.finishActivity();
                            return;
                        }

                        // Everything from 6 up is treated as the end of a call or of one
                        // participant's leg.
                        if (cst < 6) {
                            return;
                        }
                        AppLifecycleCallbacks.inCall = false;
                        presenter.retryCount = cst;
                        if (pos > -1) {
                            presenter.view.getMembers().get(pos).status = 2;
                            presenter.view.showLoading();
                        }
                        // isRinging returns the group flag, so this branch handles one-to-one
                        // calls. Each showToast path sets the status text, disables the controls
                        // and closes the screen after 1.5 s.
                        if (!presenter.view.isRinging()) {
                            if (presenter.view.isSpeakerOn()) {
                                // On the dialing side, the SIP status code picks the text. For
                                // 408, a totalDuration of 40 is inside 35 to 60 and gives
                                // no-answer, while 20 or 70 gives not-found. For 603, a
                                // connectionDuration above 0 gives hang-up, otherwise busy.
                                if (objectCall.stateCode == 603) {
                                    if (objectCall.connectionDuration > 0) {
                                        presenter.view.showToast(R.string.calling_hangup);
                                    } else {
                                        presenter.view.showToast(R.string.calling_busy);
                                    }
                                } else if (objectCall.stateCode == 408) {
                                    if (objectCall.totalDuration < 35 || objectCall.totalDuration > 60) {
                                        presenter.view.showToast(R.string.calling_not_found);
                                    } else {
                                        presenter.view.showToast(R.string.calling_no_answer);
                                    }
                                } else if (objectCall.stateCode == 487) {
                                    presenter.view.showToast(R.string.calling_busy);
                                } else if (objectCall.stateCode == 486 || objectCall.stateCode == 600) {
                                    presenter.view.showToast(R.string.calling_busy);
                                } else if (objectCall.stateCode == 404) {
                                    presenter.view.showToast(R.string.calling_not_found);
                                } else {
                                    presenter.view.showToast(R.string.calling_hangup);
                                }
                            } else {
                                if (objectCall.stateCode == 486 || objectCall.stateCode == 600) {
                                    presenter.view.showToast(R.string.calling_busy);
                                } else {
                                    presenter.view.showToast(R.string.calling_hangup);
                                }
                            }
                            presenter.retryCount = 0;
                            presenter.pendingUpdate = false;
                        } else {
                            // Group call on the dialing side: if any row still passes the
                            // presenter's not-declined check, the screen stays open; otherwise it
                            // closes like a one-to-one call.
                            if (presenter.view.isSpeakerOn()) {
                                int firstIdx = IntStream.range(0, presenter.view.getMembers().size())
                                        .filter(i -> presenter.isMemberNotDeclined(i))
                                        .findFirst().orElse(-1);
                                if (firstIdx > -1) {
                                    return;
                                }
                            }
                            presenter.view.showToast(R.string.calling_hangup);
                            presenter.retryCount = 0;
                        }
                        presenter.view.setVideoEnabled(false);
                        return;
                    } catch (Exception ex) {
                        ex.getMessage();
                        ex.printStackTrace();
                    }
                    break;
                case 3: {
                    // Seconds of call time; a missing value reads as -1 and is ignored. For
                    // example, 75 is formatted by DialogHelper.formatDuration and set as the title
                    // text.
                    int seconds = bundle.getInt("FWYDL", -1);
                    if (seconds < 0) {
                        return;
                    }
                    presenter.view.showStatusText(DialogHelper.formatDuration(seconds));
                    return;
                }
                case 4:
                    // Closes the screen, and break then resets retryCount.
                    presenter.view.showToast(R.string.calling_hangup);
                    break;
                case 5: {
                    // Rebuilds every member row from the received list. The contact whose sipId
                    // matches getSelectedContact is marked active and selected; the others keep
                    // their own status. The rows are set on screen and, when the call is already
                    // connected, the in-call header is redrawn.
                    ArrayList<Contacts> contactList = bundle.getParcelableArrayList("CDEEO");
                    if (contactList == null) {
                        return;
                    }
                    ArrayList<ContactState> members = new ArrayList<>();
                    for (Contacts contact : contactList) {
                        ContactState item = new ContactState();
                        item.contact = contact;
                        if (presenter.view.getSelectedContact() != null
                                && contact.sipId.equals(presenter.view.getSelectedContact().sipId)) {
                            item.status = 1;
                            item.selected = true;
                        } else {
                            item.status = contact.status;
                            item.selected = false;
                        }
                        members.add(item);
                    }
                    presenter.view.replaceContacts(contactList);
                    presenter.view.setMembers(members);
                    if (presenter.view.isInCall()) {
                        presenter.view.finishActivity();
                    }
                    return;
                }
                case 6: {
                    // getBoolean returns false when the flag is absent, so a missing flag counts
                    // as a failed reconnect.
                    Boolean result = bundle.getBoolean("QFHXK");
                    Contacts whoReconnect = bundle.getParcelable("CDEEO");
                    if (result) {
                        presenter.view.updateContact(true, whoReconnect);
                    }
                    // Group call on the dialing side with a known contact: that member's row turns
                    // active (1) on success or 4 on failure, and is regrouped through
                    // setMemberStatus. No matching row means nothing changes.
                    if (presenter.view.isRinging() && presenter.view.isSpeakerOn() && whoReconnect != null) {
                        final int pos = IntStream.range(0, presenter.view.getMembers().size())
                                .filter(i -> presenter.isMemberCalling(i))
                                .filter(i -> presenter.hasContact(whoReconnect, i))
                                .findFirst().orElse(-1);
                        if (pos < 0) {
                            return;
                        }
                        ContactState item = presenter.view.getMembers().get(pos);
                        item.status = result ? 1 : 4;
                        presenter.view.setMemberStatus(pos, item);
                        return;
                    }
                    // In all other cases the connection-loss text is handled by updateContact,
                    // which only changes views when the result is false.
                    presenter.view.updateContact(result, whoReconnect);
                    return;
                }
                case 7: {
                    Contacts unCause = bundle.getParcelable("CDEEO");
                    // Group call on the dialing side: the matching member row becomes status 2,
                    // which hangupIfAlone treats as gone, so the last such event can end the call.
                    if (presenter.view.isRinging() && presenter.view.isSpeakerOn() && unCause != null) {
                        final int pos = IntStream.range(0, presenter.view.getMembers().size())
                                .filter(i -> presenter.isMemberRejected(i))
                                .filter(i -> presenter.isSameContact(unCause, i))
                                .findFirst().orElse(-1);
                        if (pos < 0) {
                            return;
                        }
                        ContactState item = presenter.view.getMembers().get(pos);
                        item.status = 2;
                        presenter.view.setMemberStatus(pos, item);
                        return;
                    }
                    presenter.retryCount = 0;
                    // One-to-one calls switch to the failed-to-connect screen with its call-back
                    // option; group calls close instead.
                    if (!presenter.view.isRinging()) {
                        presenter.view.dismissDialog();
                        presenter.pendingUpdate = false;
                        return;
                    }
                    presenter.view.showToast(R.string.calling_hangup);
                    return;
                }
                case 8: {
                    Contacts cause = bundle.getParcelable("CDEEO");
                    // Ignored for a group call on the dialing side when a contact is attached.
                    // Otherwise the flag goes to setSpeaker, which sets the status colours and
                    // starts or stops the countdown.
                    if (presenter.view.isRinging() && presenter.view.isSpeakerOn() && cause != null) {
                        return;
                    }
                    Boolean offline = bundle.getBoolean("QFHXK");
                    presenter.view.setSpeaker(offline);
                    return;
                }
                case 12:
                    presenter.view.showToast(R.string.calling_failed);
                    return;
                case 13: {
                    String account = bundle.getString("VUIID");
                    boolean error = bundle.getBoolean("IYWBRSDTNB");
                    // The invite result is only shown for one-to-one calls here.
                    if (!presenter.view.isRinging()) {
                        presenter.view.showInviteResult(account, error);
                    }
                    return;
                }
                case 14:
                    // When the value is 2, setMuted(false) clears outgoing first, so the following
                    // setVideoMode(isSpeakerOn()) call is setVideoMode(false) with outgoing false,
                    // which hides the add-member button.
                    if (bundle.getInt("CDEEO") == 2) {
                        presenter.view.setMuted(false);
                        presenter.view.finishActivity();
                        presenter.view.setVideoMode(presenter.view.isSpeakerOn());
                    }
                    return;
                default:
                    return;
            }
            // Reached only by case 4 and by case 1 after an exception, because every other path
            // returns.
            presenter.retryCount = 0;
        }
    };

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * registerForActivityResult requires. The picked contacts are added to the current call, or to
     * a new room when there is none yet.
     */
    public ActivityResultLauncher<Intent> contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        List<Contacts> contactsList = data.getParcelableArrayListExtra("key_arg_result_contacts_picked");
                        int totalMember = contactsList == null ? 0 : contactsList.size();
                        totalMember += contacts.size();
                        // The limit counts picked plus current contacts: 3 current and 7 picked
                        // gives 10, which is rejected, while 3 and 6 gives 9 and goes ahead.
                        if (totalMember > 9) {
                            showToastId(R.string.can_not_create_call_group_with_more_than_10_members);
                            return;
                        }
                        String currentRoomId = this.roomId;
                        presenter.view.showLoadingDialog();
                        ArrayList<String> participants = new ArrayList<>();
                        for (Contacts contact : contactsList) {
                            participants.add(contact.sipId);
                        }
                        // The request and its room-id parsing run on the io scheduler, and the
                        // presenter receives the new room id or the error on the ui scheduler. The
                        // subscription is kept in the presenter's disposables.
                        if (TextUtils.isEmpty(currentRoomId)) {
                            // No room yet: create one with the picked and the current participants
                            for (Contacts contact : presenter.view.getContacts()) {
                                participants.add(contact.sipId);
                            }
                            CreateRoomCallRequest request = new CreateRoomCallRequest();
                            request.participants = participants;
                            presenter.getDisposables().add(presenter.navigator.createRoomCall(request)
                                    .map(response -> presenter.parseRoomId(response))
                                    .subscribeOn(presenter.schedulerProvider.io())
                                    .observeOn(presenter.schedulerProvider.ui())
                                    .subscribe(newRoomId -> presenter.handleRoomCreated(contactsList, newRoomId),
                                            error -> presenter.onCreateRoomError(error)));
                        } else {
                            // With an existing room, only the picked sipIds are sent, and the
                            // presenter gets back a success flag for the picked list.
                            AddMemberRequest request = new AddMemberRequest();
                            request.roomId = currentRoomId;
                            request.participants = participants;
                            presenter.getDisposables().add(presenter.navigator.addMember(request)
                                    .map(CallingPresenter::isSuccessful)
                                    .subscribeOn(presenter.schedulerProvider.io())
                                    .observeOn(presenter.schedulerProvider.ui())
                                    .subscribe(success -> presenter.handleMembersAdded(contactsList, success),
                                            error -> presenter.onAddMemberError(error)));
                        }
                    }
                }
            });

    /**
     * Sets up the member sheet once: the recycler and adapter are wired, one row is added per
     * contact with its own status, and the row whose sipId matches caller is marked selected. The
     * list is then regrouped and handed to the adapter with this activity as click listener. Rows
     * are appended to memberItems, not replaced.
     */
    @Override
    public void setCallingEnabled(boolean showSpeakerOtherCall) {
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sheetBinding.recyclerView.setLayoutManager(llm);
        sheetBinding.recyclerView.setAdapter(memberAdapter);

        // Prepare contacts for display
        for (int i = 0; i < contacts.size(); i++) {
            ContactState item = new ContactState();
            item.contact = contacts.get(i);
            item.status = contacts.get(i).status;
            item.selected = caller != null && contacts.get(i).sipId.equals(caller.sipId);
            memberItems.add(item);
        }
        calleeHeaderItem = new ContactState();
        calleeHeaderItem.type = 12;
        calleeHeaderItem.status = -2;
        addMemberItem = new ContactState();
        addMemberItem.status = -1;
        addMemberItem.type = 11;
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
        memberAdapter.listener = this;
        // onCreate passes true, which skips this. With false, add-member is enabled only for an
        // outgoing call with fewer than 10 contacts: for example 9 contacts while dialing enables
        // it, and 10 contacts disables it.
        if (!showSpeakerOtherCall) {
            // Limit to 10 members only
            boolean isVideoMode = contacts.size() < 10 && outgoing;
            setVideoMode(isVideoMode);
        }
    }

    /**
     * Turning the speaker on only changes audio routing when it is currently off; turning it off
     * goes through resetSpeaker, which likewise only acts when it is on.
     */
    public void setSpeakerOn(boolean value) {
        sheetBinding.iconFour.setImageResource(value ? R.drawable.ic_call_speaker_active : R.drawable.ic_call_speaker);
        if (value) {
            AudioManager MyAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (MyAudioManager != null) {
                if (!MyAudioManager.isSpeakerphoneOn()) {
                    MyAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    MyAudioManager.setSpeakerphoneOn(true);
                }
            }
        } else {
            resetSpeaker();
        }
    }

    public void acceptCall() {
        // One-shot guard: repeated taps and the auto-start path together still accept only once.
        if (startRequested) return;
        startRequested = true;
        // Check the microphone permission has been granted
        if (isMicOn()) return;
        // When the service is bound, one disconnect call is made; if it throws, callStarted stays
        // false and there is no retry.
        if (remoteService != null) {
            try {
                remoteService.disconnect();
                callStarted = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Runs on the looper that owns handler, which here is the main one. After the first
            // 500 ms there are up to four tries 500 ms apart, about 2 s in
            // all. A RemoteException just moves on to the next try.
            handler.postDelayed(() -> retryOnHandler(() -> {
                // The service may not be bound yet, retry a few times
                if (remoteService == null) {
                    return false;
                }
                try {
                    remoteService.disconnect();
                    callStarted = true;
                    return true;
                } catch (RemoteException e) {
                    return false;
                }
            }, 4, 500), 500);
        }
    }

    /**
     * The call counts as alone when no row has a status of 0 or above other than 2; the header
     * rows (-1 and -2) are ignored. For example, statuses -1, 2, -2, 2 end the call, while adding
     * a row with 0 keeps it. An empty list also ends it. Only the dialing side ends the call here.
     */
    public final void hangupIfAlone() {
        // There is no other active user in the call, so stop the call
        boolean hangup = true;
        for (int i = 0; i < memberItems.size(); i++) {
            if (memberItems.get(i).status >= 0 && memberItems.get(i).status != 2) {
                hangup = false;
                break;
            }
        }
        if (hangup && outgoing) {
            resetMemberAdapter();
            if (remoteService != null) {
                try {
                    remoteService.cancel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Unbound service: a single cancel is tried 1 s later and then dropped, even if
                // the service is still null.
                handler.postDelayed(() -> {
                    try {
                        if (remoteService != null) {
                            remoteService.cancel();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }, 1000);
            }
            showToast(R.string.calling_hangup);
        }
    }

    @Override
    public void onRedialClick(View v, int position) {
        // The contact is read before setMemberStatus, because that call regroups memberItems and
        // the same position can then hold a different row.
        memberItems.get(position).status = 0; // Start the participant again
        Contacts contact = memberItems.get(position).contact;
        setMemberStatus(position, memberItems.get(position));
        if (remoteService != null) {
            try {
                remoteService.addContact(contact);
                callStarted = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> retryOnHandler(() -> {
                if (remoteService == null) {
                    return false;
                }
                try {
                    remoteService.addContact(contact);
                    callStarted = true;
                    return true;
                } catch (RemoteException e) {
                    return false;
                }
            }, 4, 500), 500);
        }
    }

    /**
     * For an add (isRemove false), the mic and add-member buttons are disabled until the call
     * connects, and the speaker is turned off. For one-to-one calls the progress bar appears and
     * BusyTimeoutTask runs at once and every 320 ms on its own timer thread. isRemove true only
     * sends removeContacts for the same roomId.
     */
    public final void addMembersToCall(List<Contacts> members, boolean isRemove) {
        if (!isRemove) {
            setRecording(false); // Disable the microphone while calling, enable once the call is connected
            setVideoMode(false);
            if (!isGroupCall) {
                layoutBinding.progress.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();
                ringTimer = new Timer();
                ringTimer.schedule(new BusyTimeoutTask(this), 0, 320);
            }
            setSpeakerOn(false);
        }

        // Each service call here is made once; a RemoteException is only printed.
        if (remoteService != null) {
            try {
                if (!isRemove) {
                    remoteService.addContacts(roomId, members);
                    callStarted = true;
                } else {
                    remoteService.removeContacts(roomId, members);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> retryOnHandler(() -> {
                // Wait for the service to be bound
                // Tries up to four passes 1 s apart while unbound, and makes exactly one
                // request once bound, even if that request fails.
                if (remoteService == null) {
                    return false;
                }
                try {
                    if (!isRemove) {
                        remoteService.addContacts(roomId, members);
                        callStarted = true;
                    } else {
                        remoteService.removeContacts(roomId, members);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return true;
            }, 4, 1000), 1000);
        }
    }

    @Override
    public void removeContact(Contacts contact) {
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sheetBinding.recyclerView.setLayoutManager(llm);
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
        showToast(String.format(getString(R.string.you_remove_members_in_call), contact.getAlias()));
        if (remoteService != null) {
            try {
                remoteService.removeContact(contact);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> {
                try {
                    if (remoteService != null) {
                        remoteService.removeContact(contact);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
        refreshRoomMembers();
        hangupIfAlone();
    }

    // Runs attempt now, then again every delayMs on handler until it succeeds or count runs out
    private void retryOnHandler(BooleanSupplier attempt, int count, long delayMs) {
        if (attempt.getAsBoolean() || count <= 1) {
            return;
        }
        handler.postDelayed(() -> retryOnHandler(attempt, count - 1, delayMs), delayMs);
    }

    /**
     * Stops the adapter's shaking effect and redraws every row.
     */
    public void resetMemberAdapter() {
        CallingMemberAdapter adapter = memberAdapter;
        adapter.shaking = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends roomId to the service through setName; while unbound it makes one try 1 s later and
     * then gives up.
     */
    public final void refreshRoomMembers() {
        if (remoteService != null) {
            try {
                remoteService.setName(roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> {
                try {
                    if (remoteService != null) {
                        remoteService.setName(roomId);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These window flags are added before super.onCreate so the call screen can show over the
        // lock screen, turn the display on and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requesting no title must happen before any content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View inflatedView = getLayoutInflater().inflate(R.layout.activity_call_group, null, false);
        String missingId;
        // Each required view is looked up in order. The first one missing stores its name and
        // breaks out of the block, and the check after the block throws with that name. glCenter
        // is the only view that is not checked.
        bindViews:
        {
            LottieAnimationView animateRinging = inflatedView.findViewById(R.id.animate_ringing);
            if (animateRinging == null) {
                missingId = "animateRinging";
                break bindViews;
            }
            ConstraintLayout clCallBack = inflatedView.findViewById(R.id.cl_call_back);
            if (clCallBack == null) {
                missingId = "clCallBack";
                break bindViews;
            }
            ConstraintLayout flAvatarCaller = inflatedView.findViewById(R.id.fl_avatar_caller);
            if (flAvatarCaller == null) {
                missingId = "flAvatarCaller";
                break bindViews;
            }
            Guideline glCenter = inflatedView.findViewById(R.id.gl_center);
            LottieAnimationView ivCallAnswer = inflatedView.findViewById(R.id.iv_call_answer);
            if (ivCallAnswer == null) {
                missingId = "ivCallAnswer";
                break bindViews;
            }
            AppCompatImageView ivCallBack = inflatedView.findViewById(R.id.iv_call_back);
            if (ivCallBack == null) {
                missingId = "ivCallBack";
                break bindViews;
            }
            ImageView ivCallDecline = inflatedView.findViewById(R.id.iv_call_decline);
            if (ivCallDecline == null) {
                missingId = "ivCallDecline";
                break bindViews;
            }
            AppCompatImageView ivCloseCall = inflatedView.findViewById(R.id.iv_close_call);
            if (ivCloseCall == null) {
                missingId = "ivCloseCall";
                break bindViews;
            }
            AppCompatImageView ivCollapse = inflatedView.findViewById(R.id.iv_collapse);
            if (ivCollapse == null) {
                missingId = "ivCollapse";
                break bindViews;
            }
            AppCompatImageView ivMessage = inflatedView.findViewById(R.id.iv_message);
            if (ivMessage == null) {
                missingId = "ivMessage";
                break bindViews;
            }
            LottieAnimationView lavCalling = inflatedView.findViewById(R.id.lav_calling);
            if (lavCalling == null) {
                missingId = "lavCalling";
                break bindViews;
            }
            LinearLayoutCompat llAvMicOff = inflatedView.findViewById(R.id.ll_av_mic_off);
            if (llAvMicOff == null) {
                missingId = "llAvMicOff";
                break bindViews;
            }
            ProgressBar pgbCircle = inflatedView.findViewById(R.id.pgb_circle);
            if (pgbCircle == null) {
                missingId = "pgbCircle";
                break bindViews;
            }
            RelativeLayout relativeLayout = inflatedView.findViewById(R.id.relativeLayout);
            if (relativeLayout == null) {
                missingId = "relativeLayout";
                break bindViews;
            }
            RelativeLayout rlCallInfo = inflatedView.findViewById(R.id.rl_call_info);
            if (rlCallInfo == null) {
                missingId = "rlCallInfo";
                break bindViews;
            }
            ConstraintLayout rlIncomingCallControl = inflatedView.findViewById(R.id.rl_incoming_call_control);
            if (rlIncomingCallControl == null) {
                missingId = "rlIncomingCallControl";
                break bindViews;
            }
            AppCompatTextView tvCallBack = inflatedView.findViewById(R.id.tv_call_back);
            if (tvCallBack == null) {
                missingId = "tvCallBack";
                break bindViews;
            }
            TextView tvCallDecline = inflatedView.findViewById(R.id.tv_call_decline);
            if (tvCallDecline == null) {
                missingId = "tvCallDecline";
                break bindViews;
            }
            CustomTextView tvCallStatus = inflatedView.findViewById(R.id.tv_call_status);
            if (tvCallStatus == null) {
                missingId = "tvCallStatus";
                break bindViews;
            }
            CustomTextView tvCallerAlias = inflatedView.findViewById(R.id.tv_caller_alias);
            if (tvCallerAlias == null) {
                missingId = "tvCallerAlias";
                break bindViews;
            }
            CustomTextView tvCallingConnection = inflatedView.findViewById(R.id.tv_calling_connection);
            if (tvCallingConnection == null) {
                missingId = "tvCallingConnection";
                break bindViews;
            }
            ViewAvatar vaCaller = inflatedView.findViewById(R.id.va_caller);
            if (vaCaller == null) {
                missingId = "vaCaller";
                break bindViews;
            }
            layoutBinding = new LottieScreenBinding((CoordinatorLayout) inflatedView, animateRinging, clCallBack,
                    flAvatarCaller, glCenter, ivCallAnswer, ivCallBack, ivCallDecline, ivCloseCall, ivCollapse,
                    ivMessage, lavCalling, llAvMicOff, pgbCircle, relativeLayout, rlCallInfo, rlIncomingCallControl,
                    tvCallBack, tvCallDecline, tvCallStatus, tvCallerAlias, tvCallingConnection, vaCaller);

            // The call controls sheet is part of the same layout
            View root = layoutBinding.rootView;
            View callExpandBg = root.findViewById(R.id.call_expand_bg);
            if (callExpandBg == null) {
                missingId = "callExpandBg";
                break bindViews;
            }
            AppCompatImageView ivAddMember = root.findViewById(R.id.iv_add_member);
            if (ivAddMember == null) {
                missingId = "ivAddMember";
                break bindViews;
            }
            AppCompatImageView ivEndCall = root.findViewById(R.id.iv_end_call);
            if (ivEndCall == null) {
                missingId = "ivEndCall";
                break bindViews;
            }
            AppCompatImageView ivMicro = root.findViewById(R.id.iv_micro);
            if (ivMicro == null) {
                missingId = "ivMicro";
                break bindViews;
            }
            AppCompatImageView ivSwitch = root.findViewById(R.id.iv_switch);
            if (ivSwitch == null) {
                missingId = "ivSwitch";
                break bindViews;
            }
            View lineExpanse = root.findViewById(R.id.line_expanse);
            if (lineExpanse == null) {
                missingId = "lineExpanse";
                break bindViews;
            }
            LinearLayout llCountMemberMute = root.findViewById(R.id.ll_count_member_mute);
            if (llCountMemberMute == null) {
                missingId = "llCountMemberMute";
                break bindViews;
            }
            LinearLayout rlInCallControl = root.findViewById(R.id.rl_in_call_control);
            if (rlInCallControl == null) {
                missingId = "rlInCallControl";
                break bindViews;
            }
            RecyclerView rvCallMembers = root.findViewById(R.id.rv_call_members);
            if (rvCallMembers == null) {
                missingId = "rvCallMembers";
                break bindViews;
            }
            CustomTextView tvCountMemberMute = root.findViewById(R.id.tv_count_member_mute);
            if (tvCountMemberMute == null) {
                missingId = "tvCountMemberMute";
                break bindViews;
            }
            CustomTextView tvInvite = root.findViewById(R.id.tv_invite);
            if (tvInvite == null) {
                missingId = "tvInvite";
                break bindViews;
            }
            sheetBinding = new PollDetailBinding(root, callExpandBg, ivAddMember, ivEndCall, ivMicro, ivSwitch,
                    lineExpanse, llCountMemberMute, rlInCallControl, rvCallMembers, tvCountMemberMute, tvInvite);
            // Reached only after every checked view was found.
            missingId = null;
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        setContentView(layoutBinding.rootView);

        openedFromNotification = getIntent().getBooleanExtra("VJALQ", false);
        roomId = getIntent().getStringExtra("KAOVM");
        caller = getIntent().getParcelableExtra("IDBPM");
        // The intent's list replaces the field's empty list and can be null when the extra is
        // absent.
        contacts = getIntent().getParcelableArrayListExtra("CDEEO");
        callDirection = getIntent().getIntExtra("CVMNM", 0);
        callState = getIntent().getIntExtra("BVZYI", 0);
        autoStartCall = getIntent().getBooleanExtra("GMAFLUWNXO", false);
        getIntent().getBooleanExtra("key_arg_show_from_conversation", false);
        initialState = (HashMap<String, List<String>>) getIntent().getSerializableExtra("FFMGEIPXEQ");

        // The presenter and adapter are created here from the activity component's providers and
        // assigned over the injected fields. The view is attached before any path below calls the
        // presenter.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        presenter = new CallingPresenter<>(ProvideDataStoreFactory.provide(component.activityModule),
                component.appComponent.getLocalStore(), component.appComponent.getMessengerApi());
        memberAdapter = new CallingMemberAdapter(new ArrayList<>());
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_cal));
        // Besides registering the proximity listener, this turns the speaker off.
        startProximitySensor();

        // A group call is one with a room id or more than one contact: for example, an empty room
        // id with 1 contact is one-to-one, and with 2 contacts it is a group.
        isGroupCall = ((roomId != null && !roomId.isEmpty()) || (contacts != null && contacts.size() > 1));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The sheet's minimum height is two thirds of the screen height: for example, 2400 px
        // gives 1600 px.
        int sheetHeight = displayMetrics.heightPixels;

        // On tablets the sheet takes half of the window width.
        if (DeviceUtils.isTablet(this)) {
            int windowWidth = AppState.getWindowWidth(this);
            ViewGroup.LayoutParams lp1 = sheetBinding.layoutTwo.getLayoutParams();
            lp1.width = windowWidth / 2;
            sheetBinding.layoutTwo.setLayoutParams(lp1);
        }

        sheetBinding.layoutTwo.setMinimumHeight(sheetHeight * 2 / 3);
        bottomSheetBehavior = BottomSheetBehavior.from(sheetBinding.layoutTwo);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.addBottomSheetCallback(new CallingSheetCallback(this));

        outgoing = callDirection == 1;
        new StringBuilder("setUp: ").append(callDirection).append(" - ").append(callState).append(" - ")
                .append(isGroupCall).append(" - ").append(caller).toString();
        // Opened directly: direction 1 routes audio to the earpiece, shows the in-call sheet and
        // dials the contacts; direction 2 shows the incoming screen and syncs with the service.
        if (!openedFromNotification) {
            switch (callDirection) {
                case 1:
                    AudioManager audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audiomanager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audiomanager.setSpeakerphoneOn(false);
                    setUpActiveCallUi();
                    addMembersToCall(contacts, false);
                    showStatus(R.string.calling_init);
                    break;
                case 2:
                    callStarted = true;
                    showContactList();
                    connectCall();
                    break;
                default:
                    break;
            }
        } else {
            callStarted = true;
            connectCall();
            if (callState <= 3) {
                if (outgoing) {
                    setUpActiveCallUi();
                    showStatus(R.string.calling_init);
                    setRecording(false);
                    setVideoMode(false);
                } else {
                    // An empty avatar on the caller triggers a contact lookup by sipId.
                    if (StringUtils.isEmpty(caller.avatar)) {
                        presenter.loadContact(caller.sipId, true);
                    }
                    showContactList();
                    setVideoEnabled(true);
                }
                if (callState == 3) {
                    if (outgoing) {
                        showStatus(R.string.calling_ringing);
                        setVideoEnabled(true);
                    } else {
                        showStatus(!isRinging() ? R.string.calling_income : R.string.calling_group);
                    }
                }
            } else if (callState <= 5) {
                showStatus(R.string.calling_connecting);
                finishActivity();
                if (callState == 5) {
                    String reason = getIntent().getStringExtra("GIHOG");
                    if (reason == null) {
                        // When the reason extra is missing, onCreate returns here, before
                        // setCallingEnabled, the click listeners and the permission check below.
                        return;
                    }
                    // The reason string is compared with two fixed values: the normal value hides
                    // the body text, the me value shows the caller's own loss message, and any
                    // other value names the caller (group) or the first contact (one-to-one).
                    if (reason.equals("RECONNECTING_STATE_NORMAL")) {
                        layoutBinding.bodyText.setVisibility(View.GONE);
                        layoutBinding.titleText.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_normal));
                    } else {
                        // Let the user know that something is wrong with the peer connection
                        layoutBinding.titleText.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_warning));
                        if (reason.equals("RECONNECTING_STATE_ME")) {
                            layoutBinding.bodyText.setText(R.string.you_loss_connection);
                        } else {
                            if (isGroupCall) {
                                if (!caller.getAlias().isEmpty()) {
                                    layoutBinding.bodyText.setText(String.format(getString(R.string.other_loss_connection), caller.getAlias()));
                                }
                            } else {
                                Contacts contact = contacts.get(0);
                                if (!contact.getAlias().isEmpty()) {
                                    layoutBinding.bodyText.setText(String.format(getString(R.string.other_loss_connection), contact.getAlias()));
                                }
                            }
                        }
                        layoutBinding.bodyText.setVisibility(View.VISIBLE);
                    }
                    setVideoEnabled(false);
                    setVideoMode(outgoing);
                    // One-to-one only. When initialState has entries and contains the call_mute
                    // key with a non-empty list, its first entry is shown as unsupported. A null
                    // or empty map hides the banner, and a non-empty map without that key changes
                    // nothing.
                    if (!isRinging()) {
                        if (initialState != null && initialState.size() > 0) {
                            if (initialState.containsKey("call_mute")) {
                                List<String> failed = initialState.get("call_mute");
                                if (failed != null && failed.size() > 0) {
                                    showInviteResult(failed.get(0), true);
                                }
                            }
                        } else {
                            showInviteResult("", false);
                        }
                    }
                } else if (callState == 4) {
                    setVideoMode(outgoing);
                }
            } else {
                showToast(R.string.calling_hangup);
            }
            // isRinging returns the group flag, so sync is paused only for group calls.
            AppState.isSyncPaused = isRinging();
        }
        // Passing true skips setCallingEnabled's add-member adjustment.
        setCallingEnabled(true);

        // End-call button: stops row shaking, hangs up, then shows the hang-up status and closes
        // after 1.5 s.
        sheetBinding.iconTwo.setOnClickListener((v) -> {
            resetMemberAdapter();
            hangUp();
            showToast(R.string.calling_hangup);
        });
        sheetBinding.iconThree.setOnClickListener((v) -> {
            micMuted = !micMuted;
            setMicMuted(micMuted);
        });
        sheetBinding.iconFour.setOnClickListener((v) -> {
            speakerOn = !speakerOn;
            setSpeakerOn(speakerOn);
        });

        // The logo also hangs up and closes.
        layoutBinding.logo.setOnClickListener((v) -> {
            hangUp();
            showToast(R.string.calling_hangup);
        });

        // Accepts the call and shows the button that leaves for the main screen.
        layoutBinding.lottieBottom.setOnClickListener((v) -> {
            acceptCall();
            layoutBinding.moreButton.setVisibility(View.VISIBLE);
        });
        layoutBinding.moreButton.setOnClickListener((v) -> {
            // If the main screen is already active, finishing returns to it; otherwise it is
            // started on top.
            if (MainActivity.isActive) {
                finish();
            } else {
                startActivity(MainActivity.createIntent(this));
            }
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        });
        sheetBinding.iconOne.setOnClickListener((v) -> {
            resetMemberAdapter();
            // Show participant list in order to add participant into active call
            Intent intent = ContactPickerActivity.createIntentWithoutContacts(this, 3, contacts);
            contactPickerLauncher.launch(intent);
        });
        // One-to-one only: it asks the presenter for the existing conversation with the contact,
        // passing a multipart data body with the participant and conv_type to create one, and
        // opens the result on the ui scheduler.
        layoutBinding.closeButton.setOnClickListener(v -> {
            List<Contacts> currentContacts = contacts;
            if (currentContacts != null && currentContacts.size() == 1) {
                Contacts contact = contacts.get(0);
                presenter.view.showLoadingDialog();
                HashMap<String, RequestBody> body = new HashMap<>();
                JSONObject object = new JSONObject();
                try {
                    object.put("participants", contact.sipId);
                    object.put("conv_type", "2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                body.put("data", RequestBody.create(object.toString(), MediaType.parse("text/plain")));
                presenter.getDisposables().add(presenter.conversationRepository.getConversation(contact.sipId)
                        .map(conversation -> presenter.createConversation(body, conversation))
                        .subscribeOn(presenter.schedulerProvider.io())
                        .observeOn(presenter.schedulerProvider.ui())
                        .subscribe(conversation -> presenter.onConversationReady(conversation),
                                error -> presenter.onConversationError(error)));
            }
        });
        // Call back from the failed screen. Another pending call or no network ends in a toast and
        // finish. A missing audio permission asks for it and keeps the screen open. A completed
        // registration with an endpoint redials at once. Otherwise, unless registration is in
        // RE_INIT or has already tried 3 times, it starts registration and waits for event bus tag
        // 43 or 93.
        layoutBinding.backButton.setOnClickListener(v -> {
            if (hasPendingNotifications()) {
                showToastId(R.string.can_not_call_becase_in_other_call);
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Check record_audio permission is granted or not
                    if (!PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions)) {
                        ActivityCompat.requestPermissions(this, PermissionUtils.audioPermissions, 98);
                        return;
                    }
                    if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS && SipControl.endpoint != null) {
                        restartCall();
                        return;
                    }
                    if (AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3) {
                        outgoing = true;
                        registrationPending = true;
                        showLoadingDialog();
                        AppState.pendingRequestId = 0;
                        resumeRemoteCall();
                    } else {
                        showToastId(R.string.can_not_call_because_system_error);
                    }
                    return;
                }
                showToastId(R.string.can_not_call_because_network_error);
                Logger.logMakeCall("CallingActivity", 0, 0, 1);
            }
            // Only the other-call and no-network paths reach this finish, because every other
            // branch returns.
            finish();
        });
        layoutBinding.dismissButton.setOnClickListener((v) -> finish());
        sheetBinding.inviteButton.setOnClickListener((v) -> {
            resetMemberAdapter();
            // Show participant list in order to add participant into active call
            Intent intent = ContactPickerActivity.createIntentWithoutContacts(this, 3, contacts);
            contactPickerLauncher.launch(intent);
        });
        // Request code 98 is matched in onRequestPermissionsResult. When the permission is already
        // granted, autoStartCall accepts at once.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions)) {
            ActivityCompat.requestPermissions(this, PermissionUtils.audioPermissions, 98);
        } else if (autoStartCall) {
            acceptCall();
        }
        // The flag is copied into a local before the background call; its result and any error are
        // ignored.
        boolean fromNotification = openedFromNotification;
        presenter.getDisposables().add(
                Observable.fromCallable(() -> CallingPresenter.openCallFromNotification(fromNotification))
                        .subscribeOn(Schedulers.io())
                        .subscribe(result -> {
                        }, error -> {
                        }));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue tagValue) {
        super.onEventBus(tagValue);
        if (presenter != null && tagValue != null && tagValue.value != null) {
            switch (tagValue.tag) {
                case 43:
                    dismissLoading();
                    if (layoutBinding.header.getVisibility() == View.VISIBLE && registrationPending) {
                        restartCall();
                        registrationPending = false;
                    }
                    break;
                case 44:
                    dismissLoading();
                    break;
                case 93:
                    dismissLoading();
                    if (layoutBinding.header.getVisibility() == View.VISIBLE && registrationPending) {
                        showToastId(R.string.can_not_call_because_system_error);
                        registrationPending = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A non-empty denied string means at least one audio permission was refused. When no
        // rationale should be shown, a settings dialog offers to hang up or to hang up, close and
        // open app settings; otherwise the call ends straight away.
        if (requestCode == 98) {
            String denied = PermissionUtils.describePermissions(permissions, grantResults);
            if (!TextUtils.isEmpty(denied)) {
                if (!shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {
                            CallingActivity.this.hangUp();
                            CallingActivity.this.showToast(R.string.calling_hangup);
                        }
                    };
                    dialog.listener = () -> {
                        hangUp();
                        finish();
                        openAppSettings();
                    };
                    dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), denied));
                    dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), denied));
                    String settingsDescription = String.format(getString(R.string.settings_permissions_description), denied);
                    dialog.tvSettingDescription.setText(settingsDescription);
                    dialog.dialog.show();
                } else {
                    hangUp();
                    showToast(R.string.calling_hangup);
                }
            } else if (openedFromNotification && autoStartCall) {
                acceptCall();
            }
        }
    }

    @Override
    public void setVideoMode(boolean value) {
        // Enables the add-member button, or dims it to 0.3 alpha. On the receiving side, false
        // also hides it, and this class has no call that makes it visible again.
        sheetBinding.iconOne.setEnabled(value);
        sheetBinding.iconOne.setAlpha(value ? 1f : 0.3f);
        if (!value && !outgoing) {
            sheetBinding.iconOne.setVisibility(View.GONE);
        }
    }

    public final void hangUp() {
        // Runs only once. It clears the global in-call flag and turns the speaker off before
        // contacting the service.
        if (hangupRequested) {
            return;
        }
        AppLifecycleCallbacks.inCall = false;
        hangupRequested = true;
        resetSpeaker();
        // The service is called right away only on the dialing side after a command went through.
        // Every other case, including a bound service on the receiving side, goes through the
        // deferred tries below.
        if (remoteService != null && callStarted && outgoing) {
            try {
                remoteService.hangup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> retryOnHandler(() -> {
                // Wait until the service is bound and the call has been started
                // Waits up to four passes 1 s apart for a bound service and callStarted, then
                // issues one hangup and stops, whether or not it threw.
                if (remoteService == null || !callStarted) {
                    return false;
                }
                try {
                    remoteService.hangup();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                callStarted = false;
                return true;
            }, 4, 1000), 1000);
        }
    }

    /**
     * The icon always follows the value, but the state reaches the service only when it is bound;
     * there is no retry.
     */
    public void setMicMuted(boolean value) {
        sheetBinding.iconThree.setImageResource(value ? R.drawable.ic_call_turn_off_mic : R.drawable.ic_call_turn_on_mic);
        if (remoteService != null) {
            try {
                remoteService.requestState(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks the service to sync this screen with the current call, retrying up to four times 500 ms
     * apart after a first 500 ms wait while the service is unbound or throws.
     */
    public void connectCall() {
        if (remoteService != null) {
            try {
                remoteService.sync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            handler.postDelayed(() -> retryOnHandler(() -> {
                if (remoteService == null) {
                    return false;
                }
                try {
                    remoteService.sync();
                    return true;
                } catch (RemoteException e) {
                    return false;
                }
            }, 4, 500), 500);
        }
    }

    @Override
    public void setSpeaker(Boolean value) {
        // True restores the normal colours and stops the countdown through endCall. False switches
        // to the warning colours, tints the progress bar red and, for a one-to-one call with no
        // countdown running, starts HangupTimerTask every 150 ms on a new timer.
        if (value) {
            layoutBinding.bodyText.setVisibility(View.GONE);
            layoutBinding.titleText.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_normal));
            Drawable drawable = layoutBinding.progress.getProgressDrawable();
            DrawableCompat.setTint(drawable, getColor(R.color.call_status_color_normal));
            endCall();
        } else {
            layoutBinding.titleText.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_warning));
            Drawable drawable = layoutBinding.progress.getProgressDrawable();
            DrawableCompat.setTint(drawable, getColor(R.color.color_red));
            if (progressStartTime <= 0 && !isGroupCall) {
                layoutBinding.progress.setVisibility(View.VISIBLE);
                progressStartTime = 0;
                startTime = System.currentTimeMillis();
                ringTimer = new Timer();
                ringTimer.schedule(new HangupTimerTask(this), 0, 150);
            }
        }
    }

    /**
     * A second launch is refused with a toast while isSetupDone is set. The flag is set before the
     * activity starts and is only cleared in onDestroy. NEW_TASK lets a non-activity context start
     * the screen, and SINGLE_TOP avoids stacking a second copy on top of itself.
     */
    public static void start(Context context, String roomId, int callDirection, ArrayList<Contacts> contacts, boolean showFromConversation) {
        if (AppState.isSetupDone) {
            Toast.makeText(context, context.getString(R.string.can_not_make_call), Toast.LENGTH_SHORT).show();
            return;
        }
        AppState.isSetupDone = true;

        Intent intent = new Intent(context, CallingActivity.class);
        intent.putExtra("KAOVM", roomId);
        intent.putExtra("CDEEO", contacts);
        intent.putExtra("CVMNM", callDirection);
        // Pass flag indicate this activity showed from conversation screen
        intent.putExtra("key_arg_show_from_conversation", showFromConversation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
        hangupIfAlone();
    }

    @Override
    public void showContactList() {
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (layoutBinding.header.getVisibility() == View.VISIBLE) {
            startProximitySensor();
        }
        sheetBinding.layoutTwo.setVisibility(View.GONE);

        ViewAnimations.fadeOut(layoutBinding.header);
        if (layoutBinding.contentLayout.getVisibility() == View.GONE) {
            ViewAnimations.fadeIn(layoutBinding.contentLayout, 1.0F);
        }
        AppState.isSyncPaused = false;
        if (caller != null) {
            layoutBinding.avatar.setAvatar(caller);
            if (isGroupCall) {
                layoutBinding.subtitleText.setText(R.string.call_group);
                layoutBinding.titleText.setText(getString(R.string.incoming_call_group, caller.getAlias()));
                sheetBinding.spacerView.setVisibility(View.VISIBLE);
            } else {
                layoutBinding.subtitleText.setText(caller.getAlias());
                showStatus(R.string.calling_income);
                sheetBinding.spacerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void replaceContacts(List<Contacts> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        if (roomId == null || roomId.isEmpty()) {
            String rId = CallManager.callerId;
            roomId = rId != null && !rId.isEmpty() ? CallManager.callerId : "";
        }
        isGroupCall = (!roomId.isEmpty() || this.contacts.size() > 1);
    }

    // Shows the "failed to connect" screen with the call back option
    @Override
    public void dismissDialog() {
        // Resets the flags so a call back can start over: acceptCall may run again, outgoing is
        // cleared, sensors are released, the mic and speaker are reset and the progress tint goes
        // back to the accent colour.
        AppState.isSyncPaused = true;
        startRequested = false;
        outgoing = false;
        sheetBinding.layoutOne.setVisibility(View.GONE);
        layoutBinding.header.setVisibility(View.VISIBLE);
        sheetBinding.layoutTwo.setVisibility(View.GONE);
        layoutBinding.callingAnimation.setVisibility(View.GONE);
        layoutBinding.titleText.setText(getString(R.string.failed_to_connect));
        layoutBinding.titleText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        AppUtils.setFontById(layoutBinding.titleText, R.font.app_font_regular);
        ViewAnimations.fadeOut(layoutBinding.bodyText);
        layoutBinding.moreButton.setVisibility(View.GONE);
        releaseSensors();
        AppLifecycleCallbacks.pendingCall = AppState.CallMode.VOICE;
        micMuted = false;
        setMicMuted(false);
        speakerOn = false;
        setSpeakerOn(false);
        DrawableCompat.setTint(layoutBinding.progress.getProgressDrawable(), getColor(R.color.colorAccent));
        endCall();
    }

    @Override
    public void endCall() {
        // Group calls keep no countdown, so nothing is reset for them. For one-to-one calls, both
        // times become -1 so setSpeaker may start a new countdown.
        if (isGroupCall) {
            return;
        }
        startTime = -1;
        progressStartTime = -1;
        ProgressBar progress = layoutBinding.progress;
        if (progress == null) {
            return;
        }
        progress.setProgress(0);
        layoutBinding.progress.setVisibility(View.INVISIBLE);
        // Cancelling under timerLock matches onDestroy, and java.util.Timer.cancel may be called
        // again on a timer that is already cancelled.
        synchronized (timerLock) {
            if (ringTimer != null) {
                ringTimer.cancel();
            }
        }
    }

    @Override
    public boolean isInCall() {
        return isCallConnected;
    }

    @Override
    public boolean isRinging() {
        if (roomId == null || roomId.isEmpty()) {
            String rId = CallManager.callerId;
            roomId = rId != null && !rId.isEmpty() ? CallManager.callerId : "";
        }
        isGroupCall = (!roomId.isEmpty() || (contacts != null && contacts.size() > 1));
        return isGroupCall;
    }

    public void syncCallControls() {
        // Reads the speaker state back from AudioManager and takes micMuted from
        // CallManager.isRinging, then redraws both icons to match. Called on resume and when the
        // in-call sheet opens.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        this.speakerOn = audioManager != null && audioManager.isSpeakerphoneOn();
        sheetBinding.iconFour.setImageResource(speakerOn ? R.drawable.ic_call_speaker_active : R.drawable.ic_call_speaker);

        this.micMuted = CallManager.isRinging;
        sheetBinding.iconThree.setImageResource(micMuted ? R.drawable.ic_call_turn_off_mic : R.drawable.ic_call_turn_on_mic);
    }

    @Override
    public Contacts getSelectedContact() {
        return caller;
    }

    @Override
    public void setMemberStatus(int id, ContactState status) {
        memberItems.set(id, status);
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
        hangupIfAlone();
    }

    @Override
    public void onConnectClick(View v, int position) {
        Contacts contact = memberItems.get(position).contact;
        presenter.removeMember(roomId, contact);
    }

    @Override
    public void openConversation(Conversation conv) {
        if (DeviceUtils.isTablet(this)) {
            Preconditions.openConversation(conv, null, null, null);
            finish();
            return;
        }

        Intent intent = ChatActivity.createIntent(this, conv);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithSlide(intent);
    }

    @Override
    public void updateContact(Boolean isConnected, Contacts participant) {
        if (!isConnected) {
            if (participant == null) {
                layoutBinding.bodyText.setText(R.string.you_loss_connection);
            } else {
                if (!participant.getAlias().isEmpty()) {
                    layoutBinding.bodyText.setText(String.format(getString(R.string.other_loss_connection), participant.getAlias()));
                }
            }
            layoutBinding.bodyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInviteResult(String participant, boolean unSupported) {
        if (layoutBinding.header.getVisibility() == View.VISIBLE) return;
        if (!isRinging()) {
            if (unSupported) {
                sheetBinding.layoutOne.setVisibility(View.VISIBLE);
                Contacts contact = contacts.get(0);
                if (!contact.getAlias().isEmpty()) {
                    sheetBinding.titleText.setText(getString(R.string.desc_notify_mic_camera, contact.getAlias(), "mic"));
                }
                bottomSheetBehavior.setPeekHeight((int) DisplayUtils.Companion.dpToPx(166, this));
            } else {
                sheetBinding.layoutOne.setVisibility(View.GONE);
                bottomSheetBehavior.setPeekHeight((int) DisplayUtils.Companion.dpToPx(110, this));
            }
        } else {
            int count = 0;
            for (int i = 0; i < memberItems.size(); i++) {
                if (memberItems.get(i).status >= 0 && memberItems.get(i).status == 5) {
                    count++;
                }
            }
            if (count > 0) {
                sheetBinding.layoutOne.setVisibility(View.VISIBLE);
                sheetBinding.titleText.setText(getString(R.string.count_member_mic_off, count));
                bottomSheetBehavior.setPeekHeight((int) DisplayUtils.Companion.dpToPx(166, this));
            } else {
                sheetBinding.layoutOne.setVisibility(View.GONE);
                bottomSheetBehavior.setPeekHeight((int) DisplayUtils.Companion.dpToPx(110, this));
            }
        }
    }

    @Override
    public void setMuted(boolean value) {
        outgoing = value;
    }

    @Override
    public void showStatusText(String status) {
        layoutBinding.titleText.setText(status);
        AppUtils.setFontById(layoutBinding.titleText, R.font.app_font_semibold);
    }

    @Override
    public void showRoomMembers(String roomId, List<Contacts> contacts) {
        this.roomId = roomId;
        this.contacts.addAll(contacts);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sheetBinding.recyclerView.setLayoutManager(llm);
        for (int i = 0; i < contacts.size(); i++) {
            ContactState item = new ContactState();
            item.contact = contacts.get(i);
            item.status = 0;
            memberItems.add(item);
        }
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
        isGroupCall = true;
        finishActivity();
        addMembersToCall(contacts, true);
        refreshRoomMembers();
    }

    @Override
    public void setVideoEnabled(boolean value) {
        layoutBinding.lottieTop.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRemoveClick(View v, int position) {
        Contacts contact = memberItems.get(position).contact;
        presenter.removeMember(roomId, contact);
    }

    @Override
    public void addContact(Contacts contact) {
        this.contacts.clear();
        this.contacts.add(contact);
        caller = contact;
    }

    @Override
    public void setRecording(boolean value) {
        sheetBinding.iconThree.setEnabled(value);
        if (value) {
            sheetBinding.iconThree.setAlpha(1.0f);
            layoutBinding.titleText.setTextColor(ContextCompat.getColor(this, R.color.call_status_color_normal));
        } else {
            sheetBinding.iconThree.setAlpha(0.3f);
        }
    }

    @Override
    public void finish() {
        // The pending-call mode is cleared before finishing, and the slide animation is applied
        // after super.finish.
        AppLifecycleCallbacks.pendingCall = AppState.CallMode.NONE;
        super.finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void showStatus(int resId) {
        layoutBinding.titleText.setText(resId);
        AppUtils.setFontById(layoutBinding.titleText, R.font.app_font_regular);
    }

    public final void releaseSensors() {
        // The listener is only unregistered when a proximity sensor exists, and the wake lock is
        // only released when it is held.
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            mSensorManager.unregisterListener(this);
        }
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
    }

    @Override
    public void showToast(int resId) {
        showStatus(resId);
        setVideoMode(false);
        setRecording(false);
        sheetBinding.iconFour.setEnabled(false);
        sheetBinding.iconFour.setAlpha(0.2f);
        sheetBinding.iconTwo.setEnabled(false);
        sheetBinding.iconTwo.setAlpha(0.2f);
        layoutBinding.contentLayout.setAlpha(0.2f);
        handler.postDelayed(this::finishAndRemoveTask, 1500);
    }

    @Override
    public void setMembers(List<ContactState> members) {
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sheetBinding.recyclerView.setLayoutManager(llm);
        memberItems.clear();
        memberItems.addAll(members);
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
    }

    @SuppressLint("InvalidWakeLockTag")
    public void startProximitySensor() {
        setSpeakerOn(false);
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY, true);
        if (mProximity != null) {
            try {
                proximityWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "prx");
                mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception ex) {
            }
        }
    }

    public final void restartCall() {
        // Call back: routes audio to the earpiece, hides the failed header, shows the in-call
        // sheet and clears roomId so a new call is set up. isSetupDone is set again, the contacts
        // are dialed, and the proximity sensor starts.
        AppState.isSyncPaused = false;
        outgoing = true;
        AudioManager audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audiomanager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audiomanager.setSpeakerphoneOn(false);
        layoutBinding.header.setVisibility(View.GONE);
        layoutBinding.moreButton.setVisibility(View.VISIBLE);
        setUpActiveCallUi();
        roomId = "";
        AppState.isSetupDone = true;
        addMembersToCall(contacts, false);
        showStatus(R.string.calling_init);
        startProximitySensor();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Detaching first makes the receiver ignore any broadcast that arrives during teardown.
        presenter.detachView();
        if (callEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callEventReceiver);
        }
        releaseSensors();
        endCall();
        super.onDestroy();
        // start() refuses a new call screen while this is set; it is set until this one closes.
        AppState.isSetupDone = false;
        // Drops every pending retry and delayed finish posted on handler.
        handler.removeCallbacksAndMessages(null);
        // endCall returns early for group calls, so the timer is cancelled again here under the
        // same lock.
        synchronized (timerLock) {
            if (ringTimer != null) {
                ringTimer.cancel();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Unregistering first keeps repeated resumes from registering the receiver twice; it stays
        // registered while paused and is only removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("PKTDV");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callEventReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(callEventReceiver, filter);
        syncCallControls();
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float distance = event.values[0];

            // Near means closer than the smaller of the sensor's range and 3. For example, with a
            // range of 5 a reading of 0 is near and 5 is far; with a range of 1 a reading of 1 is
            // far. Only changes between near and far act.
            boolean newValue = distance < Math.min(event.sensor.getMaximumRange(), 3);
            if (newValue != nearSensor) {
                nearSensor = newValue;
                try {
                    if (nearSensor && isCallConnected) {
                        // The lock is held for at most 10 minutes (600000 ms) and only once the
                        // call is connected; going far releases it. Errors, including a missing
                        // lock, are ignored.
                        proximityWakeLock.acquire(10 * 60 * 1000L);
                    } else if (proximityWakeLock.isHeld()) {
                        proximityWakeLock.release();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void startCallWith(Contacts contact) {
        caller = contact;
        if (!isGroupCall) {
            contacts.set(0, caller);
        }
        layoutBinding.avatar.setAvatar(contact);
    }

    @Override
    public void finishActivity() {
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.call_control_background));
        isCallConnected = true;
        sheetBinding.layoutTwo.setVisibility(View.VISIBLE);
        layoutBinding.contentLayout.setVisibility(View.GONE);
        if (isGroupCall) {
            layoutBinding.avatar.showGroupCall();
            layoutBinding.subtitleText.setText(R.string.call_group);
            sheetBinding.spacerView.setVisibility(View.VISIBLE);
        } else {
            Contacts contact = contacts.get(0);
            layoutBinding.avatar.setAvatar(contact);
            layoutBinding.subtitleText.setText(contact.getAlias());
            sheetBinding.spacerView.setVisibility(View.INVISIBLE);
        }
        syncCallControls();
    }

    // Active members first, then the members that are not in the call, each group under its header item
    public final void rebuildMemberList() {
        // Statuses 1, 5 and 4 count as active. The header rows (-1 and -2) go into neither group,
        // so repeated rebuilds never stack headers. For example, rows [-1, A:1, -2, B:0, C:2]
        // become [addMemberItem, A, calleeHeaderItem, B, C], and an empty list stays empty.
        List<ContactState> activeList = new ArrayList<>();
        List<ContactState> inActiveList = new ArrayList<>();
        for (ContactState contactState : memberItems) {
            if (contactState.status == 1
                    || contactState.status == 5
                    || contactState.status == 4) {
                activeList.add(contactState);
            }
            if (contactState.status != 1
                    && contactState.status != 5
                    && contactState.status != 4
                    && contactState.status != -1
                    && contactState.status != -2) {
                inActiveList.add(contactState);
            }
        }

        memberItems.clear();
        if (activeList.size() > 0) {
            memberItems.add(addMemberItem);
            memberItems.addAll(activeList);
        }

        if (inActiveList.size() > 0) {
            memberItems.add(calleeHeaderItem);
            memberItems.addAll(inActiveList);
        }
    }

    @Override
    public List<Contacts> getContacts() {
        return contacts;
    }

    @Override
    public boolean isMicOn() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions)) {
            hangUp();
            showToast(R.string.calling_hangup);
            return true;
        }
        return false;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public boolean isSpeakerOn() {
        return outgoing;
    }

    @Override
    public void onInviteClick() {
        resetMemberAdapter();
        Intent myIntent = ContactPickerActivity.createIntentWithoutContacts(this, 3, contacts);
        contactPickerLauncher.launch(myIntent);
    }

    @Override
    public void setContacts(List<Contacts> contacts) {
        this.contacts.addAll(contacts);
        if (roomId == null || roomId.isEmpty()) {
            String rId = CallManager.callerId;
            roomId = rId != null && !rId.isEmpty() ? CallManager.callerId : "";
        }
        isGroupCall = (!(roomId.isEmpty()) || this.contacts.size() > 1);
        if (this.contacts.size() > 1) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sheetBinding.recyclerView.setLayoutManager(llm);
        // Prepare contacts for display
        for (int i = 0; i < contacts.size(); i++) {
            ContactState item = new ContactState();
            item.contact = contacts.get(i);
            item.status = 0;
            memberItems.add(item);
        }
        rebuildMemberList();
        memberAdapter.setMembers(memberItems, outgoing);
        finishActivity();
        addMembersToCall(contacts, true);
        refreshRoomMembers();
    }

    /**
     * Like finishActivity, but a one-to-one call fades the sheet in, a group call keeps the old
     * subtitle, and the control icons are not synced.
     */
    public final void setUpActiveCallUi() {
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.call_control_background));
        isCallConnected = true;
        if (isGroupCall) {
            sheetBinding.layoutTwo.setVisibility(View.VISIBLE);
            layoutBinding.contentLayout.setVisibility(View.GONE);
            layoutBinding.avatar.showGroupCall();
            sheetBinding.spacerView.setVisibility(View.VISIBLE);
        } else {
            Contacts contact = contacts.get(0);
            layoutBinding.avatar.setAvatar(contact);
            layoutBinding.subtitleText.setText(contact.getAlias());
            sheetBinding.layoutTwo.setVisibility(View.VISIBLE);
            ViewAnimations.fadeIn(sheetBinding.layoutTwo, 1.0F);
            layoutBinding.contentLayout.setVisibility(View.GONE);
            sheetBinding.spacerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public List<ContactState> getMembers() {
        return memberItems;
    }

    /**
     * Only acts while the speakerphone is on: the mode is set to communication and the
     * speakerphone is turned off.
     */
    public void resetSpeaker() {
        AudioManager MyAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (MyAudioManager != null) {
            if (MyAudioManager.isSpeakerphoneOn()) {
                MyAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                MyAudioManager.setSpeakerphoneOn(false);
            }
        }
    }
}
