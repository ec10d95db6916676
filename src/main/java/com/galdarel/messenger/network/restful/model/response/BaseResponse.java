/*
 * Base for response bodies: Gson fills "return_code", and getSubCode reduces it to its last three
 * digits for matching against the RETURN_SUBCODE constants.
 */
package com.galdarel.messenger.network.restful.model.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    public static int RETURN_SUBCODE_SUCCESS = 200;
    public static int RETURN_SUBCODE_SUCCESS_1 = 201;
    public static int RETURN_SUBCODE_SERVER_ERROR = 500;
    public static int RETURN_SUBCODE_FIELD_WRONG_TYPE = 400;
    public static int RETURN_CODE_UNDEFINED = -999;

    @SerializedName("return_code")
    public int code = RETURN_CODE_UNDEFINED;

    /**
     * Java's remainder keeps the sign, so 1200 gives 200 while the default -999 stays -999.
     */
    public int getSubCode() {
        return code % 1000;
    }

}
