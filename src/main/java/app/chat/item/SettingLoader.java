/*
 * Coroutine body that reads one setting row from the settings DAO and delivers it to a callback by
 * launching a SettingCallback through the view model's launchInScope. create and invoke each
 * rebuild the loader from the view model and the callback. invokeSuspend does the read in one pass
 * without suspending. If the read throws or returns null, the exception is caught and printed and
 * the callback is never called.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.SettingTable;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getAppSetting$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class SettingLoader extends SuspendLambda implements Function2<Object, Object, Object> {


    public final MessageViewModel viewModel;
    public final Function1<SettingTable, Unit> callback;


    public SettingLoader(MessageViewModel messageViewModel, Function1<? super SettingTable, Unit> function1, Continuation<? super SettingLoader> cVar) {
        super(2, (Continuation) cVar);
        this.viewModel = messageViewModel;
        this.callback = (Function1<SettingTable, Unit>) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        return (Continuation<Unit>) (Continuation) new SettingLoader(viewModel, callback, (Continuation) dVar);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return new SettingLoader(viewModel, callback, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, outside the try, so the catch below does not
        // swallow it.
        Preconditions.throwOnFailure(obj);

        try {
            MessageDao settingDao = AppHelper.getSettingDao();
            var setting = settingDao.getOneSetting();
            // A null row throws here and ends in the catch, so the callback never receives null.
            Intrinsics.checkNotNullExpressionValue(setting, "settingTable().oneSetting");
            // The callback is not called directly; it is wrapped in a SettingCallback and handed
            // to launchInScope.
            MessageViewModel.launchInScope(viewModel, new SettingCallback(callback, setting));
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return Unit.INSTANCE;
    }
}
