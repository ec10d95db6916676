/*
 * Declares the client's HTTP endpoints as a Retrofit interface: a Retrofit instance generates the
 * implementation, and each method builds one request from its annotations and arguments. Most
 * methods take a header map, whose entries are copied into the request headers, and a body object
 * serialized by the converter set up on that instance. A method returning Call gives a single-use
 * request that the caller runs with execute or enqueue. Observable methods go through an RxJava
 * call adapter and send the request when subscribed. Several paths are declared twice, once in
 * each style, and a few method names are overloaded, so the argument type decides which
 * declaration runs.
 */
package com.galdarel.messenger.network.restful;

import com.galdarel.messenger.network.restful.model.request.appConfig.AppConfigRequest;
import com.galdarel.messenger.network.restful.model.request.botuser.CheckBotRequest;
import com.galdarel.messenger.network.restful.model.request.botuser.CheckStatusRequest;
import com.galdarel.messenger.network.restful.model.request.botuser.MakeRequestCreateBotRequest;
import com.galdarel.messenger.network.restful.model.request.botuser.SendMessageBotRequest;
import com.galdarel.messenger.network.restful.model.request.call.RoomCallInfoRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.AddMemberRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.CreateRoomCallRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.RemoveMemberRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.UpdateCallStatusRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotDetailRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotEventRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotSettingRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotSubscribeDiffRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.GetSecretKeyBotRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.MenuBotRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotCommandRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotMessageRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.SendBotEventRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.UpdateBotSettingRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.AddContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.DeleteContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.EditContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.GetContactsRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.SearchFriendRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.SynchronizedContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.ApproveMemberRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.DeleteConversationRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationPageRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetHashConversationRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.PostChannelRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.PostDetailRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.PromoteAdminRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateAdminSettingRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateSettingRequest;
import com.galdarel.messenger.network.restful.model.request.file.OpenUploadRequest;
import com.galdarel.messenger.network.restful.model.request.file.UploadCompleteRequest;
import com.galdarel.messenger.network.restful.model.request.logaction.LogActionRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ChangePasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.CheckVersionRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmPassRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmUpdateVerifyChanelRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ForgetPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.GenerateOTPRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.GetSuggestFriendDeviceContactsRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginViaOTPRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginViaPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.MasterPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.PhoneNumberRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SqlPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SuggestFriendsRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateCustomAliasRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateMstPassRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePhoneBookRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateVerifyChanelRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.VerifyOTPRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.VerifyOTPRequest2;
import com.galdarel.messenger.network.restful.model.request.logout.LogoutRequest;
import com.galdarel.messenger.network.restful.model.request.messages.ApproveNewUserRequest;
import com.galdarel.messenger.network.restful.model.request.messages.CreateSaveMessageRequest;
import com.galdarel.messenger.network.restful.model.request.messages.DeleteSaveMessageRequest;
import com.galdarel.messenger.network.restful.model.request.messages.EditSaveMessageRequest;
import com.galdarel.messenger.network.restful.model.request.messages.GetOfflineMsgRequest;
import com.galdarel.messenger.network.restful.model.request.messages.GetSaveMessageRequest;
import com.galdarel.messenger.network.restful.model.request.messages.OfflineMsgAddRequest;
import com.galdarel.messenger.network.restful.model.request.participant.AddParticipantsToConvRequest;
import com.galdarel.messenger.network.restful.model.request.participant.DeleteParticipantsRequest;
import com.galdarel.messenger.network.restful.model.request.poll.CreatePollRequest;
import com.galdarel.messenger.network.restful.model.request.poll.PollDetailRequest;
import com.galdarel.messenger.network.restful.model.request.poll.VotingPollRequest;
import com.galdarel.messenger.network.restful.model.request.qrcode.DeviceAuthorizationInfoRequest;
import com.galdarel.messenger.network.restful.model.request.register.CheckAliasRequest;
import com.galdarel.messenger.network.restful.model.request.register.CheckUserNameAndPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.register.ConfirmRegisterRequest;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;
import com.galdarel.messenger.network.restful.model.request.remote.RemoteRequest;
import com.galdarel.messenger.network.restful.model.request.setting.UnActiveDeviceHistoryRequest;
import com.galdarel.messenger.network.restful.model.request.statistic.StatisticCallFinished;
import com.galdarel.messenger.network.restful.model.request.time.TimeServerRequest;
import com.galdarel.messenger.network.restful.model.request.token.UpdateTokenRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.account.GetSettingProfileResponse;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;
import com.galdarel.messenger.network.restful.model.response.appConfig.AppCheckVersionResponse;
import com.galdarel.messenger.network.restful.model.response.appConfig.AppConfigResponse;
import com.galdarel.messenger.network.restful.model.response.botuser.CheckBotResponse;
import com.galdarel.messenger.network.restful.model.response.botuser.CheckStatusResponse;
import com.galdarel.messenger.network.restful.model.response.botuser.MakeRequestCreateBotResponse;
import com.galdarel.messenger.network.restful.model.response.call.RequestConfigCallResponse;
import com.galdarel.messenger.network.restful.model.response.callConference.CreateRoomCallResponse;
import com.galdarel.messenger.network.restful.model.response.callConference.GetRoomCallInfoResponse;
import com.galdarel.messenger.network.restful.model.response.callrating.CallRatingRequest;
import com.galdarel.messenger.network.restful.model.response.callrating.CallRatingResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotDetailResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotEventResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSecretKeyResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSettingResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSubscribeDiffResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.PostBotResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.SendBotEventResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.UpdateBotSettingResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.UploadFeedbackResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.MenuBotResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.subscribe.GetListBotResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.AddContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.DeleteAllPhoneBookResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.DismissContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.DismissSuggestContactsRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetSuggestFriendResponseV2;
import com.galdarel.messenger.network.restful.model.response.contacts.SearchContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.SuggestHashResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.SynchronizedContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.UpdatePhonebookResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.UpdateRelationStatusResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.AddParticipantResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetHashConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetJoinedConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.PortalChannelResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.PostDetailResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateConversationBaseResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateOwnerResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateSettingResponse;
import com.galdarel.messenger.network.restful.model.response.file.OpenUploadResponse;
import com.galdarel.messenger.network.restful.model.response.file.UploadCompleteResponse;
import com.galdarel.messenger.network.restful.model.response.file.UploadPartResponse;
import com.galdarel.messenger.network.restful.model.response.file.UploadResponse;
import com.galdarel.messenger.network.restful.model.response.log.GetLoginHistoryResponse;
import com.galdarel.messenger.network.restful.model.response.log.LogResponse;
import com.galdarel.messenger.network.restful.model.response.logaction.LogActionResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ChangePasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckAliasResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckUserNameAndPasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmUpdateVerifyResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ForgetPasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.GenerateOTPResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.GetSqlPasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.PhoneNumberResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.RegisterAccountResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.RegisterResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ResendRegisterOTPResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UpdateVerifyResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.VerifyOTPResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.VerifyOTPResponse2;
import com.galdarel.messenger.network.restful.model.response.messages.CreateSaveMessageResponse;
import com.galdarel.messenger.network.restful.model.response.messages.GetSaveMessageResponse;
import com.galdarel.messenger.network.restful.model.response.messages.OfflineMsgAddResponse;
import com.galdarel.messenger.network.restful.model.response.messages.OfflineMsgGetResponse;
import com.galdarel.messenger.network.restful.model.response.onlineDevices.GetOnlineDevicesResponse;
import com.galdarel.messenger.network.restful.model.response.onlineDevices.SendToDeviceOfflineRequest;
import com.galdarel.messenger.network.restful.model.response.onlineDevices.SendToDeviceResponse;
import com.galdarel.messenger.network.restful.model.response.participant.GetParticipantsResponse;
import com.galdarel.messenger.network.restful.model.response.poll.CreatePollResponse;
import com.galdarel.messenger.network.restful.model.response.poll.PollDetailResponse;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigpro.DeviceAuthorizationSigProInfoResponse;
import com.galdarel.messenger.network.restful.model.response.remote.RemoteResponse;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsRequest;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsResponse;
import com.galdarel.messenger.network.restful.model.response.startApp.CheckVersionResponse;
import com.galdarel.messenger.network.restful.model.response.statistic.FinishCallResponse;
import com.galdarel.messenger.network.restful.model.response.time.TimeServerResponse;
import com.galdarel.messenger.network.restful.model.response.token.UpdateTokenResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Restful API Services
 */
