/*
 * Names one logged action and its parameters, written by Gson under the keys "name" and
 * "parameters"; it is the data half of a LogAction.
 */
package com.galdarel.messenger.network.restful.model.request.logaction;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogActionData {
    @SerializedName("name")
    public String name;
    @SerializedName("parameters")
    public LogActionParams params;

    /**
     * Mask 3 covers both bits, so both fields start as null.
     */
    public LogActionData() {
        this(null, null,3, null);

    }
    public LogActionData(String name,LogActionParams params){
        this.name = name;
        this.params = params;
    }

    public final String getName() {
        return name;
    }

    public final LogActionParams getParams() {
        return params;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setParams(LogActionParams params) {
        this.params = params;
    }

    /**
     * Bit 1 of i forces name to null and bit 2 forces params to null; for example, i = 1 keeps
     * only params.
     */
    public LogActionData(String name, LogActionParams params, int i, DefaultConstructorMarker marker){
        this((i & 1) !=0 ? null :name,(i& 2) !=0 ? null : params);
    }
}
