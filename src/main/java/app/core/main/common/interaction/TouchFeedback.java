package app.core.main.common.interaction;

/**
 * Flag set while the haptic feedback of an in-app notification banner is being started, so a
 * second banner does not start another one at the same time.
 */
public final class TouchFeedback {
    public static boolean isVibrating = false;
}
