/*
 * Builds several Retrofit-backed ApiService instances when constructed and maps each messenger
 * operation onto a call on one of them. Most methods pick a service, attach a header from
 * BaseRequest, and turn the service's reactive reply into a Single with singleOrError. Three
 * methods return an unstarted Retrofit Call instead. The constructor relies on RetrofitProvider's
 * static clients: it creates uploadClient and defaultClient when they are absent, then builds
 * services on them, and it builds the bot Retrofit only if RetrofitProvider does not hold one yet.
 * The device-authorisation methods share the lazily built deviceApi, so the revoke and cancel
 * calls depend on an earlier authorize call having set it.
 */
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

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;


/**
 * Injected as a singleton implementation of MessengerApi. Each method pairs one ApiService field
 * with a header from BaseRequest and returns that service's result; an Observable reply is
 * handed on as a Single (its one item). Nothing is subscribed, retried or cached here. Calls through noTokenApi always use getHeaderWithoutToken()
 * or getHeaderRegister(...); every other service is called with getHeader().
 */
@Singleton
public class ApiClient implements MessengerApi {

    /**
     * Service from RetrofitProvider's default Retrofit. It carries nearly every authenticated
     * call, each sent with getHeader(). generateOtp and getUserName also use it, but only when
     * their boolean flag is true.
     */
    public ApiService tokenApi;
    /**
     * Service from the secondary Retrofit. Login, OTP, updatePassword and registration calls go
     * through it, sending either getHeaderWithoutToken() or getHeaderRegister(...) rather than the
     * token header.
     */
    public ApiService noTokenApi;
    public ApiService guestApi;
    /**
     * Built on RetrofitProvider.botRetrofit, which is a static field, so every ApiClient instance
     * creates its bot service from the same Retrofit. Every bot method here sends getHeader().
     */
    public ApiService botApi;
    /**
     * Null after construction. Only authorizeDevice and authorizeSigMeetDevice assign it, from the
     * URL they are given. revokeDeviceAuthorization and cancelDeviceAuthorization read it without
     * building it, so one of the authorize methods must run first.
     */
    public ApiService deviceApi;
    /**
     * Service with a fixed base URL on RetrofitProvider.uploadClient. Only updateProfile uses it,
     * for its multipart body and image part.
     */
    public ApiService proApi;
    /**
     * Service from the context Retrofit. It carries the two multipart group calls,
     * createConversation and updateConversation.
     */
    public ApiService groupApi;
    /**
     * Kept so that authorizeDevice and authorizeSigMeetDevice can build a Retrofit for a device
     * URL long after construction.
     */
    public Context context;

