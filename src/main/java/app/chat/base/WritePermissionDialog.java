/*
 * A write-settings permission dialog opened from BrightnessPopup; its action dismisses that
 * popup's window.
 */
package app.chat.base;

import android.app.Activity;

import com.galdarel.messenger.ui.dialog.SettingWritePermissionsDialog;

public class WritePermissionDialog extends SettingWritePermissionsDialog {
    public final BrightnessPopup parentPopup;

    @Override
    public void onDialogAction() {
        parentPopup.popupWindow.dismiss();
    }

    public WritePermissionDialog(BrightnessPopup parentPopup, Activity activity) {
        super(activity);
        this.parentPopup = parentPopup;
    }
}
