/*
 * Base search result; subclasses report view type 0 or 1.
 */
package e.i.a.o.t0.search.model;

public abstract class SearchItem {
   public abstract int getViewType();
}
