package app.ui.chat.status;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.d.a.o.q.g.c_2;
import e.d.a.s.l.d_2;
import e.d.a.s.m.b_2;

/**
 * Sets a loop count on c_2 resources before passing every resource to the parent.
 */
public class LoopCountTarget extends d_2 {
    /**
     * Must be positive, -1 or 0; any other negative value throws when a c_2 resource arrives.
     */
    public int loopCount;
    public c_2 currentDrawable;

    public LoopCountTarget(ImageView imageView, int loopCount) {
        super(imageView);
        this.loopCount = loopCount;
    }

    @Override
    public void a(@NonNull Object uncastResource, @Nullable b_2 glideAnimation) {
        Drawable resource = (Drawable) uncastResource;
        if (resource instanceof c_2) {
            c_2 drawable = (c_2) resource;
            currentDrawable = drawable;
            int count = loopCount;
            if (count <= 0 && count != -1 && count != 0) {
                throw new IllegalArgumentException("Loop count must be greater than 0, or equal to GlideDrawable.LOOP_FOREVER, or equal to GlideDrawable.LOOP_INTRINSIC");
            }
            // 0 takes the loop count from the GIF itself, falling back to -1
            if (count == 0) {
                int intrinsicCount = drawable.a.a.a.e();
                drawable.g = intrinsicCount != 0 ? intrinsicCount : -1;
            } else {
                drawable.g = count;
            }
        }

        // Called for every resource, c_2 or not.
        super.a(resource, glideAnimation);
    }

    public void stopAnimation() {
        // Does nothing until a c_2 resource has been received.
        if (currentDrawable != null)
            currentDrawable.stop();
    }
}
