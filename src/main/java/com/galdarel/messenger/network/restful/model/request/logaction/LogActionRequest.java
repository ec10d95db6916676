/*
 * Top-level body for sending logged actions, carrying a list of LogAction objects under the JSON
 * key "data"; each entry pairs a LogIdentity with its LogActionData.
 */
package com.galdarel.messenger.network.restful.model.request.logaction;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class LogActionRequest extends BaseRequest {
    @SerializedName("data")
    public List<LogAction> data;

    public LogActionRequest() {
        // Mask 1 sets the only bit, so the list starts as null rather than empty.
        this(null, 1, null);

    }

    public LogActionRequest(List<LogAction> data) {
        this.data = data;
    }

    /**
     * Bit 1 of i replaces data with null; i = 0 keeps the given list.
     */
    public LogActionRequest(List<LogAction> data, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : data);
    }

    public final List<LogAction> getData() {
        return data;
    }

    public final void setData(List<LogAction> data) {
        this.data = data;
    }

}
