/*
 * Callbacks the presenter uses to show file lists, select a tab, and refresh one file after a
 * download update.
 */
package app.mediafiles.presenter;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;
import app.mediafiles.model.MediaFileItem;

import java.util.List;

public interface MediaFileViewContract extends BaseView {

    void showFiles(List<MediaFileItem> items);

    void selectTab(int position);

    void showFile(int fileIndex, int downloadId, RecentFile file, boolean registerReceiver);
}
