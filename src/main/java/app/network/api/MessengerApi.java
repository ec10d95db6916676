/*
 * Declares the messenger's remote operations as one method each, most taking a single request
 * model and yielding a typed response model wrapped for asynchronous delivery. The methods cover
 * call rooms, chatbots, contacts, conversations and channels, login, password and OTP flows,
 * registration, participants, polls, device authorization and settings. The interface holds no
 * state and imposes no call order of its own. Several request and response types are shared across
 * methods, so editing one model changes the shape of every method that uses it.
 */
package app.network.api;

import com.galdarel.messenger.network.restful.model.request.callConference.AddMemberRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.CreateRoomCallRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.RemoveMemberRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.UpdateCallStatusRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotDetailRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotEventRequest;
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
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationPageRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.PostChannelRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.PostDetailRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.PromoteAdminRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateAdminSettingRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateSettingRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ChangePasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmPassRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmUpdateVerifyChanelRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.GenerateOTPRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.MasterPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.PhoneNumberRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SqlPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SuggestFriendsRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateCustomAliasRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateMstPassRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePasswordRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateVerifyChanelRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.VerifyOTPRequest2;
import com.galdarel.messenger.network.restful.model.request.logout.LogoutRequest;
import com.galdarel.messenger.network.restful.model.request.messages.ApproveNewUserRequest;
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
import com.galdarel.messenger.network.restful.model.request.setting.UnActiveDeviceHistoryRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.account.GetSettingProfileResponse;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;
import com.galdarel.messenger.network.restful.model.response.callConference.CreateRoomCallResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotDetailResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotEventResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSecretKeyResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSubscribeDiffResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.PostBotResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.SendBotEventResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.UpdateBotSettingResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.MenuBotResponse;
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
import com.galdarel.messenger.network.restful.model.response.contacts.UpdateRelationStatusResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.AddParticipantResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetJoinedConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.PostDetailResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateConversationBaseResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateOwnerResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateSettingResponse;
import com.galdarel.messenger.network.restful.model.response.log.GetLoginHistoryResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ChangePasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckAliasResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckUserNameAndPasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmUpdateVerifyResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.GenerateOTPResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.GetSqlPasswordResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.PhoneNumberResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.RegisterAccountResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ResendRegisterOTPResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UpdateVerifyResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.VerifyOTPResponse2;
import com.galdarel.messenger.network.restful.model.response.participant.GetParticipantsResponse;
import com.galdarel.messenger.network.restful.model.response.poll.CreatePollResponse;
import com.galdarel.messenger.network.restful.model.response.poll.PollDetailResponse;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigpro.DeviceAuthorizationSigProInfoResponse;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsRequest;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsResponse;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.util.Map;

/**
 * Each Single returned here delivers exactly one success value or one error to a subscriber, so a
 * failed request surfaces through the error path, never as an empty success.
 */
public interface MessengerApi {

    /**
     * addMember and removeMember answer with the shared BaseResponse rather than a call-room
     * model, so neither returns a CreateRoomCallResponse.
     */
    Single<BaseResponse> addMember(
            AddMemberRequest req
    );

    /**
     * createRoomCall and updateCallStatus both resolve to CreateRoomCallResponse; a field added to
     * or removed from that model changes what both calls hand back.
     */
    Single<CreateRoomCallResponse> createRoomCall(
            CreateRoomCallRequest req
    );

    Single<BaseResponse> removeMember(
            RemoveMemberRequest req
    );

    Single<CreateRoomCallResponse> updateCallStatus(
            UpdateCallStatusRequest req
    );

    Single<BotDetailResponse> getBotDetail(
            BotDetailRequest req
    );

    /**
     * postBotEvent and sendBotEvent take distinct request models, BotEventRequest and
     * SendBotEventRequest, and return distinct responses, so one cannot stand in for the other
     * without changing the caller's types.
     */
    Single<BotEventResponse> postBotEvent(
            BotEventRequest req
    );

    Single<BotSubscribeDiffResponse> subscribeBotDiff(
            BotSubscribeDiffRequest req
    );

    /**
     * getBotSecretKey is the one bot method built on GetSecretKeyBotRequest, and its reply type
     * BotSecretKeyResponse is used nowhere else in this interface.
     */
    Single<BotSecretKeyResponse> getBotSecretKey(
            GetSecretKeyBotRequest req
    );

    Single<MenuBotResponse> getBotMenu(
            MenuBotRequest req
    );

    /**
     * postBotCommand, postBotMessage and createBot all yield PostBotResponse from three different
     * request models, so that response type has to fit all three uses.
     */
    Single<PostBotResponse> postBotCommand(
            PostBotCommandRequest req
    );

