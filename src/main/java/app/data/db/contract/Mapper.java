/*
 * Declares the Mapper interface, which has no methods, constants or supertypes.
 */
package app.data.db.contract;

public interface Mapper {
}
