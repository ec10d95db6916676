/*
 * Lists server endpoints, each pairing a numeric code with a path pattern stored exactly as
 * written. Codes group related endpoints and are reused, so neither code nor declaration order
 * identifies a constant; only the constant itself does. toString returns the pattern, so a
 * constant placed in string concatenation yields its path.
 */
package app.network.api;

/**
 * Codes are not unique even across unrelated groups: 102, 103 and 104 each appear on both a sigpro
 * or save-message endpoint and a bot endpoint.
 */
public enum ApiEndpoint {
    GET_SQL_PASS(3, "/api/accounts/get_sqlpass/"),
    /**
     * Shares code 7 with ADD_CONTACT, although one path is under v2 and the other is not.
     */
    GET_CONTACTS(7, "/api/contacts/v2/crud/"),
    ADD_CONTACT(7, "/api/contacts/crud/"),
    UPDATE_CONTACT_RELATION_STATUS(8, "/api/contacts/update_relation_status/"),
    GET_OFFLINE_MSG(9, "/api/msg-api/v1/offline/get/"),
    ADD_OFFLINE_MSG(9, "/api/msg-api/v1/offline/create/"),
    GET_SEARCH_FRIEND(10, "/api/contacts/v2/search_users/"),
    GET_CONVERSATION(11, "/api/conversations/v2/get/"),
    /**
     * Both conversation-get paths carry code 11, as do the create, update and delete entries
     * below, so code alone does not select a path version.
     */
    GET_CONVERSATION_V2(11, "/api/conversation-api/v1/conversation/get-detail/"),

    CREATE_CONVERSATION(11, "/api/conversations/v2/create/"),
    UPDATE_CONVERSATION(11, "/api/conversations/update/"),
    /**
     * No leading slash here, unlike its neighbours; the same holds for GET_CONVERSATION_HASH_V2,
     * POST_DEVICE_LOG, CREATE_ROOM_CALL, GET_ROOM_CALL and UPLOAD_BOT_WITH_ENCRYPT, and the stored
     * text keeps that form.
     */
    UPDATE_CONVERSATION_INFO(11, "api/conversation-api/v1/conversation/update/"),
    CREATE_CONVERSATION_V2(11, "/api/conversation-api/v1/conversation/create/"),
    DELETE_CONVERSATION(11, "/api/conversation-api/v1/conversation/delete/"),

    ADD_PARTICIPANT(12, "/api/conversation-api/v1/participant/add/"),
    DELETE_PARTICIPANT(12, "/api/conversation-api/v1/participant/remove/"),

    UPDATE_INFO(13, "/api/accounts/update_info/"),
    /**
     * No trailing slash, while UPDATE_INFO with the same code 13 has one; patterns are not
     * normalised.
     */
    GET_INFO(13, "/api/account-api/v1/accounts/info/get-settings"),
    UPLOAD_FILE(14, "/api/storages/upload/"),

    GET_CONVERSATION_LIST(15, "/api/conversations/joined_conversations/"),
    GET_CONVERSATION_LIST_V2(15, "/api/conversations/v2/joined/"),
    GET_CONVERSATION_LIST_V3(15, "/api/conversation-api/v1/conversation/joined/"),
    GET_DETAIL_INFO(16, "/api/contacts/get_detail/"),
    GET_CONVERSATION_HASH(17, "/api/conversations/get_conv_hash/"),
    GET_CONVERSATION_HASH_V2(17, "api/conversation-api/v1/conversation/get-hash/"),
    UPDATE_TOKEN(19, "/api/devices/update_token/"),
    GET_TIME_SERVER(22, "/api/devices/get_diff/"),
    /**
     * Same code 22 as GET_TIME_SERVER, with a different service path.
     */
    GET_TIME_SERVER_v1(22, "/api/gettime-api/v1/devices/get-diff/"),
    UPDATE_REMOTE_DEVICE(23, "/api/profiles/request/"),

    POST_DEVICE_LOG(24, "api/logs/device/"),

