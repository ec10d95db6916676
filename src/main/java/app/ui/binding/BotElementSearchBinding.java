/*
 * Holds direct references to the views of one screen so callers can reach them without repeated
 * lookups. The caller finds the views and passes them to the constructor, which keeps eight of
 * them, each under two field names. getRoot returns the outer view that the others sit beneath.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class BotElementSearchBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llTypeTime;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView title;

  /**
   * The bot element search screen's names for the same views.
   */
  @NonNull
  public final View root;
  @NonNull
  public final ConstraintLayout clRoot;
  @NonNull
  public final ImageView ivLoadingIndicator;
  @NonNull
  public final LinearLayout llBlockButton, llLoading;
  @NonNull
  public final RecyclerView rvElement;
  @NonNull
  public final SearchView svElement;
  @NonNull
  public final CustomTextView tvTitle;

  public BotElementSearchBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
                             @Nullable Guideline guideline, @Nullable Guideline guideline2, @NonNull AppCompatImageView imvAvatar,
                             @NonNull AppCompatImageView iconIV, @NonNull ImageView image, @NonNull LinearLayout llTypeTime,
                             @NonNull LinearLayout llUser, @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
                             @NonNull CustomTextView subtitle, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.llTypeTime = llTypeTime;
    this.llUser = llUser;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.title = title;
    // The second names are filled from the same arguments as the first, so each pair, such as
    // container and clRoot, is one view object. A visibility change or listener set through either
    // name is seen through the other.
    this.root = rootView;
    this.clRoot = container;
    this.ivLoadingIndicator = image;
    this.llBlockButton = llTypeTime;
    this.llLoading = llUser;
    this.rvElement = recyclerView;
    this.svElement = searchView;
    this.tvTitle = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object that the root field holds.
    return rootView;
  }
}
