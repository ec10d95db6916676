/*
 * Immutable value holding the five message and file settings that LoadSettingsAction reads and
 * showSettings displays. equals, hashCode and toString all use every field, so two snapshots with
 * the same values compare equal and hash alike.
 */
package app.ui.setting.message;

public final class MessageAndFilesSetting {
    public final boolean isEnableAutoDownload;
    public final boolean isOnSuggestTopFilePassword;
    public final int timeSaveFile;
    public final int timeSaveMsg;
    public final boolean isTurnOnMarkDown;

    /**
     * The parameter order puts timeSaveMsg before timeSaveFile, the reverse of the field order, so
     * callers must pass the two ints in this sequence.
     */
    public MessageAndFilesSetting(boolean isEnableAutoDownload, boolean isOnSuggestTopFilePassword, int timeSaveMsg, int timeSaveFile, boolean isTurnOnMarkDown) {
        this.isEnableAutoDownload = isEnableAutoDownload;
        this.isOnSuggestTopFilePassword = isOnSuggestTopFilePassword;
        this.timeSaveMsg = timeSaveMsg;
        this.timeSaveFile = timeSaveFile;
        this.isTurnOnMarkDown = isTurnOnMarkDown;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageAndFilesSetting)) {
            return false;
        }
        MessageAndFilesSetting messageAndFilesSetting = (MessageAndFilesSetting) obj;
        if (isEnableAutoDownload != messageAndFilesSetting.isEnableAutoDownload) {
            return false;
        }
        if (isOnSuggestTopFilePassword != messageAndFilesSetting.isOnSuggestTopFilePassword) {
            return false;
        }
        if (timeSaveMsg != messageAndFilesSetting.timeSaveMsg) {
            return false;
        }
        if (timeSaveFile != messageAndFilesSetting.timeSaveFile) {
            return false;
        }
        return isTurnOnMarkDown == messageAndFilesSetting.isTurnOnMarkDown;
    }

    public int hashCode() {
        // Each field is folded in with multiplier 31, and Integer.hashCode returns the int itself.
        // For true, false, 7, 30, true the steps are 1, (31+0)*31=961, (7+961)*31=30008,
        // (30+30008)*31=931178, then +1 for 931179.
        int result = isEnableAutoDownload ? 1 : 0;
        result = (result * 31 + (isOnSuggestTopFilePassword ? 1 : 0)) * 31;
        result = (Integer.hashCode(timeSaveMsg) + result) * 31;
        result = (Integer.hashCode(timeSaveFile) + result) * 31;
        return result + (isTurnOnMarkDown ? 1 : 0);
    }

    public String toString() {
        // Output reads like MessageAndFilesSetting(isEnableAutoDownload=true, ...,
        // isTurnOnMarkDown=false), listing timeSaveMsg before timeSaveFile.
        StringBuilder sb = new StringBuilder();
        sb.append("MessageAndFilesSetting(");
        sb.append("isEnableAutoDownload=");
        sb.append(isEnableAutoDownload);
        sb.append(", ");
        sb.append("isOnSuggestTopFilePassword=");
        sb.append(isOnSuggestTopFilePassword);
        sb.append(", ");
        sb.append("timeSaveMsg=");
        sb.append(timeSaveMsg);
        sb.append(", ");
        sb.append("timeSaveFile=");
        sb.append(timeSaveFile);
        sb.append(", ");
        sb.append("isTurnOnMarkDown=");
        sb.append(isTurnOnMarkDown);
        sb.append(')');
        return sb.toString();
    }
}
