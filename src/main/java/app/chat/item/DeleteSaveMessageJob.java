/*
 * Deletes a message the user chose to remove, choosing between a local-only delete and a server
 * delete by whether the stored copy carries a save id. The message is re-read from the store by
 * its identity, so the choice and the deletes use the stored record rather than the copy held by
 * the item. Outcomes are posted on the view model's chatMessageEvent: an item-remove event for
 * local deletes, or an ActionDeleteSaveMessage event carrying either the result data or the caught
 * exception. All work runs in one call to invokeSuspend with no suspension point.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.messages.DeleteSaveMessageRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$deleteSaveMessage$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteSaveMessageJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Item to delete; anything other than a MessageDto makes the job return without doing
    // anything.
    public final ChatContentBaseDto dto;
    // Supplies the chatMessageEvent stream and the apiService used for the server call.
    public final MessageViewModel viewModel;

    public DeleteSaveMessageJob(ChatContentBaseDto chatContentBaseDto, MessageViewModel messageViewModel,
                                Continuation<? super DeleteSaveMessageJob> continuation) {
        super(2, (Continuation) continuation);
        this.dto = chatContentBaseDto;
        this.viewModel = messageViewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new DeleteSaveMessageJob(this.dto, this.viewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteSaveMessageJob(this.dto, this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            MessageViewModel messageViewModel;
            ChatContentBaseDto chatContentBaseDto;
            Messages message;
            Messages message2;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ViewUtils.throwOnFailure(obj);
            ChatContentBaseDto chatContentBaseDto2 = this.dto;
            if (!(chatContentBaseDto2 instanceof MessageDto)) {
                return Unit.INSTANCE;
            }
            message = ((MessageDto) chatContentBaseDto2).message;
            String messageIdentity = message.messageIdentity;
            // Looks up the current stored row by identity; every later step uses this record's
            // messageSaveId and messageId.
            message2 = ((MessageDao) AppHelper.getStoreQ()).getMessageByIdentity(messageIdentity);
            CharSequence charSequence = message2.messageSaveId;
            if (charSequence == null || charSequence.length() == 0) {
                // Not saved on the server: delete locally only; a failure is posted as the error event
                try {
                    if (((MessageDao) AppHelper.getStoreQ()).deleteMessage(message2)) {
                        // Recent-file rows are removed only after the message delete returned
                        // true, and only for media messages or types 11, 4 and 10.
                        if (message2.isMedia() || message2.type == 11 || message2.type == 4 || message2.type == 10) {
                            ((MessageDao) AppHelper.getStoreW()).deleteRecentFilesByConversation2(message2.messageId);
                        }
                        NamedChatLiveData liveData = this.viewModel.chatMessageEvent;
                        ActionType action = ActionType.ActionUpdateItemRemove;
                        // The remove event carries the stored record rather than the dto; a false
                        // delete result posts nothing.
                        liveData.postValue(new ChatActionEvent(action, message2, null, null, 12));
                    }
                    return Unit.INSTANCE;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionDeleteSaveMessage, exception, null, null, 12));
                    return Unit.INSTANCE;
                }
            }
            DeleteSaveMessageRequest request = new DeleteSaveMessageRequest();
            request.id = message2.messageSaveId;
            // The request is run with execute() and its body read in place, on whatever thread
            // runs this job; a null body posts no event at all.
            BaseResponse body = this.viewModel.apiService.tokenApi
                    .deleteSaveMessageDirectly(BaseRequest.getHeader(), request).execute().body();
            if (body != null) {
                messageViewModel = this.viewModel;
                chatContentBaseDto = this.dto;
                try {
                    boolean deleted;
                    // Only the last three digits of the code are checked. For example, 200 and
                    // 1200 both count as success (1200 % 1000 = 200), while 404 gives deleted =
                    // false and nothing is removed.
                    if (body.code % 1000 != 200) {
                        deleted = false;
                    } else {
                        // On success the recent-file rows are removed before the message itself,
                        // the reverse of the local-only order.
                        if (message2.isMedia() || message2.type == 11 || message2.type == 4 || message2.type == 10) {
                            ((MessageDao) AppHelper.getStoreW()).deleteRecentFilesByConversation2(message2.messageId);
                        }
                        deleted = ((MessageDao) AppHelper.getStoreQ()).deleteMessage(message2);
                    }
                    NamedChatLiveData liveData = messageViewModel.chatMessageEvent;
                    ActionType action = ActionType.ActionDeleteSaveMessage;
                    // deleted reflects only the message delete; the event also returns the
                    // original dto and the stored record.
                    DeleteSaveMsgData deleteSaveMsgData = new DeleteSaveMsgData(deleted, chatContentBaseDto, message2);
                    liveData.postValue(new ChatActionEvent(action, deleteSaveMsgData, null, null, 12));
                } catch (Exception exception2) {
                    // A store failure here is posted as the event payload in place of the result
                    // data.
                    exception2.printStackTrace();
                    NamedChatLiveData liveData2 = messageViewModel.chatMessageEvent;
                    ActionType action2 = ActionType.ActionDeleteSaveMessage;
                    liveData2.postValue(new ChatActionEvent(action2, exception2, null, null, 12));
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Failures outside the inner try blocks, such as from the identity lookup or the
            // network call, are rethrown unchanged to the coroutine rather than posted.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast performs no runtime check and the same throwable is thrown;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
