package app.core.shared.common;

import app.util.Preconditions;

/**
 * Null checks of injected values and the handling of failures nobody else handles.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T requireNonNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNullFromComponent(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T requireComponentResult(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T checkComponentValue(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T requireProvided(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T checkProvidedValue(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    /** A failure that is only logged. */
    public static void handleFailure(Throwable t) {
        t.printStackTrace();
    }
}
