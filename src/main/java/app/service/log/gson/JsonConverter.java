/*
 * Converts objects to JSON with one shared Gson. Any Gson exception becomes a checked Exception
 * with a prefixed message and is thrown undeclared through sneakyThrow, which never returns.
 */
package app.service.log.gson;

import com.google.gson.Gson;

import app.common.helpers.CommonHelpers;

public final class JsonConverter {
    /**
     * Always null; callers use only the static members.
     */
    public static final JsonConverter INSTANCE = null;
    public static final Gson gson = new Gson();

    public static final String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            throw sneakyThrow(new Exception(CommonHelpers.concatException("Fail to convert from object to string ", e)));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
