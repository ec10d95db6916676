/*
 * Four capture modes, as bare constants with no behavior attached.
 */
package app.image.resize;

public enum CaptureMode {
    CROP,
    PREVIEW,
    NO_CROP,
    AUTO_DETECT
}
