/*
 * Static helpers that animate views: fades, a horizontal scale-out, height expand and collapse,
 * toggle rotation, a half-turn spin, and a reaction particle burst over a view. Height animations
 * write LayoutParams.height on each frame from a ValueAnimator or an Animation. They end by
 * setting WRAP_CONTENT or GONE, so the view is left in a settled state. The static rotation field
 * written by spin() is the only shared state. playReactionAnimation sets a ParticleBurst's fields
 * in a fixed order: initializers and modifiers, start and end coordinates, prefilled particles,
 * then the overlay view and the animator that drives it.
 */
package app.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.firecracker.ParticleField;

import app.base.common.ui.widget.particle.BurstEndListener;
import app.base.common.ui.widget.particle.BurstUpdateListener;
import app.base.common.ui.widget.particle.ParticleBurst;
import app.particle.initializer.AngleRangeDirectionInit;
import app.particle.initializer.AngleRangeVelocityInit;
import app.particle.initializer.RandomFloatInit;
import app.particle.modifier.LifetimeIntModifier;

public final class ViewAnimations {

    public static void fadeIn(@Nullable View view, float alpha) {
        if (view == null) return;
        // The view is made visible before the alpha animation starts, so the fade can be seen;
        // alpha is the final opacity, from 0 to 1.
        view.setVisibility(View.VISIBLE);
        // view.animate() returns the view's single ViewPropertyAnimator, so setListener replaces
        // any listener set there before, such as the one from fadeOut.
        view.animate()
                .alpha(alpha)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    public static void fadeOut(@Nullable View view) {
        if (view == null) return;
        // The view ends fully transparent and then GONE, so it stops taking layout space; its
        // alpha stays 0 until something such as fadeIn animates it back.
        view.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    // Scales the view horizontally, then either hides it or triggers the search view
    public static void scaleOut(final View scaleOutView,
                                @Nullable SearchView searchView,
                                float fromX,
                                float toX,
                                final boolean remover) {
        // Scales X from fromX to toX while Y stays 1. The pivot is the view's right edge, so the
        // view shrinks toward its right side.
        ScaleAnimation scale = new ScaleAnimation(fromX, toX, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        scaleOutView.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If remover is false, the view is hidden. If it is true, the view stays visible
                // and the search view, when given, receives a simulated click. No fill-after is
                // set, so the view draws at full size again once the animation ends.
                if (!remover) {
                    scaleOutView.setVisibility(View.GONE);
                } else if (searchView != null) {
                    searchView.simulateClick();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Makes the view visible at 1 px and measures its natural height at the full display width
     * with unbounded height. It then animates LayoutParams.height from 1 up to that height over
     * the ValueAnimator default duration. On the last frame it switches to WRAP_CONTENT, so later
     * content changes can still resize the view.
     */
    public static void expand(View v) {
        v.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = 1;
        v.setLayoutParams(layoutParams);
        // The width spec is the whole display width, not the parent's width, so the target height
        // is the one the view would need at full screen width.
        v.measure(View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels,View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        final ValueAnimator valueAnimator = ObjectAnimator.ofInt(1, targetHeight);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        final int val = (Integer)valueAnimator.getAnimatedValue();
                        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        // Only the final frame, where val reaches targetHeight, falls through to
                        // WRAP_CONTENT. If the measured height is 0, the first frame (val 1)
                        // already does.
                        if (targetHeight > val) {
                            layoutParams.height = val;
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        v.setLayoutParams(layoutParams);
                    }
                });
        valueAnimator.start();
    }

    /** Same as {@link #expand(View)}. */
    public static void expandAndDisplay(View v) {
        expand(v);
    }

    /** Expands the view (see {@link #expand(View)}) and fades it to the given alpha. */
    public static void expand(View v, float alpha) {
        expand(v);
        // The alpha fade runs on the view's ViewPropertyAnimator for 300 ms, at the same time as
        // the height animation.
        v.animate().alpha(alpha).setDuration(300).start();
    }

    /** Turns the toggle icon to match its selected state: 90° when selected, else 0°. */
    public static void animateToggle(@Nullable View view) {
        if (view != null) {
            // The view's selected state chooses the angle; the returned value is not used here.
            rotateToggle(view, view.isSelected());
        }
    }

    /** Same as {@link #playReactionAnimation(Activity, View, int)}. */
    public static void playReaction(Activity activity, View view, int reaction) {
        playReactionAnimation(activity, view, reaction);
    }

    public static void collapseAndHide(View view) {
        // Posting defers the work until the view has been laid out, so getHeight() gives its
        // current on-screen height rather than 0.
        view.post(() -> {
            final ValueAnimator va = ObjectAnimator.ofInt(view.getHeight(), 0);
            va.addUpdateListener(valueAnimator -> {
                int h = (Integer) valueAnimator.getAnimatedValue();
                // Example: from 120 px, each frame sets heights down toward 1. The 0 frame hides
                // the view and resets its height to WRAP_CONTENT, so it measures naturally when
                // shown again.
                if (h > 0) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = h;
                    view.setLayoutParams(layoutParams);
                } else {
                    view.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(layoutParams);
                }
            });
            va.start();
        });
    }

    public static void collapse(final View view) {
        // Uses the height from the last measure pass; a view that was never measured gives 0, and
        // with it a zero duration.
        final int initialHeight = view.getMeasuredHeight();

        Animation colpsAnim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame only hides the view. The layout height keeps the last small
                // value set, so showing the view again needs its height reset, as expand() does.
                if(interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Example: initialHeight 200 at time 0.25 gives 200 - 50 = 150 px.
                    layoutParams.height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        };

        // The duration in milliseconds equals the height in dp: 300 px at density 2.0 gives 150
        // ms.
        colpsAnim.setDuration((long)(initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(colpsAnim);
    }

    /**
     * @param rotated Detect whether the view needs to be rotated
     * @return the given rotated state
     */
    public static boolean rotateToggle(View holder, boolean rotated) {
        // Takes 200 ms. The flag is only reassigned to the value it already had, so the method
        // returns its input.
        ViewPropertyAnimator viewAnimator = holder.animate().setDuration(200);
        if (rotated) {
            viewAnimator.rotation(90);
            rotated = true;
        } else {
            viewAnimator.rotation(0);
            rotated = false;
        }
        return rotated;
    }

    // Current rotation of the spinning view, in degrees
    public static int rotation = 0;

    /**
     * Make the arrow spin smoothly
     * @param v The view needs to be rotated
     */
    public static void spin(@Nullable View v) {
        if (v == null) return;
        // Each call turns the view another 180° from its own current angle, and the stored angle
        // is kept in [0, 360): 0, 180, 0, and so on.
        float from = v.getRotation() % 360;
        // The animation runs from the current angle reduced mod 360. After two spins the view sits
        // at 360, so the third spin animates 0 to 180, which looks the same on screen with no
        // jump.
        ObjectAnimator animSpinner = ObjectAnimator.ofFloat(v, "rotation", from, from + 180);
        animSpinner.setDuration(300);
        animSpinner.start();
        // Example: from 180 gives round(360) % 360 = 0, and from 0 gives 180.
        rotation = Math.round(from + 180) % 360;
    }

    /**
     * Display relevant reaction type animation over a view
     */
    public static void playReactionAnimation(Activity activity, View view, int reaction) {
        if (reaction == 0) return;
        int resId = -1;
        // Reactions 1 to 6 each pick a drawable. Any other nonzero value leaves resId at -1, and
        // the method returns below without animating.
        switch (reaction) {
            case 1:
                resId = R.drawable.resize_rc_like;
                break;
            case 2:
                resId = R.drawable.resize_rc_lovely;
                break;
            case 3:
                resId = R.drawable.resize_rc_haha;
                break;
            case 4:
                resId = R.drawable.resize_rc_wow;
                break;
            case 5:
                resId = R.drawable.resize_rc_sad;
                break;
            case 6:
                resId = R.drawable.resize_rc_angry;
                break;
            default:
                break;
        }

        if (resId == -1) return;
        Drawable drawable = AppCompatResources.getDrawable(activity.getBaseContext(), resId);
        ParticleBurst particleSystem = new ParticleBurst(activity, 20, drawable, 300);
        particleSystem.initializers.add(new AngleRangeDirectionInit(particleSystem.radius * 0.1f, particleSystem.radius * 0.25f, 0, 360));
        particleSystem.initializers.add(new AngleRangeVelocityInit(0.0000000001f, 0.0000000001f, 360, 360));
        particleSystem.initializers.add(new RandomFloatInit(90.0f, 180.0f));
        AccelerateInterpolator mModifier = new AccelerateInterpolator();
        // The modifier arguments run from 255 to 0 between duration - 100 and duration, on an
        // accelerating curve.
        particleSystem.modifiers.add(new LifetimeIntModifier(255, 0, particleSystem.duration - 100, particleSystem.duration, mModifier));
        particleSystem.initializers.add(new AngleRangeDirectionInit(particleSystem.radius * 0.1f, particleSystem.radius * 0.25f, 0, 360));
        LinearInterpolator mEmissionCurve = new LinearInterpolator();
        int[] location = new int[2];
        // Window coordinates of the view; subtracting particleSystem.location turns them into
        // positions relative to that location.
        view.getLocationInWindow(location);
        // Horizontally, the burst starts at the view's left edge, right edge or centre, depending
        // on which hasGravity check passes first; otherwise startX and endX span the full width.
        // Example: view at x 100, width 40, location 0, centre case gives 120.
        if (particleSystem.hasGravity(Gravity.CENTER, Gravity.LEFT)) {
            particleSystem.startX = particleSystem.endX = location[0] - particleSystem.location[0];
        } else if (particleSystem.hasGravity(Gravity.CENTER, Gravity.RIGHT)) {
            particleSystem.startX = particleSystem.endX = location[0] + view.getWidth() - particleSystem.location[0];
        } else if (particleSystem.hasGravity(Gravity.CENTER, Gravity.CENTER_HORIZONTAL)) {
            particleSystem.startX = particleSystem.endX = location[0] + view.getWidth() / 2 - particleSystem.location[0];
        } else {
            particleSystem.startX = location[0] - particleSystem.location[0];
            particleSystem.endX = location[0] + view.getWidth() - particleSystem.location[0];
        }
        if (particleSystem.hasGravity(Gravity.CENTER, Gravity.TOP)) {
            particleSystem.startY = particleSystem.endY = location[1] - particleSystem.location[1];
        } else if (particleSystem.hasGravity(Gravity.CENTER, Gravity.BOTTOM)) {
            particleSystem.startY = particleSystem.endY = location[1] + view.getHeight() - particleSystem.location[1];
        } else if (particleSystem.hasGravity(Gravity.CENTER, Gravity.CENTER_VERTICAL)) {
            particleSystem.startY = particleSystem.endY = location[1] + view.getHeight() / 2 - particleSystem.location[1];
        } else {
            particleSystem.startY = location[1] - particleSystem.location[1];
            particleSystem.endY = location[1] + view.getHeight() - particleSystem.location[1];
        }
        // elapsed is reset and startTime set to duration before the prefill below runs.
        particleSystem.elapsed = 0;
        particleSystem.startTime = particleSystem.duration;
        // Prefills the burst with up to 20 update(0) calls, stopping early at maxParticles.
        for (int i = 0; i < 20; i++) {
            if (i >= particleSystem.maxParticles) break;
            particleSystem.update(0);
        }
        // The ParticleField overlay is added to the burst's container and given the burst's own
        // particle list.
        particleSystem.particleField = new ParticleField(particleSystem.container.getContext());
        particleSystem.container.addView(particleSystem.particleField);
        particleSystem.particleField.particles = particleSystem.particleList;
        // A linear animator over duration milliseconds drives the burst through the update and end
        // listeners.
        particleSystem.animator = ValueAnimator.ofInt(0, (int) particleSystem.duration);
        particleSystem.animator.setDuration(particleSystem.duration);
        particleSystem.animator.addUpdateListener(new BurstUpdateListener(particleSystem));
        particleSystem.animator.addListener(new BurstEndListener(particleSystem));
        particleSystem.animator.setInterpolator(mEmissionCurve);
        particleSystem.animator.start();
    }

}
