package app.recent;

import com.galdarel.messenger.data.db.table.RecentFile;

import g.c.u.d_2;

public final class RecentFileMapper implements d_2 {
    public static final RecentFileMapper INSTANCE = new RecentFileMapper();

    private RecentFileMapper() {
    }

    @Override // g.c.u.d_2
    public final Object apply(Object obj) throws Exception {
        RecentFile file = (RecentFile) obj;
        // Marks the file done and then returns the same object, so the stream keeps the original
        // element.
        RecentPresenter.markFileDone(file);
        return file;
    }
}
