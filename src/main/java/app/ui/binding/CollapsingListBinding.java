/*
 * Holds the views of a screen with a collapsing app bar above a RecyclerView list. It is built
 * only through its constructor, from views the caller has already found. The app bar, toolbar,
 * icons, rows and text views are kept as final fields. root and mainHeader are second names for
 * views also stored under other fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingListBinding implements ViewBinding {
  /**
   * This is the view getRoot returns, which a caller adds to a window or a parent.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View shadow;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final AppCompatImageView addIcon;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final AppCompatImageView filterIcon;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView moreIcon;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView sortIcon;

  @NonNull
  public final LinearLayout sortRow;

  @NonNull
  public final AppCompatImageView searchIcon;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout mainHeader;

  /**
   * Arguments are positional, and many share a type. Swapping two AppCompatImageView or
   * LinearLayout arguments still compiles but wires the wrong icon or row into a field.
   */
  public CollapsingListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull View shadow, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull View divider, @NonNull FrameLayout topActionBar, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatImageView searchIcon,
      @NonNull AppCompatImageView filterIcon, @NonNull AppCompatImageView sortIcon,
      @NonNull AppCompatImageView addIcon, @NonNull AppCompatImageView moreIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull LinearLayout headerRow,
      @NonNull LinearLayout filterRow, @NonNull LinearLayout sortRow,
      @NonNull LinearLayout actionRow, @NonNull LinearLayout footerRow, @NonNull RecyclerView list,
      @NonNull Toolbar topBar, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView emptyText) {
    // Each field is final and set exactly once here, so the order of these assignments has no
    // effect.
    this.rootView = rootView;
    this.root = rootView;
    this.appBar = appBar;
    this.shadow = shadow;
    this.backIcon = backIcon;
    this.collapsingToolbar = collapsingToolbar;
    this.actionRow = actionRow;
    this.addIcon = addIcon;
    this.filterRow = filterRow;
    this.filterIcon = filterIcon;
    this.frame = frame;
    this.footerRow = footerRow;
    this.headerRow = headerRow;
    this.list = list;
    this.titleText = titleText;
    this.moreIcon = moreIcon;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
    this.closeIcon = closeIcon;
    this.sortIcon = sortIcon;
    this.sortRow = sortRow;
    this.searchIcon = searchIcon;
    // mainHeader holds the same LinearLayout as sortRow, so visibility or padding changes made
    // through one name show through the other.
    this.mainHeader = sortRow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
