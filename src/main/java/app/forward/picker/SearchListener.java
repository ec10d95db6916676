/*
 * Connects the picker's search box to the presenter. Each text change asks the presenter to filter
 * the shared list. Gaining focus shows the action text and fills that list from the activity's
 * items.
 */
package app.forward.picker;

import android.view.View;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;

import java.util.List;

public class SearchListener implements SearchView.SearchListener {
    public final ForwardPickerActivity activity;
    public final List list;

    public SearchListener(ForwardPickerActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onTextChanged2(String text) {
        activity.presenter.filterItems(text, list);
    }

    @Override
    public void onFocusChanged(boolean focus) {
        if (!focus) return;
        activity.binding.actionText.setVisibility(View.VISIBLE);
        // The list is filled only when it is empty, so focusing again does not duplicate entries
        // in the list the filter calls work on.
        if (list.isEmpty()) {
            list.addAll(activity.items);
        }
    }

    @Override
    public void onTextEdited(String text) {

    }
}
