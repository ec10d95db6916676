package app.core.main.common;

/**
 * Flag set while a vibration for an incoming event is being started, so a second event does not
 * start another one at the same time.
 */
public final class VibrateHelper {
    public static boolean isVibrating = false;
}
