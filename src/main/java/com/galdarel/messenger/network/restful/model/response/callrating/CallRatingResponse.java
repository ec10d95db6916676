/*
 * Rating result response: the JSON "data" object maps to a field named rating of type Data, whose
 * single Boolean reports success.
 */
package com.galdarel.messenger.network.restful.model.response.callrating;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public final class CallRatingResponse extends BaseResponse {
    /**
     * The field name differs from its key: Gson reads "data" into rating, which getRating and
     * setRating then access.
     */
    @SerializedName("data")
    public Data rating;

    public CallRatingResponse() {
    }

    public CallRatingResponse(Data rating) {
        this.rating = rating;
    }

    public Data getRating() {
        return this.rating;
    }

    public void setRating(Data rating) {
        this.rating = rating;
    }


    public static final class Data {
        /**
         * Boxed, so a missing "success" key leaves null rather than false, and unboxing that null
         * throws.
         */
        @SerializedName("success")
        public Boolean success;

        public Data() {
        }

        public Data(Boolean success) {
            this.success = success;
        }

        public Boolean getSuccess() {
            return this.success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }
    }
}