    Single<PostBotResponse> postBotMessage(
            PostBotMessageRequest req
    );

    Single<PostBotResponse> createBot(
            PostBotRequest postBotReq
    );

    Single<SendBotEventResponse> sendBotEvent(
            SendBotEventRequest req
    );

    Single<UpdateBotSettingResponse> updateBotSetting(
            UpdateBotSettingRequest req
    );

    Single<AddContactsResponse> addContact(
            AddContactRequest req
    );

    /**
     * deleteContact and editContact reply with BaseResponse only, whereas addContact returns
     * AddContactsResponse; no contact model comes back from an edit or a delete.
     */
    Single<BaseResponse> deleteContact(
            DeleteContactRequest req
    );

    /**
     * getContactDetail and fetchContactDetail take the same DetailContactRequest and yield the
     * same response. They differ only in the wrapper returned: Single here, Call there.
     */
    Single<GetDetailContactResponse> getContactDetail(
            DetailContactRequest detailContactReq
    );

    Single<BaseResponse> editContact(
            EditContactRequest req
    );

    Single<GetContactsResponse> getContacts(
            GetContactsRequest req
    );

    /**
     * searchFriend and searchContacts both resolve to SearchContactsResponse: this one sends a
     * SearchFriendRequest model, while searchContacts sends only a keyword string.
     */
    Single<SearchContactsResponse> searchFriend(
            SearchFriendRequest req
    );

    Single<SynchronizedContactsResponse> synchronizeContacts(
            SynchronizedContactRequest req
    );

    /**
     * updateRelationStatus has its own UpdateRelationStatusResponse, unlike the BaseResponse
     * returned by deleteContact and editContact.
     */
    Single<UpdateRelationStatusResponse> updateRelationStatus(
            UpdateRelationStatusRequest req
    );

    /**
     * approveMember, acceptMemberApproval and removeMemberApproval all take ApproveMemberRequest,
     * yet only approveMember yields UpdateOwnerResponse; the other two yield
     * UpdateConversationBaseResponse. The request alone does not select the operation, so the
     * caller's choice of method does.
     */
    Single<UpdateOwnerResponse> approveMember(
            ApproveMemberRequest req);

    Single<UpdateConversationBaseResponse> acceptMemberApproval(
            ApproveMemberRequest req);

    Single<UpdateConversationBaseResponse> removeMemberApproval(
            ApproveMemberRequest req);

    /**
     * getConversationPage resolves to GetJoinedConversationResponse, a model separate from the
     * GetConversationResponse of getConversation and fetchConversation, so paged results are
     * parsed by a different type.
     */
    Single<GetJoinedConversationResponse> getConversationPage(
            GetConversationPageRequest req
    );

    /**
     * postChannel and postDetail have separate request and response pairs: PostChannelRequest with
     * PostOfChannelResponse, and PostDetailRequest with PostDetailResponse.
     */
    Single<PostOfChannelResponse> postChannel(
            PostChannelRequest req
    );

    Single<PostDetailResponse> postDetail(
            PostDetailRequest postDetailReq
    );

    /**
     * promoteAdmin and demoteAdmin take the same PromoteAdminRequest and return the same
     * UpdateConversationBaseResponse, so only the method called tells the two operations apart.
     */
    Single<UpdateConversationBaseResponse> promoteAdmin(
            PromoteAdminRequest req
    );

    /**
     * updateAdminSetting and updateConversationSetting use different models on both sides:
     * UpdateAdminSettingRequest with UpdateConversationBaseResponse, and UpdateSettingRequest with
     * UpdateSettingResponse.
     */
    Single<UpdateConversationBaseResponse> updateAdminSetting(
            UpdateAdminSettingRequest req
    );

    Single<UpdateSettingResponse> updateConversationSetting(
            UpdateSettingRequest req
    );

    /**
     * changePassword returns ChangePasswordResponse, while updatePassword and updateMasterPassword
     * return only BaseResponse; each of the three takes its own request model.
     */
    Single<ChangePasswordResponse> changePassword(
            ChangePasswordRequest changePasswordReq
    );

    Single<ConfirmPassResponse> confirmPassword(
            ConfirmPassRequest confirmPassReq
    );

    /**
     * confirmUpdateVerifyChanel and updateVerifyChanel use separate request and response models,
     * so no type here links the result of one to the input of the other.
     */
    Single<ConfirmUpdateVerifyResponse> confirmUpdateVerifyChanel(
            ConfirmUpdateVerifyChanelRequest req
    );

