/*
 * Sets a particle's starting scale from a random fraction passed with the configured min and max
 * values through CommonHelpers.linearMapFloat.
 */
package app.particle.initializer;

import java.util.Random;

import app.particle.Particle;
import app.common.helpers.CommonHelpers;

public class RandomFloatInit implements Initializer
{
    public float maxValue;
    public float minValue;

    /**
     * Takes the maximum before the minimum, unlike the usual order.
     */
    public RandomFloatInit(float maxValue, float minValue)
    {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    @Override
    public void initialize(Particle particle, Random random)
    {
        float value = random.nextFloat();

        particle.scale = CommonHelpers.linearMapFloat(minValue, maxValue, value, maxValue);
    }
}
