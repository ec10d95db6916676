/*
 * Supplies the CreationExtras used when a view model is created, taking the first of three sources
 * that yields a value: the extras from an optional producer, the default extras of the store
 * owner, or the empty extras. The owner comes from a Lazy that is shared with the other supplier
 * classes, so each supplier works with the same owner.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasSupplier extends Lambda implements Function0 {
   public final Function0 extrasProducer;
   public final Lazy ownerLazy;

   @Override
   public final CreationExtras invoke() {
      CreationExtras extras;
      resolve: {
         Function0 producer = this.extrasProducer;
         // A null producer, as EditDocumentNameBottomSheet passes, and a producer that returns
         // null both fall through to the owner's defaults.
         if (producer != null) {
            CreationExtras produced = (CreationExtras) producer.invoke();
            if (produced != null) {
               extras = produced;
               break resolve;
            }
         }

         // Reading the Lazy here may be the moment the owner is first resolved.
         ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
         CreationExtras defaultExtras = null;
         HasDefaultViewModelProviderFactory factory;
         if (owner instanceof HasDefaultViewModelProviderFactory) {
            factory = (HasDefaultViewModelProviderFactory) owner;
         } else {
            factory = null;
         }

         if (factory != null) {
            defaultExtras = factory.getDefaultViewModelCreationExtras();
         }

         extras = defaultExtras;
         // An owner that does not implement HasDefaultViewModelProviderFactory, or that returns
         // null extras, ends with CreationExtras.Empty, so this method never returns null.
         if (defaultExtras == null) {
            extras = CreationExtras.Empty.INSTANCE;
         }
      }

      return extras;
   }

   public CreationExtrasSupplier(Function0 extrasProducer, Lazy ownerLazy) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.ownerLazy = ownerLazy;
   }
}
