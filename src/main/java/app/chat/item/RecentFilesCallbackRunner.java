/*
 * Deferred call that hands a stored list of recent files to a stored callback when run;
 * RecentFileLoader creates it with the query result.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.RecentFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class RecentFilesCallbackRunner extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<List<? extends RecentFile>, Unit> $callback;
    public final List<RecentFile> $list;

    public RecentFilesCallbackRunner(Function1<? super List<? extends RecentFile>, Unit> function1, List<RecentFile> list) {
        super(0);
        this.$callback = (Function1<List<? extends RecentFile>, Unit>) (Function1) function1;
        this.$list = list;
    }

    public final Unit invoke() {
        Function1<List<? extends RecentFile>, Unit> function1 = this.$callback;
        List<RecentFile> list = this.$list;
        // A null list throws NullPointerException here, so the callback is only ever invoked with
        // a non-null list.
        Intrinsics.checkNotNullExpressionValue(list, "result");
        function1.invoke(list);
        return Unit.INSTANCE;
    }
}
