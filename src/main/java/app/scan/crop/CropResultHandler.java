/*
 * Turns a (path, position) result into an OK activity result and closes the crop screen. The
 * bundle marks the item as edited, carries the position, and wraps a DocumentContent built from
 * the view model's content id, the new path and the points AppState.pathPoints holds for the
 * current item.
 */
package app.scan.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;

import androidx.core.os.BundleKt;

import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.util.AppState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class CropResultHandler extends Lambda<Unit> implements Function1<Pair<String, Integer>, Unit> {
    public final DocumentCropActivity $activity;

    public CropResultHandler(DocumentCropActivity documentCropActivity) {
        super(1);
        this.$activity = documentCropActivity;
    }

    @Override
    public final Unit invoke(Pair<String, Integer> pair) {
        String str = pair.getFirst();
        int intValue = pair.getSecond().intValue();
        Intent intent = new Intent();
        Pair[] pairArr = new Pair[3];
        Boolean bool = true;
        pairArr[0] = new Pair<>("arg_is_edited", bool);
        Integer num = intValue;
        pairArr[1] = new Pair<>("arg_position", num);
        String str2 = DocumentCropActivity.getViewModel(this.$activity).content.getId();
        // Points are looked up by the current item's data id, not by the view model's content id;
        // with no entry an empty list is sent rather than null.
        List<PointF> list = AppState.pathPoints.get(this.$activity.getCurrentItem().data.getId());
        if (list == null) {
            list = (List) CollectionsKt.emptyList();
        }
        pairArr[2] = new Pair<>("arg_scanned_document_content", new DocumentContent(str2, str, null, false, false, list, 28));
        intent.putExtra("data", BundleKt.bundleOf(pairArr));
        // The result is set before finish so the caller receives it when this activity closes.
        this.$activity.setResult(Activity.RESULT_OK, intent);
        this.$activity.finish();
        return Unit.INSTANCE;
    }
}
