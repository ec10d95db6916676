// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central): only the
// members the app calls. Entry point: Skeleton.bind(list) starts a builder for a list's placeholder.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
