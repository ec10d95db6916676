package app.di.component;

/**
 * Stateless marker passed to the application component constructor.
 */
public class ModuleBuilder {
}
