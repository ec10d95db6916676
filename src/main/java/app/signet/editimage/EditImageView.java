/*
 * Screen callbacks a presenter drives to show the title, an image, album item lists, loading state
 * or an empty state.
 */
package app.signet.editimage;

import app.data.state.BaseView;
import app.ui.album.model.AlbumItem;

import java.util.List;

public interface EditImageView extends BaseView {
	void showTitle(String title);
	void showImage(String path);
	void showSearchResults(List<? extends AlbumItem> list);
	void setLoading(boolean isLoading);
	void showEmpty();
	void showModels(List<? extends AlbumItem> models);
}
