/*
 * Keeps the forward picker's selection in step with taps on list rows. Selecting marks the item,
 * adds it to the activity's selectedItems list, and refreshes the selected-items adapter, the
 * title and two containers. Deselecting removes the item and, for a contact row, also clears one
 * other row that shows the same contact. All state lives on the activity passed in; the listener
 * holds none of its own. In forward type 3, a selection over the limit is refused, a tip is shown,
 * and the activity's hideTipRunnable is posted to run 1500 ms later.
 */
package app.forward.picker;

import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerAdapter;

import e.i.a.o.forwardpicker.item.ContactItem;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;

public class ForwardPickerSelectionListener implements ForwardPickerAdapter.ItemSelectionListener {
    public final ForwardPickerActivity activity;

    public ForwardPickerSelectionListener(ForwardPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ForwardPickerItem item) {
        // Forward type 3 sends name cards; at most 10 may be selected
        if (activity.forwardType == 3) {
            // The check runs before adding, so with 10 already chosen the eleventh tap is refused
            // and that item stays unselected. The title and visibility refresh below still runs.
            if (activity.selectedItems.size() >= 10) {
                String tipTemplate = activity.getString(R.string.exceed_maximum_selected_name_card);
                activity.binding.titleText.setText(tipTemplate);
                activity.binding.titleText.setVisibility(View.VISIBLE);
                activity.binding.titleText.postDelayed(activity.hideTipRunnable, 1500);
            } else {
                item.selected = true;
                // In type 3, markSameContactSelected is called for any item, not only for a
                // ContactItem.
                ForwardPickerActivity.markSameContactSelected(activity, item);
                activity.selectedItems.add(item);
            }
        } else {
            // Outside type 3 there is no limit. Only contact rows also mark their duplicates;
            // other rows are added alone.
            item.selected = true;

            if (item instanceof ContactItem) {
                ForwardPickerActivity.markSameContactSelected(activity, item);
            }
            activity.selectedItems.add(item);
        }

        activity.adapterSelected.notifyDataSetChanged();
        ForwardPickerActivity.updateSelectedTitle(activity);
        // Both containers show only while at least one item is selected. After the first
        // selection, size 1 makes them VISIBLE; after the last deselection, size 0 makes them
        // GONE.
        activity.binding.contentLayout.setVisibility(activity.selectedItems.size() > 0 ? View.VISIBLE : View.GONE);
        activity.binding.listContainer.setVisibility(activity.selectedItems.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemDeselected(ForwardPickerItem item) {
        item.selected = false;
        // indexOf relies on the item's equals. If the item is not in the list (idx -1), nothing is
        // removed and the selected adapter is not refreshed.
        int idx = activity.selectedItems.indexOf(item);
        if (idx > -1) {
            activity.selectedItems.remove(idx);
            activity.adapterSelected.notifyDataSetChanged();
        }

        if (item instanceof ContactItem) {
            Contacts contact = ((ContactItem) item).contact;
            // The tapped row's own position is skipped so that the loop finds a different row for
            // the same contact. If the item is absent from items, oriIdx is -1 and no row is
            // skipped.
            int oriIdx = activity.items.indexOf(item);

            // Also deselect the first other entry that shows the same contact
            for (int i = 0; i < activity.items.size(); i++) {
                if (i == oriIdx) continue;
                ForwardPickerItem ii = activity.items.get(i);
                if (ii instanceof ContactItem) {
                    Contacts oriContact = ((ContactItem) ii).contact;

                    // Rows match on the contact's id field rather than on the row object.
                    if (contact.id == oriContact.id) {
                        activity.items.get(i).selected = false;
                        // Only the matched row is redrawn in the main list; the tapped row is not
                        // notified here.
                        activity.adapter.notifyItemChanged(i);

                        int idx2 = activity.selectedItems.indexOf(activity.items.get(i));
                        if (idx2 > -1) {
                            activity.selectedItems.remove(idx2);
                            activity.adapterSelected.notifyDataSetChanged();
                        }
                        // Stopping at the first match means at most one other row is cleared per
                        // deselection.
                        break;
                    }
                }
            }
        }

        // The title and visibility are refreshed even when nothing was removed.
        ForwardPickerActivity.updateSelectedTitle(activity);
        activity.binding.contentLayout.setVisibility(activity.selectedItems.size() > 0 ? View.VISIBLE : View.GONE);
        activity.binding.listContainer.setVisibility(activity.selectedItems.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
