package app.network.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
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

import app.util.AppState;

import g.c.p;

import j.c0;
import j.i0;

import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import n.d0;

/**
 * Injected as a singleton implementation of MessengerApi. Each method pairs one ApiService field
 * with a header from BaseRequest and returns that service's result unchanged. Nothing is
 * subscribed, retried or cached here. Calls through noTokenApi always use getHeaderWithoutToken()
 * or getHeaderRegister(...); every other service is called with getHeader().
 */
@Singleton
public class ApiClient implements MessengerApi {

    public ApiService tokenApi;
    public ApiService noTokenApi;
    public ApiService guestApi;
    public ApiService botApi;
    /**
     * The constructor never sets this field. Only authorizeDevice and authorizeSigMeetDevice
     * assign it, so it stays null until one of them has run with a non-empty URL.
     * revokeDeviceAuthorization and cancelDeviceAuthorization use whatever service those two left
     * here.
     */
    public ApiService deviceApi;
    public ApiService proApi;
    public ApiService groupApi;
    public Context context;

    /**
     * Every service field except deviceApi is filled here, so building this object builds all of
     * those services at once.
     */
    @Inject
    public ApiClient(Context context) {
        this.tokenApi = RetrofitProvider.getDefaultRetrofit(context).a(ApiService.class);
        this.noTokenApi = RetrofitProvider.getSecondaryRetrofit(context).a(ApiService.class);
        this.guestApi = RetrofitProvider.getAuthRetrofit(context).a(ApiService.class);
        this.context = context;
        // secondaryClient is passed straight into buildRetrofit on the next line, so it has to be
        // initialised first. Otherwise proApi would be built with null as its client.
        if (RetrofitProvider.secondaryClient == null) {
            RetrofitProvider.initSecondaryClient(context);
        }
        // proApi gets its own fixed base URL but shares secondaryClient with whatever else uses
        // that client.
        this.proApi = RetrofitProvider.buildRetrofit(null, RetrofitProvider.secondaryClient, "https://proapi.messenger.example/").a(ApiService.class);
        // The bot builder below passes defaultClient in directly, so it is initialised before that
        // block runs.
        if (RetrofitProvider.defaultClient == null) {
            RetrofitProvider.initDefaultClient(context);
        }
        // Shared Retrofit instance for the bot service, built once
        if (RetrofitProvider.botRetrofit == null) {
            // serializeNulls writes null fields as JSON null instead of dropping them.
            // disableHtmlEscaping leaves characters such as <, > and & as written. Every bot
            // request and response goes through this converter, so changing either setting changes
            // the bot payloads on the wire.
            Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
            d0.b_2 builder = new d0.b_2();
            builder.a("https://esb.messenger.example/");
            builder.a(RetrofitProvider.defaultClient);
            n.i0.a.h_2 callAdapterFactory = n.i0.a.h_2.a();
            builder.e.add(Objects.requireNonNull(callAdapterFactory, "factory == null"));
            if (gson == null) {
                throw new NullPointerException("gson == null");
            }
            n.j0.a.a converterFactory = new n.j0.a.a(gson);
            builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
            // botRetrofit is static and only built while it is null. The Gson settings and
            // defaultClient captured by the first ApiClient therefore carry over to every later
            // instance.
            RetrofitProvider.botRetrofit = builder.a();
        }
        // botApi always comes from the shared botRetrofit, never from the context-based providers
        // used for the other fields.
        this.botApi = RetrofitProvider.botRetrofit.a(ApiService.class);
        this.groupApi = RetrofitProvider.getContextRetrofit(context).a(ApiService.class);
        if (RetrofitProvider.defaultClient == null) {
            RetrofitProvider.initDefaultClient(context);
        }
        ApiService voipApi = RetrofitProvider.buildRetrofit(null, RetrofitProvider.defaultClient, "https://voip.messenger.example").a(ApiService.class);
    }

    /**
     * When isGuest is true the call goes through tokenApi with getHeader(). When it is false it
     * goes through noTokenApi with getHeaderWithoutToken(). The client and its header are always
     * switched together.
     */
    @Override
    public p<GenerateOTPResponse> generateOtp(GenerateOTPRequest request, boolean isGuest) {
        return isGuest ?
                tokenApi.generateOTP(BaseRequest.getHeader(), request)
                : noTokenApi.generateOTP(BaseRequest.getHeaderWithoutToken(), request);
    }

