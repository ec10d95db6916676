/*
 * Gson body that writes all of a conversation's permission and admin settings in one call.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateAdminSettingRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convIdentity;
    /**
     * These are primitive booleans, so a flag left unset is sent as false rather than left out;
     * set all eight before sending.
     */
    @SerializedName("allow_invite_user")
    public boolean allowInviteUser;
    @SerializedName("allow_send_message")
    public boolean allowSendMessage;
    @SerializedName("allow_pin_message")
    public boolean allowPinMessage;
    @SerializedName("allow_create_poll")
    public boolean allowCreatePoll;
    @SerializedName("allow_admin_kick_user")
    public boolean allowAdminKickUser;
    @SerializedName("allow_admin_config")
    public boolean allowAdminConfig;
    @SerializedName("allow_admin_approval")
    public boolean allowAdminApproval;
    @SerializedName("enable_membership_approval")
    public boolean enableMembershipApproval;
}
