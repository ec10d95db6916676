/*
 * The body of a coroutine that opens a one-to-one conversation with a contact. It reuses a local
 * conversation when one exists and otherwise asks the server to create one. The request map holds
 * one text/plain data part containing JSON, and the server call blocks until its first result.
 * Each outcome is wrapped in a small action object and handed to MessageViewModel.launchInScope,
 * except exceptions, which call onFailure directly.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;

import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.NoConnectivityException;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the contact, the view model whose API service and scope it uses, and both result
 * callbacks. Both create and invoke build a fresh instance carrying the same four values.
 */
@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$startSingleChat$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class StartSingleChat extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Contacts contacts;
    public final MessageViewModel viewModel;
    public final Function2<Integer, Contacts, Unit> onFailure;
    public final Function1<Conversation, Unit> onSuccess;

    public StartSingleChat(Contacts contacts, MessageViewModel viewModel, Function2<? super Integer, ? super Contacts, Unit> onFailure, Function1<? super Conversation, Unit> onSuccess, Continuation<? super StartSingleChat> completion) {
        super(2, (Continuation) completion);
        this.contacts = contacts;
        this.viewModel = viewModel;
        this.onFailure = (Function2<Integer, Contacts, Unit>) onFailure;
        this.onSuccess = (Function1<Conversation, Unit>) onSuccess;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new StartSingleChat(this.contacts, this.viewModel, this.onFailure, this.onSuccess, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object completion) {
        // invoke skips create and runs the new instance's invokeSuspend at once with Unit. Nothing
        // in the body suspends, so all the work, including the network wait, runs on the calling
        // thread.
        return new StartSingleChat(this.contacts, this.viewModel, this.onFailure, this.onSuccess, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        try {
            HashMap<String, RequestBody> map = new HashMap<>();
            JSONObject json = new JSONObject();
            // A failing put is only printed, so the request still goes out with whichever fields
            // were set.
            try {
                json.put("participants", this.contacts.sipId);
                json.put("conv_type", "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody.Companion companion = RequestBody.Companion;
            String jsonText = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonText, "jsonObject.toString()");
            map.put("data", companion.create(jsonText, MediaType.Companion.get("text/plain")));
            // A null lookup result fails the check below and lands in the outer catch as a generic
            // failure.
            Conversation ownedConversation = ((MessageDao) AppHelper.conversation()).getOwnedConversation(this.contacts.sipId);
            Intrinsics.checkNotNullExpressionValue(ownedConversation, "conversation().getConver…ticipants(contacts.sipId)");
            // The id is compared as a float. Any id above -1 counts as an existing conversation
            // and skips the server call.
            if (ownedConversation.id > ((float) -1)) {
                MessageViewModel messageViewModel = this.viewModel;
                OpenConversationAction openConversationAction = new OpenConversationAction(this.onSuccess, ownedConversation);
                MessageViewModel.launchInScope(messageViewModel, openConversationAction);
            } else {
                // onErrorReturn turns a stream error into a ConversationResponse, so blockingFirst
                // returns a response instead of throwing for that error.
                ConversationResponse response = this.viewModel.apiService.tokenApi.createConversation(BaseRequest.getHeader(), map, null).onErrorReturn(StartSingleChat::toErrorResponse).blockingFirst();
                MessageViewModel messageViewModel = this.viewModel;
                // Only the last three digits count. For example, 1201 gives 201 and opens the new
                // conversation; 2617 gives 617 and reports the blocked-member error with the
                // contact; and the 9999 of a missing connection gives 999, a generic
                // create_message_failed.
                int resultCode = response.code % 1000;
                if (resultCode != 201) {
                    MessageViewModel.launchInScope(messageViewModel, resultCode != 617 ? new CreateFailedAction(this.onFailure) : new BlockMemberErrorAction(this.onFailure, this.contacts));
                } else {
                    Conversation conversationForDb = response.getConversationForDb();
                    Intrinsics.checkNotNullExpressionValue(conversationForDb, "createConversationResponse.conversationForDb");
                    // The value returned by insertConversation becomes the conversation's id
                    // before it is reported.
                    conversationForDb.id = ((MessageDao) AppHelper.conversation()).insertConversation(conversationForDb);
                    MessageViewModel.launchInScope(messageViewModel, new OpenNewConversationAction(this.onSuccess, conversationForDb));
                }
            }
        } catch (Exception e) {
            // Unlike the other outcomes, this failure is reported on the current thread rather
            // than through launchInScope.
            this.onFailure.invoke(com.galdarel.messenger.R.string.create_message_failed, null);
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    // Turns a failed request into a response; 9999 marks a missing connection
    public static final ConversationResponse toErrorResponse(Throwable throwable) {
        if (throwable instanceof NoConnectivityException) {
            ConversationResponse response = new ConversationResponse();
            response.code = 9999;
            return response;
        }
        return new ConversationResponse();
    }
}
