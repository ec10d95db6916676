package com.android.library.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.library.photocrop.PhotoCropperView;

import app.common.lib.crop.callback.OnCropListener;

/**
 * Crops one picture. The intent carries (keys prefixed "com.android.library.thread."): InputUri,
 * OutputUri, CompressionFormatName, CompressionQuality, AspectRatioX/Y, MaxSizeX/Y,
 * CircleDimmedLayer, ShowCropFrame, CropGridColor, CropGridStrokeWidth. On "done" the cropped
 * picture is written to OutputUri and the result (RESULT_OK) carries OutputUri, CropAspectRatio,
 * ImageWidth/Height and OffsetX/Y; a failure returns RESULT_FIRST_USER with "Error".
 */
public class ImageCropActivity extends Activity implements OnCropListener {

    public static final String PREFIX = "com.android.library.thread.";
    public static final String EXTRA_INPUT_URI = PREFIX + "InputUri";
    public static final String EXTRA_OUTPUT_URI = PREFIX + "OutputUri";
    public static final String EXTRA_ERROR = PREFIX + "Error";

    private PhotoCropperView cropperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        cropperView = new PhotoCropperView(this);
        root.addView(cropperView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> crop(extras));
        buttons.addView(cancel);
        buttons.addView(done);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        float ratioX = extras.getFloat(PREFIX + "AspectRatioX", 0f);
        float ratioY = extras.getFloat(PREFIX + "AspectRatioY", 0f);
        cropperView.setTargetAspectRatio(ratioX > 0 && ratioY > 0 ? ratioX / ratioY : 0f);
        cropperView.circleDimmedLayer = extras.getBoolean(PREFIX + "CircleDimmedLayer", false);
        cropperView.showCropFrame = extras.getBoolean(PREFIX + "ShowCropFrame", true);
        if (extras.containsKey(PREFIX + "CropGridColor")) {
            cropperView.setCropFrameColor(extras.getInt(PREFIX + "CropGridColor"));
        }
        if (extras.containsKey(PREFIX + "CropGridStrokeWidth")) {
            cropperView.setCropFrameStrokeWidth(extras.getInt(PREFIX + "CropGridStrokeWidth"));
        }
        Uri input = extras.getParcelable(EXTRA_INPUT_URI);
        try {
            if (input == null) {
                throw new IllegalArgumentException("No input picture");
            }
            cropperView.setImageUri(input);
        } catch (Exception e) {
            onCropError(e);
        }
    }

    private void crop(Bundle extras) {
        Uri output = extras.getParcelable(EXTRA_OUTPUT_URI);
        if (output == null) {
            onCropError(new IllegalArgumentException("No output uri"));
            return;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String name = extras.getString(PREFIX + "CompressionFormatName");
        if (name != null) {
            try {
                format = Bitmap.CompressFormat.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // Unknown names keep JPEG.
            }
        }
        cropperView.cropAndSave(format, extras.getInt(PREFIX + "CompressionQuality", 90),
                extras.getInt(PREFIX + "MaxSizeX", 0), extras.getInt(PREFIX + "MaxSizeY", 0), output, this);
    }

    @Override
    public void onCropped(@NonNull Uri outputUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        Intent data = new Intent();
        data.putExtra(EXTRA_OUTPUT_URI, outputUri);
        data.putExtra(PREFIX + "CropAspectRatio", cropperView.getTargetAspectRatio());
        data.putExtra(PREFIX + "ImageWidth", imageWidth);
        data.putExtra(PREFIX + "ImageHeight", imageHeight);
        data.putExtra(PREFIX + "OffsetX", offsetX);
        data.putExtra(PREFIX + "OffsetY", offsetY);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCropError(@NonNull Throwable e) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ERROR, e);
        setResult(RESULT_FIRST_USER, data);
        finish();
    }
}