    CREATE_ROOM_CALL(25, "api/calls/room/"),
    GET_ROOM_CALL(25, "api/calls/room/get/"),
    /**
     * Same code 25 and the same path text as CREATE_ROOM_CALL except for the leading slash, so the
     * two differ only by constant.
     */
    ADD_MEMBER_GROUP_CALL(25, "/api/calls/room/"),
    UPDATE_STATUS_MEMBER_ROOM_CALL(25, "/api/calls/room/status/"),

    /**
     * LOGIN and REGISTER share 26; codes 28 and 29 below likewise each cover several account
     * operations.
     */
    LOGIN(26, "/api/accounts/v2/login/"),
    REGISTER(26, "/api/accounts/v2/register/"),

    VERIFY_CODE(27, "/api/devices/v2/verify_code/"),
    GENERATE_CODE(27, "/api/devices/v2/generate_code/"),
    CONFIRM_USER(28, "/api/accounts/v2/confirm/user/"),
    CONFIRM_PHONE_NUMBER(28, "/api/accounts/v2/confirm/phone_number/"),
    CONFIRM_MST_PASS(28, "/api/accounts/v2/confirm/master_password/"),
    CHANGE_PASS_FORGET(28, "/api/accounts/v2/password/change/"),
    CHANGE_PASS(28, "/api/accounts/v2/password/update/"),
    CONFIRM_PASS(29, "/api/accounts/v2/update/master_password/confirm/"),
    UPDATE_MST_PASS(29, "/api/accounts/v2/update/master_password/"),
    CONFIRM_UPDATE_VERIFY(30, "/api/accounts/v2/confirm/update-verify-channel/"),
    UPDATE_VERIFY(31, "/api/accounts/v2/update/verify-channel/"),
    GET_CONTACT_HASH(32, "/api/contacts/v2/contact-hash/"),

    GET_PORTALS_CHANNEL(33, "/api/connects/portal/get-all-channels/"),
    GET_POST_PORTAL(34, "/api/connects/portal/get-posts-in-channel/"),
    GET_POST_DETAIL_PORTAL(35, "/api/connects/portal/get-detail-post/"),

    CREATE_OFFLINE_MSG_CALL(39, "/api/msg-api/v1/offline/create-miss-call/"),

    UPDATE_USE_DEVICES_CONTACTS(40, "/api/accounts/v2/update-device-contacts/"),
    GET_SUGGEST_FRIEND_BY_DEVICES_CONTACTS(41, "/api/accounts/v2/suggest-friends/"),
    GET_SUGGEST_CONTACTS_V2(41, "/api/contacts/v2/get-with-suggest/"),
    GET_SUGGEST_HASH_CONTACTS(41, "/api/contacts/v2/suggest-hash/"),


    CHECK_VERSION(43, "/api/devices/v2/check-version/"),
    LOGOUT(46, "/api/accounts/v2/logout/"),
    APPROVE_NEW_USER(52, "/api/bots/approve-new-register/"),
    REQUEST_CREATE_BOT(53, "/api/bots/connect/make-request/"),
    STATUS_REQUEST_BOT(54, "/api/bots/connect/check-status/"),
    MESSAGE_BOT(55, "/api/bots/connect/send-message/"),
    CHECK_BOT(56, "/api/accounts/v2/allow-function/"),
    GET_LOGIN_HISTORY(58, "/api/accounts/v2/login-history/"),
    CREATE_SAVE_MESSAGE(68, "/api/msg-api/v1/save-message/create/"),
    GET_SAVE_MESSAGE(69, "/api/msg-api/v1/save-message/get/"),

    /**
     * GET_DEVICE_AUTHORIZATION_INFO and ACTIVE_DEVICE_CODE share 73, while the sigpro pair below
     * uses the distinct codes 101 and 102.
     */
    GET_DEVICE_AUTHORIZATION_INFO(73, "/api/sig-meet/v1/support/provider/device/info"),
    ACTIVE_DEVICE_CODE(73, "/api/sig-meet/v1/support/provider/device/active"),

