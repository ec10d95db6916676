/*
 * Declares the Loader interface, which has no methods, constants or supertypes.
 */
package app.data.db.contract;

public interface Loader {
}
