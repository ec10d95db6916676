/*
 * Closes the search screen by finishing its activity and returns Unit, so it can serve as a
 * no-argument callback.
 */
package e.i.a.o.t0.search;

import com.galdarel.messenger.ui.scanDocument.search.DocumentSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchCloseAction extends Lambda<Unit> implements Function0<Unit> {
    public final DocumentSearchActivity activity;

    public SearchCloseAction(DocumentSearchActivity documentSearchActivity) {
        super(0);
        this.activity = documentSearchActivity;
    }

    @Override
    public Unit invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
