// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central): only the
// members the app calls. While shown, the list holds placeholder rows; hide() gives the list its
// own adapter back.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private final boolean frozen;
    private boolean recyclerFrozenBefore;

    private RecyclerViewSkeletonScreen(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.actualAdapter = builder.adapter;
        this.frozen = builder.frozen;
        this.skeletonAdapter = new SkeletonAdapter(builder.layoutId, builder.count, builder.shimmer,
                builder.shimmerColor, builder.duration, builder.angle);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
        if (!recyclerView.isComputingLayout() && frozen) {
            recyclerFrozenBefore = recyclerView.isLayoutSuppressed();
            recyclerView.suppressLayout(true);
        }
    }

    @Override
    public void hide() {
        if (frozen) {
            recyclerView.suppressLayout(recyclerFrozenBefore);
        }
        if (recyclerView.getAdapter() != actualAdapter) {
            recyclerView.setAdapter(actualAdapter);
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private int layoutId;
        private int count = 10;
        private boolean shimmer = true;
        private int shimmerColor = 0x33FFFFFF;
        private int duration = 1000;
        private int angle = 20;
        private boolean frozen = true;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.adapter = recyclerView.getAdapter();
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
