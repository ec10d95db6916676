/*
 * Hosts the font size screen: onCreate inflates the layout, binds views and places
 * FontSizeFragment in the container returned by getFragmentContainerId. On a tablet in dual-pane
 * mode it returns RESULT_OK and closes at once instead. The fragment's onProgress calls arrive
 * here and are ignored.
 */
package com.galdarel.messenger.ui.fontSize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.util.AppState;
import e.i.a.o.progress.UploadProgressListener;
import e.i.a.o.progress.UploadProgressView;
import app.ui.util.DeviceUtils;
import app.pin.widget.AppConfig;

public class FontSizeActivity extends BaseActivity implements UploadProgressView, UploadProgressListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (DeviceUtils.isTablet(this) && AppConfig.isDualPane) {
            setResult(RESULT_OK, new Intent());
            finish();
            // super.onCreate must still run even when the activity finishes immediately, or
            // Android throws SuperNotCalledException.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        restoreStatusBarColor();

        ButterKnife.bind(this);

        replaceFragmentInContainer(FontSizeFragment.newInstance(), false, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FontSizeActivity.class);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations drops the exit transition, so every finish path, including the
        // dual-pane early exit, closes without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        AppState.lastRequestCode = -1;
        super.onBackPressed();
    }
}
