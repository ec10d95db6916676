/*
 * Section header row with view type 0; headerType selects the section, and showAction defaults to
 * false.
 */
package app.settings.devices.history.model;

public class HeaderItem extends HistoryItem {

    public int headerType;
    public boolean showAction = false;

    @Override
    public int getViewType() {
        return 0;
    }
}
