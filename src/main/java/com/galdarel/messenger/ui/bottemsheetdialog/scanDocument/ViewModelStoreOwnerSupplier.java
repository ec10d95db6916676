/*
 * Calls the wrapped producer on every invocation and casts the result to ViewModelStoreOwner,
 * which throws ClassCastException for any other type. Any caching comes from the Lazy built around
 * this supplier.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreOwnerSupplier extends Lambda implements Function0 {
   public final Function0 ownerProducer;

   @Override
   public final ViewModelStoreOwner invoke() {
      return (ViewModelStoreOwner) this.ownerProducer.invoke();
   }

   public ViewModelStoreOwnerSupplier(Function0 ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
   }
}
