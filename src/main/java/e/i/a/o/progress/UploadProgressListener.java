/*
 * Reports upload progress to a listener as a float percentage.
 */
package e.i.a.o.progress;

public interface UploadProgressListener {
    public void onProgress(float percentage);
}
