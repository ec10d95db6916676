/*
 * Rx mapping step that passes each RecentFile through RecentPresenter.markFileDone and emits that
 * same object. Input that is not a RecentFile fails the cast.
 */
package app.recent;

import com.galdarel.messenger.data.db.table.RecentFile;

import io.reactivex.functions.Function;

public final class RecentFileMapper implements Function {
    public static final RecentFileMapper INSTANCE = new RecentFileMapper();

    private RecentFileMapper() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        RecentFile file = (RecentFile) obj;
        RecentPresenter.markFileDone(file);
        return file;
    }
}
