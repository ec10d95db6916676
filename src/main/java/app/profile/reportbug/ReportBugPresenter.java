/*
 * Bug report presenter contract: list log files, and turn one file into a recent-file entry.
 */
package app.profile.reportbug;

import android.content.Context;

import app.data.state.Presenter;

import java.io.File;

public interface ReportBugPresenter<V extends ReportBugView> extends Presenter<V> {
	void loadLogFiles(final Context context);

	void addRecentFile(File file);
}