    /**
     * Every service except deviceApi is built here, so all Retrofit setup happens when the
     * singleton is first injected. Later calls only choose a service and a header.
     */
    @Inject
    public ApiClient(Context context) {
        this.tokenApi = RetrofitProvider.getDefaultRetrofit(context).create(ApiService.class);
        this.noTokenApi = RetrofitProvider.getSecondaryRetrofit(context).create(ApiService.class);
        this.guestApi = RetrofitProvider.getAuthRetrofit(context).create(ApiService.class);
        this.context = context;
        // uploadClient is passed straight into createRetrofit on the next line, so it has to be
        // initialised first. Otherwise proApi would be built with null as its client.
        if (RetrofitProvider.uploadClient == null) {
            RetrofitProvider.initUploadClient(context);
        }
        // proApi gets its own fixed base URL but shares uploadClient with whatever else uses
        // that client.
        this.proApi = RetrofitProvider.createRetrofit(null, RetrofitProvider.uploadClient, "https://proapi.messenger.example/").create(ApiService.class);
        // defaultClient must be set before the bot builder below reads it. Retrofit.Builder.client
        // rejects null with a NullPointerException, so skipping this step would make the first
        // construction throw whenever defaultClient had not been created elsewhere.
        if (RetrofitProvider.defaultClient == null) {
            RetrofitProvider.initDefaultClient(context);
        }
        // Shared Retrofit instance for the bot service, built once
        if (RetrofitProvider.botRetrofit == null) {
            // serializeNulls writes null fields as JSON null instead of dropping them.
            // disableHtmlEscaping keeps characters such as <, > and & literal instead of as
            // Unicode escapes. Together, bot request bodies go out exactly as their fields hold
            // them.
            Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
            Retrofit.Builder builder = new Retrofit.Builder();
            // The base URL first passes through RetrofitProvider.serverUrl. Retrofit's baseUrl
            // throws IllegalArgumentException if the resulting URL's path does not end in a slash.
            builder.baseUrl(RetrofitProvider.serverUrl("https://esb.messenger.example/"));
            builder.client(RetrofitProvider.defaultClient);
            // create() returns the synchronous adapter, so each bot request runs on whichever
            // thread subscribes. Callers need subscribeOn to keep it off the main thread.
            RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
            builder.addCallAdapterFactory(callAdapterFactory);
            if (gson == null) {
                throw new NullPointerException("gson == null");
            }
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            builder.addConverterFactory(converterFactory);
            // Because this is stored in RetrofitProvider's static field, later ApiClient instances
            // skip this block. They reuse this Retrofit with the client, adapter and Gson chosen
            // here.
            RetrofitProvider.botRetrofit = builder.build();
        }
        this.botApi = RetrofitProvider.botRetrofit.create(ApiService.class);
        // Unlike proApi and the bot Retrofit, groupApi's Retrofit comes from a RetrofitProvider
        // getter that takes the context. This constructor does not choose its client.
        this.groupApi = RetrofitProvider.getContextRetrofit(context).create(ApiService.class);
        if (RetrofitProvider.defaultClient == null) {
            RetrofitProvider.initDefaultClient(context);
        }
        ApiService voipApi = RetrofitProvider.createRetrofit(null, RetrofitProvider.defaultClient, "https://voip.messenger.example").create(ApiService.class);
    }

