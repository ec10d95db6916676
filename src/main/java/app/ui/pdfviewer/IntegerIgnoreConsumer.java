package app.ui.pdfviewer;

import g.c.u.c_2;

/**
 * Result handler for resendFile. It drops the returned Integer unused.
 */
public final class IntegerIgnoreConsumer implements c_2 {
   public static final IntegerIgnoreConsumer INSTANCE = new IntegerIgnoreConsumer();

   private IntegerIgnoreConsumer() {}

   @Override
   public final void accept(Object o) {
      Integer it = (Integer)o;
   }
}
