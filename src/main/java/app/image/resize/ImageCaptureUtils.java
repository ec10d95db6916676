/*
 * Helpers for camera capture and image sizing. captureSuspend turns CameraX's callback-based
 * capture into a coroutine suspend call. The bounds helpers build ImageBounds from a file's EXIF
 * orientation and header size, or from a bitmap's size. Two scaling methods fit a size under a
 * single length limit or under fixed page limits, and toList copies SparseArray values into a
 * list. The methods share no state except captureExecutor, which the static block builds from the
 * Default coroutine dispatcher.
 */
package app.image.resize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.exifinterface.media.ExifInterface;

import app.util.Preconditions;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ImageCaptureUtils {

    /**
     * Executor handed to takePicture, so the capture callbacks run on Default dispatcher threads
     * rather than the caller's thread.
     */
    public static final Executor captureExecutor;

    /**
     * getOrThrow returns COROUTINE_SUSPENDED if no callback has fired yet, and the coroutine
     * resumes later from the callback. If the callback already fired, it returns the ImageProxy
     * directly or throws the wrapped ImageCaptureException.
     */
    public static final Object captureSuspend(ImageCapture imageCapture, Continuation<? super ImageProxy> frame) {
        SafeContinuation safeContinuation = new SafeContinuation<>(Preconditions.intercepted(frame));
        Continuation resumer = safeContinuation;
        imageCapture.takePicture(
                captureExecutor,
                new ImageCapture.OnImageCapturedCallback() {
                    @Override
                    public void onCaptureSuccess(ImageProxy image) {
                        Intrinsics.checkNotNullParameter(image, "imageProxy");
                        resumer.resumeWith(image);
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        Intrinsics.checkNotNullParameter(exception, "exception");
                        resumer.resumeWith(Preconditions.createFailure(exception));
                    }
                }
        );
        Object o = safeContinuation.getOrThrow();
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(frame, "frame");
        }
        return o;
    }

    /**
     * EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees; a missing tag reads as 1, and
     * every other value, mirrored ones included, maps to 0. inJustDecodeBounds fills only outWidth
     * and outHeight from the header without allocating pixels. For example, a 4000x3000 file with
     * orientation 6 gives rotation 90 and rotated size 3000x4000.
     */
    public static final ImageBounds readImageBounds(File receiver) throws IOException {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        int orientation = new ExifInterface(receiver).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        int degrees;
        switch (orientation) {
            case 3:
                degrees = 180;
                break;
            case 6:
                degrees = 90;
                break;
            case 8:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = true;
        BitmapFactory.decodeFile(receiver.getAbsolutePath(), options);
        return createImageBounds(degrees, options.outHeight, options.outWidth);
    }

    /**
     * Swaps width and height only when rotation % 180 is exactly 90, as for 90 or 270. A negative
     * value such as -90 yields -90 in Java and keeps the stored order.
     */
    public static final ImageBounds createImageBounds(int rotation, int originalHeight, int originalWidth) {
        return rotation % 180 == 90 ? new ImageBounds(originalHeight, originalWidth, originalWidth, originalHeight, rotation) : new ImageBounds(originalWidth, originalHeight, originalWidth, originalHeight, rotation);
    }

    public static final ImageBounds getImageBounds(Bitmap bitmap, int degrees) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        return createImageBounds(degrees, bitmap.getHeight(), bitmap.getWidth());
    }

    /**
     * Sizes strictly below maxLength on both sides are returned unchanged with scale 1. Otherwise
     * the longer side becomes maxLength and scale is original over resized, so it is at least 1.
     * Example: 4000x3000 with max 2000 gives 2000x1500 and scale 3000/1500 = 2.0. Square input
     * takes the else branch, so both sides become maxLength.
     */
    public static final ResizedDimensions scaleToFit(int width, int height, double maxLength) {
        double finalWidth;
        double finalHeight;
        double scale;
        if ((double) width < maxLength && (double) height < maxLength) {
            return new ResizedDimensions((double) width, (double) height, 1.0d);
        } else {
            if (width > height) {
                finalWidth = maxLength;
                finalHeight = finalWidth * (double) height / (double) width;
                scale = (double) height / finalHeight;
            } else {
                finalHeight = maxLength;
                finalWidth = maxLength * (double) width / (double) height;
                scale = (double) width / finalWidth;
            }

            return new ResizedDimensions(finalWidth, finalHeight, scale);
        }
    }

    /**
     * First shrinks so the shorter side is at most 1240, then so the longer side is at most 1754,
     * keeping the aspect ratio and truncating to int. Example: 3000x4000 scales by 3000/1240 to
     * 1240x1653, which already fits 1754. The pair keeps the input's width-then-height order.
     */
    public static final Pair<Integer, Integer> getPageSize(int width, int height) {
        boolean widthIsLonger = width > height;
        float longerSize = widthIsLonger ? (float) width : (float) height;
        float shorterSize = widthIsLonger ? (float) height : (float) width;
        float scaleA4;
        float targetLongerSize = longerSize;
        float targetShorterSize = shorterSize;
        if (targetShorterSize > (float) 1240) {
            scaleA4 = targetShorterSize / (float) 1240;
            targetLongerSize /= scaleA4;
            targetShorterSize /= scaleA4;
        }

        if (targetLongerSize > (float) 1754) {
            scaleA4 = targetLongerSize / (float) 1754;
            targetLongerSize /= scaleA4;
            targetShorterSize /= scaleA4;
        }

        return widthIsLonger ? new Pair<>(Integer.valueOf((int) targetLongerSize), Integer.valueOf((int) targetShorterSize)) : new Pair<>(Integer.valueOf((int) targetShorterSize), Integer.valueOf((int) targetLongerSize));
    }

    /**
     * Copies values in index order, which for SparseArray is ascending key order; keys are
     * dropped.
     */
    public static final <E> List<E> toList(SparseArray<E> array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        ArrayList<E> result = new ArrayList<>(array.size());
        int index = 0;

        for (int size = array.size(); index < size; ++index) {
            // the key is read but not used
            array.keyAt(index);
            result.add(array.valueAt(index));
        }

        return result;
    }

    static {
        Preconditions.asExecutor(Dispatchers.getIO());
        // Capture callbacks therefore run on threads of the Default dispatcher.
        captureExecutor = Preconditions.asExecutor(Dispatchers.getDefault());
    }
}
