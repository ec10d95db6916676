package app.chat.item;

import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a message that has been pinned in the current conversation.
 *
 */
@DebugMetadata(
		c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$foundMessagesFromPinMessage$1",
		f = "MessageViewModel.kt",
		l = {
		
		},
		m = "invokeSuspend"
)
public final class FindPinnedMessageCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
	
	/**
	 * Reference to the pin whose message should be found.
	 *
	 */
	public final MessagePin pin;
	
	/**
	 * ID of the conversation that the pinned message must belong to.
	 *
	 */
	public final long messageId;
	
	/**
	 * Reference to the ViewModel containing message data.
	 *
	 */
	public final MessageViewModel viewModel;
	
	public FindPinnedMessageCoroutine(MessagePin pin, long messageId, MessageViewModel viewModel, Continuation<? super FindPinnedMessageCoroutine> completion) {
		super(2, (Continuation) completion);
		this.pin = pin;
		this.messageId = messageId;
		this.viewModel = viewModel;
	}
	
	/**
	 * Create the job.
	 *
	 */
	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> completion) {
		// Copies the captured pin, id and view model into a fresh instance bound to the new
		// completion.
		return (Continuation<Unit>) (Continuation) new FindPinnedMessageCoroutine(this.pin, this.messageId, this.viewModel, (Continuation) completion);
	}
	
	/**
	 * Invoke the job.
	 *
	 */
	@Override
	public Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
		// Builds a new instance and runs its body directly with Unit. The body has no suspension
		// points, so the whole lookup runs within this call.
		return new FindPinnedMessageCoroutine(this.pin, this.messageId, this.viewModel, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
	}
	
	/**
	 * Run the coroutine.
	 *
	 */
	@Override
	public final Object invokeSuspend(Object $result) {
		Preconditions.throwOnFailure($result);
		// Find the message that matches the pinned message identity
		Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(pin.messageIdentity);
		// A found message with a negative messageId, or one from another conversation, counts as
		// not found. The not-found popup action is then posted with the pin.
		if (message.messageId < 0L || message.convId != messageId) {
			NamedChatLiveData chatMessageEvent = viewModel.chatMessageEvent;
			ChatActionEvent action = new ChatActionEvent(ActionType.ActionShowPopUpNotFoundPinMsg, pin, null, null, 12);
			chatMessageEvent.postValue(action);
		} else {
			// Collect DTOs for the messages of the conversation
			if (messageId >= 0L && Preconditions.isReady()) {
				// Reached only when messageId is non-negative and Preconditions.isReady() holds;
				// otherwise no event is posted at all. Messages are queried by the pinned
				// message's time and each is converted to a chat DTO.
				List<Messages> list = ((MessageDao) AppHelper.getMessageStore()).queryMessages(messageId, message.time);
				List dtos = new ArrayList();
				for (Messages item : list) {
					Intrinsics.checkNotNullExpressionValue(item, "item");
					dtos.add(viewModel.toChatDto(item));
				}
				NamedChatLiveData chatMessageEvent = viewModel.chatMessageEvent;
				ChatActionEvent action = new ChatActionEvent(ActionType.ActionFoundMsgFromPinMsg, dtos, pin, null, 8);
				chatMessageEvent.postValue(action);
			}
		}
		return Unit.INSTANCE;
	}
	
}
