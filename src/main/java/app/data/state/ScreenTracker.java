package app.data.state;

/**
 * Name of the screen the user is on; a screen clears it when it stops being the current one.
 */
public final class ScreenTracker {

    public static String currentScreen = "";

    private ScreenTracker() {
    }
}
