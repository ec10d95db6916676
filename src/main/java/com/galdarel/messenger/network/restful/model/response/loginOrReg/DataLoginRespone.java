/*
 * Account payload nested under "data" in several replies. It mirrors LoginResponse's top-level
 * fields and adds the use_mp and enable_search_verify flags. Missing keys leave strings null,
 * numbers 0 and booleans false, so a reply without "avatar_url" yields null rather than empty
 * text.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;

public class DataLoginRespone {
    @SerializedName("sip_id")
    public String sipID;
    @SerializedName("sip_pass")
    public String sipPass;
    @SerializedName("alias")
    public String alias;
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
    @SerializedName("use_mp")
    public boolean use_mp;
    @SerializedName("enable_search_verify")
    public boolean enableSearchVerify;
}
