/*
 * A six-argument Kotlin callback that takes a crop result, casts each untyped argument to its real
 * type and records it on the activity's presenter through addEditedModel.
 */
package app.signet.editimage;

import android.graphics.Rect;
import android.graphics.RectF;

import com.galdarel.messenger.ui.editimage.EditImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EditImageCropAction extends Lambda implements Function6 {
	public EditImageCropAction(EditImageActivity activity) {
		super(6);
		this.activity = activity;
	}

	public final EditImageActivity activity;

	@Override
	public Object invoke(Object path, Object initialCropRect, Object cropWindowRect, Object rotation, Object isFlipHorizontally, Object isFlipVertically) {
		String editedPath = (String)path;
		Rect cropRect = (Rect)initialCropRect;
		RectF windowRect = (RectF)cropWindowRect;
		// rotation may be any Number and is truncated to int; it and both flip flags are unboxed,
		// so none of them may be null, while either rectangle may be.
		int rotationValue = ((Number)rotation).intValue();
		boolean flipHorizontally = (Boolean)isFlipHorizontally;
		boolean flipVertically = (Boolean)isFlipVertically;
		// The path check runs only after all the casts, so a null rotation or flag fails first
		// with a NullPointerException from unboxing.
		Intrinsics.checkNotNullParameter(editedPath, "path");
		this.activity.getPresenter().addEditedModel(editedPath, cropRect, windowRect, Integer.valueOf(rotationValue), Boolean.valueOf(flipHorizontally), Boolean.valueOf(flipVertically));
		return Unit.INSTANCE;
	}
}
