// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central): only the
// members the app calls. A skeleton screen shows placeholder rows in place of a list's content.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
