/*
 * Declares the Builder interface, which has no methods, constants or supertypes.
 */
package app.data.db.contract;

public interface Builder {
}
