/*
 * Two crop strategies whose names also appear in CaptureMode.
 */
package app.image.resize;

public enum CropStrategy {
    NO_CROP,
    AUTO_DETECT
}