public interface ApiService {

    /* newAPI Services */
    @POST("/api/gettime-api/v1/devices/get-diff/")
    Call<TimeServerResponse> getTimeServer(@Body TimeServerRequest timeServerRequest);

    /**
     * No header is fixed on the interface, so every header comes from the map. Retrofit rejects a
     * null map, or a null key or value inside it, when it builds the request. Because the result
     * is a Call, the caller can block on execute or get a callback through enqueue.
     */
    @POST("/api/call-voip-api/v1/finish-call")
    Call<FinishCallResponse> sendStatisticFinishedCall(@HeaderMap Map<String, String> headerMap, @Body StatisticCallFinished statisticCallFinished);

    /**
     * A Call instance can run only once. To resend after a failure, clone it rather than executing
     * the same instance again. The body type comes from the callrating response package but is
     * sent here as the request payload.
     */
    @POST("/api/call-voip-api/v1/rating-call")
    Call<CallRatingResponse> rateCall(@HeaderMap Map<String, String> headerMap, @Body CallRatingRequest ratingRequest);

    @POST("/api/call-voip-api/v1/request-call")
    Call<RequestConfigCallResponse> getRequestConfigCall(@HeaderMap Map<String, String> headerMap);

    /**
     * A non-2xx reply does not throw from execute. It comes back as a Response whose error body
     * the caller has to inspect and close.
     */
    @POST("/api/stats-api/v1/stats/action")
    Call<LogActionResponse> sendLogAction(@HeaderMap Map<String, String> headerMap, @Body LogActionRequest logActionRequest);

    /**
     * This is the first of two registerAccount overloads. Passing a RegisterAccountRequest selects
     * this account-api register/request path. A RegisterRequest selects the older
     * accounts/v2/register declaration further down.
     */
    @POST("/api/account-api/v1/accounts/register/request")
    Observable<RegisterAccountResponse> registerAccount(@HeaderMap Map<String, String> headerMap, @Body RegisterAccountRequest registerAccountRequest);

    /**
     * An Observable sends nothing until it is subscribed, and each new subscription issues a fresh
     * POST. An HTTP error status reaches the subscriber through onError, not as an emitted value.
     */
    @POST("/api/account-api/v1/accounts/register/check-username-and-password")
    Observable<CheckUserNameAndPasswordResponse> checkUserNameAndPassword(@HeaderMap Map<String, String> headerMap, @Body CheckUserNameAndPasswordRequest checkUserNameAndPasswordRequest);

    /**
     * Because each subscription sends a new request, a caller that subscribes twice checks the
     * alias on the server twice.
     */
    @POST("/api/account-api/v1/accounts/register/check-alias")
    Observable<CheckAliasResponse> checkAlias(@HeaderMap Map<String, String> headerMap, @Body CheckAliasRequest checkAliasRequest);

    /**
     * Shares the account-api register path prefix with the surrounding calls, and its body type
     * comes from the register request package.
     */
    @POST("/api/account-api/v1/accounts/register/invite-code")
    Observable<CheckInviteCodeResponse> checkInviteCode(@HeaderMap Map<String, String> headerMap, @Body InviteCodeRequest inviteCodeRequest);

    /**
     * The leading slash makes Retrofit resolve the path from the root of the base URL's host,
     * dropping any path segment the base URL carries. Paths further down that have no leading
     * slash are appended to the base URL's path instead.
     */
    @POST("/api/account-api/v1/accounts/register/confirm")
    Observable<ConfirmRegisterResponse> confirmRegisterAccount(@HeaderMap Map<String, String> headerMap, @Body ConfirmRegisterRequest registerAccountRequest);

    /**
     * Sends an empty POST body. The only data the server gets for this resend is the header map
     * and the fixed path.
     */
    @POST("/api/account-api/v1/accounts/register/resend")
    Observable<ResendRegisterOTPResponse> resendRegisterOTP(@HeaderMap Map<String, String> headerMap);

    /**
     * The settings read is a bodyless POST, not a GET, so the request itself carries no parameters
     * beyond the headers.
     */
    @POST("/api/account-api/v1/accounts/info/get-settings")
    Observable<GetSettingProfileResponse> getSettingProfile(@HeaderMap Map<String, String> headerMap);

    /**
     * UpdateSettingsRequest is imported from the response.settings package, yet it serves here as
     * the outgoing body.
     */
    @POST("/api/account-api/v1/accounts/info/update-settings")
    Observable<UpdateSettingsResponse> updateSettings(@HeaderMap Map<String, String> headerMap, @Body UpdateSettingsRequest updateSettingsRequest);


    /**
     * Bodyless POST that returns a GetOnlineDevicesResponse. The call below takes its request type
     * from the same onlineDevices package.
     */
    @POST("/api/account-api/v1/devices/get-online-devices")
    Observable<GetOnlineDevicesResponse> getOnlineDevices(@HeaderMap Map<String, String> headerMap);

    /**
     * Targets the msg-api offline path, and its body type, like its response type, comes from the
     * onlineDevices response package.
     */
    @POST("/api/msg-api/v1/offline/send-to-device")
    Observable<SendToDeviceResponse> sendToDeviceOffline(@HeaderMap Map<String, String> headerMap, @Body SendToDeviceOfflineRequest sendToDeviceOfflineRequest);

