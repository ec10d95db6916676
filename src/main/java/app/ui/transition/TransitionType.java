/*
 * Two constants, NONE and FADE, naming a transition kind.
 */
package app.ui.transition;

public enum TransitionType {
    NONE,
    FADE
}
