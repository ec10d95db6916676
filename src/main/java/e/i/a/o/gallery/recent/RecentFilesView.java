/*
 * Recent-files fragment view whose one public field carries a RecentFile, null until it is
 * assigned.
 */
package e.i.a.o.gallery.recent;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BaseFragmentView;

public class RecentFilesView extends BaseFragmentView<RecentFilesContract> implements BaseFragmentPresenter {
    public RecentFile recentFile;
}
