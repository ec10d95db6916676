/*
 * Runs a one-shot entry animation for the scanner's crop preview once a layout pass has given its
 * views real sizes and screen positions. On the first layout change it unregisters itself, reads
 * sizes and on-screen locations, and builds seven animators that play in one AnimatorSet. The
 * preview shrinks, then a scan line sweeps down while a content height animates, then the preview
 * moves along a straight path while scaling to the shape image's size.
 * ScannerCloseAnimationListener observes the whole set and ViewFadeAnimationListener only the scan
 * line sweep.
 */
package app.scan.crop2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;

import app.util.Preconditions;

import kotlin.jvm.internal.Intrinsics;

public final class ScanEnterAnimator implements View.OnLayoutChangeListener {

    public final DocumentScannerActivity activity;
    public final DocumentContent content;

    public ScanEnterAnimator(DocumentScannerActivity activity, DocumentContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onLayoutChange(View view,
                               int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Removed first so that later layout passes cannot start the sequence again; this listener
        // fires at most once per registration.
        view.removeOnLayoutChangeListener(this);

        // Half sizes, divided as ints before widening, so an odd width such as 801 gives 400.
        float sourceWidth = activity.sourceImage.getMeasuredWidth() / 2;
        float sourceHeight = activity.sourceImage.getMeasuredHeight() / 2;
        float shapeWidth = activity.binding.shapeImage.getWidth() / 2;
        // End scales that match the preview to the shape image; for example, a 200 px shape and an
        // 800 px source give scaleX 0.25.
        float scaleX = activity.binding.shapeImage.getWidth()
                / (float) activity.sourceImage.getMeasuredWidth();
        float scaleY = activity.binding.shapeImage.getHeight()
                / (float) activity.sourceImage.getMeasuredHeight();

        int[] overlayLocation = new int[2];
        activity.binding.overlayFrame.getLocationOnScreen(overlayLocation);

        int[] cropLocation = new int[2];
        activity.binding.cropContainer.getLocationOnScreen(cropLocation);

        // Two points give a straight line from the overlay's top-left, lowered by toPx(20), to a
        // point toPx(100) in from the right edge and above the crop container, offset by the half
        // sizes.
        Path path = new Path();
        path.moveTo(
                overlayLocation[0],
                overlayLocation[1] + Preconditions.toPx(20)
        );
        path.lineTo(
                Preconditions.getScreenWidth(activity) - Preconditions.toPx(100) - sourceWidth + shapeWidth,
                cropLocation[1] - sourceHeight - activity.binding.shapeImage.getHeight() / 2);

        // Every animator plays together, so the timeline comes from start delays: 0–300 ms shrink,
        // 300–1100 ms sweep and height, 1100–1600 ms move and final scale.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new ScannerCloseAnimationListener(activity, content));

        ObjectAnimator scaleXAnimationFirstHalf = ObjectAnimator.ofFloat(activity.cropPreview, "scaleX", 1f, .8f);
        scaleXAnimationFirstHalf.setDuration(300);
        scaleXAnimationFirstHalf.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator scaleYAnimationFirstHalf = ObjectAnimator.ofFloat(activity.cropPreview, "scaleY", 1f, .8f);
        scaleYAnimationFirstHalf.setDuration(300);
        scaleYAnimationFirstHalf.setInterpolator(new AccelerateInterpolator());

        // Starts from the 0.8 scale reached at 300 ms, so the preview does not jump when the
        // second half begins.
        ObjectAnimator animationSecondHalf = ObjectAnimator.ofFloat(activity.cropPreview, "x", "y", path);
        animationSecondHalf.setStartDelay(1100);
        animationSecondHalf.setDuration(500);
        animationSecondHalf.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleXSecondHalfAnimation = ObjectAnimator.ofFloat(activity.cropPreview, "scaleX", .8f, scaleX);
        scaleXSecondHalfAnimation.setStartDelay(1100);
        scaleXSecondHalfAnimation.setDuration(500);
        scaleXSecondHalfAnimation.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleYSecondHalfAnimation = ObjectAnimator.ofFloat(activity.cropPreview, "scaleY", .8f, scaleY);
        scaleYSecondHalfAnimation.setStartDelay(1100);
        scaleYSecondHalfAnimation.setDuration(500);
        scaleYSecondHalfAnimation.setInterpolator(new LinearInterpolator());

        ObjectAnimator animationScanLineY = ObjectAnimator.ofFloat(activity.scanLine, "translationY",
                0,
                activity.sourceImage.getHeight() - Preconditions.toPx(30));
        animationScanLineY.setStartDelay(300);
        animationScanLineY.setDuration(800);
        animationScanLineY.setInterpolator(new LinearInterpolator());
        animationScanLineY.addListener(new ViewFadeAnimationListener(activity));

        // Goes from 0 to the content layout's measured height, or stays at 0 when that layout is
        // null; each value goes to ContentHeightUpdateListener.
        ValueAnimator contentAnimationHeight = ValueAnimator
                .ofInt(0, (activity.contentLayout == null ? 0 : activity.contentLayout.getMeasuredHeight()));
        contentAnimationHeight.addUpdateListener(new ContentHeightUpdateListener(activity));
        contentAnimationHeight.setStartDelay(300);
        contentAnimationHeight.setDuration(800);
        contentAnimationHeight.setInterpolator(new ReverseInterpolator());

        animatorSet.playTogether(
                scaleXAnimationFirstHalf,
                scaleYAnimationFirstHalf,
                scaleXSecondHalfAnimation,
                scaleYSecondHalfAnimation,
                animationScanLineY,
                animationSecondHalf,
                contentAnimationHeight
        );
        animatorSet.start();
    }
}
