/*
 * Request body for rating a call: nine nullable fields, each with a JSON key, a getter and a
 * setter, filled either through the all-fields constructor or one at a time.
 */
package com.galdarel.messenger.network.restful.model.response.callrating;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public final class CallRatingRequest extends BaseRequest {
    @SerializedName("comment")
    public String comment;
    /**
     * Boxed Integer fields stay null when unset, and by Gson's default null fields are left out of
     * the serialized JSON.
     */
    @SerializedName("rating")
    public Integer rating;
    @SerializedName("call_type")
    public Integer callType;
    @SerializedName("role")
    public Integer role;
    @SerializedName("call_key")
    public String callKey;
    @SerializedName("from")
    public String from;
    @SerializedName("version")
    public String version;
    @SerializedName("to")
    public String to;
    @SerializedName("platform")
    public Integer platform;

    /**
     * The no-arg constructor leaves every field null, to be filled through setters or by Gson.
     */
    public CallRatingRequest() {
    }

    /**
     * Parameters start with rating and then comment, unlike the field declarations; each argument
     * is stored as given, with no checks.
     */
    public CallRatingRequest(Integer rating, String comment, Integer callType, Integer role, String callKey, String from, String version, String to, Integer platform) {
        this.rating = rating;
        this.comment = comment;
        this.callType = callType;
        this.role = role;
        this.callKey = callKey;
        this.from = from;
        this.version = version;
        this.to = to;
        this.platform = platform;
    }

    /**
     * Accessors read and write the public fields directly, so setting a field directly and calling
     * its setter have the same effect.
     */
    public Integer getRating() {
        return this.rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCallType() {
        return this.callType;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public Integer getRole() {
        return this.role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getCallKey() {
        return this.callKey;
    }

    public void setCallKey(String callKey) {
        this.callKey = callKey;
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTo() {
        return this.to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Integer getPlatform() {
        return this.platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }
}
