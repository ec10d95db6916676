/*
 * Wraps two ShapeableImageView references as a ViewBinding, with both fields set once in the
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImagePairBinding implements ViewBinding
{
    @NonNull
    public final ShapeableImageView firstImage;

    @NonNull
    public final ShapeableImageView secondImage;

    public ImagePairBinding(
            @NonNull ShapeableImageView first,
            @NonNull ShapeableImageView second
    )
    {
        this.firstImage = first;
        this.secondImage = second;
    }

    /**
     * getRoot returns firstImage itself, so that image serves as the root view and secondImage is
     * reached only through its field.
     */
    @Override
    @NonNull
    public View getRoot()
    {
        return firstImage;
    }
}
