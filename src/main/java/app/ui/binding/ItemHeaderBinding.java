/*
 * Keeps a ConstraintLayout root, an image view and two CustomTextView fields as final references,
 * and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ItemHeaderBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final CustomTextView primaryText;

    @NonNull
    public final CustomTextView secondaryText;


    /**
     * Seven views come in but only four are stored. logo takes image, primaryText takes titleText
     * and secondaryText takes summaryText, the last argument. button, layout and subtitleText get
     * no field. All three text arguments share one type, so their order must be kept or the two
     * text fields swap.
     */
    public ItemHeaderBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageButton button,
            @NonNull AppCompatImageView image,
            @NonNull LinearLayoutCompat layout,
            @NonNull CustomTextView subtitleText,
            @NonNull CustomTextView titleText,
            @NonNull CustomTextView summaryText
    )
    {
        this.rootView = root;
        this.logo = image;
        this.primaryText = titleText;
        this.secondaryText = summaryText;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
