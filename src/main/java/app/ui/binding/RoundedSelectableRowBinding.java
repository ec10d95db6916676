/*
 * Holds the views of one row built on a ConstraintLayout: plain and rounded selectable images, an
 * icon, a download progress view, labels and a divider. The constructor stores what it is given
 * and getRoot returns the first argument. Nothing here inflates or looks up views, so the caller
 * must supply each one already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.loading.DownloadButtonProgress;

public final class RoundedSelectableRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ImageViewRoundedSelectable roundedImage;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final DownloadButtonProgress progress;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final TextView label;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final View divider;

    /**
     * Several parameters share a type: rootLayout and innerLayout are ConstraintLayout, imageView
     * and iconImage are AppCompatImageView, and extraText, firstText and secondText are
     * AppCompatTextView. A swap among them compiles but binds the wrong views.
     */
    public RoundedSelectableRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView imageView,
            @NonNull ImageViewRoundedSelectable roundedImage,
            @NonNull AppCompatImageView iconImage,
            @NonNull LinearLayout contentLayout,
            @NonNull DownloadButtonProgress progress,
            @NonNull ConstraintLayout innerLayout,
            @NonNull AppCompatTextView extraText,
            @NonNull TextView label,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText,
            @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.roundedImage = roundedImage;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.progress = progress;
        this.innerLayout = innerLayout;
        this.label = label;
        this.firstText = firstText;
        this.secondText = secondText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer ConstraintLayout, not innerLayout, even though both have the same
        // type.
        return rootLayout;
    }
}
