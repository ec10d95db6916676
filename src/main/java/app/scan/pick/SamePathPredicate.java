/*
 * Does the same test as SamePagePredicate with the sides of the comparison swapped: it returns
 * true when the argument's path equals the captured page's path, and ignores selection.
 */
package app.scan.pick;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SamePathPredicate extends Lambda implements Function1 {
   public final PickPageData page;

   public SamePathPredicate(PickPageData page) {
      super(1);
      this.page = page;
   }

   @Override
   public Object invoke(Object o) {
      PickPageData it = (PickPageData) o;
      Intrinsics.checkNotNullParameter(it, "it");
      return Intrinsics.areEqual(it.path, this.page.path);
   }
}
