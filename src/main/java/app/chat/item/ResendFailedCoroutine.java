/*
 * Coroutine body that resends a failed message held in a MessageDto. It re-stamps the message,
 * saves it, moves the conversation's last message forward when this message is newer, and posts
 * ActionResendMsgFailed on the view model's sendMessageEvent. Text, edit-reply, type-9 and call
 * messages take a path that honours retry; all other messages always take network time and need a
 * conversation id of 0 or more. invokeSuspend returns Unit on every path.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Resends a message that failed to be sent at least once already.
 *
 */
@DebugMetadata(
	c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$resendMessageFailed$1",
	f = "MessageViewModel.kt",
	l = {
			
	},
	m = "invokeSuspend"
)
public final class ResendFailedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
	
	/**
	 * Reference to the ViewModel containing messages.
	 *
	 */
	public final MessageViewModel viewModel;
	
	/**
	 * Reference to the message DTO to resend.
	 *
	 */
	public final ChatContentBaseDto dto;
	
	/**
	 * Whether the message keeps its current time instead of taking the network time.
	 *
	 */
	public final boolean retry;
	
	public ResendFailedCoroutine(MessageViewModel viewModel, ChatContentBaseDto dto, boolean retry, Continuation<? super ResendFailedCoroutine> completion) {
		super(2, (Continuation) completion);
		this.viewModel = viewModel;
		this.dto = dto;
		this.retry = retry;
	}
	
	/**
	 * Create the job.
	 *
	 */
	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> completion) {
		// Copies the three captured values into a fresh instance bound to the given completion.
		return (Continuation<Unit>) (Continuation) new ResendFailedCoroutine(this.viewModel, this.dto, this.retry, (Continuation) completion);
	}
	
	/**
	 * Invoke the job.
	 *
	 */
	@Override
	public Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
		// Runs a new instance at once, passing Unit as the prior result.
		return new ResendFailedCoroutine(this.viewModel, this.dto, this.retry, (Continuation) p2).invokeSuspend(Unit.INSTANCE);
	}
	
	/**
	 * Run the coroutine.
	 *
	 */
	@Override
	public final Object invokeSuspend(Object $result) {
		long currentTime;
		ChatActionEvent action;
		NamedChatLiveData sendMessageEvent;
		Preconditions.throwOnFailure($result);
		Conversation conversation = viewModel.getConversation();
		ChatContentBaseDto dto = this.dto;
		boolean retry = this.retry;
		// Any other kind of DTO leaves the message and the events untouched.
		if (!(dto instanceof MessageDto)) {
			return Unit.INSTANCE;
		}
		Messages message = ((MessageDto) dto).message;
		if (message.isText() || message.isEditReply() || message.type == 9 || message.isCallMessage()) {
			if (!retry) {
				currentTime = AppState.getNetworkTime();
			} else {
				currentTime = message.time;
			}
			// In a type-9 conversation only the status changes, to 0, and the time stays as it
			// was; elsewhere the status becomes 1 and both time and cmdTime take currentTime.
			if (conversation.type == 9) {
				message.status = 0;
			} else {
				message.status = 1;
				message.time = currentTime;
				message.cmdTime = currentTime;
			}
			((MessageDao) AppHelper.getMessageStore()).updateMessage(message);
			// Example: a message stamped 1000 in a conversation whose time is 900 becomes its last
			// message; with a negative conversation id the conversation row is not updated.
			if (conversation.id > -1L && conversation.time < message.time) {
				((MessageDao) AppHelper.getConversationStore()).updateConversationLastMessage(message);
			}
			sendMessageEvent = viewModel.sendMessageEvent;
			action = new ChatActionEvent(ActionType.ActionResendMsgFailed, dto, null, null, 12);
			sendMessageEvent.postValue(action);
		} else {
			// Other messages are handled only when the conversation id is 0 or more; they also
			// take the conversation's identity and type, and retry has no effect on them.
			if (conversation.id >= 0L) {
				message.convIdentity = conversation.identity;
				message.convType = conversation.type;
				long networkTime = AppState.getNetworkTime();
				if (conversation.type == 9) {
					message.status = 0;
				} else {
					message.status = 1;
					message.time = networkTime;
				}
				((MessageDao) AppHelper.getMessageStore()).updateMessage(message);
				if (conversation.time < message.time) {
					((MessageDao) AppHelper.getConversationStore()).updateConversationLastMessage(message);
				}
				sendMessageEvent = viewModel.sendMessageEvent;
				action = new ChatActionEvent(ActionType.ActionResendMsgFailed, dto, null, null, 12);
				sendMessageEvent.postValue(action);
			}
		}
		return Unit.INSTANCE;
	}
	
}
