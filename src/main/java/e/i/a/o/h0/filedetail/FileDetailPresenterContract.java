/*
 * Operations the file detail view calls on its presenter. Each takes the screen's FileDetailState
 * or RecentFile, and handleEvent receives tagged events to apply to the cached state.
 */
package e.i.a.o.h0.filedetail;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import app.util.TaggedValue;

import e.i.a.o.h0.filedetail.state.FileDetailState;

public interface FileDetailPresenterContract<V extends FileDetailViewContract> extends Presenter<V> {
    void loadFile(FileDetailState fileState);
    void markViewed(FileDetailState fileState);
    void loadContacts(FileDetailState fileState);
    void checkFileType(RecentFile recentFile);
    void handleEvent(TaggedValue aValue);
}
