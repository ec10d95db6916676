/*
 * Screen callbacks for the bug report: show log files and show recent-file entries.
 */
package app.profile.reportbug;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;

import java.io.File;
import java.util.List;

public interface ReportBugView extends BaseView {
	void showLogFiles(final List<File> files);

	void showRecentFiles(List<RecentFile> files);
}
