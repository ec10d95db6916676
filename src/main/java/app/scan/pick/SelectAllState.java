/*
 * Two select-all states, each given an integer that the constructor does not store.
 */
package app.scan.pick;

public enum SelectAllState {
   NOT_SELECT(-1),
   SELECT_ALL(1);

   SelectAllState(int value) {}
}
