/*
 * Empty generic type; ContactsReader stores the current sync request under it.
 */
package app.contactsync;

public interface Emitter<T> {

}