    /**
     * withToken selects both the client and the header, so the two branches must stay paired when
     * either side is edited.
     */
    @Override
    public p<UserNameResponse> verifyUserName(boolean withToken) {
        return withToken ?
                tokenApi.verifyUserName(BaseRequest.getHeader())
                : noTokenApi.verifyUserName(BaseRequest.getHeaderWithoutToken());
    }

    /**
     * Login, master-password, phone, SQL-password and OTP verification below never attach the
     * token header and always go through noTokenApi.
     */
    @Override
    public p<LoginResponse1> login(LoginRequest request) {
        return noTokenApi.loginUsernamePassword(BaseRequest.getHeaderWithoutToken(), request);
    }

    @Override
    public p<LoginResponse1> loginWithMasterPassword(MasterPasswordRequest request) {
        return noTokenApi.verifyMasterPassword(BaseRequest.getHeaderWithoutToken(), request);
    }

    @Override
    public p<PhoneNumberResponse> verifyPhoneNumber(PhoneNumberRequest request) {
        return noTokenApi.verifyPhoneNumber(BaseRequest.getHeaderWithoutToken(), request);
    }

    @Override
    public p<GetSqlPasswordResponse> getSqlPassword(SqlPasswordRequest request) {
        return noTokenApi.getSQLPassword(BaseRequest.getHeaderWithoutToken(), request);
    }

    @Override
    public p<VerifyOTPResponse2> verifyOtp(VerifyOTPRequest2 request) {
        return noTokenApi.verifyOTP2(BaseRequest.getHeaderWithoutToken(), request);
    }

