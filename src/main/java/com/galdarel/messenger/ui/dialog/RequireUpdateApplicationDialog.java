/*
 * A dialog asking the user to update the app. One button notifies an optional listener and the
 * other just closes. Both buttons dismiss the dialog after acting.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.chat.base.BaseDialog;

public class RequireUpdateApplicationDialog extends BaseDialog {
    @BindView(R.id.tv_open_setting)
    public TextView tvOpenSetting;
    @BindView(R.id.tv_close)
    public TextView tvClose;

    /**
     * Optional, and it may be set after construction, since the click handler reads it only when
     * tapped. If it is null, the open button just dismisses.
     */
    public OpenSettingListener listener;
    public RequireUpdateApplicationDialog(@NonNull Context context) {
        super(context);
        // The views must already be bound when super returns, or these calls meet null fields.
        tvOpenSetting.setOnClickListener(v -> {
            if (listener != null)
                listener.onOpenSetting();
            dialog.dismiss();
        });
        tvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_require_update_application;
    }

    public interface OpenSettingListener {
        void onOpenSetting();
    }
}
