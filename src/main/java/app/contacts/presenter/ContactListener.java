/*
 * Callbacks that report a changed selection or filter, each by list position.
 */
package app.contacts.presenter;

public interface ContactListener {

  void onSelectionChanged(final int position);

  void onFilterChanged(final int position);
}
