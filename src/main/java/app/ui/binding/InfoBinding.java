/*
 * Holds typed references to a LinearLayout-rooted layout: a frame, two images, two
 * CustomTextViews, a TextView and a RelativeLayout. The constructor stores each under its
 * layout-based name and again under a second name, so both names reach the same view; getRoot
 * returns the LinearLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class InfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout frameContent;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final RelativeLayout rootRus;

    @NonNull
    public final CustomTextView tvTitle;

    @NonNull
    public final CustomTextView tvLeftValue;

    @NonNull
    public final TextView tvMessage;

    /** Other names callers use for the views above. */
    @NonNull
    public final ImageView imageFirst, imageSecond;
    /**
     * titleText holds tvTitle and subtitleText holds tvLeftValue; above, imageFirst holds ivClose
     * and imageSecond holds ivLeft.
     */
    @NonNull
    public final CustomTextView titleText, subtitleText;
    /**
     * frame holds frameContent.
     */
    @NonNull
    public final FrameLayout frame;
    /**
     * label holds tvMessage, the only plain TextView here, so it lacks any CustomTextView
     * behavior.
     */
    @NonNull
    public final TextView label;
    /**
     * container holds rootRus.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Several parameters share a type (two ConstraintLayouts, two ImageViews, two
     * CustomTextViews), so a swapped pair compiles but binds the wrong view.
     */
    public InfoBinding(@NonNull final LinearLayout rootView,
                       @NonNull final ConstraintLayout constraintLayout, @NonNull final FrameLayout frameContent,
                       @NonNull final AppCompatImageView imageView, @NonNull final ImageView ivClose,
                       @NonNull final ImageView ivLeft, @NonNull final LinearLayout llWrap,
                       @NonNull final ConstraintLayout rootContent, @NonNull final RelativeLayout rootRus,
                       @NonNull final CustomTextView tvTitle, @NonNull final CustomTextView tvLeftValue,
                       @NonNull final TextView tvMessage) {
        this.rootView = rootView;
        this.frameContent = frameContent;
        this.ivClose = ivClose;
        this.ivLeft = ivLeft;
        this.rootRus = rootRus;
        this.tvTitle = tvTitle;
        this.tvLeftValue = tvLeftValue;
        this.tvMessage = tvMessage;
        // From here each alias is set from an already stored parameter, so the alias and its
        // layout-named field are the same object.
        this.imageFirst = ivClose;
        this.titleText = tvTitle;
        this.subtitleText = tvLeftValue;
        this.frame = frameContent;
        this.imageSecond = ivLeft;
        this.label = tvMessage;
        this.container = rootRus;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}
