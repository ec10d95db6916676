/*
 * Holds one logged action as an identity plus its action data, written by Gson under the keys
 * "identity" and "data"; LogActionRequest sends a list of these.
 */
package com.galdarel.messenger.network.restful.model.request.logaction;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogAction {
    @SerializedName("identity")
    public LogIdentity identity;
    @SerializedName("data")
    public LogActionData data;

    /**
     * Mask 3 sets bits 1 and 2, so the bitmask constructor replaces both arguments with null and
     * the object starts empty.
     */
    public LogAction() {
        this(null, null,3, null);

    }
    public LogAction(LogIdentity identity,LogActionData data){
        this.identity = identity;
        this.data = data;
    }

    public final LogActionData getData() {
        return data;
    }

    public final LogIdentity getIdentity() {
        return identity;
    }

    public final void setData(LogActionData data) {
        this.data = data;
    }

    public final void setIdentity(LogIdentity identity) {
        this.identity = identity;
    }

    /**
     * Bit 1 of i clears identity and bit 2 clears data; for example i = 2 keeps identity and nulls
     * data.
     */
    public LogAction(LogIdentity identity, LogActionData data, int i, DefaultConstructorMarker marker){
        this((i & 1) !=0 ? null :identity,(i& 2) !=0 ? null : data);
    }
}
