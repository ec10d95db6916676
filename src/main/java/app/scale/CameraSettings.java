package app.scale;

/**
 * How the scanner opens the camera: which camera (-1: the back camera) and whether the torch is on.
 */
public class CameraSettings {
    public int requestedCameraId = -1;
    public boolean torchOn;
}
