/*
 * Does nothing with a click: it only checks that the view and the document are non-null and
 * returns Unit, and one shared INSTANCE serves every caller.
 */
package e.i.a.o.t0.search;

import android.view.View;

import com.galdarel.messenger.data.db.table.DocumentFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyDocumentClickAction extends Lambda implements Function2 {
    public static final EmptyDocumentClickAction INSTANCE = new EmptyDocumentClickAction();

    public EmptyDocumentClickAction() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter((View) obj, "view");
        Intrinsics.checkNotNullParameter((DocumentFile) obj2, "document");
        return Unit.INSTANCE;
    }
}
