/*
 * Holds a snapshot of a PJSUA2 call as plain fields and passes it between components as a
 * Parcelable. fromCallInfo copies the values from a CallInfo, and the no-argument constructor
 * supplies defaults. The Parcel constructor and writeToParcel move the fields in one fixed order.
 * toString builds a multi-line debug text.
 */
package com.galdarel.messenger.sip;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.helpers.CommonHelpers;
import app.ui.util.AppUtils;

import org.pjsip.pjsua2.CallInfo;

public class SipObjectCall implements Parcelable {
    /**
     * Defaults to the creation time in milliseconds; fromCallInfo replaces it with the call id.
     */
    public long id;
    public String number;
    public String uri;
    public long connectionDuration;
    public long totalDuration;
    /**
     * A value of -1 in state, lastStatus, stateCode and role marks a field as not set, which is
     * what a null CallInfo yields.
     */
    public long state;
    public long lastStatus;
    public int stateCode;
    public int role;
    public String reason;

    public SipObjectCall() {
        id = System.currentTimeMillis();
        number = "";
        uri = "";
        connectionDuration = 0;
        totalDuration = 0;
        state = -1;
        lastStatus = -1;
        stateCode = -1;
        role = -1;
        reason = "";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field needs the same change in both places, or every later field is misread.
     */
    protected SipObjectCall(Parcel in) {
        id = in.readLong();
        number = in.readString();
        uri = in.readString();
        connectionDuration = in.readLong();
        totalDuration = in.readLong();
        state = in.readLong();
        lastStatus = in.readLong();
        stateCode = in.readInt();
        role = in.readInt();
        reason = in.readString();
    }

    public static final Creator<SipObjectCall> CREATOR = new Creator<SipObjectCall>() {
        @Override
        public SipObjectCall createFromParcel(Parcel in) {
            return new SipObjectCall(in);
        }

        @Override
        public SipObjectCall[] newArray(int size) {
            return new SipObjectCall[size];
        }
    };

    /**
     * Returns a default object for null input instead of throwing.
     */
    public static SipObjectCall fromCallInfo(CallInfo callInfo) {
        SipObjectCall info = new SipObjectCall();
        if (callInfo == null) {
            return info;
        }
        long lastStatus;
        // Reading the last status code may throw. The snapshot then records -1 instead of failing.
        try {
            lastStatus = callInfo.getLastStatusCode();
        } catch (Exception ex) {
            lastStatus = -1;
        }
        info.id = callInfo.getId();
        // number holds the SIP user part that AppUtils.extractSipUser takes from the remote URI,
        // while uri keeps the full value.
        info.number = AppUtils.extractSipUser(callInfo.getRemoteUri());
        info.uri = callInfo.getRemoteUri();
        // Only whole seconds are kept; sub-second parts of both durations are dropped.
        info.connectionDuration = callInfo.getConnectDuration().getSec();
        info.totalDuration = callInfo.getTotalDuration().getSec();
        // state holds getState(); stateCode the last SIP status code (603, 486, 404...), as the call screen reads it.
        info.state = callInfo.getState();
        info.lastStatus = lastStatus;
        // The same code is kept as a long in lastStatus and as an int in stateCode; SIP status
        // codes are three digits, so the narrowing loses nothing.
        info.stateCode = (int) lastStatus;
        info.role = callInfo.getRole();
        info.reason = callInfo.getLastReason();
        return info;
    }

    public long getLastStatus() {
        return lastStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // state and stateCode print on one line after the label "status", for example
        // "status:5:486".
        return CommonHelpers.newBuilderString("\nid :").append(id)
                .append("\nnumber:").append(number)
                .append("\nuri:").append(uri)
                .append("\nconnectionDuration:").append(connectionDuration)
                .append("\ntotalDuration:").append(totalDuration)
                .append("\nstatus:").append(state)
                .append(":").append(stateCode)
                .append("\nlastStatus:").append(lastStatus)
                .append("\nstrRole:").append(role)
                .append("\nreason:").append(reason)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(number);
        dest.writeString(uri);
        dest.writeLong(connectionDuration);
        dest.writeLong(totalDuration);
        dest.writeLong(state);
        dest.writeLong(lastStatus);
        dest.writeInt(stateCode);
        dest.writeInt(role);
        dest.writeString(reason);
    }
}
