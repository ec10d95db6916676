/*
 * Groups the views of one screen layout behind a single view binding object. The caller finds
 * every view and passes them to the constructor, which stores most of them in public final fields
 * for direct access. Nothing is inflated or looked up here, so each field is only as correct as
 * the argument placed in that position. getRoot returns the outer ConstraintLayout, which is also
 * exposed as root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.RowCheckBox;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ContactSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayoutCompat toolbarLayout;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout emptyContainer;

  /**
   * These are two separate RowCheckBox views, and nothing in this class links their checked
   * states, so any exclusivity between them belongs to the code that uses the binding.
   */
  @NonNull
  public final RowCheckBox rcbNormal;

  @NonNull
  public final RowCheckBox rcbTopFile;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * These are two independent lists; each needs its own adapter and layout manager set by the
   * caller before it shows items.
   */
  @NonNull
  public final RecyclerView recyclerMain;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView countText;

  @NonNull
  public final CustomTextView actionText;

  @NonNull
  public final CustomTextView hintText;

  /**
   * Arguments bind by position, so they must come in the declared order. Swapping two of the same
   * type, such as the five CustomTextView ones at the end, still compiles but wires the wrong view
   * to a field.
   */
  public ContactSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView imageView,
      @NonNull View backdropView, @NonNull LinearLayoutCompat toolbarLayout,
      @NonNull LinearLayout listContainer, @NonNull LinearLayout emptyContainer,
      @NonNull LinearLayout scrollContent, @NonNull RowCheckBox rcbNormal,
      @NonNull RowCheckBox rcbTopFile, @NonNull ConstraintLayout contentLayout_,
      @NonNull RelativeLayout headerLayout, @NonNull RecyclerView recyclerMain,
      @NonNull RecyclerView recyclerSecond, @NonNull SearchView searchView,
      @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText,
      @NonNull CustomTextView countText, @NonNull CustomTextView actionText,
      @NonNull CustomTextView hintText) {
    this.rootView = rootView;
    this.root = rootView;
    this.imageView = imageView;
    this.toolbarLayout = toolbarLayout;
    this.listContainer = listContainer;
    this.emptyContainer = emptyContainer;
    this.rcbNormal = rcbNormal;
    this.rcbTopFile = rcbTopFile;
    this.contentLayout = contentLayout_;
    this.headerLayout = headerLayout;
    this.recyclerMain = recyclerMain;
    this.recyclerSecond = recyclerSecond;
    this.searchView = searchView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.actionText = actionText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
