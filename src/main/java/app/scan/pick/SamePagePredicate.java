/*
 * Function1 that returns true when the argument page has the same path as the captured page;
 * selection is ignored, and a null argument fails the parameter check.
 */
package app.scan.pick;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SamePagePredicate extends Lambda implements Function1 {
   public final PickPageData page;

   public SamePagePredicate(PickPageData page) {
      super(1);
      this.page = page;
   }

   @Override
   public Object invoke(Object o) {
      PickPageData it = (PickPageData) o;
      Intrinsics.checkNotNullParameter(it, "it");
      return Intrinsics.areEqual(this.page.path, it.path);
   }
}
