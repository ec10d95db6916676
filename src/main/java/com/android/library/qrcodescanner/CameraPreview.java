package com.android.library.qrcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.core.util.PixelSize;
import app.scale.CameraSettings;
import app.scale.CenterCropStrategy;
import app.scale.ScaleComparator;

/**
 * Shows the camera picture (the best preview size for the view, centre-cropped) and tells its
 * listeners when the preview is sized, started, stopped or closed. The framing rectangle is the
 * centre square of the view where codes are read.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

    /** Follows the preview's life. */
    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception e);

        void cameraClosed();
    }

    public final List<StateListener> stateListeners = new ArrayList<>();
    public CameraSettings cameraSettings = new CameraSettings();
    protected Camera camera;
    protected PixelSize previewSize;
    private Rect framingRect;
    private final SurfaceView surfaceView;
    private boolean surfaceReady;
    private boolean resumed;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public PixelSize getPreviewSize() {
        return previewSize;
    }

    /** Reopens the camera with the new settings when it is running. */
    public void setCameraSettings(CameraSettings settings) {
        this.cameraSettings = settings;
        if (resumed) {
            pause();
            resume();
        }
    }

    public void resume() {
        resumed = true;
        if (surfaceReady) {
            openCamera();
        }
    }

    public void pause() {
        resumed = false;
        closeCamera();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 2 / 3;
        framingRect = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (resumed) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            int id = cameraSettings.requestedCameraId >= 0 && cameraSettings.requestedCameraId < Camera.getNumberOfCameras()
                    ? cameraSettings.requestedCameraId : 0;
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            PixelSize view = new PixelSize(Math.max(1, getWidth()), Math.max(1, getHeight()));
            List<PixelSize> sizes = new ArrayList<>();
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                sizes.add(new PixelSize(size.width, size.height));
            }
            if (!sizes.isEmpty()) {
                sizes.sort(new ScaleComparator(new CenterCropStrategy(), view));
                previewSize = sizes.get(0);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            if (cameraSettings.torchOn && parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.previewSized();
            }
            camera.startPreview();
            onPreviewStarted(camera);
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.previewStarted();
            }
        } catch (Exception e) {
            closeCamera();
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.cameraError(e);
            }
        }
    }

    /** Called once frames flow. */
    protected void onPreviewStarted(Camera camera) {
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.previewStopped();
        }
        camera.release();
        camera = null;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.cameraClosed();
        }
    }

    /** Turns the torch on or off. */
    public void setTorch(boolean on) {
        cameraSettings.torchOn = on;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
