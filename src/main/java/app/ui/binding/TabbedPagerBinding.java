/*
 * Holds the views of a tabbed screen: a root RelativeLayout, a toolbar row with an icon, a content
 * area, and a TabLayout paired with a ViewPager2 for swiping between pages. The constructor
 * receives views the caller has already located and assigns them to final fields, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * tabLayout and viewPager are kept as separate references; nothing here links tab selection to
   * page changes, so the caller must connect them, for example with TabLayoutMediator.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public TabbedPagerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout backgroundImage,
      @NonNull AppCompatImageView iconView, @NonNull LinearLayout toolbarLayout,
      @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout,
      @NonNull CustomTextView title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.toolbarLayout = toolbarLayout;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
