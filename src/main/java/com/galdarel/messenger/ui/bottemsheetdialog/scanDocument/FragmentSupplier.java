/*
 * Returns the fragment given to its constructor on every call. EditDocumentNameBottomSheet passes
 * itself, which makes the fragment its own view model store owner.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.scanDocument;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda implements Function0 {
   public final Fragment fragment;

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }

   public FragmentSupplier(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
