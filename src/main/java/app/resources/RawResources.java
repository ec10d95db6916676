/*
 * Holds one compile-time int constant, copied into the classes reading it.
 */
package app.resources;

public final class RawResources {
    public static final int zxing_beep = 2131820605;
}
