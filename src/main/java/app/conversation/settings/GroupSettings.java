/*
 * Holds a group's eight permission flags and converts them to and from JSON with snake_case keys.
 * The no-argument constructor applies defaults, the JSONObject constructor reads each key with
 * optBoolean, and toJsonString writes the same keys back.
 */
package app.conversation.settings;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettings {
    public boolean membershipApproval;
    public boolean allowSendMessage ;
    public boolean allowPinMessage ;
    public boolean allowCreatePoll ;
    public boolean allowInviteUser ;
    public boolean allowAdminKickUser ;
    public boolean allowAdminApproval ;
    public boolean allowAdminConfig ;

    /**
     * Defaults for a new group: only membershipApproval and allowAdminConfig start false.
     */
    public GroupSettings() {
        this.membershipApproval = false;
        this.allowSendMessage = true;
        this.allowPinMessage = true;
        this.allowCreatePoll = true;
        this.allowInviteUser = true;
        this.allowAdminKickUser = true;
        this.allowAdminApproval = true;
        this.allowAdminConfig = false;
    }

    /**
     * A missing key reads as false, so an empty object gives all eight flags false, unlike the
     * no-argument defaults.
     */
    public GroupSettings(JSONObject settings) {
        this.membershipApproval = settings.optBoolean("enable_membership_approval", false);
        this.allowSendMessage = settings.optBoolean("allow_send_message", false);
        this.allowPinMessage = settings.optBoolean("allow_pin_message", false);
        this.allowCreatePoll = settings.optBoolean("allow_create_poll", false);
        this.allowInviteUser = settings.optBoolean("allow_invite_user", false);
        this.allowAdminKickUser = settings.optBoolean("allow_admin_kick_user", false);
        this.allowAdminApproval = settings.optBoolean("allow_admin_approval", false);
        this.allowAdminConfig = settings.optBoolean("allow_admin_config", false);
    }

    /**
     * Writes exactly the keys the JSON constructor reads, so new GroupSettings(new
     * JSONObject(s.toJsonString())) has the same flags as s.
     */
    public String toJsonString() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("enable_membership_approval", this.membershipApproval);
        object.put("allow_send_message", this.allowSendMessage);
        object.put("allow_pin_message", this.allowPinMessage);
        object.put("allow_create_poll", this.allowCreatePoll);
        object.put("allow_invite_user", this.allowInviteUser);
        object.put("allow_admin_kick_user", this.allowAdminKickUser);
        object.put("allow_admin_approval", this.allowAdminApproval);
        object.put("allow_admin_config", this.allowAdminConfig);
        return object.toString();
    }
}
