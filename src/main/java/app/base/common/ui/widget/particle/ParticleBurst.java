package app.base.common.ui.widget.particle;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.galdarel.messenger.ui.customview.firecracker.ParticleField;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.particle.Particle;
import app.particle.initializer.Initializer;
import app.particle.modifier.Modifier;

/**
 * A one-off burst of pictures over a screen: up to {@code maxParticles} copies of a drawable
 * emitted between (startX, startY) and (endX, endY) of the screen's content view, each living
 * {@link #duration} ms. The caller adds initializers and modifiers, emits with
 * {@link #update(long)}, adds {@link #particleField} and runs {@link #animator}.
 */
public class ParticleBurst {

    public final ViewGroup container;
    public final int maxParticles;
    /** Life of the burst and of each particle (ms). */
    public final long duration;
    /** Distance scale (px) for the initializers' offsets. */
    public final float radius;
    /** The container's position in its window. */
    public final int[] location = new int[2];

    public final List<Initializer> initializers = new ArrayList<>();
    public final List<Modifier> modifiers = new ArrayList<>();
    /** The emitted particles; the particle field draws this list. */
    public final ArrayList<Particle> particleList = new ArrayList<>();
    private final ArrayList<Particle> pool = new ArrayList<>();
    private final Random random = new Random();

    public int startX;
    public int endX;
    public int startY;
    public int endY;
    /** Time of the burst (ms) as last updated. */
    public long elapsed;
    /** Particles are emitted until this burst time. */
    public long startTime;

    public ParticleField particleField;
    public ValueAnimator animator;

    public ParticleBurst(Activity activity, int maxParticles, Drawable drawable, long duration) {
        this.container = activity.findViewById(android.R.id.content);
        this.maxParticles = maxParticles;
        this.duration = duration;
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
        if (container != null) {
            container.getLocationInWindow(location);
        }
        Bitmap bitmap = toBitmap(drawable);
        for (int i = 0; i < maxParticles; i++) {
            pool.add(new Particle(bitmap));
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Whether {@code gravity} holds every bit of {@code flag}. */
    public boolean hasGravity(int gravity, int flag) {
        return (gravity & flag) == flag;
    }

    /**
     * Moves the burst to time {@code time}: before {@link #startTime} one more particle is
     * emitted from the pool; every particle is moved, and those at the end of their life go back
     * to the pool.
     */
    public void update(long time) {
        elapsed = time;
        if (time <= startTime && !pool.isEmpty()) {
            Particle particle = pool.remove(0);
            for (Initializer initializer : initializers) {
                initializer.initialize(particle, random);
            }
            int x = startX == endX ? startX : startX + random.nextInt(Math.abs(endX - startX) + 1);
            int y = startY == endY ? startY : startY + random.nextInt(Math.abs(endY - startY) + 1);
            particle.activate(x, y, time, duration, modifiers);
            synchronized (particleList) {
                particleList.add(particle);
            }
        }
        synchronized (particleList) {
            for (int i = particleList.size() - 1; i >= 0; i--) {
                Particle particle = particleList.get(i);
                if (!particle.update(time)) {
                    particleList.remove(i);
                    pool.add(particle);
                }
            }
        }
        if (particleField != null) {
            particleField.postInvalidate();
        }
    }

    /** Takes the burst off the screen. */
    public void cleanup() {
        if (particleField != null && container != null) {
            container.removeView(particleField);
            particleField = null;
        }
        synchronized (particleList) {
            pool.addAll(particleList);
            particleList.clear();
        }
    }
}
