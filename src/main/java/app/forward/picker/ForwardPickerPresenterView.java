/*
 * Presenter contract for the forward picker. Seven abstract operations cover searching, sharing or
 * forwarding recent files and messages, loading a tab and checking the top file. Each default
 * method below only passes its arguments, unchanged, to one of those seven. Callers may use either
 * name, and an implementation only has to supply the abstract methods. Overriding a default would
 * make its two names behave differently.
 */
package app.forward.picker;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import app.util.AppState;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;

import java.util.List;

public interface ForwardPickerPresenterView<V extends ForwardPickerView> extends Presenter<V> {
    void search(String text, List<ForwardPickerItem> model);
    void shareFile(RecentFile file, List<ForwardPickerItem> items, AppState.AttachmentKind kind);
    void forwardFile(RecentFile file, List<ForwardPickerItem> items, AppState.AttachmentKind kind);
    void forwardRecentFiles(List<RecentFile> messages, List<ForwardPickerItem> items);
    void forwardMessages(List<Messages> msgList, List<ForwardPickerItem> items, AppState.AttachmentKind kind);
    void loadItems(boolean loading, int tab);
    void checkTopFileAvailable(List<Messages> list);

    // The names the picker screen calls them by.

    default void filterItems(String text, List<ForwardPickerItem> model) {
        search(text, model);
    }

    /**
     * Adding a recent file goes to shareFile, not to one of the forward methods.
     */
    default void addRecentFile(RecentFile file, List<ForwardPickerItem> items, AppState.AttachmentKind kind) {
        shareFile(file, items, kind);
    }

    default void showRecentFile(RecentFile file, List<ForwardPickerItem> items, AppState.AttachmentKind kind) {
        forwardFile(file, items, kind);
    }

    default void showRecentFiles(List<RecentFile> messages, List<ForwardPickerItem> items) {
        forwardRecentFiles(messages, items);
    }

    default void showMessagesFor(List<Messages> msgList, List<ForwardPickerItem> items, AppState.AttachmentKind kind) {
        forwardMessages(msgList, items, kind);
    }

    /**
     * The loading flag and the tab index reach loadItems as they are.
     */
    default void setLoadingState(boolean loading, int tab) {
        loadItems(loading, tab);
    }

    /**
     * showMessages displays nothing itself; it hands the same list to checkTopFileAvailable.
     */
    default void showMessages(List<Messages> list) {
        checkTopFileAvailable(list);
    }
}
