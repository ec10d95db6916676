package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;

import org.json.JSONObject;

import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.datepicker.poll.model.PollContent;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the title of the poll a pinned message carries (the message's body is the poll identity)
 * and hands it back on the main thread; null when the poll is not stored.
 */
public final class PollTitleLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final String messageIdentity;

    public final MessageViewModel viewModel;

    public final Function1<String, Unit> callback;

    public PollTitleLoader(String messageIdentity, MessageViewModel viewModel, Function1<? super String, Unit> callback, Continuation<? super PollTitleLoader> continuation) {
        super(2, (Continuation) continuation);
        this.messageIdentity = messageIdentity;
        this.viewModel = viewModel;
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        return ((PollTitleLoader) (Object) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PollTitleLoader(messageIdentity, viewModel, callback, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        String title = null;
        try {
            Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(messageIdentity);
            PollMessage poll = ((MessageDao) AppHelper.getPollStore()).getPollMessageByIdentity(message.body);
            if (poll != null && poll.id > -1L) {
                title = new PollContent(new JSONObject(poll.data)).title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String found = title;
        MessageViewModel.launchInScope(viewModel, () -> {
            callback.invoke(found);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
