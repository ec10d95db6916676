/*
 * A Provider that returns the ComponentRegistrar given to its constructor each time get is called,
 * doing no other work.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

public final class RegistrarProvider implements Provider {
    private final ComponentRegistrar registrar;

    public RegistrarProvider(ComponentRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        return registrar;
    }
}
