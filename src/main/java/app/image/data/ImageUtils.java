/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package app.image.data;

public final class ImageUtils
{
}
