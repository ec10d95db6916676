/*
 * A coroutine body that sets a conversation's notification mode on the server with a blocking
 * request, then resets the conversation's stored timeOffNotification in the local database. It
 * reports the outcome through the view model's chatMessageEvent. The request and the database work
 * run inside invokeSuspend with no suspension point, so they block whichever dispatcher launched
 * it. Success posts an ActionUpdateNotificationSetting event carrying the reloaded Conversation;
 * any exception posts the same action type with a null conversation.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateSettingRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateSettingResponse;

import app.api.error.ApiException;
import app.data.db.contract.Mapper;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$updateNotificationSetting$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class NotificationSettingUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Conversation conversation;
    public final MessageViewModel viewModel;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Each invoke builds a fresh instance through create and runs it once, with Unit as the
        // resumed value.
        return ((NotificationSettingUpdate) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new NotificationSettingUpdate(this.conversation, this.viewModel, (Continuation) continuation);
    }

    public NotificationSettingUpdate(Conversation conversation, MessageViewModel messageViewModel, Continuation<? super NotificationSettingUpdate> continuation) {
        super(2, (Continuation) continuation);
        this.conversation = conversation;
        this.viewModel = messageViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any request is made.
        Preconditions.throwOnFailure(result);
        try {
            UpdateSettingRequest updateSettingRequest = new UpdateSettingRequest();
            // The server is addressed by the conversation's identity, not its local id. Notify
            // mode 1 is sent as given.
            updateSettingRequest.setConversationId(this.conversation.identity);
            updateSettingRequest.setNotifyMode(new Integer(1));
            // execute() blocks until the response arrives. A null body makes checkNotNull throw,
            // and that exception is handled by the catch below.
            Object responseBody = this.viewModel.apiService.tokenApi.updateSettingConversationDirectly(BaseRequest.getHeader(), updateSettingRequest).execute().body();
            Intrinsics.checkNotNull(responseBody);
            BaseResponse body = (UpdateSettingResponse) responseBody;
            // Only the code modulo 1000 is checked. For example, 200 and 1200 both pass, while 404
            // throws ApiException carrying the full code.
            if (body.code % 1000 != 200) {
                throw new ApiException(body.code);
            }
            Mapper conversationStore = AppHelper.getStoreF();
            // The conversation is reloaded by identity, so the saved row starts from the stored
            // values rather than from the object this coroutine was given.
            Conversation conversation = ((MessageDao) conversationStore).getConversationByIdentity(this.conversation.identity);
            conversation.timeOffNotification = -1L;
            Mapper updateStore = AppHelper.getStoreF();
            int updated = ((MessageDao) updateStore).updateConversation(conversation);
            // A negative result from updateConversation is treated as failure and goes through the
            // same catch path, with that result as the code.
            if (updated < 0) {
                throw new ApiException(updated);
            }
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionUpdateNotificationSetting, conversation, null, null, 12));
        } catch (Exception e) {
            e.printStackTrace();
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionUpdateNotificationSetting, null, null, null, 14));
        }
        return Unit.INSTANCE;
    }
}
