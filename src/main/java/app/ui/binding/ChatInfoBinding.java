/*
 * Holds references to the views of a chat info layout whose root is a ConstraintLayout, so callers
 * reach child views through final fields instead of repeated lookups. The constructor receives
 * many child views but keeps only the root, imageView17, six LinearLayouts, the listGroup binding
 * and textView3. The other image views, textView and both guidelines are reachable only through
 * the root's view tree. Nothing here inflates or searches for views, so whoever builds the binding
 * must pass in views already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class ChatInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView17;

    @NonNull
    public final LinearLayout linearLayout12;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout48;

    @NonNull
    public final LinearLayout linearLayout49;

    @NonNull
    public final LinearLayout linearLayout50;

    @NonNull
    public final LinearLayout linearLayout51;

    @NonNull
    public final ProfileRowBinding listGroup;

    @NonNull
    public final AppCompatTextView textView3;

    /**
     * The two Guideline parameters are the only nullable ones, and neither is stored. Every
     * argument that reaches a field is marked non-null, and no check enforces it at run time.
     */
    public ChatInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView backBtn,
            @NonNull ImageView imageView17, @NonNull AppCompatImageView ivAvatar,
            @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivMore,
            @NonNull AppCompatImageView ivQrCode,
            @NonNull AppCompatImageView ivSetting, @NonNull LinearLayout linearLayout12,
            @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout48,
            @NonNull LinearLayout linearLayout49, @NonNull LinearLayout linearLayout50,
            @NonNull LinearLayout linearLayout51, @NonNull ProfileRowBinding listGroup,
            @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView3,
            @Nullable Guideline verticalEighteenGuideline,
            @Nullable Guideline verticalEightyGuideline) {
        this.rootView = rootView;
        this.imageView17 = imageView17;
        this.linearLayout12 = linearLayout12;
        this.linearLayout2 = linearLayout2;
        this.linearLayout48 = linearLayout48;
        this.linearLayout49 = linearLayout49;
        this.linearLayout50 = linearLayout50;
        this.linearLayout51 = linearLayout51;
        // listGroup is the only field that holds another binding object rather than a View.
        this.listGroup = listGroup;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout given to the constructor, typed as View; callers that need
        // ConstraintLayout methods read rootView instead.
        return this.rootView;
    }

}
