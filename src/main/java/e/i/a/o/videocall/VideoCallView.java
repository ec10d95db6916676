package e.i.a.o.videocall;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;

/**
 * Call screen contract; the presenter calls it only while a view is attached.
 */
public interface VideoCallView extends BaseView {
    void setOnHold(boolean hold);
    boolean isOnHold();
    void setFrontCamera(boolean front);
    boolean isFrontCamera();
    void hangUp();
    void showCallEnded();
    void showCallConnected();
    void setCameraEnabled(boolean enable);
    void setMicEnabled(boolean enable);
    void showDuration(int sec);
    void setSpeakerOn(boolean on);
    void setVideoVisible(boolean visible);
    void showOutgoingCall();
    void showIncomingCall();
    void showCallee(Boolean isCallee, Contacts contacts);
    void showCallFailed();
    void showConversation(Conversation conversation);
    void showContact(Contacts contacts);
    void showStatus(String status, boolean onCalling);
    /**
     * Takes a string resource id; the timer tasks pass R.string values.
     */
    void showStatusText(int resId);
    void showMessage(String message);
    void setLoading(boolean show);
}
