/*
 * Row without fields, reporting view type 4, placed after the active-count row.
 */
package app.settings.devices.history.model;

public class LogoutButtonItem extends HistoryItem {

    @Override
    public int getViewType() {
        return 4;
    }
}
