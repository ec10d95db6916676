/*
 * Places a new particle on a circle around its origin. The radius is a random value drawn between
 * the configured min and max, and the angle is a whole degree in the configured range. The
 * constructor first normalises the angles so that initialize can rely on 0 <= minAngle <=
 * maxAngle. The particle's rotation follows the chosen direction.
 */
package app.particle.initializer;

import java.util.Random;

import app.particle.Particle;
import app.common.helpers.CommonHelpers;

public class AngleRangeDirectionInit  implements Initializer
{

    public int minAngle;
    public int maxAngle;
    public float maxValue;
    public float minValue;

    public AngleRangeDirectionInit(float maxValue, float minValue, int minAngle, int maxAngle)
    {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;

        // Bring negative angles into range and keep minAngle <= maxAngle
        while(this.minAngle < 0)
        {
            // Shifting both ends keeps the span, so (-90, 45) becomes (270, 405).
            this.minAngle += 360;
            this.maxAngle += 360;
        }
        // Catches a maxAngle that is still negative, so (10, -30) becomes (10, 330).
        while(this.maxAngle < 0)
            this.maxAngle += 360;
        // Swaps a reversed pair, so (200, 100) becomes (100, 200), which nextInt below needs.
        if(this.minAngle > this.maxAngle)
        {
            int temp;
            temp = this.minAngle;
            this.minAngle = this.maxAngle;
            this.maxAngle = temp;
        }
    }

    @Override
    public void initialize(Particle particle, Random random)
    {
        float value = random.nextFloat();
        // The random fraction and the min and max values pass through
        // CommonHelpers.linearMapFloat, and the result is used as the distance from the origin.
        float linearMapFloat = CommonHelpers.linearMapFloat(minValue, maxValue, value, maxValue);

        // nextInt gives minAngle up to maxAngle - 1, so (30, 90) yields 30 to 89. Equal bounds
        // skip nextInt, which would reject a zero bound.
        int angle = (maxAngle != minAngle) ? random.nextInt(maxAngle - minAngle) + minAngle : minAngle;
        double radius = Math.toRadians(angle);
        // Example: a distance of 10 at 90 degrees gives a position of about (0, 10).
        particle.positionX = (float) (linearMapFloat * Math.cos(radius));
        particle.positionY = (float) (linearMapFloat * Math.sin(radius));
        // The rotation is set a quarter turn past the outward direction, so 0 degrees gives a
        // rotation of 90.
        particle.rotation = angle + 90;
    }
}
