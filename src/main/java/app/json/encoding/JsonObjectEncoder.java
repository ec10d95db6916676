/*
 * Shared ObjectEncoder that casts the context to ObjectEncoderContext and hands it, with the
 * object, to JsonDataEncoderBuilder.a.
 */
package app.json.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonObjectEncoder implements ObjectEncoder {
    public static final JsonObjectEncoder INSTANCE = new JsonObjectEncoder();

    private JsonObjectEncoder() {
    }

    @Override
    public final void encode(Object obj, Object context) {
        try {
            JsonDataEncoderBuilder.a(obj, (ObjectEncoderContext) context);
            return;
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping: the cast to T is erased, so the
     * compiler requires no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