    /**
     * When isGuest is true, the request goes through tokenApi with the token header; when false,
     * it goes through noTokenApi with getHeaderWithoutToken(). singleOrError succeeds with the
     * stream's single reply. It fails with NoSuchElementException if the stream completes empty,
     * and with IllegalArgumentException if it emits more than one item.
     */
    @Override
    public Single<GenerateOTPResponse> generateOtp(GenerateOTPRequest request, boolean isGuest) {
        return isGuest ?
                tokenApi.generateOTP(BaseRequest.getHeader(), request).singleOrError()
                : noTokenApi.generateOTP(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    /**
     * Same split as generateOtp, keyed on withToken: true uses tokenApi and getHeader(), false
     * uses noTokenApi and getHeaderWithoutToken(). Neither branch sends a request body.
     */
    @Override
    public Single<UserNameResponse> getUserName(boolean withToken) {
        return withToken ?
                tokenApi.verifyUserName(BaseRequest.getHeader()).singleOrError()
                : noTokenApi.verifyUserName(BaseRequest.getHeaderWithoutToken()).singleOrError();
    }

    /**
     * Both login and loginWithMasterPassword resolve to LoginResponse1, so one handler can process
     * the result of either login path.
     */
    @Override
    public Single<LoginResponse1> login(LoginRequest request) {
        return noTokenApi.loginUsernamePassword(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    /**
     * The master-password check also goes out on noTokenApi with no token, and its reply has the
     * same type as the username-password login.
     */
    @Override
    public Single<LoginResponse1> loginWithMasterPassword(MasterPasswordRequest request) {
        return noTokenApi.verifyMasterPassword(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    /**
     * verifyPhoneNumber, getSqlPassword and verifyOtp are all tokenless calls on noTokenApi. None
     * of them needs a token in its header.
     */
    @Override
    public Single<PhoneNumberResponse> verifyPhoneNumber(PhoneNumberRequest request) {
        return noTokenApi.verifyPhoneNumber(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    @Override
    public Single<GetSqlPasswordResponse> getSqlPassword(SqlPasswordRequest request) {
        return noTokenApi.getSQLPassword(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    @Override
    public Single<VerifyOTPResponse2> verifyOtp(VerifyOTPRequest2 request) {
        return noTokenApi.verifyOTP2(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    /**
     * Sends to the V2 device-contacts suggestion method, and the reply is the matching
     * GetSuggestFriendResponseV2 type.
     */
    @Override
    public Single<GetSuggestFriendResponseV2> suggestFriends(SuggestFriendsRequest request) {
        return tokenApi.getSuggestFriendsByDevicesContactsV2(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BaseResponse> updateCustomAlias(UpdateCustomAliasRequest request) {
        return tokenApi.updateCustomAlias(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * An authenticated call on tokenApi. Contrast it with updatePassword below, which sends no
     * token.
     */
    @Override
    public Single<BaseResponse> updateMasterPassword(UpdateMstPassRequest request) {
        return tokenApi.updateRequestMstPass(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<ChangePasswordResponse> changePassword(ChangePasswordRequest request) {
        return tokenApi.changePassword(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Unlike changePassword and updateMasterPassword, this password call goes through noTokenApi
     * with getHeaderWithoutToken(), so it works without a stored token.
     */
    @Override
    public Single<BaseResponse> updatePassword(UpdatePasswordRequest request) {
        return noTokenApi.updatePassword(BaseRequest.getHeaderWithoutToken(), request).singleOrError();
    }

    @Override
    public Single<ConfirmPassResponse> confirmPassword(ConfirmPassRequest request) {
        return tokenApi.confirmCurrentPass(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Both verify-channel calls, this one and updateVerifyChanel below, are authenticated and go
     * through tokenApi with getHeader().
     */
    @Override
    public Single<ConfirmUpdateVerifyResponse> confirmUpdateVerifyChanel(ConfirmUpdateVerifyChanelRequest request) {
        return tokenApi.confirmUpdateVerifyChanel(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateVerifyResponse> updateVerifyChanel(UpdateVerifyChanelRequest request) {
        return tokenApi.updateVerifyChanel(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Multipart upload: body holds the named text parts and image holds the file part. Both go
     * through proApi, whose HTTP client is uploadClient rather than defaultClient.
     */
    @Override
    public Single<UpdateProfileResponse> updateProfile(Map<String, RequestBody> body, MultipartBody.Part image) {
        return proApi.updateProfile(BaseRequest.getHeader(), body, image).singleOrError();
    }

    /**
     * getHeader() is evaluated when this method runs, not when the returned Single is subscribed.
     * The same holds for every method here.
     */
    @Override
    public Single<BaseResponse> approveNewUser(ApproveNewUserRequest request) {
        return tokenApi.approveNewUser(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BaseResponse> deleteContact(DeleteContactRequest request) {
        return tokenApi.deleteContact(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<AddContactsResponse> addContact(AddContactRequest request) {
        return tokenApi.addContacts(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<SearchContactsResponse> searchFriend(SearchFriendRequest request) {
        return tokenApi.searchContacts(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Contact synchronisation maps to the service's hash-based contact fetch, getContactsByHash,
     * and returns SynchronizedContactsResponse.
     */
    @Override
    public Single<SynchronizedContactsResponse> synchronizeContacts(SynchronizedContactRequest request) {
        return tokenApi.getContactsByHash(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Reactive form of the contact-detail lookup. fetchContactDetail below sends the same request
     * through the service's Sync variant.
     */
    @Override
    public Single<GetDetailContactResponse> getContactDetail(DetailContactRequest request) {
        return tokenApi.getDetailContactBySipId(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Returns the Retrofit Call without starting it. The caller runs it with execute() or
     * enqueue(). A Call can run only once, so clone() is needed to send it again.
     */
    @Override
    public Call<GetDetailContactResponse> fetchContactDetail(DetailContactRequest request) {
        return tokenApi.getDetailContactBySipIdSync(BaseRequest.getHeader(), request);
    }

    @Override
    public Single<BaseResponse> editContact(EditContactRequest editContactRequest) {
        return tokenApi.editContacts(BaseRequest.getHeader(), editContactRequest).singleOrError();
    }

    @Override
    public Single<GetContactsResponse> getContacts(GetContactsRequest request) {
        return tokenApi.getAllContacts(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateRelationStatusResponse> updateRelationStatus(UpdateRelationStatusRequest request) {
        return tokenApi.updateRelationStatus(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<AddParticipantResponse> addParticipants(AddParticipantsToConvRequest request) {
        return tokenApi.addParticipantsToConversation(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Takes a GetConversationRequest and calls the service's waiting-approval participant method,
     * getParticipantWaitingApprove.
     */
    @Override
    public Single<GetParticipantsResponse> getParticipants(GetConversationRequest request) {
        return tokenApi.getParticipantWaitingApprove(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<DismissContactsResponse> dismissSuggestContacts(DismissSuggestContactsRequest request) {
        return tokenApi.dismissSuggestContacts(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * approveMember calls the service's updateOwner method and returns UpdateOwnerResponse. The
     * two methods below take the same ApproveMemberRequest but call different service methods.
     */
    @Override
    public Single<UpdateOwnerResponse> approveMember(ApproveMemberRequest request) {
        return tokenApi.updateOwner(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Accepting and removing a member approval share ApproveMemberRequest and
     * UpdateConversationBaseResponse. Which action the server takes depends only on the service
     * method called.
     */
    @Override
    public Single<UpdateConversationBaseResponse> acceptMemberApproval(ApproveMemberRequest request) {
        return tokenApi.acceptMemberApproval(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateConversationBaseResponse> removeMemberApproval(ApproveMemberRequest request) {
        return tokenApi.removeMemberApproval(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateConversationBaseResponse> deleteParticipants(DeleteParticipantsRequest request) {
        return tokenApi.deleteParticipantInConv(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<GetConversationResponse> getConversation(GetConversationRequest request) {
        return tokenApi.getConversation(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Paged conversation fetch through the V2 joined-conversations method,
     * getJoinedConversationsV2, returning GetJoinedConversationResponse.
     */
    @Override
    public Single<GetJoinedConversationResponse> getConversationPage(GetConversationPageRequest request) {
        return tokenApi.getJoinedConversationsV2(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Multipart creation: body carries the named fields and image the file part, both sent through
     * groupApi rather than tokenApi.
     */
    @Override
    public Single<ConversationResponse> createConversation(Map<String, RequestBody> body, MultipartBody.Part image) {
        return groupApi.createConversation(BaseRequest.getHeader(), body, image).singleOrError();
    }

    @Override
    public Single<PostDetailResponse> postDetail(PostDetailRequest request) {
        return tokenApi.getPostDetail(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Like fetchContactDetail, this returns an unstarted, single-use Call for the Sync variant of
     * getConversation.
     */
    @Override
    public Call<GetConversationResponse> fetchConversation(GetConversationRequest request) {
        return tokenApi.getConversationSync(BaseRequest.getHeader(), request);
    }

    @Override
    public Single<PostOfChannelResponse> postChannel(PostChannelRequest request) {
        return tokenApi.getPostsOfChanel(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Multipart update through groupApi, with the same body/image split as createConversation.
     */
    @Override
    public Single<UpdateConversationResponse> updateConversation(Map<String, RequestBody> body, MultipartBody.Part image) {
        return groupApi.updateConversationGroup(BaseRequest.getHeader(), body, image).singleOrError();
    }

    /**
     * demoteAdmin and promoteAdmin take the same PromoteAdminRequest. The direction comes only
     * from which service method is called.
     */
    @Override
    public Single<UpdateConversationBaseResponse> demoteAdmin(PromoteAdminRequest request) {
        return tokenApi.demoteAdmin(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateConversationBaseResponse> promoteAdmin(PromoteAdminRequest request) {
        return tokenApi.promoteAdmin(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Admin-level conversation update through updateConversationByAdmin. updateConversationSetting
     * below calls updateSettingConversation and returns UpdateSettingResponse.
     */
    @Override
    public Single<UpdateConversationBaseResponse> updateAdminSetting(UpdateAdminSettingRequest request) {
        return tokenApi.updateConversationByAdmin(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateSettingResponse> updateConversationSetting(UpdateSettingRequest request) {
        return tokenApi.updateSettingConversation(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * leaveConversation and muteConversation both take a GetConversationRequest. Mute calls the
     * service's deleteConversation method.
     */
    @Override
    public Single<BaseResponse> leaveConversation(GetConversationRequest request) {
        return tokenApi.leaveConversation(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Logout returns an unstarted Call rather than a Single. Its header is read now, while this
     * method runs, not when the caller later executes the Call.
     */
    @Override
    public Call<BaseResponse> logout(LogoutRequest logoutRequest) {
        return tokenApi.doLogoutAccount(BaseRequest.getHeader(), logoutRequest);
    }

    @Override
    public Single<BaseResponse> muteConversation(GetConversationRequest request) {
        return tokenApi.deleteConversation(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Sends only the header, with no request body.
     */
    @Override
    public Single<DeleteAllPhoneBookResponse> deleteAllPhoneBook() {
        return tokenApi.deleteAllDeviceContacts(BaseRequest.getHeader()).singleOrError();
    }

    /**
     * Header-only request that returns the account's login history.
     */
    @Override
    public Single<GetLoginHistoryResponse> getLoginHistory() {
        return tokenApi.getDataLoginHistory(BaseRequest.getHeader()).singleOrError();
    }

    @Override
    public Single<CreatePollResponse> createPoll(CreatePollRequest request) {
        return tokenApi.createPoll(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * getPollDetail and getPollResults call the same service method with the same arguments, so
     * the two send identical requests.
     */
    @Override
    public Single<PollDetailResponse> getPollDetail(PollDetailRequest request) {
        return tokenApi.getPollDetail(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<PollDetailResponse> getPollResults(PollDetailRequest request) {
        return tokenApi.getPollDetail(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * deletePoll, finishPoll and votePoll all resolve to a plain BaseResponse.
     */
    @Override
    public Single<BaseResponse> deletePoll(PollDetailRequest request) {
        return tokenApi.deletePoll(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BaseResponse> finishPoll(PollDetailRequest request) {
        return tokenApi.finishPoll(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BaseResponse> votePoll(VotingPollRequest request) {
        return tokenApi.postVoting(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateSettingsResponse> updateSettings(UpdateSettingsRequest request) {
        return tokenApi.updateSettings(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * The search term is passed to searchContactsWithUrl as its first argument and the header
     * second, unlike the request-object calls above.
     */
    @Override
    public Single<SearchContactsResponse> searchContacts(String searchTerm) {
        return tokenApi.searchContactsWithUrl(searchTerm, BaseRequest.getHeader()).singleOrError();
    }

    /**
     * Header-only call for the phone-book suggestion hash.
     */
    @Override
    public Single<SuggestHashResponse> getSuggestHash() {
        return tokenApi.getSuggestHashPhoneBook(BaseRequest.getHeader()).singleOrError();
    }

    /**
     * Returns null, not a Single, when deviceUrl is empty, so callers must check before
     * subscribing. A null deviceUrl throws NullPointerException at isEmpty().
     */
    @Override
    public Single<DeviceAuthorizationSigProInfoResponse> authorizeDevice(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        if (!deviceUrl.isEmpty()) {
            // The service is rebuilt when none is built or deviceUrl differs from
            // AppState.lastCallerId, ignoring case. Otherwise the deviceApi from an earlier call
            // is reused as it is.
            if (deviceApi == null || !AppState.lastCallerId.equalsIgnoreCase(deviceUrl)) {
                deviceApi = null;
                // Example: with deviceApi already built and AppState.lastCallerId equal to "Abc",
                // a deviceUrl of "abc" reuses the service, while "xyz" builds a new one. Nothing
                // in this class writes lastCallerId, so every call whose URL differs from it
                // builds a fresh service.
                deviceApi = RetrofitProvider.getRetrofitForUrl(context, deviceUrl).create(ApiService.class);
            }

            // Calls the SigPro device-info method on the service just chosen. Later revoke and
            // cancel calls use that same deviceApi.
            return deviceApi.getDeviceSigProAthenInfo(BaseRequest.getHeader(), request).singleOrError();

        }
        return null;
    }

    /**
     * Follows the same reuse rule and null-on-empty return as authorizeDevice and writes the same
     * deviceApi field. Whichever of the two ran last decides which service later revoke and cancel
     * calls use. This one calls getDeviceAthenInfo.
     */
    @Override
    public Single<DeviceAuthorizationSigMeetInfoResponse> authorizeSigMeetDevice(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        if (!deviceUrl.isEmpty()) {
            if (deviceApi == null || !AppState.lastCallerId.equalsIgnoreCase(deviceUrl)) {
                deviceApi = null;
                deviceApi = RetrofitProvider.getRetrofitForUrl(context, deviceUrl).create(ApiService.class);
            }

            return deviceApi.getDeviceAthenInfo(BaseRequest.getHeader(), request).singleOrError();

        }
        return null;
    }

    /**
     * deviceUrl is only checked for emptiness here and does not choose the service. deviceApi must
     * already exist from an authorize call, or this throws NullPointerException. An empty
     * deviceUrl returns null. The request goes to activeDeviceCodeSigPro.
     */
    @Override
    public Single<BaseResponse> revokeDeviceAuthorization(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        if (!deviceUrl.isEmpty()) {
            return deviceApi.activeDeviceCodeSigPro(BaseRequest.getHeader(), request).singleOrError();
        }
        return null;
    }

    /**
     * Same precondition and null-on-empty return as revokeDeviceAuthorization, but it calls the
     * service's activeDeviceCode method.
     */
    @Override
    public Single<BaseResponse> cancelDeviceAuthorization(DeviceAuthorizationInfoRequest request, String deviceUrl) {
        if (!deviceUrl.isEmpty()) {
            return deviceApi.activeDeviceCode(BaseRequest.getHeader(), request).singleOrError();
        }
        return null;
    }

    /**
     * Header-only fetch of the profile settings.
     */
    @Override
    public Single<GetSettingProfileResponse> getSettingProfile() {
        return tokenApi.getSettingProfile(BaseRequest.getHeader()).singleOrError();
    }

    /**
     * Sends a request naming the device history entries to deactivate. clearSession below sends
     * only the header to the all-devices variant.
     */
    @Override
    public Single<BaseResponse> deleteInactiveDeviceHistory(UnActiveDeviceHistoryRequest request) {
        return tokenApi.doUnActiveDeviceHistory(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BaseResponse> clearSession() {
        return tokenApi.doUnActiveAllDeviceHistory(BaseRequest.getHeader()).singleOrError();
    }

    /**
     * Registration calls pass the caller's device id and true to getHeaderRegister.
     * Boolean.valueOf(true) here boxes to the same value the other calls pass as a literal.
     */
    @Override
    public Single<RegisterAccountResponse> registerAccount(String deviceID, RegisterAccountRequest request) {
        return noTokenApi.registerAccount(BaseRequest.getHeaderRegister(deviceID, Boolean.valueOf(true)), request).singleOrError();
    }

    @Override
    public Single<ConfirmRegisterResponse> confirmRegister(String deviceId, ConfirmRegisterRequest request) {
        return noTokenApi.confirmRegisterAccount(BaseRequest.getHeaderRegister(deviceId, true), request).singleOrError();
    }

    @Override
    public Single<CheckUserNameAndPasswordResponse> checkUserNameAndPassword(String deviceId, CheckUserNameAndPasswordRequest request) {
        return noTokenApi.checkUserNameAndPassword(BaseRequest.getHeaderRegister(deviceId, true), request).singleOrError();
    }

    @Override
    public Single<CheckAliasResponse> checkAlias(String deviceId, CheckAliasRequest request) {
        return noTokenApi.checkAlias(BaseRequest.getHeaderRegister(deviceId, true), request).singleOrError();
    }

    /**
     * Only the registration header is sent, with no request body.
     */
    @Override
    public Single<ResendRegisterOTPResponse> resendRegisterOtp(String deviceId) {
        return noTokenApi.resendRegisterOTP(BaseRequest.getHeaderRegister(deviceId, true)).singleOrError();
    }

    /**
     * Differs from the other registration calls: it passes an empty device id and false to
     * getHeaderRegister instead of a caller-supplied id and true.
     */
    @Override
    public Single<CheckInviteCodeResponse> checkInviteCode(InviteCodeRequest request) {
        return noTokenApi.checkInviteCode(BaseRequest.getHeaderRegister("", false), request).singleOrError();
    }

    /**
     * Bot calls go through botApi, which uses the shared botRetrofit with its null-serialising,
     * non-escaping Gson and synchronous call adapter.
     */
    @Override
    public Single<SendBotEventResponse> sendBotEvent(SendBotEventRequest request) {
        return botApi.sendBotEvent(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BotDetailResponse> getBotDetail(BotDetailRequest request) {
        return botApi.getBotDetail(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Maps to the service's getListBotDiff and returns BotSubscribeDiffResponse.
     */
    @Override
    public Single<BotSubscribeDiffResponse> subscribeBotDiff(BotSubscribeDiffRequest request) {
        return botApi.getListBotDiff(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Although named as a post, this calls the service's getBotEvent method.
     */
    @Override
    public Single<BotEventResponse> postBotEvent(BotEventRequest request) {
        return botApi.getBotEvent(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BotSecretKeyResponse> getBotSecretKey(GetSecretKeyBotRequest request) {
        return botApi.getBotSecretKeyAuto(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<MenuBotResponse> getBotMenu(MenuBotRequest request) {
        return botApi.getListMenuBot(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * postBotCommand, createBot and postBotMessage all return PostBotResponse. createBot calls the
     * service's postBotRequestSearch method.
     */
    @Override
    public Single<PostBotResponse> postBotCommand(PostBotCommandRequest request) {
        return botApi.postBotCommand(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<PostBotResponse> createBot(PostBotRequest request) {
        return botApi.postBotRequestSearch(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<PostBotResponse> postBotMessage(PostBotMessageRequest request) {
        return botApi.postBotMessage(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<UpdateBotSettingResponse> updateBotSetting(UpdateBotSettingRequest request) {
        return botApi.updateBotSetting(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Java picks the updateRelationStatus overload that takes an UpdateCallStatusRequest. Its
     * reply is a CreateRoomCallResponse, not the UpdateRelationStatusResponse that
     * updateRelationStatus above returns.
     */
    @Override
    public Single<CreateRoomCallResponse> updateCallStatus(UpdateCallStatusRequest request) {
        return tokenApi.updateRelationStatus(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * addMember and removeMember below send call-membership changes through tokenApi and resolve
     * to a plain BaseResponse.
     */
    @Override
    public Single<BaseResponse> addMember(AddMemberRequest request) {
        return tokenApi.addMemberToCall(BaseRequest.getHeader(), request).singleOrError();
    }

    @Override
    public Single<BaseResponse> removeMember(RemoveMemberRequest request) {
        return tokenApi.removeMembersInCall(BaseRequest.getHeader(), request).singleOrError();
    }

    /**
     * Authenticated room creation on tokenApi, returning CreateRoomCallResponse, the same type
     * updateCallStatus returns.
     */
    @Override
    public Single<CreateRoomCallResponse> createRoomCall(CreateRoomCallRequest request) {
        return tokenApi.createRoomCall(BaseRequest.getHeader(), request).singleOrError();
    }
}