    /**
     * isResend travels as its own argument beside GenerateOTPRequest, so one request model serves
     * both values of the flag; resendRegisterOtp is a separate method that takes only a phone
     * number string.
     */
    Single<GenerateOTPResponse> generateOtp(
            GenerateOTPRequest req,
            boolean isResend
    );

    /**
     * login and loginWithMasterPassword both resolve to LoginResponse1 from different request
     * models, so code handling a successful login can consume either result the same way.
     */
    Single<LoginResponse1> login(
            LoginRequest loginReq
    );

    Single<LoginResponse1> loginWithMasterPassword(
            MasterPasswordRequest req
    );

    Single<PhoneNumberResponse> verifyPhoneNumber(
            PhoneNumberRequest phoneNumberReq
    );

    Single<GetSqlPasswordResponse> getSqlPassword(
            SqlPasswordRequest req
    );

    /**
     * suggestFriends returns GetSuggestFriendResponseV2, while getSuggestHash at the end of the
     * interface returns SuggestHashResponse and takes no request.
     */
    Single<GetSuggestFriendResponseV2> suggestFriends(
            SuggestFriendsRequest req
    );

    Single<BaseResponse> updateCustomAlias(
            UpdateCustomAliasRequest req
    );

    /**
     * The request type is UpdateMstPassRequest, a separate model from the UpdatePasswordRequest
     * used by updatePassword.
     */
    Single<BaseResponse> updateMasterPassword(
            UpdateMstPassRequest updateMstPassReq
    );

    Single<BaseResponse> updatePassword(
            UpdatePasswordRequest updatePasswordReq
    );

    Single<UpdateVerifyResponse> updateVerifyChanel(
            UpdateVerifyChanelRequest req
    );

    /**
     * verifyOtp uses the VerifyOTPRequest2 and VerifyOTPResponse2 models; those are the types to
     * edit when its payload changes.
     */
    Single<VerifyOTPResponse2> verifyOtp(
            VerifyOTPRequest2 req
    );

    /**
     * approveNewUser takes ApproveNewUserRequest from the messages package, distinct from the
     * ApproveMemberRequest used by the member-approval methods, and returns BaseResponse.
     */
    Single<BaseResponse> approveNewUser(
            ApproveNewUserRequest req
    );

    /**
     * addParticipants returns AddParticipantResponse, but deleteParticipants returns
     * UpdateConversationBaseResponse, so adding and removing participants are handled by different
     * result types.
     */
    Single<AddParticipantResponse> addParticipants(
            AddParticipantsToConvRequest req
    );

    Single<UpdateConversationBaseResponse> deleteParticipants(
            DeleteParticipantsRequest req
    );

    Single<CreatePollResponse> createPoll(
            CreatePollRequest req
    );

    /**
     * getPollDetail and getPollResults both yield PollDetailResponse for the same
     * PollDetailRequest. deletePoll reuses this request type as well.
     */
    Single<PollDetailResponse> getPollDetail(
            PollDetailRequest req
    );

    /**
     * votePoll replies with BaseResponse only; a PollDetailResponse comes only from getPollDetail
     * and getPollResults.
     */
    Single<BaseResponse> votePoll(
            VotingPollRequest req
    );

    /**
     * authorizeDevice, authorizeSigMeetDevice, revokeDeviceAuthorization and
     * cancelDeviceAuthorization each pair DeviceAuthorizationInfoRequest with a separate devEui
     * string. The two authorize methods differ only in response model,
     * DeviceAuthorizationSigProInfoResponse versus DeviceAuthorizationSigMeetInfoResponse, while
     * the other two return BaseResponse.
     */
    Single<DeviceAuthorizationSigProInfoResponse> authorizeDevice(
            DeviceAuthorizationInfoRequest req,
            String devEui
    );

    /**
     * checkInviteCode takes InviteCodeRequest from the register package and returns
     * CheckInviteCodeResponse from loginOrReg.
     */
    Single<CheckInviteCodeResponse> checkInviteCode(
            InviteCodeRequest inviteCodeRequest
    );

    /**
     * UnActiveDeviceHistoryRequest comes from the setting request package, and the reply carries
     * only BaseResponse fields.
     */
    Single<BaseResponse> deleteInactiveDeviceHistory(
            UnActiveDeviceHistoryRequest req
    );

    /**
     * DismissSuggestContactsRequest is imported from the response.contacts package, not a request
     * package, so its fields are edited there.
     */
    Single<DismissContactsResponse> dismissSuggestContacts(
            DismissSuggestContactsRequest req
    );

    /**
     * UpdateSettingsRequest also comes from a response package, response.settings, and is a
     * different type from the UpdateSettingRequest sent by updateConversationSetting.
     */
    Single<UpdateSettingsResponse> updateSettings(
            UpdateSettingsRequest req
    );

