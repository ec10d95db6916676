// Stand-in for OpenCV's org.opencv.android.OpenCVLoader (see Utils.java). The in-process
// "library" is the plain-Java code of this stand-in, so loading always succeeds.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        return true;
    }
}
