/*
 * Holds typed references to a chat row's root ConstraintLayout, one image and one RecyclerView,
 * each reachable under two names. There is no inflate method here: the caller finds the views and
 * passes them to the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ChatItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;
    /**
     * Also exposed as iconImage, the same object.
     */
    @NonNull
    public final AppCompatImageView ivChatSticky;
    /**
     * Also exposed as recyclerList.
     */
    @NonNull
    public final RecyclerView ricListPhoto;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final RecyclerView recyclerList;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Only stores references; nothing here checks for null, so the caller must supply views that
     * were actually found.
     */
    public ChatItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivChatSticky, @NonNull RelativeLayout llGroupMember, @NonNull RecyclerView ricListPhoto, @NonNull CustomTextView tvStickyName) {
        this.rootView = rootView;
        // root and rootView hold one object, so getRoot and root return the same view.
        this.root = rootView;
        this.ivChatSticky = ivChatSticky;
        this.ricListPhoto = ricListPhoto;
        this.iconImage = ivChatSticky;
        this.recyclerList = ricListPhoto;
    }
}
