/*
 * Operations the edit-image screen calls on its presenter: reading the per-image models and
 * current index, recording edits, switching items, loading, saving and resetting.
 */
package app.signet.editimage;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import app.data.state.Presenter;

import java.util.List;

public interface EditImagePresenterContract<V extends EditImageView>
	extends Presenter<V> {

	/**
	 * Callers index this array with getCurrentIndex, so that index must stay within its bounds.
	 */
	EditImageModel[] getModels();

	int getCurrentIndex();

	void saveEditedImage(Context context,String srcPath,String toPath);

	void addEditedModel(
		String editedPath,
		Rect initialCropRect,
		RectF cropWindowRect,
		Integer rotation,
		Boolean isFlipHorizontally,
		Boolean isFlipVertically);

	void setPaths(List<String> paths);

	void loadImage(String path);

	void saveImage();

	void selectItem(int pos);

	void resetEdits();

}
