/*
 * Models fling and scroll motion. A static block fills the spline tables once when the class
 * loads, and the constructor derives its deceleration constants from screen density and scroll
 * friction. fling() or startScroll() then record the start time, the start and end positions and
 * the duration in public fields that callers read back. fling() turns a velocity into a duration
 * and a distance through getSplineDeceleration and clamps the end point to the given bounds. In
 * flywheel mode it first folds in the velocity of a motion that is still running.
 */
package app.ui.datepicker2;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.common.helpers.CommonHelpers;

public class ScrollerCore {

    private static final float SPLINE_START_TENSION = 0.175f;
    private static final float SPLINE_END_TENSION = 0.35000002f;
    private static final int SPLINE_SAMPLE_COUNTS = 100;
    private static final float START_TENSION = 0.5f;
    private static final float END_TENSION = 1.0f;
    private static final float INFLEXION = 0.35f;
    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;
    /**
     * About 2.358 (ln 0.78 / ln 0.9); fling() divides by decelerationExponent - 1, so this must
     * stay away from 1.
     */
    public static float decelerationExponent = (float) (Math.log(0.78) / Math.log(0.9));
    /**
     * Entry i holds the curve value at i/100, and the extra slot holds the end point.
     */
    public static final float[] sSplinePositions = new float[SPLINE_SAMPLE_COUNTS + 1];
    public static final float[] sSplineTimes = new float[SPLINE_SAMPLE_COUNTS + 1];

