/*
 * Gives a new particle a velocity in a random direction and at a random speed. The angle is drawn
 * in whole degrees between minAngle and maxAngle. The speed comes from
 * CommonHelpers.linearMapFloat on a random fraction. The angles are stored as given, with no
 * normalising.
 */
package app.particle.initializer;

import java.util.Random;

import app.particle.Particle;
import app.common.helpers.CommonHelpers;

public class AngleRangeVelocityInit implements Initializer
{
    public int minAngle;
    public int maxAngle;
    public float maxValue;
    public float minValue;

    public AngleRangeVelocityInit(float maxValue, float minValue, int minAngle, int maxAngle)
    {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;

    }

    @Override
    public void initialize(Particle particle, Random random)
    {
        // minAngle must not exceed maxAngle, since nextInt needs a positive bound; (0, 180) yields
        // 0 to 179.
        int angle = (minAngle !=maxAngle)? random.nextInt(maxAngle - minAngle) + minAngle:minAngle;
        // Converts degrees to radians by hand, so 180 becomes pi.
        float d = (float)(angle * Math.PI / 180);

        float value = random.nextFloat();

        float speed = CommonHelpers.linearMapFloat(minValue, maxValue, value, maxValue);

        // Splits the speed into components, so speed 5 at 90 degrees gives a velocity of about (0,
        // 5).
        particle.velocityX =  (float)(speed*Math.cos(d));
        particle.velocityY =  (float)(speed*Math.sin(d));
    }
}
