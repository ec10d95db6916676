/*
 * A Firebase ComponentFactory whose create hands back the instance it was built with, unchanged,
 * whatever container the call supplies to it.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class InstanceComponentFactory implements ComponentFactory {
    private final Object value;

    public InstanceComponentFactory(Object value) {
        this.value = value;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return value;
    }
}
