package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.UpdateRelationStatusResponse;

import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.NoConnectivityException;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$onAcceptContacts$1",
    f = "MessageViewModel.kt",
    l = {},
    m = "invokeSuspend"
)
public final class AcceptContactsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageViewModel viewModel;

    public final UpdateRelationStatusRequest request;

    public final Function1<Contacts, Unit> callback;

    public final Function0<Unit> onFailure;

    @Override
    public Object invoke(Object scopeValue, Object continuationValue) {
        CoroutineScope scope = (CoroutineScope) scopeValue;
        Continuation continuation = (Continuation) continuationValue;
        return new AcceptContactsCoroutine(viewModel, request, callback, onFailure, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);

        UpdateRelationStatusResponse response = viewModel.apiService.updateRelationStatus(request).onErrorReturn(AcceptContactsCoroutine::toResponse).blockingGet();
        // A code ending in 202 means the relation status was updated
        if (response.code % 1000 == 202) {
            MessageDao contactsStore = AppHelper.getContactsStore();
            String conversationSipId = viewModel.getConversation().owner;
            Contacts contacts = contactsStore.getContactBySipId(conversationSipId);
            contacts.relationStatus = 1;
            contacts.updateTime = AppState.getNetworkTime();
            ((MessageDao) AppHelper.getContactsStore()).updateContactByPk(contacts);
            MessageDao friendsStore = AppHelper.getPhoneBookFriendsStore();
            String contactSipId = contacts.sipId;
            PhoneBookFriends friendRow = friendsStore.getPhoneBookFriendBySipId(contactSipId);
            if (friendRow.rowId != -1L) {
                friendRow.relationStatus = contacts.relationStatus;
                ((MessageDao) AppHelper.getPhoneBookFriendsStore()).updatePhoneBookFriends(friendRow);
            }

            MessageViewModel.launchInScope(viewModel, new ContactsAcceptedAction(callback, contacts));
        } else {
            MessageViewModel.launchInScope(viewModel, new AcceptFailedAction(onFailure));
        }

        return Unit.INSTANCE;
    }

    public AcceptContactsCoroutine(MessageViewModel viewModel, UpdateRelationStatusRequest request,
            Function1<? super Contacts, Unit> callback, Function0<Unit> onFailure,
            Continuation<? super AcceptContactsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.request = request;
        this.callback = (Function1<Contacts, Unit>) callback;
        this.onFailure = onFailure;
    }

    public static final UpdateRelationStatusResponse toResponse(Throwable error) {
        if (error instanceof NoConnectivityException) {
            UpdateRelationStatusResponse response = new UpdateRelationStatusResponse();
            response.code = 9999;
            return response;
        }
        return new UpdateRelationStatusResponse();
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AcceptContactsCoroutine(viewModel, request, callback, onFailure, (Continuation) completion);
    }
}