    /**
     * Bodyless POST returning SuggestHashResponse, the same result type that getSuggestHash
     * returns from the older contacts/v2 suggest-hash path.
     */
    @POST("/api/contact-api/v1/suggest/get-hash")
    Observable<SuggestHashResponse> getSuggestHashPhoneBook(@HeaderMap Map<String, String> headerMap);

    /**
     * The V2 suffix separates it from getSuggestFriendByDevicesContacts, which posts to
     * accounts/v2/suggest-friends and returns UpdatePhonebookResponse rather than
     * GetSuggestFriendResponseV2.
     */
    @POST("/api/contact-api/v1/suggest/list")
    Observable<GetSuggestFriendResponseV2> getSuggestFriendsByDevicesContactsV2(@HeaderMap Map<String, String> headerMap, @Body SuggestFriendsRequest suggestFriendsRequest);

    /**
     * Takes the same UpdatePhoneBookRequest body as updatePhoneBook. This one posts to contact-api
     * suggest/update and is typed to return UpdatePhonebookResponse instead of BaseResponse.
     */
    @POST("/api/contact-api/v1/suggest/update")
    Observable<UpdatePhonebookResponse> updatePhoneBookWithUrl(@HeaderMap Map<String, String> headerMap, @Body UpdatePhoneBookRequest suggestFriendsRequest);

    /**
     * DismissSuggestContactsRequest is declared in a response package but is the body sent here.
     */
    @POST("/api/contact-api/v1/suggest/add-dismiss")
    Observable<DismissContactsResponse> dismissSuggestContacts(@HeaderMap Map<String, String> headerMap, @Body DismissSuggestContactsRequest dismissSuggestContactsRequest);

    /**
     * No body is sent, so this request carries no list of entries. The server acts only on the
     * path and the headers.
     */
    @POST("/api/contact-api/v1/suggest/delete-all")
    Observable<DeleteAllPhoneBookResponse> deleteAllDeviceContacts(@HeaderMap Map<String, String> headerMap);

    /**
     * A PUT with a body that returns only a BaseResponse. updatePassword targets password/change,
     * while changePassword below targets password/update, so match callers by path, not by name.
     */
    @PUT("/api/accounts/v2/password/change/")
    Observable<BaseResponse> updatePassword(@HeaderMap Map<String, String> headerMap, @Body UpdatePasswordRequest changePasswordRequest);

    /**
     * Also a PUT under accounts/v2/password, but this one returns a ChangePasswordResponse rather
     * than a bare BaseResponse.
     */
    @PUT("/api/accounts/v2/password/update/")
    Observable<ChangePasswordResponse> changePassword(@HeaderMap Map<String, String> headerMap, @Body ChangePasswordRequest changePasswordRequest);

    /*SigBox*/
    @POST("api/calls/room/get/")
    Observable<GetRoomCallInfoResponse> getRoomCallInfo(@HeaderMap Map<String, String> headerMap, @Body RoomCallInfoRequest callInfoRequest);

    /**
     * Shares DeviceAuthorizationInfoRequest with the three calls below, so one built request
     * object can feed both the info lookup and the activate call on either path family.
     */
    @POST("/api/sig-meet/v1/support/provider/device/info")
    Observable<DeviceAuthorizationSigMeetInfoResponse> getDeviceAthenInfo(@HeaderMap Map<String, String> headerMap, @Body DeviceAuthorizationInfoRequest authorizationInfoRequest);

    /**
     * Uses the same request type and path prefix as the info call above, but the caller receives
     * only a BaseResponse.
     */
    @POST("/api/sig-meet/v1/support/provider/device/active")
    Observable<BaseResponse> activeDeviceCode(@HeaderMap Map<String, String> headerMap, @Body DeviceAuthorizationInfoRequest authorizationInfoRequest);

    /**
     * Takes the same request type as the sig-meet pair above. This path returns
     * DeviceAuthorizationSigProInfoResponse, a separate class with its own fields.
     */
    @POST("/api/sigpro/v1/accounts/qr-code/authenticate")
    Observable<DeviceAuthorizationSigProInfoResponse> getDeviceSigProAthenInfo(@HeaderMap Map<String, String> headerMap, @Body DeviceAuthorizationInfoRequest authorizationInfoRequest);

    /**
     * The activate counterpart to the qr-code authenticate call. It shares the request type and
     * returns only a BaseResponse.
     */
    @POST("/api/sigpro/v1/accounts/qr-code/activate")
    Observable<BaseResponse> activeDeviceCodeSigPro(@HeaderMap Map<String, String> headerMap, @Body DeviceAuthorizationInfoRequest authorizationInfoRequest);

    /**
     * Returns the same GetLoginHistoryResponse type as getLoginHistory on the accounts/v2 path, so
     * a single handler can process the results of both.
     */
    @POST("/api/sigpro/v1/accounts/login-history")
    Observable<GetLoginHistoryResponse> getDataLoginHistory(@HeaderMap Map<String, String> headerMap);

    /**
     * No body is sent, so no device selection reaches the server. Only the headers accompany this
     * unactive-all POST.
     */
    @POST("/api/sigpro/v1/accounts/unactive-all")
    Observable<BaseResponse> doUnActiveAllDeviceHistory(@HeaderMap Map<String, String> headerMap);

    /**
     * Unlike the bodyless unactive-all call above, this sends an UnActiveDeviceHistoryRequest body
     * to the unactive-uuid path.
     */
    @POST("/api/sigpro/v1/accounts/unactive-uuid")
    Observable<BaseResponse> doUnActiveDeviceHistory(@HeaderMap Map<String, String> headerMap, @Body UnActiveDeviceHistoryRequest unActiveDeviceHistoryRequest);

    /**
     * API Reg/Log
     **/

    @POST("/api/updater-api/v1/configure/get/")
    Observable<AppConfigResponse> getConfigurationFromServer(@HeaderMap Map<String, String> headerMap, @Body AppConfigRequest appConfigRequest);

    /**
     * Takes the same AppConfigRequest body as getConfigurationFromServer, so one request object
     * can drive both the configure call and the version-check call.
     */
    @POST("/api/updater-api/v1/versions/check/")
    Observable<AppCheckVersionResponse> checkAppVersion(@HeaderMap Map<String, String> headerMap, @Body AppConfigRequest appConfigRequest);

    /**
     * Posts to devices/v2 generate_code. Its sibling verifyOTP2 posts to devices/v2 verify_code.
     */
    @POST("/api/devices/v2/generate_code/")
    Observable<GenerateOTPResponse> generateOTP(@HeaderMap Map<String, String> headerMap, @Body GenerateOTPRequest generateOTPRequest);

    /**
     * Separate from checkAppVersion, which uses the updater-api path and an AppConfigRequest body.
     * This one sends a CheckVersionRequest to devices/v2.
     */
    @POST("/api/devices/v2/check-version/")
    Observable<CheckVersionResponse> checkVersion(@HeaderMap Map<String, String> headerMap, @Body CheckVersionRequest checkVersionRequest);

