/*
 * Binds a tabbed screen: a header constraint layout with an icon, a recycler view, three tab title
 * text views and a ViewPager2 for the pages. The constructor copies these and the root into public
 * final fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerTabsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatTextView firstTabText;

  @NonNull
  public final AppCompatTextView secondTabText;

  @NonNull
  public final AppCompatTextView thirdTabText;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The three tab texts are consecutive parameters of the same type, so their order here decides
   * which field each label lands in.
   */
  public ViewPagerTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatImageView avatarView, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView listView, @NonNull AppCompatTextView firstTabText,
      @NonNull AppCompatTextView secondTabText, @NonNull AppCompatTextView thirdTabText,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.iconView = iconView;
    this.listView = listView;
    this.firstTabText = firstTabText;
    this.secondTabText = secondTabText;
    this.thirdTabText = thirdTabText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
