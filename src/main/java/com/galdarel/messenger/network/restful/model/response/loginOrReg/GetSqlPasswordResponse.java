/*
 * Maps a reply whose only added field is the top-level "sql_password" string, which is null when
 * the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class GetSqlPasswordResponse extends BaseResponse {
    @SerializedName("sql_password")
    public String sqlPassword;
}
