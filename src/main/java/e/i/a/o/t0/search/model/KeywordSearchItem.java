/*
 * Fallback result, view type 0, carrying the keyword that matched no document.
 */
package e.i.a.o.t0.search.model;

public final class KeywordSearchItem extends SearchItem {
   public final String keyword;

   @Override
   public int getViewType() {
      return 0;
   }

   public KeywordSearchItem(String keyword) {
      super();
      this.keyword = keyword;
   }
}
