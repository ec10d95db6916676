package app.forward.picker;

import androidx.annotation.StringRes;

import app.IServiceControl;
import app.data.state.BaseView;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;

import java.util.List;

/**
 * Screen contract for the picker: item list, empty and no-result states, search, selection.
 */
public interface ForwardPickerView extends BaseView {
    void showItems(List<ForwardPickerItem> list);
    void showNoResults();
    void setSearchVisible(boolean visible);
    void clearSelection();
    void showEmptyState();

    // Other names the presenter uses for the same actions.

    /**
     * Shows or hides the normal/top-file choice, the row setSearchVisible toggles.
     */
    default void setTopFileAvailable(boolean available) {
        setSearchVisible(available);
    }

    default void showError(@StringRes int message) {
        showErrorDialog(message);
    }

    default IServiceControl getRemoteCallback() {
        return getServiceControl();
    }
}
