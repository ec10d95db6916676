/*
 * Operations the presenter and timer tasks invoke on the call screen: call controls, camera,
 * microphone and speaker switches, status text, connection state and the conversation opened from
 * a call. The timer tasks call hangUp and showStatusText. The presenter drives setContact,
 * showIncomingControls and openConversation.
 */
package e.i.a.o.videocall;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;

public interface VideoCallView extends BaseView {
    void hangUp();
    void showIncomingControls();
    void setCameraEnabled(boolean enable);
    void setMicEnabled(boolean enable);
    void setCallDuration(String duration);
    void setSpeakerOn(boolean on);
    void showConnectionState(Boolean connected, Contacts lostContact);
    void showCallFailed();
    void openConversation(Conversation conversation);
    void setContact(Contacts contacts);
    void showStatusText(int resId);
    void showRemoteVideo();
    void updateSpeakerForHeadset();
    void setRemoteVideoAvailable(boolean available);
    void stopProgressTimer();
    void showVideoConnected();
    void setRemoteMicMuted(String source, boolean muted);
    void setOutgoing(boolean outgoing);
    void showRingingAnimation(boolean show);
    void setCallStatus(int statusRes);
    void finishWithStatus(int statusRes);
    void showCallControls(boolean animate);
    /**
     * Unlike hangUp, this returns a boolean to its caller.
     */
    boolean hangUpIfNoPermission();
    int getLayoutId();
    void setRemoteCameraOff(boolean off);
    boolean isOutgoing();
    void onAudioRouteChanged();
}
