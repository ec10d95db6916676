/*
 * Stateless singleton RxJava mapper that runs RecentFilesPresenterImpl.updateFileStatus on a
 * RecentFile and returns that same object. openFile maps through it on the io scheduler.
 */
package app.chat.recentfiles;

import com.galdarel.messenger.data.db.table.RecentFile;

import io.reactivex.functions.Function;

public final class RecentFileUpdater implements Function<RecentFile, RecentFile> {
    public static final RecentFileUpdater INSTANCE = new RecentFileUpdater();

    private RecentFileUpdater() {
    }

    @Override
    public final RecentFile apply(RecentFile file) throws Exception {
        RecentFilesPresenterImpl.updateFileStatus(file);
        return file;
    }
}
