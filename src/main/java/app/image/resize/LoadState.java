/*
 * Two-state result of a load: either it succeeded or it failed.
 */
package app.image.resize;

public enum LoadState {
    LOADED,
    ERROR;

    private LoadState() {
    }
}
