/*
 * Operations the media-file screen calls on its presenter: loading file lists, checking expiry
 * before opening a file, and starting, cancelling or updating downloads.
 */
package app.mediafiles.presenter;

import android.os.Bundle;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;

public interface MediaFilePresenterContract<V extends MediaFileViewContract> extends Presenter<V> {

    void confirmDelete(RecentFile file, int position);

    void loadFilesWithPlaceholder(long convId);

    void updateFile(RecentFile file, int status, Bundle bundle);

    void downloadFile(RecentFile file);

    void loadRecentFiles(long conversationId);

    void cancelDownload(RecentFile file);
}
