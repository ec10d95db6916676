package app.di.component;

/**
 * Stateless marker passed to the activity component constructor.
 */
public class ComponentBuilder {
}