    GET_DATA_LOGIN_HISTORY(78, "/api/sigpro/v1/accounts/login-history"),
    UN_ACTIVE_DEVICES_HISTORY(79, "/api/sigpro/v1/accounts/unactive-uuid"),
    UN_ACTIVE_ALL_DEVICES_HISTORY(80, "/api/sigpro/v1/accounts/unactive-all"),

    API_CODE_ACTION_OPEN_UPLOAD(87, "/api/file-resume/v1/action/open-upload"),
    API_CODE_ACTION_UPLOAD_PART(88, "/api/file-resume/v1/action/upload-part"),
    API_CODE_ACTION_COMPLETE_UPLOAD(89, "/api/file-resume/v1/action/complete-upload"),

    GET_DEVICE_AUTHORIZATION_INFO_SIGPRO(101, "/api/sigpro/v1/accounts/qr-code/authenticate"),
    ACTIVE_DEVICE_CODE_SIGPRO(102, "/api/sigpro/v1/accounts/qr-code/activate"),


    /**
     * 103 is also MENU_BOT's code, and EDIT_SAVE_MESSAGE's 104 is also BOT_DETAIL's.
     */
    DELETE_SAVE_MESSAGE(103, "/api/msg-api/v1/save-message/delete/"),
    EDIT_SAVE_MESSAGE(104, "/api/msg-api/v1/save-message/edit/"),
    MENU_BOT(103, "/api/bot-api/v1/bot/menu"),
    POST_BOT_COMMAND(105, "/api/bot-api/v1/chat/post-command"),
    POST_BOT_REQUEST(106, "/api/bot-api/v1/chat/post-request"),
    /**
     * Code 100 follows 106, so ordinal() does not track code; anything that needs code order must
     * sort by code itself.
     */
    POST_BOT_MESSAGE(100, "/api/bot-api/v1/chat/post-message"),

    UPLOAD_FILE_BOT_FEEDBACK(90,"/api/file-resume/v1/action/upload-single"),

    /**
     * Both conversation-settings versions use 121.
     */
    UPDATE_CONVERSATION_V2(121, "/api/conversations/v2/settings/update/"),
    UPDATE_CONVERSATION_V3(121, "/api/conversation-api/v1/setting/member/update/"),
    GET_LIST_EVENT_BOT(107, "/api/bot-api/v1/bot/events/"),
    SEND_EVENT_BOT(108, "/api/bot-api/v1/chat/post-event/"),
    GET_BOT_SETTING(109, "/api/bot-api/v1/user/setting/get/"),
    UPDATE_BOT_SETTING(110, "/api/bot-api/v1/user/setting/update/"),

    /**
     * 102 is also ACTIVE_DEVICE_CODE_SIGPRO's code.
     */
    BOT_SUBSCRIBE_DIFF(102, "/api/bot-api/v1/user/subscribed/diff"),
    BOT_DETAIL(104, "/api/bot-api/v1/bot/detail"),

    /**
     * Poll codes run 124, 127, 128, 125, 129 in declaration order; no constant uses 126.
     */
    CREATE_POLL(124, "/api/poll-api/v1/polls/create/"),
    GET_DETAIL_POLL(127, "/api/poll-api/v1/polls/detail/"),
    VOTING(128, "/api/poll-api/v1/votes/voting/"),
    FINISH_POLL(125, "/api/poll-api/v1/polls/finish/"),
    DELETE_POLL(129, "/api/poll-api/v1/polls/delete/"),

    CHECK_APP_VERSION(130, "/api/updater-api/v1/versions/check/"),
    APP_CONFIGURE(132, "/api/updater-api/v1/configure/get/"),

