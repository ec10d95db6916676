/*
 * A Provider over one ComponentRegistrar: each get first passes the registrar to
 * ComponentRuntime.a and then returns that same registrar, so anything that call throws reaches
 * the caller.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class RegistrarRuntimeProvider implements Provider {
    private final ComponentRegistrar registrar;

    public RegistrarRuntimeProvider(ComponentRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        ComponentRegistrar registrar = this.registrar;
        ComponentRuntime.a(registrar);
        return registrar;
    }
}
