package gallery.media.arrays;

import java.util.function.IntFunction;

/**
 * Creates a {@link String} array of the requested size.
 */
public final class StringArrayFactory implements IntFunction {

    /**
     * Shared stateless instance; the constructor is private.
     */
    public static final StringArrayFactory INSTANCE = new StringArrayFactory();

    /**
     * Raw IntFunction, so apply returns Object and callers must cast to String[].
     */
    @Override
    public Object apply(int size) {
        return new String[size];
    }

    private StringArrayFactory() {
    }
}
