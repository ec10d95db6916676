package app.di.component;

/**
 * Common supertype of the injection components.
 */
public interface BaseComponent {

}
