package app.forward.picker;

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
}