    Single<SearchContactsResponse> searchContacts(
            String keyword
    );

    /**
     * registerAccount, checkAlias, checkUserNameAndPassword and confirmRegister each take a String
     * first and a request model second; checkAlias leads with the alias, the other three with a
     * userName.
     */
    Single<RegisterAccountResponse> registerAccount(
            String userName,
            RegisterAccountRequest req
    );

    Single<CheckAliasResponse> checkAlias(
            String alias,
            CheckAliasRequest req
    );

    Single<CheckUserNameAndPasswordResponse> checkUserNameAndPassword(
            String userName,
            CheckUserNameAndPasswordRequest req
    );

    Single<ConfirmRegisterResponse> confirmRegister(
            String userName,
            ConfirmRegisterRequest req
    );

    /**
     * updateConversation, updateProfile and createConversation share one shape: a map of
     * String-keyed RequestBody values plus one MultipartBody.Part named image.
     */
    Single<UpdateConversationResponse> updateConversation(
            Map<String, RequestBody> params,
            MultipartBody.Part image
    );

    /**
     * getUserName takes only a boolean check and no request model, and returns UserNameResponse.
     */
    Single<UserNameResponse> getUserName(
            boolean check
    );

    /**
     * fetchConversation, logout and fetchContactDetail return Call instead of Single, so their
     * callers consume results differently from the rest of this interface. getConversation takes
     * the same request as fetchConversation but returns Single.
     */
    Call<GetConversationResponse> fetchConversation(
            GetConversationRequest req
    );

    /**
     * As a Call, the logout result is obtained with execute() on the calling thread or enqueue()
     * with a callback; a Call instance runs once, so a retry needs clone().
     */
    Call<BaseResponse> logout(
            LogoutRequest logoutReq
    );

    Single<GetConversationResponse> getConversation(
            GetConversationRequest req
    );

    Single<UpdateConversationBaseResponse> demoteAdmin(
            PromoteAdminRequest req
    );

    /**
     * deletePoll and finishPoll both answer a PollDetailRequest with BaseResponse only, so no
     * PollDetailResponse comes back from either.
     */
    Single<BaseResponse> deletePoll(
            PollDetailRequest req
    );

    Single<BaseResponse> finishPoll(
            PollDetailRequest req
    );

    Single<BaseResponse> revokeDeviceAuthorization(
            DeviceAuthorizationInfoRequest req,
            String devEui
    );

    /**
     * resendRegisterOtp returns ResendRegisterOTPResponse, a type separate from the
     * GenerateOTPResponse of generateOtp even when isResend is true.
     */
    Single<ResendRegisterOTPResponse> resendRegisterOtp(
            String phoneNumber
    );

    /**
     * updateProfile returns UpdateProfileResponse, while createConversation and
     * updateConversation, with the same parameter shape, return ConversationResponse and
     * UpdateConversationResponse.
     */
    Single<UpdateProfileResponse> updateProfile(
            Map<String, RequestBody> params,
            MultipartBody.Part image
    );

    Call<GetDetailContactResponse> fetchContactDetail(
            DetailContactRequest req
    );

    /**
     * GetConversationRequest feeds five methods: fetchConversation, getConversation,
     * getParticipants, leaveConversation and muteConversation. A change to that model reaches
     * every one of them.
     */
    Single<GetParticipantsResponse> getParticipants(
            GetConversationRequest req
    );

    Single<PollDetailResponse> getPollResults(
            PollDetailRequest req
    );

    Single<DeviceAuthorizationSigMeetInfoResponse> authorizeSigMeetDevice(
            DeviceAuthorizationInfoRequest req,
            String devEui
    );

    Single<ConversationResponse> createConversation(
            Map<String, RequestBody> params,
            MultipartBody.Part image
    );

    Single<BaseResponse> cancelDeviceAuthorization(
            DeviceAuthorizationInfoRequest req,
            String devEui
    );

    /**
     * leaveConversation and muteConversation both answer with BaseResponse for the same request
     * model, so only the method called separates them.
     */
    Single<BaseResponse> leaveConversation(
            GetConversationRequest req
    );

    Single<BaseResponse> muteConversation(
            GetConversationRequest req
    );

    /**
     * The last five methods take no arguments, so nothing per call passes through this interface
     * for them.
     */
    Single<DeleteAllPhoneBookResponse> deleteAllPhoneBook();

    Single<BaseResponse> clearSession();

    Single<GetSettingProfileResponse> getSettingProfile();

    Single<GetLoginHistoryResponse> getLoginHistory();

    Single<SuggestHashResponse> getSuggestHash();
}
