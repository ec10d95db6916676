package app.settings.devices.history.model;

/**
 * One signed-in device (row type 1 of the login history list), filled from a login-history
 * entry. location holds the entry's OS version, shown after the device name.
 */
public class DeviceItem extends HistoryItem {

    public String id;
    public String sipId;
    public int platform;
    public String deviceName;
    public String location;
    public String appVersion;
    public String ipAddress;
    public long time;
    public boolean active;
    /**
     * Cleared on the row that closes a section.
     */
    public boolean showDivider = true;

    @Override
    public int getViewType() {
        return 1;
    }
}
