/*
 * Defines the contract for updating a particle on each call from the current time, as
 * LifetimeIntModifier does for its frame.
 */
package app.particle.modifier;

import app.particle.Particle;

public interface Modifier
{
    void apply(Particle particle, long currentTime);
}
