package app.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

import app.particle.modifier.Modifier;

/**
 * One picture of a particle burst. The initializers set its offset from the emission point,
 * speed (px per ms), rotation and scale; the modifiers change its frame (alpha) over its life.
 */
public class Particle {

    public final Bitmap image;
    /** Start offset from the emission point. */
    public float positionX;
    public float positionY;
    public float velocityX;
    public float velocityY;
    public float rotation;
    public float scale = 1f;
    /** Alpha (0..255). */
    public int frame = 255;

    /** Emission point. */
    public float startX;
    public float startY;
    /** Where it is now. */
    public float currentX;
    public float currentY;
    /** How long it lives (ms). */
    public long timeToLive;
    /** Time of the burst it was emitted at (ms). */
    public long startingTime;
    public List<Modifier> modifiers;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Particle(Bitmap image) {
        this.image = image;
    }

    /** Puts the particle at the emission point for a life starting at {@code startingTime}. */
    public void activate(float x, float y, long startingTime, long timeToLive, List<Modifier> modifiers) {
        this.startX = x;
        this.startY = y;
        this.startingTime = startingTime;
        this.timeToLive = timeToLive;
        this.modifiers = modifiers;
        this.currentX = x + positionX;
        this.currentY = y + positionY;
    }

    /** Moves the particle to burst time {@code time}; false once its life is over. */
    public boolean update(long time) {
        long age = time - startingTime;
        if (age > timeToLive) {
            return false;
        }
        currentX = startX + positionX + velocityX * age;
        currentY = startY + positionY + velocityY * age;
        if (modifiers != null) {
            for (Modifier modifier : modifiers) {
                modifier.apply(this, age);
            }
        }
        return true;
    }

    public void draw(Canvas canvas) {
        if (image == null) {
            return;
        }
        float scaleFactor = scale > 1f ? scale / 100f : scale;
        matrix.reset();
        matrix.postRotate(rotation, image.getWidth() / 2f, image.getHeight() / 2f);
        matrix.postScale(scaleFactor, scaleFactor, image.getWidth() / 2f, image.getHeight() / 2f);
        matrix.postTranslate(currentX - image.getWidth() / 2f, currentY - image.getHeight() / 2f);
        paint.setAlpha(Math.max(0, Math.min(255, frame)));
        canvas.drawBitmap(image, matrix, paint);
    }
}