    UPDATE_CONVERSATION_ADMIN(140, "/api/conversation-api/v1/setting/admin/update/"),
    GET_LIST_MEMBER_APPROVAL(141, "/api/conversation-api/v1/approve/get/"),
    /**
     * Accept and remove share 142, as promote and demote admin share 145 below.
     */
    ACCEPT_MEMBER_APPROVAL(142, "/api/conversation-api/v1/approve/accept/"),
    REMOVE_MEMBER_APPROVAL(142, "/api/conversation-api/v1/approve/remove/"),
    LEAVE_CONVERSATION(143, "/api/conversation-api/v1/conversation/leave/"),
    CHANGE_OWNER(144, "/api/conversation-api/v1/participant/owner/promote/"),
    PROMOTE_ADMIN(145, "/api/conversation-api/v1/participant/admin/promote/"),
    DEMOTE_ADMIN(145, "/api/conversation-api/v1/participant/admin/demote/"),

    CHECK_INVITE_CODE(146, "/api/account-api/v1/accounts/register/invite-code"),
    CHECK_ALIAS(147, "/api/account-api/v1/accounts/register/check-alias"),
    CHECK_USER_NAME_AND_PASSWORD(148, "/api/account-api/v1/accounts/register/check-username-and-password"),

    /**
     * Register codes 149, 151, 150 are declared out of numeric order.
     */
    REGISTER_ACCOUNT(149, "/api/account-api/v1/accounts/register/request"),
    CONFIRM_REGISTER(151, "/api/account-api/v1/accounts/register/confirm"),
    RESENT_REGISTER_OTP_CODE(150, "/api/account-api/v1/accounts/register/resend"),
    STATISTIC_CALL_FINISH(152, "/api/call-voip-api/v1/finish-call"),

    RATING_CALL(153, "/api/call-voip-api/v1/rating-call"),

    UPDATE_SETTINGS(158, "/api/account-api/v1/accounts/info/update-settings"),

    /**
     * Suggest endpoints are declared with codes 159, 154, 157, 156, 155, 162, again not in numeric
     * order.
     */
    DELETE_ALL_PHONE_BOOK(159, "/api/contact-api/v1/suggest/delete-all"),
    DISMISS_SUGGEST_CONTACTS(154, "/api/contact-api/v1/suggest/add-dismiss"),
    UPDATE_DEVICE_CONTACTS(157, "/api/contact-api/v1/suggest/update"),
    GET_SUGGEST_FRIENDS(156, "/api/contact-api/v1/suggest/list"),
    GET_SUGGEST_HASH_PHONE_BOOK(155, "/api/contact-api/v1/suggest/get-hash"),
    UPDATE_CUSTOM_ALIAS(162, "/api/contact-api/v1/app/update-list"),

    GET_ONLINE_DEVICES(160, "/api/account-api/v1/devices/get-online-devices"),
    SEND_TO_DEVICES_OFFLINE(161, "/api/msg-api/v1/offline/send-to-device"),

    REQUEST_CALL(163, "/api/call-voip-api/v1/request-call"),

    UPLOAD_BOT_WITH_ENCRYPT(164,"api/sgi-file-api/v1/client/upload/single"),

    GET_KEY_AUTO(165, "/api/sgi-file-api/v1/client/request/auto"),

    /**
     * The semicolon ends the constant list; new constants go before it.
     */
    LOG_ACTION(167, "/api/stats-api/v1/stats/action");

    /**
     * Public and not final, so an assignment anywhere changes the path seen by every user of that
     * constant, since each enum constant is one shared instance.
     */
    public String pattern;

    /**
     * Also public and mutable; holds the code exactly as declared, with no range check.
     */
    public int code;


    /**
     * Enum constructors are implicitly private, so only the declarations above create instances.
     */
    ApiEndpoint(int code, String path) {
        this.pattern = path;
        this.code = code;
    }

    /**
     * Returns the pattern instead of the constant name that Enum.toString gives; name() still
     * returns the name, e.g. LOGIN.toString() is /api/accounts/v2/login/ while LOGIN.name() is
     * LOGIN.
     */
    @Override
    public String toString() {
        return pattern;
    }
}