    /**
     * Targets accounts/v2 verify_otp. verifyOTP2 targets devices/v2 verify_code, so the two are
     * not interchangeable even though their names differ only by a suffix.
     */
    @POST("/api/accounts/v2/verify_otp/")
    Observable<VerifyOTPResponse> verifyOTP(@HeaderMap Map<String, String> headerMap, @Body VerifyOTPRequest verifyOTPRequest);

    /**
     * Has its own request and response classes, VerifyOTPRequest2 and VerifyOTPResponse2, so the
     * compiler stops a body meant for one verify path from being passed to the other.
     */
    @POST("/api/devices/v2/verify_code/")
    Observable<VerifyOTPResponse2> verifyOTP2(@HeaderMap Map<String, String> headerMap, @Body VerifyOTPRequest2 verifyOTPRequest);

    /**
     * The second registerAccount overload. Passing a RegisterRequest selects the
     * accounts/v2/register path and a RegisterResponse result.
     */
    @POST("/api/accounts/v2/register/")
    Observable<RegisterResponse> registerAccount(@HeaderMap Map<String, String> headerMap, @Body RegisterRequest registerRequest);

    /**
     * Returns LoginResponse1, the same type that verifyMasterPassword yields. loginViaOtp and
     * loginViaPassword return LoginResponse instead.
     */
    @POST("/api/accounts/v2/login/")
    Observable<LoginResponse1> loginUsernamePassword(@HeaderMap Map<String, String> headerMap, @Body LoginRequest loginUsernamePasswordRequest);

    /**
     * Bodyless POST on the accounts/v2 path that returns the same response class as the
     * login-history call under the other path family.
     */
    @POST("/api/accounts/v2/login-history/")
    Observable<GetLoginHistoryResponse> getLoginHistory(@HeaderMap Map<String, String> headerMap);

    /**
     * The deferred Observable form of logout. doLogoutAccount below targets the same path and body
     * as a Call, for callers that need a blocking or callback result.
     */
    @POST("/api/accounts/v2/logout/")
    Observable<BaseResponse> logoutAccount(@HeaderMap Map<String, String> headerMap, @Body LogoutRequest logoutRequest);

    /**
     * Same request as logoutAccount, but as a Call the caller can run it once with execute,
     * blocking the current thread, or once with enqueue.
     */
    @POST("/api/accounts/v2/logout/")
    Call<BaseResponse> doLogoutAccount(@HeaderMap Map<String, String> headerMap, @Body LogoutRequest logoutRequest);

    /**
     * Returns LoginResponse1, the login result type, so a caller handles a master-password
     * confirmation with the same parsing as a username and password login.
     */
    @POST("/api/accounts/v2/confirm/master_password/")
    Observable<LoginResponse1> verifyMasterPassword(@HeaderMap Map<String, String> headerMap, @Body MasterPasswordRequest verifyOTPRequest);

    /**
     * Posts under update/master_password/confirm and returns ConfirmPassResponse.
     * updateRequestMstPass posts to the parent update/master_password path.
     */
    @POST("/api/accounts/v2/update/master_password/confirm/")
    Observable<ConfirmPassResponse> confirmCurrentPass(@HeaderMap Map<String, String> headerMap, @Body ConfirmPassRequest confirmPassRequest);

    /**
     * Sends UpdateMstPassRequest to update/master_password and returns only a BaseResponse, unlike
     * the confirm call above, which has a typed response.
     */
    @POST("/api/accounts/v2/update/master_password/")
    Observable<BaseResponse> updateRequestMstPass(@HeaderMap Map<String, String> headerMap, @Body UpdateMstPassRequest updateMstPassRequest);

    /**
     * Posts to update/verify-channel. The matching confirm call below uses the
     * confirm/update-verify-channel path and its own request type.
     */
    @POST("/api/accounts/v2/update/verify-channel/")
    Observable<UpdateVerifyResponse> updateVerifyChanel(@HeaderMap Map<String, String> headerMap, @Body UpdateVerifyChanelRequest updateVerifyChanelRequest);

    /**
     * The confirm counterpart to updateVerifyChanel, with separate request and response classes.
     */
    @POST("/api/accounts/v2/confirm/update-verify-channel/")
    Observable<ConfirmUpdateVerifyResponse> confirmUpdateVerifyChanel(@HeaderMap Map<String, String> headerMap, @Body ConfirmUpdateVerifyChanelRequest confirmUpdateVerifyChanelRequest);

    /**
     * Observable form of get_sqlpass. getSQLPasswordSync below targets the same path and body as a
     * Call for code that must wait for the result.
     */
    @POST("/api/accounts/get_sqlpass/")
    Observable<GetSqlPasswordResponse> getSQLPassword(@HeaderMap Map<String, String> headerMap, @Body SqlPasswordRequest sqlPasswordRequest);

    /**
     * Same request as getSQLPassword. As a Call, execute blocks until the response arrives or an
     * IOException is thrown.
     */
    @POST("/api/accounts/get_sqlpass/")
    Call<GetSqlPasswordResponse> getSQLPasswordSync(@HeaderMap Map<String, String> headerMap, @Body SqlPasswordRequest sqlPasswordRequest);

    /**
     * A PUT to devices update_token that carries an UpdateTokenRequest body.
     */
    @PUT("/api/devices/update_token/")
    Observable<UpdateTokenResponse> updateToken(@HeaderMap Map<String, String> headerMap, @Body UpdateTokenRequest updateTokenRequest);

    /**
     * An older accounts path with no v2 segment, like the two login calls that follow.
     */
    @POST("/api/accounts/forget_pass/")
    Observable<ForgetPasswordResponse> forgetPassword(@HeaderMap Map<String, String> headerMap, @Body ForgetPasswordRequest forgetPasswordRequest);

    /**
     * Returns LoginResponse, shared with loginViaPassword, so both login paths can be handled by
     * one result branch.
     */
    @POST("/api/accounts/auth_otp/")
    Observable<LoginResponse> loginViaOtp(@HeaderMap Map<String, String> headerMap, @Body LoginViaOTPRequest loginViaOTPRequest);

    /**
     * Same response type as loginViaOtp. Only the request class and the auth_pass path differ.
     */
    @POST("/api/accounts/auth_pass/")
    Observable<LoginResponse> loginViaPassword(@HeaderMap Map<String, String> headerMap, @Body LoginViaPasswordRequest loginViaPasswordRequest);

    /**
     * Sends a PhoneNumberRequest to accounts/v2 confirm/phone_number.
     */
    @POST("/api/accounts/v2/confirm/phone_number/")
    Observable<PhoneNumberResponse> verifyPhoneNumber(@HeaderMap Map<String, String> headerMap, @Body PhoneNumberRequest phoneNumberRequest);

    /**
     * A bodyless POST, so the only input reaching confirm/user is the header map.
     */
    @POST("/api/accounts/v2/confirm/user/")
    Observable<UserNameResponse> verifyUserName(@HeaderMap Map<String, String> headerMap);

