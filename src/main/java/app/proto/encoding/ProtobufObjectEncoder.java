/*
 * Shared ObjectEncoder that casts the context to ObjectEncoderContext and hands it, with the
 * object, to ProtobufEncoder.Builder.a.
 */
package app.proto.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class ProtobufObjectEncoder implements ObjectEncoder {
    public static final ProtobufObjectEncoder INSTANCE = new ProtobufObjectEncoder();

    private ProtobufObjectEncoder() {
    }

    @Override
    public final void encode(Object obj, Object context) {
        try {
            ProtobufEncoder.Builder.a(obj, (ObjectEncoderContext) context);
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
