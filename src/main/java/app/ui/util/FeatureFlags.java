package app.ui.util;

public class FeatureFlags {

    /**
     * A mutable global that is off by default, and any code can change it at runtime.
     */
    public static boolean enabled = false;
}
