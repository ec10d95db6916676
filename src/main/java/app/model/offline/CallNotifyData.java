/*
 * Holds the data of one call notification: sender id and alias, room id, a video-call marker kept
 * as a string, an integer call type, and the related contact and contact list. The constructor
 * gives every field a non-null default. equals and hashCode cover the same seven fields, so
 * instances with equal values match as hash keys.
 */
package app.model.offline;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Call Notification DataClass
 */
public final class CallNotifyData {
    public String senderId;
    public String senderAlias;
    public String roomId;
    public String videoCall;
    public int callType;
    public Contacts contact;
    /**
     * The wildcard type lets elements be read as Contacts but not added through this field, so a
     * different list has to be assigned instead.
     */
    public List<? extends Contacts> contactList;
    
    /**
     * Uses a fresh Contacts and an empty list rather than null, because hashCode calls hashCode on
     * contact and contactList without checking them.
     */
    public CallNotifyData() {
        Contacts contact = new Contacts();
        ArrayList contactList = new ArrayList();
        
        this.senderId = "";
        this.senderAlias = "";
        this.roomId = "";
        this.videoCall = "";
        this.callType = 0;
        this.contact = contact;
        this.contactList = contactList;
    }
    
    @Override
    public boolean equals(Object other) {
        // Fields are checked in declaration order with a null-safe equality, and the first
        // mismatch returns false.
        if (this == other) {
            return true;
        } else if (!(other instanceof CallNotifyData)) {
            return false;
        } else {
            CallNotifyData that = (CallNotifyData)other;
            if (!Intrinsics.areEqual(this.senderId, that.senderId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.senderAlias, that.senderAlias)) {
                return false;
            } else if (!Intrinsics.areEqual(this.roomId, that.roomId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoCall, that.videoCall)) {
                return false;
            } else if (this.callType != that.callType) {
                return false;
            } else if (!Intrinsics.areEqual(this.contact, that.contact)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.contactList, that.contactList);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running total by 31 and adds the next field's hash, with a null
        // string counting as 0.
        return ((((((this.senderId == null ? 0 : this.senderId.hashCode()) * 31
                + (this.senderAlias == null ? 0 : this.senderAlias.hashCode()))
                * 31 + (this.roomId == null ? 0 : this.roomId.hashCode()))
                * 31 + (this.videoCall == null ? 0 : this.videoCall.hashCode()))
                * 31 + Integer.hashCode(this.callType)) * 31
                + this.contact.hashCode()) * 31 + this.contactList.hashCode();
    }
    
    @Override
    public String toString() {
        return "NotifyDataCall(senderId=" + this.senderId + ", senderAlias=" + this.senderAlias
                + ", romId=" + this.roomId + ", videoCall=" + this.videoCall
                + ", callType=" + this.callType + ", contact=" + this.contact
                + ", contactList=" + this.contactList + ')';
    }
}
