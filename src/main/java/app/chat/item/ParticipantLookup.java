/*
 * Coroutine body that finds the current account's Participant in the view model's conversation and
 * decides whether group management is active. The flag comes from the active_group_management
 * object in the stored settings JSON. On success it schedules Found with both results. Any
 * exception is printed and Failed is scheduled instead, each through
 * MessageViewModel.launchInScope.
 */
package app.chat.item;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;

import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.SettingTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getCurrentParticipant$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ParticipantLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageViewModel viewModel;
    public final Function2<Participant, Boolean, Unit> $callback;

    public ParticipantLookup(MessageViewModel messageViewModel, Function2<? super Participant, ? super Boolean, Unit> function2, Continuation<? super ParticipantLookup> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = messageViewModel;
        this.$callback = (Function2<Participant, Boolean, Unit>) function2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a fresh instance with the same view model and callback, bound to the supplied
        // continuation; invoke below does the same and runs it at once.
        return (Continuation<Unit>) (Continuation) new ParticipantLookup(this.viewModel, this.$callback, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return new ParticipantLookup(this.viewModel, this.$callback, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        try {
            MessageDao messageDao = (MessageDao) AppHelper.getParticipantDao();
            // Both DAOs come from AppHelper and are cast to MessageDao. A failed cast or a failed
            // query lands in the catch below.
            Participant p = messageDao.getParticipant(AppState.getAccountName(), this.viewModel.getConversation().id);
            MessageDao messageDao2 = (MessageDao) AppHelper.getSettingDao();
            SettingTable settingTable = messageDao2.getSettings();
            // A settings value that is not a JSON object makes this throw, which routes the run to
            // the Failed callback.
            JSONObject jSONObject = new JSONObject(settingTable.value);
            // The flag stays false when the settings have no active_group_management key.
            boolean z = false;
            // Group management is active only when enabled, supported by this build (517) and inside its time window
            if (jSONObject.has("active_group_management")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("active_group_management");
                boolean z2 = jSONObject2.optBoolean("enable", false);
                // A missing key reads as 0, and 0 turns the matching check off: no minimum
                // version, no start and no end.
                int optInt = jSONObject2.has("min_version_code") ? jSONObject2.optInt("min_version_code", 0) : 0;
                long j = jSONObject2.has("start_time") 
					? jSONObject2.optLong("start_time", 0L) : 0L;

				long optLong2 = jSONObject2.has("end_time") 
					? jSONObject2.optLong("end_time", 0L) : 0L;

				long currentTimeMillis = AppState.getNetworkTime();
				// Example: with start_time 1000, end_time 2000 and a network time of 2500, the
				// start test passes but the end test fails, so the flag is forced to false.
				if (517 < optInt || (j > 0 && currentTimeMillis < j) || (optLong2 > 0 && currentTimeMillis > optLong2)) {
					z2 = false;
				}

                z = z2;
            }

            MessageViewModel.launchInScope(this.viewModel, new Found(this.$callback, p, z));
        } catch (Exception e) {
            e.printStackTrace();
            MessageViewModel.launchInScope(this.viewModel, new Failed(this.$callback));
        }
        return Unit.INSTANCE;
    }
}
