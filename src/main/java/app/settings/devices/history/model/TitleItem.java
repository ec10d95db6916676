/*
 * Row without fields, reporting view type 3, added first in every history list.
 */
package app.settings.devices.history.model;

public class TitleItem extends HistoryItem {

    @Override
    public int getViewType() {
        return 3;
    }
}
