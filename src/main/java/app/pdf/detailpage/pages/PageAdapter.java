/*
 * Feeds a ViewPager one image page for each PhotoDto in mediaList. instantiateItem inflates a page
 * layout and shows the item's bitmap. It records the page as a PhotoItem tagged with the item's
 * realPath and its position, and returns the root view as the page key. destroyItem removes that
 * view and the matching PhotoItem. The pages list therefore holds only the pages that currently
 * exist, and findPageAt and findPageByTag search it.
 */
package app.pdf.detailpage.pages;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.galdarel.messenger.R;

import app.scan.photo.dto.PhotoDto;
import app.scan.photo.item.PhotoItem;
import app.ui.binding.ImageOnlyBinding;

import java.util.ArrayList;
import java.util.Objects;

public final class PageAdapter extends PagerAdapter {
   /**
    * Shared by reference with the code that built the adapter. After changing it, that code must
    * call notifyDataSetChanged.
    */
   public ArrayList<PhotoDto> mediaList;
   public final ArrayList<PhotoItem> pages;

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page's root view as the key, so a view belongs to a key only
      // when the two are equal.
      return Objects.equals(view, object);
   }

   @Override
   public int getCount() {
      return this.mediaList.size();
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
      // The record is found by the position stored when the page was created. If no record has
      // that position, pages is left unchanged.
      PhotoItem page = this.findPageAt(position);
      if (page != null) {
         this.pages.remove(page);
      }

   }

   @Override
   public int getItemPosition(Object object) {
      // POSITION_NONE: every page is recreated on notifyDataSetChanged
      return -2;
   }

   /**
    * A linear scan that returns the first page whose tag (the item's realPath) equals the given
    * tag, or null if none does.
    */
   public final PhotoItem findPageByTag(String tag) {
      int size = this.pages.size();

      for(int index = 0; index < size; ++index) {
         if (this.pages.get(index).tag.equals(tag)) {
            return this.pages.get(index);
         }
      }

      return null;
   }

   /**
    * The same scan, keyed on pagePosition. Only pages that currently exist can be found.
    */
   public final PhotoItem findPageAt(int pageIndex) {
      int size = this.pages.size();

      for(int index = 0; index < size; ++index) {
         if (pageIndex == this.pages.get(index).pagePosition) {
            return this.pages.get(index);
         }
      }

      return null;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      PhotoItem newPage = new PhotoItem();
      Bitmap bitmap = this.mediaList.get(position).bitmap;
      String tag = this.mediaList.get(position).realPath;
      newPage.setBitmap(bitmap);
      newPage.tag = tag;
      View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_page, container, false);
      ImageView image = (ImageView) view.findViewById(R.id.img_page);
      // A layout without img_page fails at once, and the message names the missing view.
      if (image == null) {
         throw new NullPointerException("Missing required view with ID: ".concat("imgPage"));
      }
      newPage.binding = new ImageOnlyBinding((ConstraintLayout) view, image);
      newPage.getBinding().image.setImageBitmap(newPage.getBitmap());
      newPage.pagePosition = position;
      this.pages.add(newPage);
      container.addView(newPage.getBinding().root);
      ConstraintLayout rootView = newPage.getBinding().root;
      return rootView;
   }

   /**
    * The list is stored, not copied, so changes its owner makes show up in getCount and
    * instantiateItem.
    */
   public PageAdapter(ArrayList<PhotoDto> mMediaList) {
       super();
       this.pages = new ArrayList<>();
       this.mediaList = mMediaList;
   }
}
