/*
 * Turns a finished crop into a result Intent and routes it back to whatever hosts the crop
 * fragment. onCropped packs the output Uri, the crop view's target aspect ratio, the image size
 * and the crop offsets as extras. A CropActivity host receives them through a job launched in its
 * lifecycle scope, and any other host through the presenter's view. Crop errors go to the
 * fragment's static error handler.
 */
package app.media.crop;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwnerKt;

import com.galdarel.messenger.ui.media.crop.CropActivity;
import com.galdarel.messenger.ui.media.crop.CropFragment;

import app.common.lib.crop.callback.OnCropListener;
import app.util.Preconditions;

public class CropCallback implements OnCropListener {
	public final CropFragment fragment;

	public CropCallback(CropFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCropped(@NonNull Uri outputUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
		Intent data = new Intent();
		data.putExtra("com.android.library.thread.OutputUri", outputUri);
		data.putExtra("com.android.library.thread.CropAspectRatio", fragment.cropImageView.getTargetAspectRatio());
		data.putExtra("com.android.library.thread.ImageWidth", imageWidth);
		data.putExtra("com.android.library.thread.ImageHeight", imageHeight);
		data.putExtra("com.android.library.thread.OffsetX", offsetX);
		data.putExtra("com.android.library.thread.OffsetY", offsetY);

		// requireActivity throws IllegalStateException when the fragment is detached, so this
		// callback must fire while the fragment is still attached.
		if (fragment.requireActivity() instanceof CropActivity) {
			CropActivity activity = (CropActivity) fragment.requireActivity();
			// Hand the result to the activity from its lifecycle scope
			Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new CropResultJob(data, activity, null), 3, null);
		} else {
			this.fragment.presenter.getView().handleResult(-1, data);
		}
	}

	@Override
	public void onCropError(@NonNull Throwable e) {
		CropFragment.handleCropError(this.fragment, e);
	}
}
