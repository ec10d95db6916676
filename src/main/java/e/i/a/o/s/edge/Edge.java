/*
 * Enum naming the four sides: top, bottom, left and right.
 */
package e.i.a.o.s.edge;

public enum Edge {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT;
}
