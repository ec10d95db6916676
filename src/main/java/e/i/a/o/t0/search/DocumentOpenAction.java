/*
 * Opens a document chosen from search results, picking the screen by whether the file has a
 * password. A non-empty password leads to DocumentUnClockActivity with a bottom-to-top slide. An
 * empty one leads straight to DocumentReviewActivity with a slide in from the right. Both intents
 * carry DocumentActionType.SEARCH.value as the action.
 */
package e.i.a.o.t0.search;

import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import com.galdarel.messenger.ui.scanDocument.search.DocumentSearchActivity;
import com.galdarel.messenger.ui.scanDocument.unclock.DocumentUnClockActivity;

import app.scan.document.DocumentActionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentOpenAction extends Lambda implements Function2 {
    public final DocumentSearchActivity activity;

    public DocumentOpenAction(DocumentSearchActivity documentSearchActivity) {
        super(2);
        this.activity = documentSearchActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        DocumentFile documentFile = (DocumentFile) obj2;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(documentFile, "documentFile");
        CharSequence password = documentFile.filePassword;
        // A null password throws NullPointerException here instead of counting as unlocked.
        Intrinsics.checkNotNullExpressionValue(password, "documentFile.password");
        if (password.length() > 0) {
            DocumentSearchActivity documentSearchActivity = this.activity;
            documentSearchActivity.startActivity(DocumentUnClockActivity.Companion.createIntent(documentSearchActivity, documentFile, DocumentActionType.SEARCH.value));
            DocumentSearchActivity documentSearchActivity2 = this.activity;
            // Called right after startActivity so the custom transition replaces the default one
            // for this launch.
            documentSearchActivity2.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            DocumentSearchActivity documentSearchActivity3 = this.activity;
            documentSearchActivity3.startActivity(DocumentReviewActivity.Companion.createIntent(documentSearchActivity3, documentFile, DocumentActionType.SEARCH.value));
            DocumentSearchActivity documentSearchActivity4 = this.activity;
            documentSearchActivity4.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
        // Returns Unit so the class fits the Function2 listener type the adapter calls.
        return Unit.INSTANCE;
    }
}