    /**
     * API Account
     **/
    @Multipart
    @PUT("api/accounts/update_info/")
    Observable<UpdateProfileResponse> updateProfile(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * API Sigpro Media
     */
    @Multipart
    @POST("/api/file-resume/v1/action/upload-single")
    Call<UploadFeedbackResponse> uploadPartFile(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * Same multipart layout as uploadPartFile, but sent to the sgi-file-api upload/single path.
     * Each partMap entry becomes a form part named by its key, and a null file part is skipped.
     */
    @Multipart
    @POST("/api/sgi-file-api/v1/client/upload/single")
    Call<UploadFeedbackResponse> uploadPartFileEncrypt(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    @Multipart
    @POST("api/storages/upload/")
    Call<UploadResponse> uploadFileSync(@HeaderMap Map<String, String> headerMap, @Part("checksum") RequestBody checksum, @Part("conv_id") RequestBody convId, @Part MultipartBody.Part file);

    /**
     * Observable variant on the same storages upload path. It sends no conv_id part, only checksum
     * and the file.
     */
    @Multipart
    @POST("api/storages/upload/")
    Observable<UploadResponse> uploadFile(@HeaderMap Map<String, String> headerMap, @Part("checksum") RequestBody checksum, @Part MultipartBody.Part file);

    /**
     * Shares the file-resume/v1/action prefix with openUpload and uploadComplete below. As a Call,
     * each part request can be executed and retried individually by cloning.
     */
    @Multipart
    @POST("api/file-resume/v1/action/upload-part")
    Call<UploadPartResponse> uploadPartFileSync(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * Starts with a slash, unlike the upload-part and complete-upload paths next to it. All three
     * still share the same base only when the base URL has no path segment.
     */
    @POST("/api/file-resume/v1/action/open-upload")
    Call<OpenUploadResponse> openUpload(@HeaderMap Map<String, String> headerMap, @Body OpenUploadRequest request);

    /**
     * Relative path, so it resolves under the base URL's path. The body is an
     * UploadCompleteRequest, not multipart.
     */
    @POST("api/file-resume/v1/action/complete-upload")
    Call<UploadCompleteResponse> uploadComplete(@HeaderMap Map<String, String> headerMap, @Body UploadCompleteRequest request);

    @GET
    @Streaming
    Call<okhttp3.ResponseBody> downloadFileSync(@Url String fileUrl);

    /**
     * Streaming download like the one above, with the map's entries added as request headers.
     */
    @GET
    @Streaming
    Call<okhttp3.ResponseBody> downloadFileSyncHeader(@HeaderMap Map<String, String> headerMap, @Url String fileUrl);

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Declared the same way as downloadFile: a fully buffered GET to whatever URL is passed.
     */
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);

    /**
     * No range value is declared on the method, so any Range header has to come through the map.
     * The body is streamed and must be closed by the caller.
     */
    @GET
    @Streaming
    Call<okhttp3.ResponseBody> downloadFileWithRange(@HeaderMap Map<String, String> headerMap, @Url String fileUrl);
    /**
     * API Contacts
     */
    @POST("/api/contacts/v2/crud/")
    Observable<GetContactsResponse> getAllContacts(@HeaderMap Map<String, String> headerMap, @Body GetContactsRequest getContactsRequest);

    @POST
    Observable<GetContactsResponse> getContactsWithUrl(@Url String fileUrl, @HeaderMap Map<String, String> headerMap);

    /**
     * Posts a SynchronizedContactRequest to contacts/v2 contact-hash and returns
     * SynchronizedContactsResponse.
     */
    @POST("/api/contacts/v2/contact-hash/")
    Observable<SynchronizedContactsResponse> getContactsByHash(@HeaderMap Map<String, String> headerMap, @Body SynchronizedContactRequest requestBody);

    /**
     * Observable form. The sync Call variant below targets the same get_detail path with the same
     * body.
     */
    @POST("/api/contacts/get_detail/")
    Observable<GetDetailContactResponse> getDetailContactBySipId(@HeaderMap Map<String, String> headerMap, @Body DetailContactRequest detailContactRequest);

    /**
     * Call form for callers that must block on the detail lookup. A non-2xx status arrives as an
     * unsuccessful Response, not as an exception.
     */
    @POST("/api/contacts/get_detail/")
    Call<GetDetailContactResponse> getDetailContactBySipIdSync(@HeaderMap Map<String, String> headerMap, @Body DetailContactRequest detailContactRequest);

    /**
     * Returns UpdatePhonebookResponse, the same type as updatePhoneBookWithUrl, even though this
     * targets the accounts/v2 suggest-friends path.
     */
    @POST("/api/accounts/v2/suggest-friends/")
    Observable<UpdatePhonebookResponse> getSuggestFriendByDevicesContacts(@HeaderMap Map<String, String> headerMap, @Body GetSuggestFriendDeviceContactsRequest suggestFriendsRequest);

    /**
     * POST to a caller-supplied URL with an empty body. The result type matches the
     * suggest-friends call above.
     */
    @POST
    Observable<UpdatePhonebookResponse> getSuggestFriendsWithUrl(@HeaderMap Map<String, String> headerMap, @Url String fileUrl);

    /**
     * A bodyless POST on the older contacts/v2 path, returning the same SuggestHashResponse as
     * getSuggestHashPhoneBook.
     */
    @POST("/api/contacts/v2/suggest-hash/")
    Observable<SuggestHashResponse> getSuggestHash(@HeaderMap Map<String, String> headerMap);

    /**
     * POST to contacts/crud. editContacts uses PUT and deleteContact uses DELETE on the same
     * resource.
     */
    @POST("/api/contacts/crud/")
    Observable<AddContactsResponse> addContacts(@HeaderMap Map<String, String> headerMap, @Body AddContactRequest addContactRequest);

    /**
     * Sends an UpdateCustomAliasRequest to contact-api update-list and gets only a BaseResponse
     * back.
     */
    @POST("/api/contact-api/v1/app/update-list")
    Observable<BaseResponse> updateCustomAlias(@HeaderMap Map<String, String> headerMap, @Body UpdateCustomAliasRequest updateCustomAliasRequest);

    /**
     * A PUT on contacts/crud with an EditContactRequest. The path keeps its leading slash, while
     * deleteContact's path does not.
     */
    @PUT("/api/contacts/crud/")
    Observable<BaseResponse> editContacts(@HeaderMap Map<String, String> headerMap, @Body EditContactRequest editContactRequest);

    /**
     * Takes the same request type as updatePhoneBookWithUrl but returns a plain BaseResponse from
     * accounts/v2.
     */
    @POST("/api/accounts/v2/update-device-contacts/")
    Observable<BaseResponse> updatePhoneBook(@HeaderMap Map<String, String> headerMap, @Body UpdatePhoneBookRequest updatePhoneBookRequest);

    /**
     * POST with a SearchFriendRequest body. searchContactsWithUrl below is a GET to a
     * caller-supplied URL that returns the same type.
     */
    @POST("/api/contacts/v2/search_users/")
    Observable<SearchContactsResponse> searchContacts(@HeaderMap Map<String, String> headerMap, @Body SearchFriendRequest searchContactRequest);

    /**
     * A GET with no body. Everything the search needs must be encoded in the URL the caller
     * passes.
     */
    @GET
    Observable<SearchContactsResponse> searchContactsWithUrl(@Url String fileUrl, @HeaderMap Map<String, String> headerMap);

    /**
     * Although it is named updateRelationStatus, this overload takes an UpdateCallStatusRequest,
     * targets calls/room/status and returns CreateRoomCallResponse. Java chooses between the two
     * overloads by the body's type.
     */
    @PUT("/api/calls/room/status/")
    Observable<CreateRoomCallResponse> updateRelationStatus(@HeaderMap Map<String, String> headerMap, @Body UpdateCallStatusRequest updateRelationStatusRequest);

    /**
     * The contacts overload: passing an UpdateRelationStatusRequest routes the PUT here and yields
     * an UpdateRelationStatusResponse.
     */
    @PUT("/api/contacts/update_relation_status/")
    Observable<UpdateRelationStatusResponse> updateRelationStatus(@HeaderMap Map<String, String> headerMap, @Body UpdateRelationStatusRequest updateRelationStatusRequest);

    @HTTP(method = "DELETE", path = "api/contacts/crud/", hasBody = true)
    Observable<BaseResponse> deleteContact(@HeaderMap Map<String, String> headerMap, @Body DeleteContactRequest deleteContactRequest);
    /**
     * API Room Call SigBox
     */
    @PUT("/api/calls/room/")
    Observable<BaseResponse> addMemberToCall(@HeaderMap Map<String, String> headerMap, @Body AddMemberRequest addMemberRequest);

    @HTTP(method = "DELETE", path = "api/calls/room/", hasBody = true)
    Observable<BaseResponse> removeMembersInCall(@HeaderMap Map<String, String> headerMap, @Body RemoveMemberRequest removeMemberRequest);

    /**
     * Relative path, unlike the slash-prefixed PUT on calls/room used by addMemberToCall. The two
     * resolve to the same place only when the base URL has no path segment.
     */
    @POST("api/calls/room/")
    Observable<CreateRoomCallResponse> createRoomCall(@HeaderMap Map<String, String> headerMap, @Body CreateRoomCallRequest createRoomCallRequest);

    /**
     * API Conversation + Message
     */
    @Multipart
    @POST("api/conversation-api/v1/conversation/create/")
    Observable<ConversationResponse> createConversation(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * A bodyless POST with a relative path, returning a PortalChannelResponse.
     */
    @POST("api/connects/portal/get-all-channels/")
    Observable<PortalChannelResponse> getAllPortalChanel(@HeaderMap Map<String, String> headerMap);

    /**
     * Paged fetch of joined conversations. The Call twin below shares path and body for code that
     * must block.
     */
    @POST("api/conversation-api/v1/conversation/joined/")
    Observable<GetJoinedConversationResponse> getJoinedConversationsV2(@HeaderMap Map<String, String> headerMap, @Body GetConversationPageRequest getConversationPageRequest);

    /**
     * Call form of the joined-conversation page request. Each instance runs once, so paging needs
     * a new call per page.
     */
    @POST("api/conversation-api/v1/conversation/joined/")
    Call<GetJoinedConversationResponse> getJoinedConversationsV2Sync(@HeaderMap Map<String, String> headerMap, @Body GetConversationPageRequest getConversationPageRequest);

    /**
     * Observable form of get-hash. The Call form below has the same path and
     * GetHashConversationRequest body.
     */
    @POST("api/conversation-api/v1/conversation/get-hash/")
    Observable<GetHashConversationResponse> getHashConversation(@HeaderMap Map<String, String> headerMap, @Body GetHashConversationRequest getConversationPageRequest);

    /**
     * Blocking-capable twin of getHashConversation.
     */
    @POST("api/conversation-api/v1/conversation/get-hash/")
    Call<GetHashConversationResponse> getHashConversationSync(@HeaderMap Map<String, String> headerMap, @Body GetHashConversationRequest getConversationPageRequest);

    /**
     * Reuses GetConversationRequest, the body type also used by getConversation,
     * deleteConversation and leaveConversation.
     */
    @POST("api/conversation-api/v1/approve/get/")
    Observable<GetParticipantsResponse> getParticipantWaitingApprove(@HeaderMap Map<String, String> headerMap, @Body GetConversationRequest getConversationRequest);

    /**
     * Observable form of get-detail. getConversationSync below is the Call form with the same
     * body.
     */
    @POST("api/conversation-api/v1/conversation/get-detail/")
    Observable<GetConversationResponse> getConversation(@HeaderMap Map<String, String> headerMap, @Body GetConversationRequest getConversationRequest);

    /**
     * Sends a PostChannelRequest to the connects portal path and returns PostOfChannelResponse.
     */
    @POST("api/connects/portal/get-posts-in-channel/")
    Observable<PostOfChannelResponse> getPostsOfChanel(@HeaderMap Map<String, String> headerMap, @Body PostChannelRequest postChannelRequest);

    /**
     * Sends a PostDetailRequest and returns a PostDetailResponse on the portal get-detail-post
     * path.
     */
    @POST("api/connects/portal/get-detail-post/")
    Observable<PostDetailResponse> getPostDetail(@HeaderMap Map<String, String> headerMap, @Body PostDetailRequest postDetailRequest);

    /**
     * Call variant of getConversation for callers that need the detail before continuing.
     */
    @POST("api/conversation-api/v1/conversation/get-detail/")
    Call<GetConversationResponse> getConversationSync(@HeaderMap Map<String, String> headerMap, @Body GetConversationRequest getConversationRequest);

    /**
     * Shares OfflineMsgAddRequest and OfflineMsgAddResponse with createOfflineMsgCall. Only the
     * path differs.
     */
    @POST("api/msg-api/v1/offline/create/")
    Observable<OfflineMsgAddResponse> addMessageOffline(@HeaderMap Map<String, String> headerMap, @Body OfflineMsgAddRequest offlineMsgAddRequest);

    /**
     * Same request and response types as addMessageOffline, sent to the create-miss-call path.
     */
    @POST("api/msg-api/v1/offline/create-miss-call/")
    Observable<OfflineMsgAddResponse> createOfflineMsgCall(@HeaderMap Map<String, String> headerMap, @Body OfflineMsgAddRequest offlineMsgAddRequest);

    /**
     * Sends a GetOfflineMsgRequest and returns an OfflineMsgGetResponse.
     */
    @POST("api/msg-api/v1/offline/get/")
    Observable<OfflineMsgGetResponse> getMessageOffline(@HeaderMap Map<String, String> headerMap, @Body GetOfflineMsgRequest getOfflineMsgRequest);

    /**
     * Shares ApproveMemberRequest with removeMemberApproval and updateOwner, so one request shape
     * serves accept, reject and owner transfer.
     */
    @POST("api/conversation-api/v1/approve/accept/")
    Observable<UpdateConversationBaseResponse> acceptMemberApproval(@HeaderMap Map<String, String> headerMap, @Body ApproveMemberRequest approveMemberRequest);

    /**
     * Same body and response types as acceptMemberApproval, sent to the approve remove path.
     */
    @POST("api/conversation-api/v1/approve/remove/")
    Observable<UpdateConversationBaseResponse> removeMemberApproval(@HeaderMap Map<String, String> headerMap, @Body ApproveMemberRequest approveMemberRequest);

    /**
     * Returns AddParticipantResponse. The removal call below returns
     * UpdateConversationBaseResponse.
     */
    @POST("api/conversation-api/v1/participant/add/")
    Observable<AddParticipantResponse> addParticipantsToConversation(@HeaderMap Map<String, String> headerMap, @Body AddParticipantsToConvRequest addParticipantsToConvRequest);

    /**
     * Sends a DeleteParticipantsRequest and returns the shared UpdateConversationBaseResponse
     * type.
     */
    @POST("api/conversation-api/v1/participant/remove/")
    Observable<UpdateConversationBaseResponse> deleteParticipantInConv(@HeaderMap Map<String, String> headerMap, @Body DeleteParticipantsRequest deleteParticipantsRequest);

    /**
     * Takes a PromoteAdminRequest, the same body type promoteAdmin uses, so promote and demote
     * differ only by path.
     */
    @POST("api/conversation-api/v1/participant/admin/demote/")
    Observable<UpdateConversationBaseResponse> demoteAdmin(@HeaderMap Map<String, String> headerMap, @Body PromoteAdminRequest promoteAdminRequest);

    /**
     * Observable form. updateSettingConversationDirectly below targets the same path and body as a
     * Call.
     */
    @POST("api/conversation-api/v1/setting/member/update/")
    Observable<UpdateSettingResponse> updateSettingConversation(@HeaderMap Map<String, String> headerMap, @Body UpdateSettingRequest updateSettingRequest);

    /**
     * Call form of the member-settings update, for code that must run it inline and read the
     * Response.
     */
    @POST("api/conversation-api/v1/setting/member/update/")
    Call<UpdateSettingResponse> updateSettingConversationDirectly(@HeaderMap Map<String, String> headerMap, @Body UpdateSettingRequest updateSettingRequest);

    /**
     * deleteConversation is overloaded: passing a GetConversationRequest picks this declaration,
     * and both post to the same delete path.
     */
    @POST("api/conversation-api/v1/conversation/delete/")
    Observable<BaseResponse> deleteConversation(@HeaderMap Map<String, String> headerMap, @Body GetConversationRequest getConversationRequest);

    /**
     * The second deleteConversation overload, chosen when the argument is a
     * DeleteConversationRequest. It uses the same path and BaseResponse result.
     */
    @POST("api/conversation-api/v1/conversation/delete/")
    Observable<BaseResponse> deleteConversation(@HeaderMap Map<String, String> headerMap, @Body DeleteConversationRequest deleteConversationRequest);

    /**
     * Reuses GetConversationRequest as its body and returns only a BaseResponse.
     */
    @POST("api/conversation-api/v1/conversation/leave/")
    Observable<BaseResponse> leaveConversation(@HeaderMap Map<String, String> headerMap, @Body GetConversationRequest getConversationRequest);

    /**
     * Counterpart of demoteAdmin, with the same PromoteAdminRequest body and response type on the
     * promote path.
     */
    @POST("api/conversation-api/v1/participant/admin/promote/")
    Observable<UpdateConversationBaseResponse> promoteAdmin(@HeaderMap Map<String, String> headerMap, @Body PromoteAdminRequest promoteAdminRequest);

    /**
     * Sends an ApproveMemberRequest to the owner promote path and returns UpdateOwnerResponse.
     */
    @POST("api/conversation-api/v1/participant/owner/promote/")
    Observable<UpdateOwnerResponse> updateOwner(@HeaderMap Map<String, String> headerMap, @Body ApproveMemberRequest approveMemberRequest);

    /**
     * Sends an UpdateAdminSettingRequest to setting/admin/update, separate from the member-level
     * setting path used above.
     */
    @POST("api/conversation-api/v1/setting/admin/update/")
    Observable<UpdateConversationBaseResponse> updateConversationByAdmin(@HeaderMap Map<String, String> headerMap, @Body UpdateAdminSettingRequest updateAdminSettingRequest);

    /**
     * A multipart POST in which each partMap entry becomes a named form part and the file part is
     * attached as it is. A null file part is skipped by Retrofit.
     */
    @Multipart
    @POST("api/conversation-api/v1/conversation/update/")
    Observable<UpdateConversationResponse> updateConversationGroup(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * A multipart POST carrying only the file part, with no named fields.
     */
    @Multipart
    @POST("api/logs/device/")
    Observable<LogResponse> postLog(@HeaderMap Map<String, String> headerMap, @Part MultipartBody.Part file);

    /**
     * Observable form. postRemoteSync below targets the same profiles/request path with the same
     * RemoteRequest body.
     */
    @POST("api/profiles/request/")
    Observable<RemoteResponse> postRemote(@HeaderMap Map<String, String> headerMap, @Body RemoteRequest remoteRequest);

    /**
     * Call form of postRemote, for callers that must wait on the result.
     */
    @POST("api/profiles/request/")
    Call<RemoteResponse> postRemoteSync(@HeaderMap Map<String, String> headerMap, @Body RemoteRequest remoteRequest);
    /**
     * API SIG-Connects
     */

    @POST("/api/bots/connect/check-status/")
    Observable<CheckStatusResponse> checkStatusBot(@HeaderMap Map<String, String> headerMap, @Body CheckStatusRequest checkStatusRequest);
    /**
     * Sends a MakeRequestCreateBotRequest to the bots connect make-request path.
     */
    @POST("/api/bots/connect/make-request/")
    Observable<MakeRequestCreateBotResponse> makeCreateBot(@HeaderMap Map<String, String> headerMap, @Body MakeRequestCreateBotRequest makeRequestCreateBotRequest);
    /**
     * Sits under accounts/v2 allow-function rather than the bots path, while still returning
     * CheckBotResponse.
     */
    @POST("/api/accounts/v2/allow-function/")
    Observable<CheckBotResponse> checkBotUser(@HeaderMap Map<String, String> headerMap, @Body CheckBotRequest checkBotRequest);
    /**
     * Sends a SendMessageBotRequest and returns only a BaseResponse.
     */
    @POST("/api/bots/connect/send-message/")
    Observable<BaseResponse> sendMessageBot(@HeaderMap Map<String, String> headerMap, @Body SendMessageBotRequest sendMessageBotRequest);
    /**---------- PollService -----------**/
    @POST("/api/poll-api/v1/polls/create/")
    Observable<CreatePollResponse> createPoll(@HeaderMap Map<String, String> headerMap, @Body CreatePollRequest createPollRequest);
    /**
     * Shares PollDetailRequest with getPollDetail and finishPoll, so one request object addresses
     * a poll for delete, detail and finish.
     */
    @POST("/api/poll-api/v1/polls/delete/")
    Observable<BaseResponse> deletePoll(@HeaderMap Map<String, String> headerMap, @Body PollDetailRequest pollDetailRequest);
    /**
     * Same body type as deletePoll and finishPoll, returning a PollDetailResponse.
     */
    @POST("/api/poll-api/v1/polls/detail/")
    Observable<PollDetailResponse> getPollDetail(@HeaderMap Map<String, String> headerMap, @Body PollDetailRequest pollDetailRequest);
    /**
     * Uses the same PollDetailRequest body and returns BaseResponse.
     */
    @POST("/api/poll-api/v1/polls/finish/")
    Observable<BaseResponse> finishPoll(@HeaderMap Map<String, String> headerMap, @Body PollDetailRequest pollDetailRequest);
    /**
     * Sends a VotingPollRequest to the votes path and returns BaseResponse.
     */
    @POST("/api/poll-api/v1/votes/voting/")
    Observable<BaseResponse> postVoting(@HeaderMap Map<String, String> headerMap, @Body VotingPollRequest votingPollRequest);

    /**---------- MessageService -----------**/
    @POST("/api/msg-api/v1/save-message/create/")
    Observable<CreateSaveMessageResponse> createSaveMessage(@HeaderMap Map<String, String> headerMap, @Body CreateSaveMessageRequest createSaveMessageRequest);
    /**
     * Sends a GetSaveMessageRequest and returns a GetSaveMessageResponse.
     */
    @POST("/api/msg-api/v1/save-message/get/")
    Observable<GetSaveMessageResponse> getListSaveMessage(@HeaderMap Map<String, String> headerMap, @Body GetSaveMessageRequest getSaveMessageRequest);
    /**
     * Sends an EditSaveMessageRequest and returns BaseResponse.
     */
    @POST("/api/msg-api/v1/save-message/edit/")
    Observable<BaseResponse> editSaveMessage(@HeaderMap Map<String, String> headerMap, @Body EditSaveMessageRequest editSaveMessageRequest);
    /**
     * Observable form. deleteSaveMessageDirectly below sends the same body to the same path as a
     * Call.
     */
    @POST("/api/msg-api/v1/save-message/delete/")
    Observable<BaseResponse> deleteSaveMessage(@HeaderMap Map<String, String> headerMap, @Body DeleteSaveMessageRequest deleteSaveMessageRequest);

    /**
     * Call form of deleteSaveMessage, for code that needs a blocking or callback result.
     */
    @POST("/api/msg-api/v1/save-message/delete/")
    Call<BaseResponse> deleteSaveMessageDirectly(@HeaderMap Map<String, String> headerMap, @Body DeleteSaveMessageRequest deleteSaveMessageRequest);
    /** API SIG BOT */
    @POST("/api/bot-api/v1/chat/post-message")
    Observable<PostBotResponse> postBotMessage(@HeaderMap Map<String, String> headerMap, @Body PostBotMessageRequest deleteSaveMessageRequest);

    /**
     * Shares PostBotResponse with postBotMessage and postBotCommand, so all three chat post paths
     * can be handled by one result branch.
     */
    @POST("/api/bot-api/v1/chat/post-request")
    Observable<PostBotResponse> postBotRequestSearch(@HeaderMap Map<String, String> headerMap, @Body PostBotRequest deleteSaveMessageRequest);

    /**
     * Sends a PostBotCommandRequest to post-command and returns the shared PostBotResponse.
     */
    @POST("/api/bot-api/v1/chat/post-command")
    Observable<PostBotResponse> postBotCommand(@HeaderMap Map<String, String> headerMap, @Body PostBotCommandRequest deleteSaveMessageRequest);

    /**
     * Targets the sgi-file-api request/auto path rather than bot-api, and returns
     * BotSecretKeyResponse.
     */
    @POST("/api/sgi-file-api/v1/client/request/auto")
    Observable<BotSecretKeyResponse> getBotSecretKeyAuto(@HeaderMap Map<String, String> headerMap, @Body GetSecretKeyBotRequest deleteSaveMessageRequest);

    /**
     * Sends a BotEventRequest to bot/events and returns BotEventResponse.
     */
    @POST("/api/bot-api/v1/bot/events/")
    Observable<BotEventResponse> getBotEvent(@HeaderMap Map<String, String> headerMap, @Body BotEventRequest botEventRequest);

    /**
     * Posts to the same chat post-event path as sendBotEvent below, but with BotSettingRequest and
     * BotSettingResponse types. The argument type decides which payload is serialized.
     */
    @POST("/api/bot-api/v1/chat/post-event/")
    Observable<BotSettingResponse> getBotSetting(@HeaderMap Map<String, String> headerMap, @Body BotSettingRequest botEventRequest);

    /**
     * Sends a BotDetailRequest to bot/detail without a trailing slash, unlike the bot/events path.
     */
    @POST("/api/bot-api/v1/bot/detail")
    Observable<BotDetailResponse> getBotDetail(@HeaderMap Map<String, String> headerMap, @Body BotDetailRequest botDetailRequest);

    /**
     * A bodyless POST, so the subscribed list depends only on the headers sent.
     */
    @POST("/api/bot-api/v1/user/subscribed")
    Observable<GetListBotResponse> getListBot(@HeaderMap Map<String, String> headerMap);

    /**
     * Sends a MenuBotRequest and returns MenuBotResponse.
     */
    @POST("/api/bot-api/v1/bot/menu")
    Observable<MenuBotResponse> getListMenuBot(@HeaderMap Map<String, String> headerMap, @Body MenuBotRequest botEventRequest);

    /**
     * Sends a BotSubscribeDiffRequest to subscribed/diff and returns BotSubscribeDiffResponse.
     */
    @POST("/api/bot-api/v1/user/subscribed/diff")
    Observable<BotSubscribeDiffResponse> getListBotDiff(@HeaderMap Map<String, String> headerMap, @Body BotSubscribeDiffRequest botEventRequest);

    /**
     * Same post-event path as getBotSetting, but sends SendBotEventRequest and parses
     * SendBotEventResponse.
     */
    @POST("/api/bot-api/v1/chat/post-event/")
    Observable<SendBotEventResponse> sendBotEvent(@HeaderMap Map<String, String> headerMap, @Body SendBotEventRequest botEventRequest);
    /*API SIGSEC*/
    @POST("/api/bot-api/v1/user/setting/update/")
    Observable<UpdateBotSettingResponse> updateBotSetting(@HeaderMap Map<String, String> headerMap, @Body UpdateBotSettingRequest updateBotSettingRequest);

    /**
     * Takes an ApproveNewUserRequest from the messages request package, posts to the bots path and
     * returns BaseResponse.
     */
    @POST("/api/bots/approve-new-register/")
    Observable<BaseResponse> approveNewUser(@HeaderMap Map<String, String> headerMap, @Body ApproveNewUserRequest updateBotSettingRequest);

}
