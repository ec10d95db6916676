/*
 * Returns the ViewModelStore of the owner held in the shared Lazy, so the view model is stored in
 * that owner's store. For EditDocumentNameBottomSheet, that is the fragment's own store.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
   public final Lazy ownerLazy;

   @Override
   public final ViewModelStore invoke() {
      ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
      // A null store throws NullPointerException here instead of reaching the view model provider.
      Intrinsics.checkNotNullExpressionValue(viewModelStore, "owner.viewModelStore");
      return viewModelStore;
   }

   public ViewModelStoreSupplier(Lazy ownerLazy) {
      super(0);
      this.ownerLazy = ownerLazy;
   }
}
