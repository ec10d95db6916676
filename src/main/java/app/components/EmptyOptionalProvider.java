/*
 * One shared Provider whose get first calls OptionalProvider.a and then returns null, so callers
 * receive no instance from it.
 */
package app.components;

import com.google.firebase.components.OptionalProvider;
import com.google.firebase.inject.Provider;

public final class EmptyOptionalProvider implements Provider {
    public static final EmptyOptionalProvider INSTANCE = new EmptyOptionalProvider();

    private EmptyOptionalProvider() {
    }

    @Override
    public final Object get() {
        OptionalProvider.a();
        return null;
    }
}
