/*
 * Bottom sheet for reordering PDF pages, with cancel and done actions. createView inflates the
 * layout, checks each required view and builds the binding. The constructor then sets the
 * binding's titleText to cancel and its subtitleText to finish. Each goes through a static handler
 * that forwards to the callback if one is set. Done hands over sortedItems itself as the new
 * order.
 */
package app.pdf.detailpage.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.pages.adapter.PageAdapter;
import app.scan.photo.dto.PhotoDto;
import app.ui.binding.ListPanelBinding;
import app.ui.bottomsheet.ThemedBottomSheet;

import java.util.ArrayList;

/**
 * pdf拖动排序
 */
public final class SortSheet extends ThemedBottomSheet {
   public ListPanelBinding binding;
   /**
    * Final, and passed by reference to onSortDone, so the receiver gets this same list, not a
    * copy.
    */
   public final ArrayList<PhotoDto> sortedItems = new ArrayList<>();
   public PageAdapter sortAdapter;
   public ItemTouchHelper touchHelper;
   public SortSheetCallback callback;

   @Override
   public int getNavigationBarColorRes() {
      return R.color.bg_dialog;
   }

   /**
    * Does nothing if no callback is set. Closing the sheet is left to the callback.
    */
   public static final void onCancelClicked(SortSheet sheet, View view) {
      SortSheetCallback callback = sheet.callback;
      if (callback != null) {
         callback.onCancel();
      }

   }

   /**
    * Makes the same null check. The callback receives sortedItems as it stands when done is
    * tapped.
    */
   public static final void onDoneClicked(SortSheet sheet, View view) {
      SortSheetCallback callback = sheet.callback;
      if (callback != null) {
         callback.onSortDone(sheet.sortedItems);
      }

   }


   public SortSheet(Context context) {
      super(context);
      // binding is used right after super(context), so createView must have set it inside the
      // superclass constructor, or this throws NullPointerException.
      this.binding.titleText.setOnClickListener((view) -> {
          onCancelClicked(this, view);
      });
      this.binding.subtitleText.setOnClickListener((view) -> {
          onDoneClicked(this, view);
      });
   }

   /**
    * pdf拖动排序回调
    */
   public interface SortSheetCallback {
      /**
       * Receives the list in its final order. Closing the sheet is left to the receiver.
       */
      void onSortDone(ArrayList<PhotoDto> items);

      void onCancel();
   }

   @Override
   public View createView() {

      // Inflated with no parent. Each required view is then checked in turn, and the first one
      // missing throws a NullPointerException that names its ID, such as "rvSort".
      View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_sort_page, null, false);
      RecyclerView sortList = (RecyclerView) rootView.findViewById(R.id.rv_sort);
      if (sortList == null) {
         throw new NullPointerException("Missing required view with ID: ".concat("rvSort"));
      }

      CustomTextView textView3 = (CustomTextView) rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
         throw new NullPointerException("Missing required view with ID: ".concat("textView3"));
      }

      TextView textView4 = (TextView) rootView.findViewById(R.id.textView4);
      if (textView4 == null) {
         throw new NullPointerException("Missing required view with ID: ".concat("textView4"));
      }

      TextView cancelText = (TextView) rootView.findViewById(R.id.txt_cancel_detail);
      if (cancelText == null) {
         throw new NullPointerException("Missing required view with ID: ".concat("txtCancelDetail"));
      }

      TextView doneText = (TextView) rootView.findViewById(R.id.txt_done);
      if (doneText == null) {
         throw new NullPointerException("Missing required view with ID: ".concat("txtDone"));
      }


      // The arguments follow the binding constructor's order: root, list, the two header texts,
      // then cancel and done.
      ListPanelBinding binding = new ListPanelBinding(
              (LinearLayout) rootView,
              sortList,
              textView3,
              textView4,
              cancelText,
              doneText);
      this.binding = binding;
      LinearLayout root = binding.root;
      return root;
   }
}
