/*
 * Mutable holder for an open PDF's Uri, title, optional password, current page, page count and
 * zoom scale, starting empty at page 0 of 0 and scale 1.
 */
package app.ui.pdfviewer;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentInfo {
   public Uri uri;
   public String title;
   public String password;
   public int currentPage;
   public int pageCount;
   public float scale;

   public DocumentInfo() {
      Intrinsics.checkNotNullParameter("", "name");
      this.uri = null;
      this.title = "";
      this.password = null;
      this.currentPage = 0;
      this.pageCount = 0;
      this.scale = 1.0F;
   }
}
