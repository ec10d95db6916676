/*
 * Supplies the ViewModelProvider.Factory for a lazily created view model. It uses the owner's
 * default factory when the owner implements HasDefaultViewModelProviderFactory, and the fragment's
 * own default factory otherwise. In EditDocumentNameBottomSheet the owner is that same fragment,
 * so the first branch applies.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactorySupplier extends Lambda implements Function0 {
   public final Fragment fragment;
   public final Lazy ownerLazy;

   @Override
   public final ViewModelProvider.Factory invoke() {
      // Reading the shared Lazy gives the same owner that the store and extras suppliers use.
      ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
      ViewModelProvider.Factory providerFactory = null;
      HasDefaultViewModelProviderFactory factoryOwner;
      if (owner instanceof HasDefaultViewModelProviderFactory) {
         factoryOwner = (HasDefaultViewModelProviderFactory) owner;
      } else {
         factoryOwner = null;
      }

      if (factoryOwner != null) {
         providerFactory = factoryOwner.getDefaultViewModelProviderFactory();
      }

      // This falls back to the fragment when the owner has no default factory or returns null. If
      // the fragment also returns null, the next check throws NullPointerException.
      if (providerFactory == null) {
         providerFactory = this.fragment.getDefaultViewModelProviderFactory();
      }

      Intrinsics.checkNotNullExpressionValue(providerFactory, "(owner as? HasDefaultVie\u2026tViewModelProviderFactory");
      return providerFactory;
   }

   public ViewModelFactorySupplier(Fragment fragment, Lazy ownerLazy) {
      super(0);
      this.fragment = fragment;
      this.ownerLazy = ownerLazy;
   }
}
