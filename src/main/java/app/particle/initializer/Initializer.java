/*
 * Defines the contract for setting a new particle's starting properties from a shared Random
 * source.
 */
package app.particle.initializer;

import java.util.Random;

import app.particle.Particle;

public interface Initializer
{
    void initialize(Particle particle, Random random);
}