    /**
     * From here on, calls use tokenApi with the token header unless a method says otherwise.
     */
    @Override
    public p<GetSuggestFriendResponseV2> suggestFriends(SuggestFriendsRequest request) {
        return tokenApi.getSuggestFriendsByDevicesContactsV2(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> updateCustomAlias(UpdateCustomAliasRequest request) {
        return tokenApi.updateCustomAlias(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> updateMasterPassword(UpdateMstPassRequest request) {
        return tokenApi.updateRequestMstPass(BaseRequest.getHeader(), request);
    }

    @Override
    public p<ChangePasswordResponse> changePassword(ChangePasswordRequest request) {
        return tokenApi.changePassword(BaseRequest.getHeader(), request);
    }

    /**
     * Unlike changePassword and confirmPassword nearby, this goes through noTokenApi without the
     * token header.
     */
    @Override
    public p<BaseResponse> updatePassword(UpdatePasswordRequest request) {
        return noTokenApi.updatePassword(BaseRequest.getHeaderWithoutToken(), request);
    }

    @Override
    public p<ConfirmPassResponse> confirmPassword(ConfirmPassRequest request) {
        return tokenApi.confirmCurrentPass(BaseRequest.getHeader(), request);
    }

    @Override
    public p<ConfirmUpdateVerifyResponse> confirmUpdateVerifyChanel(ConfirmUpdateVerifyChanelRequest request) {
        return tokenApi.confirmUpdateVerifyChanel(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateVerifyResponse> updateVerifyChanel(UpdateVerifyChanelRequest request) {
        return tokenApi.updateVerifyChanel(BaseRequest.getHeader(), request);
    }

    /**
     * Sent through proApi rather than tokenApi, but it still carries the token header. The form
     * fields and the image are handed to the service as separate arguments.
     */
    @Override
    public p<UpdateProfileResponse> updateProfile(Map<String, i0> body, c0.c_2 image) {
        return proApi.updateProfile(BaseRequest.getHeader(), body, image);
    }

    @Override
    public p<BaseResponse> approveNewUser(ApproveNewUserRequest request) {
        return tokenApi.approveNewUser(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> deleteContact(DeleteContactRequest request) {
        return tokenApi.deleteContact(BaseRequest.getHeader(), request);
    }

    @Override
    public p<AddContactsResponse> addContact(AddContactRequest request) {
        return tokenApi.addContacts(BaseRequest.getHeader(), request);
    }

    @Override
    public p<SearchContactsResponse> searchFriend(SearchFriendRequest request) {
        return tokenApi.searchContacts(BaseRequest.getHeader(), request);
    }

    @Override
    public p<SynchronizedContactsResponse> synchronizeContacts(SynchronizedContactRequest request) {
        return tokenApi.getContactsByHash(BaseRequest.getHeader(), request);
    }

    @Override
    public p<GetDetailContactResponse> getContactDetail(DetailContactRequest request) {
        return tokenApi.getDetailContactBySipId(BaseRequest.getHeader(), request);
    }

    @Override
    public n.d_2<GetDetailContactResponse> fetchContactDetail(DetailContactRequest request) {
        return tokenApi.getDetailContactBySipIdSync(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> editContact(EditContactRequest editContactRequest) {
        return tokenApi.editContacts(BaseRequest.getHeader(), editContactRequest);
    }

    @Override
    public p<GetContactsResponse> getContacts(GetContactsRequest request) {
        return tokenApi.getAllContacts(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateRelationStatusResponse> updateRelationStatus(UpdateRelationStatusRequest request) {
        return tokenApi.updateRelationStatus(BaseRequest.getHeader(), request);
    }

    @Override
    public p<AddParticipantResponse> addParticipants(AddParticipantsToConvRequest request) {
        return tokenApi.addParticipantsToConversation(BaseRequest.getHeader(), request);
    }

    @Override
    public p<GetParticipantsResponse> getParticipants(GetConversationRequest request) {
        return tokenApi.getParticipantWaitingApprove(BaseRequest.getHeader(), request);
    }

    @Override
    public p<DismissContactsResponse> dismissSuggestContacts(DismissSuggestContactsRequest request) {
        return tokenApi.dismissSuggestContacts(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateOwnerResponse> approveMember(ApproveMemberRequest request) {
        return tokenApi.updateOwner(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateConversationBaseResponse> deleteParticipants(DeleteParticipantsRequest request) {
        return tokenApi.deleteParticipantInConv(BaseRequest.getHeader(), request);
    }

    @Override
    public p<GetConversationResponse> getConversation(GetConversationRequest request) {
        return tokenApi.getConversation(BaseRequest.getHeader(), request);
    }

    @Override
    public p<GetJoinedConversationResponse> getConversationPage(GetConversationPageRequest request) {
        return tokenApi.getJoinedConversationsV2(BaseRequest.getHeader(), request);
    }

    /**
     * Conversation calls that take a field map and an image go through groupApi, which is built
     * from the context provider. They still use the token header.
     */
    @Override
    public p<ConversationResponse> createConversation(Map<String, i0> body, c0.c_2 image) {
        return groupApi.createConversation(BaseRequest.getHeader(), body, image);
    }

    @Override
    public p<PostDetailResponse> postDetail(PostDetailRequest request) {
        return tokenApi.getPostDetail(BaseRequest.getHeader(), request);
    }

    @Override
    public n.d_2<GetConversationResponse> fetchConversation(GetConversationRequest request) {
        return tokenApi.getConversationSync(BaseRequest.getHeader(), request);
    }

    @Override
    public p<PostOfChannelResponse> postChannel(PostChannelRequest request) {
        return tokenApi.getPostsOfChanel(BaseRequest.getHeader(), request);
    }

    /**
     * Same routing as createConversation. Only calls taking a field map and an image use groupApi;
     * the other conversation updates below use tokenApi.
     */
    @Override
    public p<UpdateConversationResponse> updateConversation(Map<String, i0> body, c0.c_2 image) {
        return groupApi.updateConversationGroup(BaseRequest.getHeader(), body, image);
    }

    @Override
    public p<UpdateConversationBaseResponse> demoteAdmin(PromoteAdminRequest request) {
        return tokenApi.demoteAdmin(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateConversationBaseResponse> promoteAdmin(PromoteAdminRequest request) {
        return tokenApi.promoteAdmin(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateConversationBaseResponse> updateAdminSetting(UpdateAdminSettingRequest request) {
        return tokenApi.updateConversationByAdmin(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateSettingResponse> updateConversationSetting(UpdateSettingRequest request) {
        return tokenApi.updateSettingConversation(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> leaveConversation(GetConversationRequest request) {
        return tokenApi.leaveConversation(BaseRequest.getHeader(), request);
    }

    @Override
    public n.d_2<BaseResponse> logout(LogoutRequest logoutRequest) {
        return tokenApi.doLogoutAccount(BaseRequest.getHeader(), logoutRequest);
    }

    @Override
    public p<BaseResponse> muteConversation(GetConversationRequest request) {
        return tokenApi.deleteConversation(BaseRequest.getHeader(), request);
    }

    @Override
    public p<DeleteAllPhoneBookResponse> deleteAllPhoneBook() {
        return tokenApi.deleteAllDeviceContacts(BaseRequest.getHeader());
    }

    @Override
    public p<GetLoginHistoryResponse> getLoginHistory() {
        return tokenApi.getDataLoginHistory(BaseRequest.getHeader());
    }

    @Override
    public p<CreatePollResponse> createPoll(CreatePollRequest request) {
        return tokenApi.createPoll(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> getPollDetail(PollDetailRequest request) {
        return tokenApi.deletePoll(BaseRequest.getHeader(), request);
    }

    @Override
    public p<PollDetailResponse> getPollResults(PollDetailRequest request) {
        return tokenApi.getPollDetail(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> deletePoll(PollDetailRequest request) {
        return tokenApi.finishPoll(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> votePoll(VotingPollRequest request) {
        return tokenApi.postVoting(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateSettingsResponse> updateSettings(UpdateSettingsRequest request) {
        return tokenApi.updateSettings(BaseRequest.getHeader(), request);
    }

    /**
     * The search term is passed to searchContactsWithUrl as its own argument ahead of the header,
     * not inside a request body.
     */
    @Override
    public p<SearchContactsResponse> searchContacts(String searchTerm) {
        return tokenApi.searchContactsWithUrl(searchTerm, BaseRequest.getHeader());
    }

    @Override
    public p<SuggestHashResponse> getSuggestHash() {
        return tokenApi.getSuggestHashPhoneBook(BaseRequest.getHeader());
    }

    @Override
    public p<DeviceAuthorizationSigProInfoResponse> authorizeDevice(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        // An empty deviceUrl returns null instead of a call, so callers must check for null. A
        // null deviceUrl throws NullPointerException at isEmpty().
        if (!deviceUrl.isEmpty()) {
            // The service is rebuilt only when deviceUrl differs from AppState.lastCallerId,
            // ignoring case. Otherwise the deviceApi from an earlier call is reused as it is.
            if (!AppState.lastCallerId.equalsIgnoreCase(deviceUrl)) {
                // If building the service for deviceUrl throws, deviceApi is left null rather than
                // still pointing at the earlier URL.
                deviceApi = null;
                deviceApi = RetrofitProvider.getRetrofitForUrl(context, deviceUrl).a(ApiService.class);
            }

            return deviceApi.getDeviceSigProAthenInfo(BaseRequest.getHeader(), request);

        }
        return null;
    }

    @Override
    public p<DeviceAuthorizationSigMeetInfoResponse> authorizeSigMeetDevice(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        // Same empty check and rebuild rule as authorizeDevice. Both methods write the one
        // deviceApi field, so either can replace the service the other built.
        if (!deviceUrl.isEmpty()) {
            if (!AppState.lastCallerId.equalsIgnoreCase(deviceUrl)) {
                deviceApi = null;
                deviceApi = RetrofitProvider.getRetrofitForUrl(context, deviceUrl).a(ApiService.class);
            }

            return deviceApi.getDeviceAthenInfo(BaseRequest.getHeader(), request);

        }
        return null;
    }

    @Override
    public p<BaseResponse> revokeDeviceAuthorization(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        // deviceUrl is only tested for emptiness and does not choose the endpoint. The call goes
        // to deviceApi as last set by authorizeDevice or authorizeSigMeetDevice, so one of those
        // must have run first.
        if (!deviceUrl.isEmpty()) {
            return deviceApi.activeDeviceCodeSigPro(BaseRequest.getHeader(), request);
        }
        return null;
    }

    @Override
    public p<BaseResponse> cancelDeviceAuthorization(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        // Same rule as revokeDeviceAuthorization: a non-empty deviceUrl only gates the call, and
        // deviceApi must already hold a service from an earlier authorize call.
        if (!deviceUrl.isEmpty()) {
            return deviceApi.activeDeviceCode(BaseRequest.getHeader(), request);
        }
        return null;
    }

    @Override
    public p<GetSettingProfileResponse> getSettingProfile() {
        return tokenApi.getSettingProfile(BaseRequest.getHeader());
    }

    @Override
    public p<BaseResponse> deleteInactiveDeviceHistory(UnActiveDeviceHistoryRequest request) {
        return tokenApi.doUnActiveDeviceHistory(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> clearSession() {
        return tokenApi.doUnActiveAllDeviceHistory(BaseRequest.getHeader());
    }

    @Override
    public p<RegisterAccountResponse> registerAccount(String deviceID, RegisterAccountRequest request) {
        // Registration calls build their header from the device id with the flag set to true.
        // Boolean.valueOf(true) here passes the same value as the literal true in the methods
        // below.
        return noTokenApi.registerAccount(BaseRequest.getHeaderRegister(deviceID, Boolean.valueOf(true)), request);
    }

    @Override
    public p<ConfirmRegisterResponse> confirmRegister(String deviceId, ConfirmRegisterRequest request) {
        return noTokenApi.confirmRegisterAccount(BaseRequest.getHeaderRegister(deviceId, true), request);
    }

    @Override
    public p<CheckUserNameAndPasswordResponse> checkUserNameAndPassword(String deviceId, CheckUserNameAndPasswordRequest request) {
        return noTokenApi.checkUserNameAndPassword(BaseRequest.getHeaderRegister(deviceId, true), request);
    }

    @Override
    public p<CheckAliasResponse> checkAlias(String deviceId, CheckAliasRequest request) {
        return noTokenApi.checkAlias(BaseRequest.getHeaderRegister(deviceId, true), request);
    }

    @Override
    public p<ResendRegisterOTPResponse> resendRegisterOtp(String deviceId) {
        // This call has no body; the device id in the register header is all the request carries.
        return noTokenApi.resendRegisterOTP(BaseRequest.getHeaderRegister(deviceId, true));
    }

    @Override
    public p<CheckInviteCodeResponse> checkInviteCode(InviteCodeRequest request) {
        // Unlike the other registration calls, this one passes an empty device id and false to
        // getHeaderRegister.
        return noTokenApi.checkInviteCode(BaseRequest.getHeaderRegister("", false), request);
    }

    /**
     * All bot calls use botApi. Their bodies go through the shared Gson built in the constructor,
     * so null fields are sent as JSON null.
     */
    @Override
    public p<SendBotEventResponse> sendBotEvent(SendBotEventRequest request) {
        return botApi.sendBotEvent(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BotDetailResponse> getBotDetail(BotDetailRequest request) {
        return botApi.getBotDetail(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BotSubscribeDiffResponse> subscribeBotDiff(BotSubscribeDiffRequest request) {
        return botApi.getListBotDiff(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BotEventResponse> postBotEvent(BotEventRequest request) {
        return botApi.getBotEvent(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BotSecretKeyResponse> getBotSecretKey(GetSecretKeyBotRequest request) {
        return botApi.getBotSecretKeyAuto(BaseRequest.getHeader(), request);
    }

    @Override
    public p<MenuBotResponse> getBotMenu(MenuBotRequest request) {
        return botApi.getListMenuBot(BaseRequest.getHeader(), request);
    }

    @Override
    public p<PostBotResponse> postBotCommand(PostBotCommandRequest request) {
        return botApi.postBotCommand(BaseRequest.getHeader(), request);
    }

    @Override
    public p<PostBotResponse> createBot(PostBotRequest request) {
        return botApi.postBotRequestSearch(BaseRequest.getHeader(), request);
    }

    @Override
    public p<PostBotResponse> postBotMessage(PostBotMessageRequest request) {
        return botApi.postBotMessage(BaseRequest.getHeader(), request);
    }

    @Override
    public p<UpdateBotSettingResponse> updateBotSetting(UpdateBotSettingRequest request) {
        return botApi.updateBotSetting(BaseRequest.getHeader(), request);
    }

    @Override
    public p<CreateRoomCallResponse> updateCallStatus(UpdateCallStatusRequest request) {
        return tokenApi.updateRelationStatus(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> addMember(AddMemberRequest request) {
        // Call-conference requests go through tokenApi with the token header, not through botApi
        // or proApi.
        return tokenApi.addMemberToCall(BaseRequest.getHeader(), request);
    }

    @Override
    public p<BaseResponse> removeMember(RemoveMemberRequest request) {
        return tokenApi.removeMembersInCall(BaseRequest.getHeader(), request);
    }

    @Override
    public p<CreateRoomCallResponse> createRoomCall(CreateRoomCallRequest request) {
        return tokenApi.createRoomCall(BaseRequest.getHeader(), request);
    }
}
