/*
 * Login reply with the account fields at the top level of the JSON rather than under "data". The
 * same keys, without use_mp and enable_search_verify, appear nested in DataLoginRespone.
 * ForgetPasswordResponse extends this class, so changing a field here changes that reply too.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    @SerializedName("sip_id")
    public String sipID;
    @SerializedName("sip_pass")
    public String sipPass;
    @SerializedName("alias")
    public String alias;
    /**
     * Primitive long and int fields default to 0 when their keys are missing, so a real 0 cannot
     * be told apart from an absent key.
     */
    @SerializedName("birthday")
    public long birthday;
    @SerializedName("gender")
    public int gender;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("avatar_checksum")
    public String avatarChecksum;
    @SerializedName("num_changepass")
    public int numChangedPass;
    @SerializedName("dtb_pass")
    public String dtbPass;
    @SerializedName("verify")
    public String verify;
    @SerializedName("recovery_key")
    public String recoveryKey;
    @SerializedName("public_key")
    public String publicKey;
    @SerializedName("private_key")
    public String privateKey;

}
