package com.android.library.qrcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.pin.widget.barcode.BarcodeCallback;

/**
 * The code scanner view: the camera picture with the viewfinder mask drawn over it.
 */
public class DecoratedBarcodeView extends FrameLayout {

    public final BarcodeView barcodeView;
    public final ViewfinderView viewFinder;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewFinder = new ViewfinderView(context, attrs);
        viewFinder.setCameraPreview(barcodeView);
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void decodeContinuous(BarcodeCallback callback) {
        barcodeView.decodeContinuous(callback);
    }

    public void resume() {
        barcodeView.resume();
    }

    public void pause() {
        barcodeView.pause();
    }

    public void setTorchOn() {
        barcodeView.setTorch(true);
    }

    public void setTorchOff() {
        barcodeView.setTorch(false);
    }

    /** The volume keys switch the torch. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            setTorchOn();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setTorchOff();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
