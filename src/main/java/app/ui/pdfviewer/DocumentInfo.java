package app.ui.pdfviewer;

import android.net.Uri;

import h.x.c.j_2;

public final class DocumentInfo {
   public Uri uri;
   public String title;
   public String password;
   public int currentPage;
   public int pageCount;
   public float scale;

   /**
    * Starts with no URI or password, zero pages and a scale of 1.0.
    */
   public DocumentInfo() {
      j_2.d("", "name");
      this.uri = null;
      this.title = "";
      this.password = null;
      this.currentPage = 0;
      this.pageCount = 0;
      this.scale = 1.0F;
   }
}
