/*
 * Animates a particle's integer frame over a time window. Before startTime the frame holds
 * startValue, and after endTime it holds endValue. In between, the elapsed fraction goes through
 * the interpolator and is scaled across the value range. The constructor precomputes the duration
 * and the value change so that apply only divides and multiplies.
 */
package app.particle.modifier;

import android.view.animation.Interpolator;

import app.particle.Particle;

public class LifetimeIntModifier implements Modifier
{

    public int startValue;
    public int endValue;
    public long startTime;
    public long endTime;
    public Interpolator interpolator;
    /**
     * Stored as a float so that the division in apply is a float division, not an integer one.
     */
    public float duration;
    public float delta;


    public LifetimeIntModifier(int startValue, int endValue, long startTime, long endTime, Interpolator interpolator)
    {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startTime = startTime;
        this.endTime = endTime;
        long between = endTime - startTime;
        duration = between;
        int value = endValue - startValue;
        delta = value;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long currentTime)
    {
        int value;

        if(currentTime < startTime)
            value = startValue;
        else if(currentTime > endTime)
            value = endValue;
        else
        {
            long past = currentTime - startTime;
            // Example: a window of 0 to 1000 at time 250 gives t = 0.25; with a linear
            // interpolator and values 0 to 8 this gives 2.0.
            float t = (1.0f* past)/duration;
            float y = interpolator.getInterpolation(t);
            float floatValue = (startValue + delta * y);
            // The cast truncates toward zero, so 2.9 becomes frame 2 and each frame is reached
            // only once its full value is passed.
            int x = (int)floatValue;
            value = x;
        }

        particle.frame = value;
    }
}
