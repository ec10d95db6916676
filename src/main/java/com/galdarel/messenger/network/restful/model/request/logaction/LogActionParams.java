/*
 * Describes where a logged action happened and what it was: feature, screen and action ids, a
 * numeric type and a free-form extra string, sent under the "parameters" key of LogActionData.
 * Every field is a nullable reference, so any subset can be filled in.
 */
package com.galdarel.messenger.network.restful.model.request.logaction;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogActionParams {
    public LogActionParams() {
        // Mask 31 is 1+2+4+8+16, which sets all five bits, so every field starts as null.
        this(null, null, null, null, null, 31, null);
    }

    @SerializedName("feature_id")
    public String featureId;
    @SerializedName("screen_id")
    public String screenId;
    @SerializedName("action_id")
    public String actionId;
    /**
     * Kept as Integer rather than int, so it can stay null; Gson leaves a null field out of the
     * JSON unless it is set to serialize nulls.
     */
    @SerializedName("type")
    public Integer type;
    @SerializedName("extra")
    public String extra;
    public LogActionParams(String featureId, String screenId, String actionId, Integer type, String extra){
        this.featureId = featureId;
        this.screenId = screenId;
        this.actionId = actionId;
        this.type = type;
        this.extra = extra;
    }

    public final String getActionId() {
        return actionId;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getFeatureId() {
        return featureId;
    }

    public final String getScreenId() {
        return screenId;
    }

    public final Integer getType() {
        return type;
    }

    public final void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public final void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    /**
     * Each bit of i nulls one argument in order: 1 featureId, 2 screenId, 4 actionId, 8 type, 16
     * extra. For example i = 12 (8+4) drops actionId and type and keeps the rest.
     */
    public LogActionParams(String featureId, String screenId, String actionId, Integer type, String extra, int i, DefaultConstructorMarker marker){
        this((i & 1) !=0 ? null :featureId,(i & 2) !=0 ? null :screenId,(i & 4) !=0 ? null :actionId,(i & 8) !=0 ? null :type,(i & 16) !=0 ? null :extra);
    }
}