    // Precomputes the spline position and time tables by bisecting the bezier curves
    static {
        // x_min and y_min are not reset per sample, so each bisection searches from the previous
        // root up to 1.0; this finds the root only while alpha and the curve both rise.
        float x_min = 0.0f;
        float y_min = 0.0f;
        for (int i = 0; i < SPLINE_SAMPLE_COUNTS; i++) {
            float alpha = (float) i / (float) SPLINE_SAMPLE_COUNTS;
            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * SPLINE_START_TENSION + x * SPLINE_END_TENSION) + x * x * x;
                // Stops once the curve's first coordinate is within 1e-5 of alpha; otherwise it
                // halves the interval on the side that holds alpha.
                if (Math.abs(tx - alpha) < 1e-05) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            // Position is the second coordinate at the x found above, with START_TENSION and 1.0
            // in place of the spline tensions.
            sSplinePositions[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;
            float y_max = 1.0f;
            float y;
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                tx = coef * ((1.0f - y) * START_TENSION + y * END_TENSION) + y * y * y;
                if (Math.abs(tx - alpha) < 1e-05) break;
                if (tx > alpha) y_max = y;
                else y_min = y;
            }
            // The time table swaps the two roles: it solves with START_TENSION and END_TENSION,
            // then evaluates with the spline tensions.
            sSplineTimes[i] = coef * ((1.0f - y) * SPLINE_START_TENSION + y * SPLINE_END_TENSION) + y * y * y;
        }
        // The loop stops at sample 99, so this pins both tables to exactly 1.0 at sample 100.
        sSplineTimes[SPLINE_SAMPLE_COUNTS] = sSplinePositions[SPLINE_SAMPLE_COUNTS] = 1.0f;
    }

    public final float mPpi;
    public float mPhysicalCoeff;
    public final Interpolator interpolator;
    public float mDeceleration;
    /**
     * Read by getSplineDeceleration and fling; mDeceleration reads the platform value directly, so
     * changing this field later does not change mDeceleration.
     */
    public float friction = ViewConfiguration.getScrollFriction();
    public int mStartX;
    public int mStartY;
    public int mCurrX;
    public int mCurrY;
    public long mStartTime;
    /**
     * Stays true until fling or startScroll runs; fling blends in earlier velocity only while this
     * is false.
     */
    public boolean mFinished = true;
    public int mMinX;
    public int mMaxX;
    public int mMinY;
    public int mMaxY;
    public float mDurationReciprocal;
    public float mDeltaX;
    public float mDeltaY;
    public int mFinalX;
    public int mFinalY;
    public int mDuration;
    public float mCurVelocity;
    public int mSplineDistance;
    public float mVelocity;
    public boolean mFlywheel;
    public int mMode;

    /**
     * A null interpolator falls back to ViscousInterpolator. mPpi is density times 160, so a
     * density of 2 gives 320.
     */
    public ScrollerCore(Context context, Interpolator interpolator, boolean isFlywheel) {
        this.interpolator = interpolator == null ? new ViscousInterpolator() : interpolator;
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        // 386.0878 is standard gravity expressed in inches per second squared
        float pixelGravity = mPpi * 386.0878f;
        mDeceleration = ViewConfiguration.getScrollFriction() * pixelGravity;
        mFlywheel = isFlywheel;
        mPhysicalCoeff = pixelGravity * 0.84f;
    }

    /**
     * A velocity of 0 gives log(0), negative infinity, which later makes fling's duration and
     * distance both 0.
     */
    public final double getSplineDeceleration(float velocity) {
        return Math.log(Math.abs(velocity) * INFLEXION / (friction * mPhysicalCoeff));
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
               int minX, int maxX, int minY, int maxY) {

        if (mFlywheel && !mFinished) {
            // In scroll mode the old speed is mVelocity minus mDeceleration times half the elapsed
            // seconds.
            float oldVel = (mMode == FLING_MODE) ? mCurVelocity :
                    mVelocity - mDeceleration * (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime) / 2000.0f;

            float dx = (float) (mFinalX - mStartX);
            float dy = (float) (mFinalY - mStartY);
            float hyp = (float) Math.hypot(dx, dy);
            // If the old start and end match, hyp is 0 and ndx, ndy become NaN; Math.signum(NaN)
            // never compares equal, so no old velocity is added.
            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // Adds the old velocity only when both axes keep their sign, so a reversed or sideways
            // fling starts fresh.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mMode = FLING_MODE;
        mFinished = false;

        float velocity = (float) Math.hypot(velocityX, velocityY);

        mVelocity = velocity;
        // When |velocity| * 0.35 equals friction * mPhysicalCoeff, the log is 0, so the duration
        // is 1000 ms and totalDistance is friction * mPhysicalCoeff.
        mDuration = (int) (1000 * Math.exp(getSplineDeceleration(velocity) / (decelerationExponent - 1.0)));
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // With zero velocity the coefficients are 1, but totalDistance is 0 then, so the end point
        // equals the start.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        double totalDistance = friction * mPhysicalCoeff * Math.exp(decelerationExponent / (decelerationExponent - 1.0) * getSplineDeceleration(velocity));
        mSplineDistance = (int) (totalDistance * Math.signum(velocity));

        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;

        mFinalX = startX + (int) Math.round(totalDistance * coeffX);
        // The max is applied before the min, so if minX exceeds maxX the result is minX.
        mFinalX = Math.min(mFinalX, mMaxX);
        mFinalX = Math.max(mFinalX, mMinX);

        mFinalY = startY + (int) Math.round(totalDistance * coeffY);
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = SCROLL_MODE;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        // A duration of 0 makes this float division give Infinity rather than throw.
        mDurationReciprocal = 1.0f / mDuration;
    }

    public static class ViscousInterpolator implements Interpolator {
        public static final float VISCOUS_NORMALIZE;
        public static final float VISCOUS_OFFSET;

        static {
            // NORMALIZE scales viscousFluid(1) to 1, so OFFSET, which is 1 minus NORMALIZE times
            // that value, comes out at or near zero.
            VISCOUS_NORMALIZE = 1.0f / viscousFluid(1.0f);
            float x = viscousFluid(1.0f);
            VISCOUS_OFFSET = 1.0f - VISCOUS_NORMALIZE * x;
        }

        public static float viscousFluid(float x) {
            float o = x * 8;
            // Below input 1/8 this is 8x - 1 + e^(-8x), which is 0 at x = 0. From 1/8 on, the
            // result comes from CommonHelpers.linearMapFloat applied to e^(1 - 8x).
            if (o < 1.0f) o -= 1.0f - (float) Math.exp(-o);
            else {
                float g = (float) Math.exp(1.0f - o);
                o = CommonHelpers.linearMapFloat(1.0f, g, 0.63212055f, 0.36787945f);
            }
            return o;
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_NORMALIZE * viscousFluid(input);
            // The offset is added only to positive results, so an input of 0 still maps to 0.
            return (interpolated > 0f) ? interpolated + VISCOUS_OFFSET : interpolated;
        }
    }

}
