/*
 * Response whose "data" object carries a nullable success flag, built with Kotlin-style
 * default-argument constructors. Each constructor that takes a mask reads bit 0 and, when it is
 * set, passes null on to the one-argument constructor. The no-arg constructors pass mask 1, so a
 * fresh response and a fresh Data both start out null.
 */
package com.galdarel.messenger.network.restful.model.response.logaction;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogActionResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public LogActionResponse() {
        this(null, 1, null);
    }

    public LogActionResponse(Data data) {
        super();
        this.data = data;
    }

    // Default-arguments constructor: bit 0 of the mask means "use the default (null) for data"
    public LogActionResponse(Data data, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 1 gives 1 & 1 = 1, so data becomes null; mask 0 or 2 gives 0, so the
        // passed data is kept.
        this((mask & 1) != 0 ? null : data);
    }

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {
        /**
         * Boxed, so an absent key leaves success null, which is distinct from false.
         */
        @SerializedName("success")
        public Boolean success;

        public Data() {
            this(null, 1, null);
        }

        public Data(Boolean success) {
            this.success = success;
        }

        // Default-arguments constructor: bit 0 of the mask means "use the default (null) for success"
        public Data(Boolean success, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? null : success);
        }

        public final Boolean getSuccess() {
            return this.success;
        }

        public final void setSuccess(Boolean success) {
            this.success = success;
        }
    }
}
