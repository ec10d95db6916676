// Stand-in for OpenCV's org.opencv.core.Size (see Point.java for why): width and height.
package org.opencv.core;

public class Size {
    public double width;
    public double height;

    public Size() {
        this(0, 0);
    }

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double area() {
        return width * height;
    }

    @Override
    public String toString() {
        return (int) width + "x" + (int) height;
    }
}
