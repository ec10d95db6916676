/*
 * Declares the Filter2 interface, which has no methods, constants or supertypes.
 */
package app.data.db.contract;

public interface Filter2 {
}
