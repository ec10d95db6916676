/*
 * Request body carrying device authorization data as four strings: the user and device codes, plus
 * a hash and an encrypted form of a private key.
 */
package com.galdarel.messenger.network.restful.model.request.qrcode;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class DeviceAuthorizationInfoRequest extends BaseRequest {
    @SerializedName("user_code")
    public String userCode;
    @SerializedName("private_key_hash")
    public String privateKeyHash;
    @SerializedName("private_key_encrypt")
    public String privateKeyEncrypt;
    @SerializedName("device_code")
    public String deviceCode;
}
