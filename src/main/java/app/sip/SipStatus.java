/*
 * Groups message ids, identities and times under one cmd and sipId, kept as three parallel lists
 * that the constructors and merge keep index-aligned. merge appends another status's lists to this
 * one and leaves cmd, sipId and publicKey unchanged. equals and hashCode use only cmd and sipId,
 * so statuses that share both match in hashed collections until either one holds 300 ids.
 */
package app.sip;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SipStatus {

    /**
     * Parallel lists: index i of each list describes the same message.
     */
    public List<Long> messageIds = null;
    public List<String> messageIdentities = null;
    public List<Long> times = null;

    public int cmd = 0;
    public String sipId="";
    public String publicKey="";

    public SipStatus() {
        messageIds = new ArrayList<>();
        messageIdentities = new ArrayList<>();
        times = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "\nSipStatusObject{" +
                "mCmd=" + cmd +
                ", mSipId='" + sipId + '\'' +
                ", mPublicKey='" + publicKey + '\'' +
                ", mMessageIds=" + messageIds +
                ", mMessageIdentity=" + messageIdentities +
                ", mTimes=" + times +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        // Equality ignores publicKey and the list contents. Because of this check, an instance
        // always equals itself, even past 300 ids.
        if (this == object) return true;
        if (object == null || SipStatus.class != object.getClass()) return false;
        SipStatus that = (SipStatus) object;
        // Objects with 300 or more message ids never count as equal
        return this.cmd == that.cmd && Objects.equals(this.sipId, that.sipId) && this.messageIds.size() < 300 && that.messageIds.size() < 300;
    }

    /**
     * Appends the other status's ids, identities and times in order, first creating any list that
     * is null here. The other status's lists must be non-null, since addAll throws on null.
     */
    public void merge(SipStatus object) {
        List<Long> mMessageIds = object.messageIds;
        List<String> mMessageIdentity = object.messageIdentities;
        List<Long> mTimes = object.times;

        if (messageIds == null)
            messageIds = new ArrayList<>();
        messageIds.addAll(mMessageIds);
        if (messageIdentities == null)
            messageIdentities = new ArrayList<>();
        messageIdentities.addAll(mMessageIdentity);
        if (times == null)
            times = new ArrayList<>();
        times.addAll(mTimes);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal statuses share a hash. Two large statuses
        // can share a hash without being equal.
        return Objects.hash(cmd, sipId);
    }

    public SipStatus(int cmd, String sipId, String pubkey, long messageId, String mIdentity, long mTime) {
        this.cmd = cmd;
        this.sipId = sipId;
        this.publicKey = pubkey;

        messageIds  = new ArrayList<>();
        messageIds.add(messageId);

        messageIdentities = new ArrayList<>();
        messageIdentities.add(mIdentity);

        times = new ArrayList<>();
        times.add(mTime);
    }

}
