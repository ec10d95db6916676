/*
 * A bottom sheet that asks whether to log out one device from the login history. The constructor
 * picks a display name, joins it with the location and fills the layout in one of two ways: an
 * active device gets a status line plus logout and later buttons, while an inactive device gets
 * only a text notice. The view fields are read right after super(context), so they must already be
 * bound when it returns. The logout handler does not use the constructor's item: it casts this to
 * LoginHistoryFragment.LogoutClickListener and logs out that object's device through the
 * fragment's presenter.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryFragment;

import app.settings.devices.history.LoginHistoryContract;
import app.settings.devices.history.LoginHistoryView;
import app.settings.devices.history.model.DeviceItem;
import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.util.DeviceUtils;

public abstract class LogoutDeviceHistoryDialog extends BindingBottomSheet {

    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.tv_status_device)
    public AppCompatTextView tvStatusDevices;

    @BindView(R.id.tv_desc_logout)
    public AppCompatTextView tvDescLogout;

    @BindView(R.id.btn_logout)
    public CustomTextView btnLogout;

    @BindView(R.id.btn_later)
    public TextView btnLater;

    /**
     * Kept so the constructor can resolve string resources and dp sizes.
     */
    public Context context;

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_logout_devices_history;
    }

    public LogoutDeviceHistoryDialog(Context context, DeviceItem deviceItem) {
        super(context);
        this.context = context;
        // A name equal to "unknown", or an empty name, is replaced by the localized unknown-device
        // string.
        String deviceName = (TextUtils.equals(deviceItem.deviceName, "unknown") || deviceItem.deviceName.isEmpty())
                ? this.context.getString(R.string.unknown_device)
                : deviceItem.deviceName;
        tvTitle.setText(context.getString(R.string.title_logout_devices));
        String location = deviceItem.location;
        // Example: name "Phone A" with location "" gives "Phone A"; with location "Hanoi" it gives
        // "Phone A, Hanoi". This text is inserted into the active or inactive description string.
        String deviceInfo = location.isEmpty() ? String.format("%s", deviceName) : String.format("%s, %s", deviceName, location);
        // Active devices keep both buttons and the status line. Inactive devices hide all three
        // and show only the description, with 20dp top and 102dp bottom padding converted to
        // pixels for this screen's density.
        if (deviceItem.active) {
            tvStatusDevices.setText(this.context.getString(R.string.status_devices_active));
            tvDescLogout.setText(this.context.getString(R.string.logout_desc_active, deviceInfo));

        } else {
            btnLogout.setVisibility(View.GONE);
            btnLater.setVisibility(View.GONE);
            tvStatusDevices.setVisibility(View.GONE);
            tvDescLogout.setText(this.context.getString(R.string.logout_desc_unactive, deviceInfo));
            tvDescLogout.setPadding(0, (int) DeviceUtils.dpToPx(this.context.getResources(), 20), 0,
                    (int) DeviceUtils.dpToPx(this.context.getResources(), 102));
        }

        // The dialog is only shown from the login history screen, which logs out the device it was opened for
        btnLogout.setOnClickListener(v -> {
            // The cast succeeds only when the instance is a
            // LoginHistoryFragment.LogoutClickListener. For any other subclass a tap ends in
            // ClassCastException.
            LoginHistoryFragment.LogoutClickListener dialog = (LoginHistoryFragment.LogoutClickListener) this;
            LoginHistoryFragment fragment = dialog.fragment;
            LoginHistoryContract<LoginHistoryView> presenter = fragment.presenter;
            DeviceItem device = dialog.device;
            // The id and description come from the listener's own device field, not from the
            // constructor's deviceItem. The sheet is dismissed after the request is handed to the
            // presenter.
            presenter.logoutDevice(device.id, fragment.getDeviceDescription(device.deviceName, device.location));
            dismiss();
        });

        // Later closes the sheet and changes nothing.
        btnLater.setOnClickListener(v -> {
            dismiss();
        });
    }


}
