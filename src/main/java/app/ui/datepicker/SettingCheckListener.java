/*
 * Copies a toggle's checked state into its SettingItem and passes the change on to the item's own
 * listener.
 */
package app.ui.datepicker;

import android.widget.CompoundButton;

import com.galdarel.messenger.ui.customview.SettingItem;

public class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingItem item;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.checked = isChecked;
        // The change is forwarded only when a listener is set and suppressListener is true;
        // checked is updated either way.
        if (this.item.checkedChangeListener != null && this.item.suppressListener) {
            this.item.checkedChangeListener.onCheckedChanged(isChecked);
        }
    }

    public SettingCheckListener(SettingItem item) {
        this.item = item;
    }
}
