package com.android.library.qrcodescanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.pin.widget.barcode.BarcodeCallback;
import app.pin.widget.barcode.BarcodeResult;

/**
 * A camera preview that reads codes from its frames and reports each one it reads.
 */
public class BarcodeView extends CameraPreview {

    private BarcodeCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads codes until stopped. */
    public void decodeContinuous(BarcodeCallback callback) {
        this.callback = callback;
    }

    public void stopDecoding() {
        this.callback = null;
    }

    @Override
    protected void onPreviewStarted(Camera camera) {
        camera.setPreviewCallback((data, cam) -> {
            BarcodeCallback current = callback;
            if (current == null || previewSize == null) {
                return;
            }
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                        0, 0, previewSize.width, previewSize.height, false);
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                current.dispatchResult(new BarcodeResult(result));
            } catch (Exception ignored) {
                // No code in this frame.
            } finally {
                reader.reset();
            }
        });
    }
}
