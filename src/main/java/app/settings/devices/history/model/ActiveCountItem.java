/*
 * Row with view type 2, carrying the active-device count the presenter fills in.
 */
package app.settings.devices.history.model;

public class ActiveCountItem extends HistoryItem {

    public int activeCount;

    @Override
    public int getViewType() {
        return 2;
    }
}
