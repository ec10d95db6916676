package app.forward.picker;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import app.util.AppState;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;

import java.util.List;

/**
 * Presenter contract for the forward picker; most methods work on an item list supplied by the
 * caller.
 */
public interface ForwardPickerPresenterView<V extends ForwardPickerView> extends Presenter<V> {
    /**
     * SearchListener passes the list it filled from pickerItems.
     */
    void filterItems(String text, List<ForwardPickerItem> model);
    void addRecentFile(RecentFile file, List<ForwardPickerItem> items, AppState.AttachmentKind kind);
    void showRecentFile(RecentFile file, List<ForwardPickerItem> items, AppState.AttachmentKind kind);
    void showRecentFiles(List<RecentFile> messages, List<ForwardPickerItem> items);
    void showMessagesFor(List<Messages> msgList, List<ForwardPickerItem> items, AppState.AttachmentKind kind);
    void setLoadingState(boolean loading, int tab);
    void showMessages(List<Messages> list);
}
