/*
 * Keeps direct references to a layout's root ConstraintLayout and its LottieAnimationView, so
 * callers can drive the animation without lookups; getRoot returns that root for attaching.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    public AnimationBinding(@NonNull final ConstraintLayout rootView,
                            @NonNull final LottieAnimationView animationView,
                            @NonNull final AppCompatImageView imageView) {
        // Both fields are set once here and never reassigned.
        this.rootView = rootView;
        this.animationView = animationView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}
