/*
 * Takes a RecentFile prepared for sharing and opens the forward picker for it through the
 * activity's shareLauncher, with a slide-up transition.
 */
package app.scanDocument.review.listeners;

import android.content.Intent;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForwardFileHandler extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public ForwardFileHandler(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        RecentFile recentFile = (RecentFile) obj;
        Intent createIntentForFile = ForwardPickerActivity.createRecentFileIntent(this.activity, recentFile, 4);
        this.activity.shareLauncher.launch(createIntentForFile);
        // The transition is overridden right after the launch, so the picker slides in from the
        // bottom while this screen slides out through the top.
        this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        return Unit.INSTANCE;
    }
}
