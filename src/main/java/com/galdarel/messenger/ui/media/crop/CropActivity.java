package com.galdarel.messenger.ui.media.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import java.io.File;

/**
 * Crops a picture to a square (the profile picture, UpdateProfileActivity request 12). The
 * picture comes as the string extra "arg_uri"; the crop runs in a CropFragment and the result
 * (scaled and rewritten by handleCropResult, see CropResultCoroutine.kt) goes back as the Uri extra
 * "path" with RESULT_OK. Cancelling returns RESULT_CANCELED.
 */
public class CropActivity extends BaseActivity {

    public static void cancelCrop(CropActivity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_container);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        String uri = getIntent().getStringExtra("arg_uri");
        if (uri == null) {
            cancelCrop(this);
            return;
        }
        File output = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Bundle args = new Bundle();
        args.putParcelable(CropFragment.PREFIX + "InputUri", Uri.parse(uri));
        args.putParcelable(CropFragment.PREFIX + "OutputUri", Uri.fromFile(output));
        args.putInt(CropFragment.PREFIX + "CompressionQuality", 90);
        args.putFloat(CropFragment.PREFIX + "AspectRatioX", 1f);
        args.putFloat(CropFragment.PREFIX + "AspectRatioY", 1f);
        args.putBoolean(CropFragment.PREFIX + "CircleDimmedLayer", true);
        args.putBoolean(CropFragment.PREFIX + "ShowCropFrame", true);
        args.putInt(CropFragment.PREFIX + "MaxSizeX", 720);
        args.putInt(CropFragment.PREFIX + "MaxSizeY", 720);
        args.putString(CropFragment.PREFIX + "CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
        CropFragment fragment = new CropFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
