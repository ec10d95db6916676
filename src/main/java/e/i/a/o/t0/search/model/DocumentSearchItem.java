/*
 * Search result for a matched document, view type 1; documentFile is the copy with thumbnail and
 * keyword the raw search text.
 */
package e.i.a.o.t0.search.model;

import com.galdarel.messenger.data.db.table.DocumentFile;

public final class DocumentSearchItem extends SearchItem {
   public final DocumentFile documentFile;
   public final String keyword;

   @Override
   public int getViewType() {
      return 1;
   }

   public DocumentSearchItem(DocumentFile documentFile, String keyword) {
      super();
      this.documentFile = documentFile;
      this.keyword = keyword;
   }
}
