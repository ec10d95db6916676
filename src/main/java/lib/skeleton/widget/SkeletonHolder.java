package lib.skeleton.widget;

/**
 * A list placeholder that can be taken away.
 */
public interface SkeletonHolder {
    void hide();
}
